/*
 * Activity with no UI: onCreate stores the order number and flag, fills a PayReq, signs it with
 * md5, sends it through IWXAPI and finishes at once.
 */
package com.zalrelio.happymoments.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.wechatpay.Constants;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 微信支付：记下订单号和类型（WXPayEntryActivity读取），向微信发起支付，结果由WXPayEntryActivity显示
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderSn = getIntent().getStringExtra("orderSn");
        // Stored before sending, because the payment result arrives in another activity and only
        // these saved values tie it to the order.
        PreferencesUtils.putString(this, "order_sn", orderSn);
        PreferencesUtils.putInt(this, "flag", getIntent().getIntExtra("flag", 0));

        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = Constants.MCH_ID;
        req.prepayId = orderSn;
        req.packageValue = "Sign=WXPay";
        // 32 hex characters: a random UUID without its dashes.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // MD5 of the fields as key=value pairs in alphabetical order of key, with the API key
        // appended last.
        req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + Constants.API_KEY);

        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        api.sendReq(req);
        finish();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032X pads to 32 uppercase hex digits, keeping the leading zeros that BigInteger
            // would otherwise drop.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
