/*
 * Covers the account flows against the server started before each test: registering with an SMS
 * code, login, forgotten and changed passwords, profile editing with job and education pickers,
 * VIP application, an expired session and logout. Tests drive real activities under Robolectric
 * and check outcomes in three places: toasts, the PreferencesUtils store that holds isLogin,
 * mobile and auth_code, and the server itself through api and call. Screens launched by a click
 * are taken from the starting activity's shadow by next or choose. Each test registers its own
 * mobile number, so no two tests share an account.
 */
package com.zalrelio.happymoments.wo;

import static com.zalrelio.happymoments.TestSupport.api;
import static com.zalrelio.happymoments.TestSupport.call;
import static com.zalrelio.happymoments.TestSupport.settle;
import static com.zalrelio.happymoments.TestSupport.startServer;
import static com.zalrelio.happymoments.TestSupport.text;
import static com.zalrelio.happymoments.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyGrowRankActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.PersonalCenterActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.VipApplyActivity;
import com.zalrelio.happymoments.majormodule.wo.person.EducateChooseActivity;
import com.zalrelio.happymoments.majormodule.wo.person.ForgetPwdActivity;
import com.zalrelio.happymoments.majormodule.wo.person.JobChooseActivity;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.majormodule.wo.person.PersonalDataActivity;
import com.zalrelio.happymoments.majormodule.wo.person.RegisterActivity;
import com.zalrelio.happymoments.majormodule.wo.person.ResetPwdActivity;
import com.zalrelio.happymoments.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * The application context, which shares one preference store with every activity under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        startServer();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Removes the launched Intent from the activity's queue and fails the test if a different
        // screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void waitFinished(final Activity a) {
        // A screen finishing is the success signal for each form submit.
        waitFor(() -> a.isFinishing());
    }

    /** A user registered through the API with the code the stand-in sent to the mobile. */
    private static void registered(String mobile) throws Exception {
        api("sms", "send", "type", "reg", "mobile", mobile);
        // Every helper-made user has the password "111111", which
        // changePasswordFromThePersonalCentre gives as the old password.
        api("member", "reg", "mobile", mobile, "password", "111111", "code", ApiServer.lastSmsCode(mobile));
    }

    /** A user registered through the API, logged in as the login screen stores it. */
    private void loggedIn(String mobile) throws Exception {
        registered(mobile);
        JSONObject u = JSON.parseObject(api("member", "login", "mobile", mobile, "password", "111111"));
        // Writes the session keys from the API login response, so screens built afterwards find a
        // logged-in user without going through LoginActivity.
        PreferencesUtils.putBoolean(app, "isLogin", true);
        for (String key : new String[]{"user_id", "mobile", "auth_code"}) {
            PreferencesUtils.putString(app, key, u.getString(key));
        }
    }

    private JSONObject profile() throws Exception {
        return JSON.parseObject(call("member", "getUserInfo"));
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_edt_phone, "13900000001");
        // The code is read from what the request prints, so standard output is captured while it
        // runs and restored in finally, even if the wait fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            reg.findViewById(R.id.register_btn_getverify).performClick();
            waitFor(() -> text(reg.getWindow().getDecorView(), R.id.register_btn_getverify).startsWith("重新获取"));
        } finally {
            System.setOut(console);
        }
        // Finds the mobile number followed by any non-digits and then six digits; for "13900000001
        // code 123456", group 1 is "123456".
        Matcher sms = Pattern.compile("13900000001\\D*(\\d{6})").matcher(printed.toString());
        assertTrue(sms.find());
        type(reg, R.id.register_edt_pwd, "abc123");
        // A wrong code is refused by the server with "验证码不正确" and leaves the screen open.
        type(reg, R.id.register_edt_verify, "x");
        reg.findViewById(R.id.register_btn).performClick();
        waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());

        type(reg, R.id.register_edt_verify, sms.group(1));
        reg.findViewById(R.id.register_btn).performClick();
        waitFinished(reg);
        LoginActivity login = next(reg, LoginActivity.class);
        // The login screen arrives with the new password already filled in, while nothing is
        // stored under the pwd preference.
        assertEquals("abc123", text(login.getWindow().getDecorView(), R.id.login_edt_pwd));
        assertNull(PreferencesUtils.getString(app, "pwd"));
        login.findViewById(R.id.login_btn).performClick();
        waitFinished(login);
        assertTrue(PreferencesUtils.getBoolean(app, "isLogin"));
        assertEquals("13900000001", PreferencesUtils.getString(app, "mobile"));
        assertFalse(PreferencesUtils.getString(app, "auth_code").isEmpty());
    }

    @Test
    public void registerChecksTheMobileOnTheField() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_edt_phone, "123");
        reg.findViewById(R.id.register_btn).performClick();
        // The mobile check is reported on the field through setError, with no request sent.
        assertEquals("请输入正确的手机号", ((EditText) reg.findViewById(R.id.register_edt_phone)).getError().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordThenLogsIn() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("flag", 10);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.login_edt_phone, "13800000000");
        type(login, R.id.login_edt_pwd, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(app, "isLogin"));
        type(login, R.id.login_edt_pwd, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitFinished(login);
        assertTrue(PreferencesUtils.getBoolean(app, "isLogin"));
    }

    @Test
    public void forgetPasswordThenLogInWithTheNewOne() throws Exception {
        registered("13900000002");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_txt_forgetpwd).performClick();
        final ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.register_edt_phone, "13900000002");
        forget.findViewById(R.id.register_btn_getverify).performClick();
        waitFor(() -> text(forget.getWindow().getDecorView(), R.id.register_btn_getverify).startsWith("重新获取"));
        // The verify field stays empty after the code is sent; the test then types the code
        // itself.
        assertEquals("", text(forget.getWindow().getDecorView(), R.id.register_edt_verify));
        type(forget, R.id.register_edt_pwd, "222222");
        type(forget, R.id.register_edt_verify, "x");
        forget.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        type(forget, R.id.register_edt_verify, ApiServer.lastSmsCode("13900000002"));
        forget.findViewById(R.id.submit_btn).performClick();
        waitFinished(forget);
        assertNull(PreferencesUtils.getString(app, "pwd"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(again, R.id.login_edt_phone, "13900000002");
        type(again, R.id.login_edt_pwd, "222222");
        again.findViewById(R.id.login_btn).performClick();
        waitFinished(again);
        assertTrue(PreferencesUtils.getBoolean(app, "isLogin"));
    }

    @Test
    public void changePasswordFromThePersonalCentre() throws Exception {
        loggedIn("13900000003");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.personal_rl_resetpwd).performClick();
        ResetPwdActivity reset = next(centre, ResetPwdActivity.class);
        type(reset, R.id.resetpwd_edt_oldpwd, "999999");
        type(reset, R.id.resetpwd_edt_newpwd, "333333");
        type(reset, R.id.resetpwd_edt_surepwd, "333333");
        reset.findViewById(R.id.save_btn).performClick();
        waitFor(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        type(reset, R.id.resetpwd_edt_oldpwd, "111111");
        reset.findViewById(R.id.save_btn).performClick();
        waitFinished(reset);
        api("member", "login", "mobile", "13900000003", "password", "333333");
    }

    @Test
    public void editPersonalDataChoosingJobAndEducation() throws Exception {
        loggedIn("13900000004");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.personal_rl_data).performClick();
        final PersonalDataActivity data = next(centre, PersonalDataActivity.class);
        // The profile loads asynchronously, and a new user's nickname starts as the mobile number.
        waitFor(() -> text(data.getWindow().getDecorView(), R.id.personal_edt_nick).equals("13900000004"));
        type(data, R.id.personal_edt_nick, "小张");
        // Row 1 of the job list and row 3 of the education list are saved as "教师" and "本科".
        choose(data, R.id.personal_tr_job, JobChooseActivity.class, R.id.job_category_lv, 1);
        choose(data, R.id.personal_tr_edu, EducateChooseActivity.class, R.id.educate_category_lv, 3);
        assertEquals("教师", text(data.getWindow().getDecorView(), R.id.personal_txt_job));
        data.findViewById(R.id.save_btn).performClick();
        waitFinished(data);
        JSONObject p = profile();
        assertEquals("小张", p.getString("username"));
        assertEquals("教师", p.getString("zhiye_name"));
        assertEquals("本科", p.getString("jiaoyu_name"));
    }

    /** Opens a picker from the row, taps one entry and hands its result back. */
    private static void choose(Activity from, int row, Class<? extends Activity> type, int listId, int position) {
        from.findViewById(row).performClick();
        // The pickers are started for a result, so their Intent is taken from the for-result queue
        // and handed back with receiveResult after the tap.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        final Activity picker = Robolectric.buildActivity(type, started).setup().get();
        final ListView list = (ListView) picker.findViewById(listId);
        // Waits until the list has loaded enough rows for the requested position; the position
        // also serves as the row id.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(null, position, position);
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void applyForVipNeedsARealName() throws Exception {
        loggedIn("13900000005");
        final VipApplyActivity vip = Robolectric.buildActivity(VipApplyActivity.class).setup().get();
        waitFor(() -> text(vip.getWindow().getDecorView(), R.id.vip_txt_nick).equals("13900000005"));
        // Submitting without a real name sends the user to the personal data screen, where saving
        // is refused until one is typed.
        vip.findViewById(R.id.submit_btn).performClick();
        final PersonalDataActivity data = next(vip, PersonalDataActivity.class);
        waitFor(() -> text(data.getWindow().getDecorView(), R.id.personal_edt_nick).equals("13900000005"));
        data.findViewById(R.id.save_btn).performClick();
        waitFor(() -> "申请VIP请填写真实姓名".equals(ShadowToast.getTextOfLatestToast()));
        type(data, R.id.personal_edt_realname, "张三");
        data.findViewById(R.id.save_btn).performClick();
        waitFinished(data);
        assertEquals("1", profile().getString("is_apply_vip"));
    }

    @Test
    public void profileScreensShowARefusalAndNothingOnceLeft() throws Exception {
        loggedIn("13900000007");
        for (Class<? extends Activity> type : Arrays.asList(VipApplyActivity.class, MyGrowRankActivity.class)) {
            // Destroying each screen right after create, then settling pending work, must produce
            // no toast once the screen is gone.
            Robolectric.buildActivity(type).create().destroy();
        }
        ShadowToast.reset();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // A stale auth_code must make each screen report "登录已失效，请重新登录".
        PreferencesUtils.putString(app, "auth_code", "stale");
        for (Class<? extends Activity> type : Arrays.asList(VipApplyActivity.class, MyGrowRankActivity.class)) {
            ShadowToast.reset();
            Robolectric.buildActivity(type).setup();
            waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void logOutClearsTheLoginState() throws Exception {
        loggedIn("13900000006");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.personal_btn_logout).performClick();
        // Logout is synchronous: the centre finishes at once, and isLogin and auth_code are
        // cleared in the store.
        assertTrue(centre.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(app, "isLogin"));
        assertEquals("", PreferencesUtils.getString(app, "auth_code"));
    }
}
