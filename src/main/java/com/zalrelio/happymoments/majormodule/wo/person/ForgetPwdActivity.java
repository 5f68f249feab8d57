/*
 * Resets a password by phone: the user requests an SMS code, then submits phone, code and new
 * password to the server. initView wires the verification button to requestVerify and the submit
 * button to requestForgetPwd. requestVerify posts the phone to the sms endpoint and, when the
 * reply's error field is 0, calls startCount, which runs a 60-second countdown on the button.
 * requestForgetPwd checks the phone against the ChineseMobile pattern and checks that all three
 * fields are non-empty before posting, and it closes the screen once the server reports error 0.
 */
package com.zalrelio.happymoments.majormodule.wo.person;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.inputs.AndroidNextInputs;
import com.zalrelio.happymoments.inputs.InputsAccess;
import com.zalrelio.happymoments.inputs.StaticPattern;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForgetPwdActivity extends FragmentActivity {
    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;

    private EditText register_edt_phone,register_edt_verify,register_edt_pwd;
    private Button register_btn_getverify,submit_btn;
    /**
     * Seconds left on the resend countdown; the Timer thread in startCount decrements it, and the
     * runnables it posts read it on the UI thread.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        initView();
    }

    private void initView(){
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("忘记密码");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        register_edt_phone = (EditText)findViewById(R.id.register_edt_phone);
        register_edt_verify = (EditText)findViewById(R.id.register_edt_verify);
        register_edt_pwd = (EditText)findViewById(R.id.register_edt_pwd);
        register_btn_getverify = (Button)findViewById(R.id.register_btn_getverify);
        submit_btn = (Button)findViewById(R.id.submit_btn);

        register_btn_getverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerify();
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForgetPwd();
            }
        });
    }


    //验证码获取
    private void requestVerify() {
        String phone = register_edt_phone.getText().toString();
        // Only an empty phone field is rejected here; unlike requestForgetPwd, no format check is
        // made before the SMS is requested.
        if (phone!=null&&!phone.equals("")){
            RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=sms&a=send");
            // The SMS request is always sent with type login.
            params.addBodyParameter("type", "login");
            params.addBodyParameter("mobile", phone);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject result = new JSONObject(s);
                        // optInt returns 0 when the key is absent, so a reply without an error
                        // field counts as success and starts the countdown; -1 shows the server's
                        // message, and any other value does nothing.
                        int error = result.optInt("error");
                        String msg = result.optString("message");
                        if (error == -1) {
                            Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
                        } else if (error == 0) {
                            startCount();
                        }
                    } catch (
                            JSONException e)
                    {
                        // A body that is not valid JSON is only printed to the log, with no toast
                        // and no countdown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {
                    Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                }
            });
        }else{
            Toast.makeText(context,"手机号不能为空！",Toast.LENGTH_SHORT).show();
        }
    }


    //忘记密码
    private void requestForgetPwd(){
        String phone = register_edt_phone.getText().toString();
        String verify = register_edt_verify.getText().toString();
        final String pwd = register_edt_pwd.getText().toString();

        // The pattern check runs first; if test() returns false, the method sends no request and
        // shows none of the toasts below.
        AndroidNextInputs nextInput = new AndroidNextInputs();
        nextInput.add(new InputsAccess(ForgetPwdActivity.this).findEditText(R.id.register_edt_phone), StaticPattern.ChineseMobile());
        if(nextInput.test()){
            // The checks run in the order phone, code, password, and only the first empty field is
            // reported.
            if (phone!=null&&!phone.equals("")){
                if (verify!=null&&!verify.equals("")){
                    if (pwd!=null&&!pwd.equals("")){
                            //验证码由服务器校验，服务器按手机号和验证码找到用户
                            RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=member&a=forgetPass");
                            params.addBodyParameter("mobile", phone);
                            params.addBodyParameter("code", verify);
                            params.addBodyParameter("password", pwd);
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                                    // A non-zero error shows the server's message and keeps the
                                    // screen open for another try; error 0 shows a success toast
                                    // and closes the activity.
                                    if (publicJson.getError() != 0) {
                                        Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Toast.makeText(context,"密码重置成功！",Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                                    Log.d("=====onRrror:", throwable.toString());
                                }

                                @Override
                                public void onCancelled(CancelledException e) {
                                    Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                    }else{
                        Toast.makeText(context,"密码不能为空！",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(context,"验证码不能为空！",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(context,"手机号不能为空！",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startCount(){
        // Each call resets the count to 60 and makes a new Timer, and because the delay is 0 the
        // first tick disables the button at once.
        count = 60;
        final Timer timer = new Timer();
        TimerTask timeTask = new TimerTask() {
            public void run() {
                // Trace from 60: the first tick at 0 s shows 59, and the tick at 59 s shows 0; the
                // next tick, about 60 s in, finds 0 and restores the button.
                if (count > 0) {//倒计时未结束，每秒减一
                    count--;
                    // TimerTask runs on the Timer's own thread, while views may only be changed on
                    // the main thread, hence runOnUiThread.
                    runOnUiThread(new Runnable() {  //更新TextView的Runnable
                        @Override
                        public void run() {
                            register_btn_getverify.setText("重新获取("+count+")");
                            register_btn_getverify.setBackgroundResource(R.drawable.login_button_click_bg);
                            register_btn_getverify.setClickable(false);
                        }
                    });
                } else {
                    //计时结束逻辑
                    runOnUiThread(new Runnable() {  //TextView显示最终的结果
                        @Override
                        public void run() {
                            register_btn_getverify.setText("获取验证码");
                            register_btn_getverify.setBackgroundResource(R.drawable.login_button_bg);
                            register_btn_getverify.setClickable(true);
                            timer.cancel();//时间到，取消定时器
                        }
                    });
                }
            }
        };
        // Runs the task immediately, then every 1000 ms until timer.cancel() is called.
        timer.schedule(timeTask, 0, 1000);
    }

}
