/*
 * Shows the personal center screen. The back arrow closes it, three rows open the profile,
 * password-reset and growth-rank screens, and the logout button clears the saved login state.
 * onCreate binds every view and registers this activity as the one click listener, and onClick
 * dispatches on the clicked view's id. Logout works only through the preferences written by
 * PreferencesUtils: it sets isLogin to false, blanks auth_code and closes the screen, so any
 * screen that reads those keys afterwards sees the user as logged out.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.person.PersonalDataActivity;
import com.zalrelio.happymoments.majormodule.wo.person.ResetPwdActivity;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

/**
 * 个人中心：个人资料、修改密码、成长等级、退出登录
 */
public class PersonalCenterActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * This activity itself, kept so the click handler can build Intents and write preferences with
     * it.
     */
    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private RelativeLayout personal_rl_data, personal_rl_resetpwd, personal_rl_growrank;
    private Button personal_btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // The system bar is tinted with the theme color only after the layout is set, so it
        // applies to the inflated window.
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("个人中心");
        personal_rl_data = (RelativeLayout) findViewById(R.id.personal_rl_data);
        personal_rl_resetpwd = (RelativeLayout) findViewById(R.id.personal_rl_resetpwd);
        personal_rl_growrank = (RelativeLayout) findViewById(R.id.personal_rl_growrank);
        personal_btn_logout = (Button) findViewById(R.id.personal_btn_logout);
        title_bar_back.setOnClickListener(this);
        personal_rl_data.setOnClickListener(this);
        personal_rl_resetpwd.setOnClickListener(this);
        personal_rl_growrank.setOnClickListener(this);
        personal_btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case ends in break, and ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.personal_rl_data:
                startActivity(new Intent(context, PersonalDataActivity.class));
                break;
            case R.id.personal_rl_resetpwd:
                startActivity(new Intent(context, ResetPwdActivity.class));
                break;
            case R.id.personal_rl_growrank:
                startActivity(new Intent(context, MyGrowRankActivity.class));
                break;
            // Logout leaves user_id and mobile in preferences, so the login screen can still
            // prefill the phone number next time. The state is written before finish, so whatever
            // screen shows next reads the logged-out values.
            case R.id.personal_btn_logout:
                //MyFragment在auth_code非空时仍会加载头像，所以一并清除
                PreferencesUtils.putBoolean(context, "isLogin", false);
                PreferencesUtils.putString(context, "auth_code", "");
                Toast.makeText(context, "已退出登录", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
