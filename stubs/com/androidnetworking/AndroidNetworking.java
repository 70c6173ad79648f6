package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Replacement for the Fast Android Networking library that AppUtils calls: get(url) starts a GET
 * request builder.
 */
public class AndroidNetworking {
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
