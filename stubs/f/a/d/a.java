package f.a.d;

/** Error of the HTTP request library replacement: a failed connection or a non-2xx reply. */
public class a extends Exception {
    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
