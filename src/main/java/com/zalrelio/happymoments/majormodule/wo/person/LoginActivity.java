/*
 * Logs the user in with a phone number and password, stores the session, and can reopen the detail
 * screen that sent the user here. onCreate reads the flag extra and binds the views, onResume
 * prefills the form, and the login button checks both fields before posting them. The response is
 * unwrapped in two steps: first the PublicJson envelope, then its data text as DataJson. On
 * success, isLogin, user_id, mobile and auth_code are written to preferences, which is the state
 * other screens check, and the screen then always finishes.
 */
package com.zalrelio.happymoments.majormodule.wo.person;

import android.content.Context;
import android.content.Intent;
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
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.route.activity.RouteDetailsActivity;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登录界面：手机号+密码登录，保存登录状态
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private EditText login_edt_phone, login_edt_pwd;
    private Button login_btn;
    private TextView login_txt_register, login_txt_forgetpwd;
    //来源标记：多为String，HostelDetailsRoomLvAdapter放的是int，按String读取时为null
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        // flag is read once here, and onResume does not read it again.
        flag = getIntent().getStringExtra("flag");
        initView();
    }

    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("登录");
        login_edt_phone = (EditText) findViewById(R.id.login_edt_phone);
        login_edt_pwd = (EditText) findViewById(R.id.login_edt_pwd);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_txt_register = (TextView) findViewById(R.id.login_txt_register);
        login_txt_forgetpwd = (TextView) findViewById(R.id.login_txt_forgetpwd);
        title_bar_back.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        login_txt_register.setOnClickListener(this);
        login_txt_forgetpwd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Prefilling in onResume rather than onCreate rewrites the fields each time the screen
        // returns to the foreground, for example after the register screen closes on top of it.
        // Any typed text is replaced whenever a saved mobile or a pwd extra exists.
        super.onResume();
        //注册后保存的手机号；密码不存盘，只由注册界面随intent带来
        String mobile = PreferencesUtils.getString(context, "mobile");
        String pwd = getIntent().getStringExtra("pwd");
        // When nothing is stored, the field keeps whatever the user typed.
        if (mobile != null) {
            login_edt_phone.setText(mobile);
        }
        if (pwd != null) {
            login_edt_pwd.setText(pwd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.login_btn:
                requestLogin();
                break;
            case R.id.login_txt_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.login_txt_forgetpwd:
                startActivity(new Intent(context, ForgetPwdActivity.class));
                break;
        }
    }

    private void requestLogin() {
        String phone = login_edt_phone.getText().toString();
        String pwd = login_edt_pwd.getText().toString();
        // Only the exact empty string is rejected, so whitespace-only input goes to the server.
        // The phone is checked first, so with both fields empty only the phone message shows.
        if (phone.equals("")) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pwd.equals("")) {
            Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams("https://www.api-host.example/getApi/?ak=YOUR_APP_KEY&m=member&a=login");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", pwd);
        // The post is asynchronous: requestLogin returns at once and the outcome arrives in this
        // callback. onSuccess only means a response body arrived, and a business failure is
        // reported through the error field.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // A nonzero error keeps the user on this screen with the server's message and
                // writes nothing to preferences.
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                // isLogin becomes true together with auth_code, the same pair the personal center
                // clears on logout.
                PreferencesUtils.putBoolean(context, "isLogin", true);
                PreferencesUtils.putString(context, "user_id", dataJson.getUser_id());
                PreferencesUtils.putString(context, "mobile", dataJson.getMobile());
                PreferencesUtils.putString(context, "auth_code", dataJson.getAuth_code());
                Toast.makeText(context, "登录成功！", Toast.LENGTH_SHORT).show();
                // The detail screen is relaunched with every extra this activity received, so the
                // item ids the caller put in the intent carry through. For any other flag,
                // including null, the screen just closes back to its caller.
                if ("hostel".equals(flag)) startActivity(new Intent(context, HostelDetailsActivity.class).putExtras(getIntent()));
                if ("route".equals(flag)) startActivity(new Intent(context, RouteDetailsActivity.class).putExtras(getIntent()));
                finish();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network and parsing failures land here. The toast shows the raw exception text
                // and the form stays filled for a retry.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
