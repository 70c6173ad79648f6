package f.a.b;

/** Request priority of the HTTP request library replacement. */
public enum e_2 {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
