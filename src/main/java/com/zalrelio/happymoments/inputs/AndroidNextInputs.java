/*
 * Pairs each input box with a rule and checks them in the order added, stopping at the first box
 * whose text fails.
 */
package com.zalrelio.happymoments.inputs;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 按添加顺序校验输入框，第一个不通过的输入框显示提示并获得焦点
 */
public class AndroidNextInputs {
    private final List<EditText> inputs = new ArrayList<>();
    /**
     * Kept at the same index as inputs: entry i checks box i.
     */
    private final List<StaticPattern> patterns = new ArrayList<>();

    public AndroidNextInputs add(EditText input, StaticPattern pattern) {
        inputs.add(input);
        patterns.add(pattern);
        return this;
    }

    public boolean test() {
        for (int i = 0; i < inputs.size(); i++) {
            EditText input = inputs.get(i);
            if (!patterns.get(i).test(input.getText().toString())) {
                input.setError(patterns.get(i).getMessage());
                input.requestFocus();
                return false;
            }
        }
        // Also reached when no inputs were added.
        return true;
    }
}
