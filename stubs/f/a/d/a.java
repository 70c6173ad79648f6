package f.a.d;

/** Error of the HTTP request library replacement: a failed connection or a non-2xx reply. */
public class a extends Exception {
    private final int errorCode;

    public a(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
