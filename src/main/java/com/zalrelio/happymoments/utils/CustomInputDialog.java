/*
 * Builds an alert dialog whose content is one decimal-number EditText and whose positive button
 * first passes the trimmed text to a SettingDialogListener, then runs the caller's click listener
 * or dismisses if none was given. Builder plugs into CustomAlertDialog.Builder through newDialog
 * and createContent, so the text field exists only once the base builder has called createContent.
 */
package com.zalrelio.happymoments.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zalrelio.happymoments.interfaces.SettingDialogListener;

/**
 * 输入对话框：确定时先把输入内容交给SettingDialogListener，再调用确定按钮的监听
 */
public class CustomInputDialog extends CustomAlertDialog {

    public CustomInputDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomAlertDialog.Builder {
        private EditText editText;
        private SettingDialogListener settingListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setOnSettingListener(SettingDialogListener listener) {
            this.settingListener = listener;
            return this;
        }

        /**
         * Wraps the caller's listener so the typed value is delivered before any other click
         * handling. editText is read at click time, so createContent must have run by then.
         */
        @Override
        public CustomAlertDialog.Builder setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
            return super.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (settingListener != null) {
                        settingListener.onSetting(editText.getText().toString().trim());
                    }
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        @Override
        protected CustomAlertDialog newDialog() {
            return new CustomInputDialog(context);
        }

        @Override
        protected View createContent() {
            editText = new EditText(context);
            // Digits with an optional decimal point, so an amount such as 12.5 can be typed.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setHint("请输入充值金额");
            return editText;
        }
    }
}
