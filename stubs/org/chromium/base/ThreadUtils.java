// Stand-in for Chromium's org.chromium.base.ThreadUtils: runs a task on the main thread.
package org.chromium.base;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable r) {
        MAIN.post(r);
    }
}
