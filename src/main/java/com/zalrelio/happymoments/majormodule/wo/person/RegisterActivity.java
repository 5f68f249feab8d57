/*
 * Runs the registration screen: the user asks the server for an SMS code, then submits phone,
 * code, password, optional invite code and email to create an account. A successful code request
 * starts a 60-second countdown that locks the code button, driven by a background Timer whose
 * ticks post UI updates back to the main thread. If the launching Intent carried a non-empty
 * "uid", the same submission also sends "type" and "open_id" so the server can link the new
 * account to an outside login. After a successful registration the phone is saved to preferences,
 * this screen closes, and the login screen opens with the password passed along.
 */
package com.zalrelio.happymoments.majormodule.wo.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.inputs.AndroidNextInputs;
import com.zalrelio.happymoments.inputs.InputsAccess;
import com.zalrelio.happymoments.inputs.StaticPattern;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类说明：注册界面
 */
public class RegisterActivity extends FragmentActivity {

    private ImageView register_back;        //顶部返回按钮
    private EditText register_edt_email;    //邮箱地址
    private Button register_btn;    //立即注册按钮
    private Button register_btn_getverify;//获取验证码按钮
    private EditText register_edt_phone;    //注册-手机号
    private EditText register_edt_verify;   //注册-验证码
    private EditText register_edt_pwd;      //注册-密码
    private EditText register_edt_initecode;//注册-邀请码
    private RelativeLayout register_txt_protocol;

    /**
     * Both are replaced in onCreate by Intent extras and can become null when the extras are
     * absent; only uid is null-checked before use.
     */
    private String uid = "";
    private String type = "";
    /**
     * Seconds left in the code countdown. The Timer thread decrements it, and the posted UI
     * runnables read it later.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // A non-empty uid switches requestRegister into the linked-account variant; a plain launch
        // leaves it null.
        uid = getIntent().getStringExtra("uid");
        type = getIntent().getStringExtra("type");
        init();
    }

    // 初始化
    private void init() {
        register_btn_getverify = (Button) findViewById(R.id.register_btn_getverify);
        register_btn = (Button) findViewById(R.id.register_btn);
        register_back = (ImageView) findViewById(R.id.register_back);
        register_edt_phone = (EditText) findViewById(R.id.register_edt_phone);
        register_edt_verify = (EditText) findViewById(R.id.register_edt_verify);
        register_edt_pwd = (EditText) findViewById(R.id.register_edt_pwd);
        register_edt_initecode = (EditText) findViewById(R.id.register_edt_initecode);
        register_edt_email = (EditText) findViewById(R.id.register_edt_email);
        register_txt_protocol = (RelativeLayout) findViewById(R.id.register_txt_protocol);

        //注册前获取验证码
        register_btn_getverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerify();
            }
        });
        //点击注册按钮
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRegister();
            }
        });
        //顶部返回
        register_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
    }

    /**
     * @return void
     * @Title: requestVerify
     * @Description:验证码
     */
    private void requestVerify() {
        // The phone is only checked for being empty here. The format check happens later in
        // requestRegister.
        String phone = register_edt_phone.getText().toString();
        if (phone == null || phone.equals("")) {
            Toast.makeText(RegisterActivity.this, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        String requestVerify = "https://www.api-host.example/getApi/?ak=YOUR_APP_KEY&m=sms&a=send";
        RequestParams params = new RequestParams(requestVerify);
        // The fixed "reg" type marks this code request as being for registration rather than a
        // password reset.
        params.addBodyParameter("type", "reg");//固定（注册/重设密码） 返回参数
        params.addBodyParameter("mobile", phone);//手机号
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 when "error" is missing. A response without that key is
                    // therefore treated as success and starts the countdown.
                    int error = object.optInt("error");
                    String msg = object.optString("message");

                    // Only -1 shows the server message and only 0 starts the countdown. Any other
                    // error value, or a body that is not JSON, shows nothing.
                    if (error == -1) {
                        Toast.makeText(RegisterActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    } else if (error == 0) {
                        startCount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Toast.makeText(RegisterActivity.this, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * @return void
     * @Title: requestRegister
     * @Description: 注册
     */
    private void requestRegister() {
        String phone = register_edt_phone.getText().toString();
        String verify = register_edt_verify.getText().toString();// 验证码
        final String pwd = register_edt_pwd.getText().toString();
        String inviteCode = register_edt_initecode.getText().toString();
        String email = register_edt_email.getText().toString();
        // The chain checks three fields in order: the phone must match the mobile-number pattern,
        // and the code and password must not be blank. Invite code and email are not checked and
        // are sent even when empty.
        AndroidNextInputs nextInput = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        nextInput.add(access.findEditText(R.id.register_edt_phone), StaticPattern.ChineseMobile());
        nextInput.add(access.findEditText(R.id.register_edt_verify), StaticPattern.NotBlank());
        nextInput.add(access.findEditText(R.id.register_edt_pwd), StaticPattern.NotBlank());
        // When the chain fails, nothing more happens in this method. The empty-field branches
        // below only run after the chain has passed.
        if (nextInput.test()) {
            if (phone != null && !phone.equals("")) {
                if (verify != null && !verify.equals("")) {
                    if (pwd != null && !pwd.equals("")) {
                            //验证码由服务器校验
                            String requestRegister = "https://www.api-host.example/getApi/?ak=YOUR_APP_KEY&m=member&a=reg";//注册url
                            RequestParams params = new RequestParams(requestRegister);
                            params.addBodyParameter("mobile", phone);
                            params.addBodyParameter("password", pwd);
                            params.addBodyParameter("code", verify);
                            params.addBodyParameter("invite_code", inviteCode);
                            params.addBodyParameter("email", email);
                            // The third-party fields are added only when uid holds text. The
                            // verification code itself is checked by the server, not here.
                            if (uid != null && !"".equals(uid)) {
                                //第三方注册
                                params.addBodyParameter("type", type);
                                params.addBodyParameter("open_id", uid);
                            }
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // The response body is mapped onto PublicJson. A zero error
                                    // value is the only case treated as success.
                                    PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                                    if (publicJson.getError() != 0) {
                                        Toast.makeText(RegisterActivity.this, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(RegisterActivity.this, "\u6ce8\u518c\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                                    // Storing the phone under "mobile" lets the password-change
                                    // screen read it back later.
                                    PreferencesUtils.putString(getApplicationContext(), "mobile", phone);
                                    // finish() runs before startActivity. This screen leaves the
                                    // back stack, and the login screen still opens because the
                                    // Intent is built from this Activity.
                                    RegisterActivity.this.finish();
                                    Intent goToLoginAvtivity = new Intent(RegisterActivity.this, LoginActivity.class);
                                    // The plain password travels only in the Intent extra. It is
                                    // not written to preferences.
                                    goToLoginAvtivity.putExtra("pwd", pwd);//密码只随intent带给登录界面，不存盘
                                    startActivity(goToLoginAvtivity);
                                }

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    Toast.makeText(RegisterActivity.this, "\u64cd\u4f5c\u51fa\u9519:" + arg0.toString(), Toast.LENGTH_SHORT).show();
                                    Log.d("=====onRrror:", arg0.toString());
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException arg0) {
                                    Toast.makeText(RegisterActivity.this, "onCancelled", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                    }
                    else{
                        Toast.makeText(RegisterActivity.this, "\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(RegisterActivity.this, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(RegisterActivity.this, "\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @return void
     * @Title: startCount
     * @Description: 倒计时定时器
     */
    private void startCount() {
        // Resetting to 60 gives a countdown of about one minute, one tick per second.
        count = 60;
        // A final local Timer lets the last UI runnable cancel it from inside the task.
        final Timer timer = new Timer();
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                // Trace: the first tick runs at once and turns 60 into 59. After 60 ticks count is
                // 0, so the 61st tick, about 60 seconds in, takes the else branch.
                if (count > 0) {
                    count--;
                    // Timer tasks run on a background thread, so the button is changed through
                    // runOnUiThread. The runnable reads count when it runs, not when it was
                    // posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            register_btn_getverify.setText("\u91cd\u65b0\u83b7\u53d6(" + count + ")");
                            register_btn_getverify.setBackgroundResource(R.drawable.login_button_click_bg);
                            // The button stays enabled until the first tick's runnable has run.
                            // After that, repeated taps cannot start a second timer while the
                            // countdown is active.
                            register_btn_getverify.setClickable(false);
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            register_btn_getverify.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                            register_btn_getverify.setBackgroundResource(R.drawable.login_button_bg);
                            register_btn_getverify.setClickable(true);
                            // Cancelling inside the UI runnable stops further ticks. Ticks that
                            // fire before this runs see count at 0 and post the same restore.
                            timer.cancel();
                        }
                    });
                }
            }
        };
        // Zero delay shows the first count right away, and the period is 1000 ms.
        timer.schedule(timeTask, 0, 1000);
    }
}
