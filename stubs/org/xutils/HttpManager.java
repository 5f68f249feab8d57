// Stand-in for xUtils 3's HttpManager: a form-encoded POST over HttpURLConnection on a
// background thread, answered on the main looper. The system property happymoments.api,
// when set, is the origin (scheme://host[:port]) every request goes to.
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

public final class HttpManager {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    HttpManager() {
    }

    public void post(final RequestParams params, final Callback.CommonCallback<String> callback) {
        POOL.execute(() -> {
            String body = null;
            Throwable error = null;
            try {
                body = send(params);
            } catch (Throwable e) {
                error = e;
            }
            final String result = body;
            final Throwable failure = error;
            new Handler(Looper.getMainLooper()).post(() -> deliver(callback, result, failure));
        });
    }

    private static void deliver(Callback.CommonCallback<String> callback, String result, Throwable error) {
        try {
            if (error == null) {
                try {
                    callback.onSuccess(result);
                } catch (Throwable e) {
                    Log.e("xutils", "onSuccess failed", e);
                    callback.onError(e, true);
                }
            } else {
                callback.onError(error, false);
            }
        } finally {
            callback.onFinished();
        }
    }

    private static String send(RequestParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> p : params.getBodyParams()) {
            if (p.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.getValue(), "UTF-8"));
        }
        byte[] out = form.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(address(params.getUri())).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(out.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : read(in);
            if (code >= 300) {
                throw new IOException("HTTP " + code + ": " + text);
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    /** The URL sent: origin replaced by happymoments.api when set; spaces and non-ASCII escaped. */
    static String address(String uri) {
        String api = System.getProperty("happymoments.api");
        if (api != null && !api.isEmpty()) {
            api = api.replaceAll("/+$", "");
            uri = uri.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(api));
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : uri.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = is.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
