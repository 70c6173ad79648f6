package f.a.b;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Replacement for the HTTP request library's request: p(listener) runs a real HTTP GET on a
 * background thread and answers the listener on the main thread. Plain HTTP goes through the JVM's
 * http.proxyHost / http.proxyPort settings.
 */
public class a {
    private final String url;

    a(String url) {
        this.url = url;
    }

    public void p(final f.a.f.p listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                f.a.d.a error = null;
                try {
                    body = get(url);
                } catch (f.a.d.a e) {
                    error = e;
                }
                final String reply = body;
                final f.a.d.a failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null)
                            listener.b(reply);
                        else
                            listener.a(failure);
                    }
                });
            }
        }, "http-get").start();
    }

    static String get(String address) throws f.a.d.a {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            if (code / 100 != 2)
                throw new f.a.d.a("HTTP " + code + " for " + address, null);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new f.a.d.a(e.toString(), e);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /** Request builder: q sets the priority, p builds the request. */
    public static class j {
        private final String url;
        private e_2 priority = e_2.MEDIUM;

        public j(String url) {
            this.url = url;
        }

        public j q(e_2 priority) {
            this.priority = priority;
            return this;
        }

        public a p() {
            return new a(url);
        }
    }
}
