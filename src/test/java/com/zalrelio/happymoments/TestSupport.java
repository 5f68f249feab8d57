package com.zalrelio.happymoments;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelio.happymoments.utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import server.ApiServer;

/** Shared by the tests: the API stand-in, waiting for its answers, and logging in. */
public final class TestSupport {
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** Starts the API stand-in once, sets its data back to the seed, and points the app's requests at it. */
    public static void startServer() {
        System.setProperty("happymoments.api", "http://127.0.0.1:" + ApiServer.start(0));
        ApiServer.reset();
    }

    /** Idles the main looper until the condition holds (server answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Idles the main looper for a while, for requests whose answer changes nothing visible. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Posts one API call as the app does and returns its "data". */
    public static String api(String m, String a, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("happymoments.api")
                + "/getApi/?ak=test&m=" + m + "&a=" + a).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
        }
        JSONObject json = JSON.parseObject(reply.toString("UTF-8"));
        if (json.getIntValue("error") != 0) {
            throw new AssertionError(json.getString("message"));
        }
        return json.getString("data");
    }

    /** One API call as the logged-in user; returns its data. */
    public static String call(String m, String a, String... kv) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String[] all = new String[kv.length + 6];
        System.arraycopy(new String[]{"user_id", PreferencesUtils.getString(c, "user_id"), "mobile",
                PreferencesUtils.getString(c, "mobile"), "auth_code", PreferencesUtils.getString(c, "auth_code")}, 0, all, 0, 6);
        System.arraycopy(kv, 0, all, 6, kv.length);
        return TestSupport.api(m, a, all);
    }

    /** Logs the seeded user in through the API and stores the login state as the login screen does. */
    public static void login() throws Exception {
        JSONObject data = JSON.parseObject(api("member", "login", "mobile", MOBILE, "password", PASSWORD));
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putBoolean(context, "isLogin", true);
        PreferencesUtils.putString(context, "user_id", data.getString("user_id"));
        PreferencesUtils.putString(context, "mobile", data.getString("mobile"));
        PreferencesUtils.putString(context, "auth_code", data.getString("auth_code"));
    }
}
