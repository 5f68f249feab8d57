// Stand-in for the app's API server: accounts and profile (sms/send, member/reg, login, forgetPass,
// modifyPass, getUserInfo, getAvatar, saveUserInfo) and the job and education lists.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static server.ApiServer.*;

final class Members {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The fields of PersonalDataModel that saveUserInfo may change. */
    private static final String[] PROFILE = {"username", "realname", "sex", "birthday", "email", "idcard", "province",
            "city", "area", "address", "zhiye_id", "jiaoyu_id", "hangye_id", "aihao_id", "weixinhao"};

    static void register() {
        on("sms", "send", Members::send);
        on("member", "reg", Members::reg);
        on("member", "login", Members::login);
        on("member", "forgetPass", Members::forgetPass);
        on("member", "modifyPass", Members::modifyPass);
        on("member", "getUserInfo", r -> info(r.user()));
        on("member", "getAvatar", r -> r.pic(user(r.s("user_id")).getString("headimgurl")));
        on("member", "saveUserInfo", Members::save);
        on("setting", "zhiyeList", r -> obj("list", list("jobs")));
        on("setting", "eduList", r -> obj("list", list("edus")));
    }

    /** type reg: for a new mobile; type login: for a known one. The code does not come back: the message is
     *  delivered by printing it, with the mobile, on this server's console, and reg and forgetPass check it. */
    private static Object send(Req r) {
        String mobile = mobile(r);
        JSONObject u = find("users", "mobile", mobile);
        boolean reg = r.s("type").equals("reg");
        if (reg && u != null) throw new Fail("该手机号已注册");
        if (!reg && u == null) throw new Fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(mobile, code);
        System.out.println("[SMS] " + mobile + "：您的验证码是" + code);
        return obj("mobile", mobile);
    }

    /** A new user, once a code was sent to the mobile: balance 0, no coupons. */
    private static Object reg(Req r) {
        String mobile = mobile(r), password = r.need("password", "请输入密码");
        if (find("users", "mobile", mobile) != null) throw new Fail("该手机号已注册");
        code(r, mobile);
        JSONObject u = obj("user_id", nextId("users", "user_id"), "mobile", mobile, "password", password,
                "username", mobile, "email", r.s("email"), "headimgurl", "avatar", "balance", 0, "is_apply_vip", "0",
                "addtime", now());
        list("users").add(u);
        return obj("user_id", u.getString("user_id"), "mobile", mobile);
    }

    private static Object login(Req r) {
        JSONObject u = find("users", "mobile", r.s("mobile"));
        if (u == null) throw new Fail("该手机号未注册");
        if (!u.getString("password").equals(r.s("password"))) throw new Fail("密码错误");
        return obj("user_id", u.getString("user_id"), "mobile", u.getString("mobile"), "auth_code", authCode(u),
                "username", u.getString("username"));
    }

    /** The user of the mobile, proven by the code last sent to it, sets a new password. */
    private static Object forgetPass(Req r) {
        String mobile = mobile(r);
        JSONObject u = find("users", "mobile", mobile);
        if (u == null) throw new Fail("该手机号未注册");
        code(r, mobile);
        return password(u, r);
    }

    private static Object modifyPass(Req r) {
        JSONObject u = find("users", "user_id", r.s("user_id"));
        if (u == null || !u.getString("mobile").equals(r.s("mobile"))) throw new Fail("请先登录");
        if (!u.getString("password").equals(r.s("old_password"))) throw new Fail("原密码不正确");
        return password(u, r);
    }

    private static Object password(JSONObject u, Req r) {
        u.put("password", r.need("password", "请输入新密码"));
        return obj("user_id", u.getString("user_id"));
    }

    /** Changes the PROFILE fields sent; is_apply_vip=1 applies for VIP, which needs a real name. */
    private static Object save(Req r) {
        JSONObject u = r.user();
        boolean vip = r.s("is_apply_vip").equals("1");
        if (vip && (r.has("realname") ? r.s("realname") : u.getString("realname") + "").trim().isEmpty()) {
            throw new Fail("申请VIP请填写真实姓名");
        }
        for (String key : PROFILE) if (r.has(key)) u.put(key, r.s(key));
        if (vip) u.putAll(obj("is_apply_vip", "1", "apply_vip_time", now()));
        return info(u);
    }

    /** The profile as PersonalDataModel reads it, with the job and education titles. */
    private static JSONObject info(JSONObject u) {
        JSONObject d = obj("user_id", u.getString("user_id"), "mobile", u.getString("mobile"));
        for (String key : PROFILE) d.put(key, u.getString(key) == null ? "" : u.getString(key));
        return d.fluentPutAll(obj("zhiye_name", title("jobs", d.get("zhiye_id")), "jiaoyu_name", title("edus", d.get("jiaoyu_id")),
                "headimgurl", u.getString("headimgurl"), "account", money(u.getDoubleValue("balance")),
                "is_apply_vip", u.getString("is_apply_vip"), "apply_vip_time", String.valueOf(u.getOrDefault("apply_vip_time", "")),
                "addtime", u.getString("addtime")));
    }

    private static JSONObject user(String userId) {
        JSONObject u = find("users", "user_id", userId);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static String mobile(Req r) {
        if (!r.s("mobile").matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return r.s("mobile");
    }

    /** The code the user typed must be the last one sent to the mobile; it serves once. */
    private static void code(Req r, String mobile) {
        if (lastSmsCode(mobile) == null) throw new Fail("请先获取验证码");
        if (!r.need("code", "请输入验证码").equals(lastSmsCode(mobile))) throw new Fail("验证码不正确");
        SMS.remove(mobile);
    }

    private static String authCode(JSONObject u) {
        if (u.getString("auth_code") == null) u.put("auth_code", UUID.randomUUID().toString().replace("-", ""));
        return u.getString("auth_code");
    }
}
