/*
 * Looks up views of one activity by id and casts them to EditText.
 */
package com.zalrelio.happymoments.inputs;

import android.app.Activity;
import android.widget.EditText;

/**
 * 从界面中取得输入框
 */
public class InputsAccess {
    private final Activity activity;

    public InputsAccess(Activity activity) {
        this.activity = activity;
    }

    public EditText findEditText(int id) {
        // Null when the id is not in the layout.
        return (EditText) activity.findViewById(id);
    }
}
