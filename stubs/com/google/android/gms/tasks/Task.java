package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: the result of an operation that has already succeeded, handed
 * to listeners at once.
 */
public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<T>(result);
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return null;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Calls the listener at once on this thread; Play services calls it on the main thread.
        listener.onComplete(this);
        return this;
    }
}
