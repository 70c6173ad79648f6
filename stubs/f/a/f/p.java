package f.a.f;

/** Listener of a string request: b gets the reply body, a the error. */
public interface p {
    void b(String response);

    void a(f.a.d.a error);
}
