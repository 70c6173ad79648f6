package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement for the Fast Android Networking request: getAsString(listener) runs a real HTTP GET
 * on a background thread and answers the listener on the main thread. Plain HTTP goes through the
 * JVM's http.proxyHost / http.proxyPort settings.
 */
public class ANRequest {
    private final String url;

    ANRequest(String url) {
        this.url = url;
    }

    public void getAsString(final StringRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                ANError error = null;
                try {
                    body = get(url);
                } catch (ANError e) {
                    error = e;
                }
                final String reply = body;
                final ANError failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null)
                            listener.onResponse(reply);
                        else
                            listener.onError(failure);
                    }
                });
            }
        }, "http-get").start();
    }

    static String get(String address) throws ANError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code / 100 != 2)
                throw new ANError("HTTP " + code + " for " + address, null);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new ANError(e.toString(), e);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** Request builder: setPriority sets the priority, build builds the request. */
    public static class GetRequestBuilder {
        private final String url;
        private Priority priority = Priority.MEDIUM;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * The priority set above is kept but not passed on, so every request runs alike on its own
         * thread; Fast Android Networking uses it to order queued requests.
         */
        public ANRequest build() {
            return new ANRequest(url);
        }
    }
}
