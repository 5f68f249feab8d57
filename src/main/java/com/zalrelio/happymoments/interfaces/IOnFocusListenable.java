/*
 * Callback that passes a window focus change on as a boolean to the implementer.
 */
package com.zalrelio.happymoments.interfaces;

public interface IOnFocusListenable {
    void onWindowFocusChanged(boolean hasFocus);
}
