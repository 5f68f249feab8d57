/*
 * Joins the order fields into a quoted key="value" string and runs PayTask.pay on a new thread,
 * because that call waits for the payment to finish. The raw result string is posted as a Message
 * to the caller's Handler, so it is read on that Handler's thread.
 */
package com.zalrelio.happymoments.zhifubao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在子线程调用PayTask，结果以 what=1 的消息交给调用者的Handler
 */
public class AliPay {
    public static final int SDK_PAY_FLAG = 1;

    private Activity activity;
    private Handler handler;

    public AliPay(Context context, Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * @param subject    商品名称
     * @param body       商品详情
     * @param outTradeNo 商户订单号
     * @param totalFee   金额（元）
     */
    public void pay(String subject, String body, String outTradeNo, String totalFee) {
        final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + totalFee + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true asks the SDK to show its own loading indicator.
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The Handler's owner can parse this string with PayResult.
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
