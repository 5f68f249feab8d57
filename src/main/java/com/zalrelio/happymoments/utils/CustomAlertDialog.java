/*
 * Builds a titled dialog in code, without a layout file. A Builder collects the title, message and
 * up to two buttons, and create assembles a vertical LinearLayout of title, content and button row
 * and sets it as the dialog's content. The constructor removes the window title, which Android
 * requires before any content is set, and create sets the content only afterwards. Subclasses can
 * replace the dialog instance or the middle content by overriding newDialog and createContent.
 */
package com.zalrelio.happymoments.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelio.happymoments.R;

/**
 * 提示对话框：标题、内容、取消和确定按钮
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The setters only store values and return the builder for chaining. Nothing is built until
     * create, and each call to create produces a separate dialog.
     */
    public static class Builder {
        protected Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            final CustomAlertDialog dialog = newDialog();
            // This converts 16dp to pixels and truncates; for example, at density 2.625 it gives
            // 42px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // There is no bottom padding here, because the button row supplies its own vertical
            // spacing.
            layout.setPadding(pad, pad, pad, 0);
            // The title view is added even when no title was set.
            TextView titleView = newText(title, 18, R.color.text_black);
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
            View content = createContent();
            content.setPadding(0, pad, 0, pad);
            layout.addView(content);
            LinearLayout buttons = new LinearLayout(context);
            // Negative is added before positive, so the negative button sits on the left. A button
            // whose text is null is skipped.
            addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        protected CustomAlertDialog newDialog() {
            return new CustomAlertDialog(context);
        }

        /**
         * 对话框中间的内容，默认显示message
         */
        protected View createContent() {
            return newText(message, 15, R.color.text_gray);
        }

        /**
         * The size is in scaled pixels, since setTextSize with a single argument uses sp.
         */
        private TextView newText(String text, int sp, int colorId) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextSize(sp);
            textView.setTextColor(ContextCompat.getColor(context, colorId));
            return textView;
        }

        private void addButton(LinearLayout buttons, final Dialog dialog, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text means the button was never configured, so with neither button set the
            // row stays empty.
            if (text == null) {
                return;
            }
            TextView button = newText(text, 16, R.color.themecolor);
            button.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            button.setPadding(0, pad, 0, pad);
            // Width 0 with weight 1 splits the row equally among the added buttons: two buttons
            // take half each, and one takes the full width.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A supplied listener replaces the default dismissal, so it must dismiss the
                    // dialog itself if the dialog should close. Only a button without a listener
                    // closes the dialog automatically.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
