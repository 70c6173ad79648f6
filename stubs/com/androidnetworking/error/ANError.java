package com.androidnetworking.error;

/** Error of the Fast Android Networking replacement: a failed connection or a non-2xx reply. */
public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
