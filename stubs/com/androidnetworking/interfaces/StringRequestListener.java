package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

/** Listener of a string request: onResponse gets the reply body, onError the error. */
public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError error);
}
