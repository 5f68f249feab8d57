/*
 * Lets the user rate an order identified by the "order_sn" extra, with a star bar and free text.
 * Submit posts the order number, the whole-star rating, the trimmed text and the stored user_id,
 * mobile and auth_code to the comment endpoint. An error code of 0 reports success and closes the
 * screen; any other code shows the server message and keeps the screen open so the user can edit
 * and send again.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单评价
 */
public class MyOrderEvaluateActivity extends FragmentActivity implements View.OnClickListener {
    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private TextView evaluate_txt_title;//订单标题
    private RatingBar evaluate_rb_star;//评分
    private EditText evaluate_edt_content;//评价内容
    private Button submit_btn;
    /**
     * Order number from the intent, null if absent, sent unchanged as order_sn.
     */
    private String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_evaluate);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        orderSn = getIntent().getStringExtra("order_sn");
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("订单评价");
        evaluate_txt_title = (TextView) findViewById(R.id.evaluate_txt_title);
        evaluate_rb_star = (RatingBar) findViewById(R.id.evaluate_rb_star);
        evaluate_edt_content = (EditText) findViewById(R.id.evaluate_edt_content);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        String title = getIntent().getStringExtra("title");
        // Without a "title" extra the header falls back to the order number, e.g. "订单号：A123".
        evaluate_txt_title.setText(title == null ? "订单号：" + orderSn : title);
        title_bar_back.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    private void submit() {
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=comment&a=add");
        params.addBodyParameter("user_id", PreferencesUtils.getString(context, "user_id"));
        params.addBodyParameter("mobile", PreferencesUtils.getString(context, "mobile"));
        params.addBodyParameter("auth_code", PreferencesUtils.getString(context, "auth_code"));
        params.addBodyParameter("order_sn", orderSn);
        // The rating is truncated to whole stars: 3.5 sends "3" and 0 sends "0".
        params.addBodyParameter("star", "" + (int) evaluate_rb_star.getRating());
        // Trimmed text is sent with no local check, so an empty review goes to the server, which
        // decides whether to accept it.
        params.addBodyParameter("content", evaluate_edt_content.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("=====订单评价:====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                // The screen closes only on success.
                if (publicJson.getError() == 0) {
                    Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or parse failure shows the exception text and leaves the screen open.
                Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
