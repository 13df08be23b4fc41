// Stands in for the backend's account service: SMS codes (printed to System.out: the SMS gateway is
// a stand-in too), login by phone + code or by phone + md5 password, register and WeChat phone
// binding, password reset, WeChat login, profile load and update, and the personal settings link.
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

public class LoginRoutes implements Routes {
    /** Fields /app/user/update may change. */
    static final List<String> EDITABLE = List.of("nickName", "sex", "headImgUrl", "openid", "unionid",
            "wechatNotify", "incomeShow", "deductPackage", "phoneNum");
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandInServer s, Store store) {
        // form {phoneNum}
        s.route("/app/getCheckCode", r -> {
            String phone = phone(r);
            String code = String.format("%06d", random.nextInt(1_000_000));
            store.codes.put(phone, code);
            System.out.println("[stand-in SMS] code for " + phone + ": " + code);
            return ok(null, "验证码已发送");
        });
        // {phoneNum, loginType:"code", checkCode} or {phoneNum (or account), userPwd (md5)}
        s.route("/app/user/login", r -> {
            String phone = r.param("phoneNum") != null ? r.param("phoneNum") : r.param("account");
            JSONObject u = store.users.get(phone);
            if ("code".equals(r.param("loginType"))) {
                if (u == null) return fail("该手机号未注册");
                checkCode(store, phone, r);
            } else if (u == null || u.getString("userPwd") == null || !u.getString("userPwd").equalsIgnoreCase(r.param("userPwd"))) {
                return fail("账号或密码错误");
            }
            return ok(login(store, u), "登录成功");
        });
        // RegisterActivity {phoneNum, checkCode, userPwd}; BindPhoneActivity {phoneNum, checkCode, openid, unionid, headImgUrl, nickName}
        s.route("/app/user/register", r -> {
            String phone = phone(r), openid = r.param("openid");
            JSONObject u = store.users.get(phone);
            if (openid == null) {
                if (u != null) return fail("该手机号已注册");
                if (empty(r.param("userPwd"))) return fail("请输入密码");
                checkCode(store, phone, r);
                u = newUser(store, phone);
                u.put("userPwd", r.param("userPwd"));
                return ok(login(store, u), "注册成功");
            }
            JSONObject other = byOpenid(store, openid);
            if (other != null && other != u) return fail("该微信已绑定其他手机号");
            checkCode(store, phone, r);
            if (u == null) u = newUser(store, phone);
            u.put("openid", openid);
            u.put("unionid", r.param("unionid"));
            for (String k : List.of("headImgUrl", "nickName")) if (empty(u.getString(k))) u.put(k, r.param(k));
            return ok(login(store, u), "绑定成功");
        });
        // {phoneNum, userPwd (md5), checkCode}
        s.route("/app/user/resetPasswd", r -> {
            String phone = phone(r);
            JSONObject u = store.users.get(phone);
            if (u == null) return fail("该手机号未注册");
            if (empty(r.param("userPwd"))) return fail("请输入密码");
            checkCode(store, phone, r);
            u.put("userPwd", r.param("userPwd"));
            return ok(null, "密码重置成功");
        });
        // {code}: WeChat's auth code. The stand-in names a WeChat account by its code (openid "wx_"+code).
        // A bound account logs in; otherwise the WeChat profile comes back without phoneNum, which sends
        // LoginActivity to BindPhoneActivity (and lets HomeFragment bind it through /app/user/update).
        s.route("/app/user/wechat", r -> {
            String code = r.param("code");
            if (empty(code)) return fail("缺少微信授权码");
            JSONObject u = byOpenid(store, "wx_" + code);
            if (u != null) return ok(login(store, u), "登录成功");
            JSONObject wx = new JSONObject(true);
            wx.put("openid", "wx_" + code);
            wx.put("unionid", "union_" + code);
            wx.put("nickName", "微信用户");
            return ok(wx, "请绑定手机号");
        });
        // token; any of EDITABLE (a new phoneNum needs its checkCode)
        s.route("/app/user/update", r -> {
            JSONObject u = store.user(r), b = r.body();
            String phone = b.getString("phoneNum"), openid = b.getString("openid");
            boolean newPhone = b.containsKey("phoneNum") && !phone(r).equals(u.getString("phoneNum"));
            if (newPhone && store.users.containsKey(phone)) return fail("该手机号已注册");
            JSONObject other = openid == null ? null : byOpenid(store, openid);
            if (other != null && other != u) return fail("该微信已绑定其他账号");
            if (newPhone) {
                checkCode(store, phone, r);
                store.users.remove(u.getString("phoneNum"));
                store.users.put(phone, u);
            }
            for (String k : EDITABLE) if (b.containsKey(k)) u.put(k, "sex".equals(k) ? b.getIntValue(k) : b.get(k));
            return ok(view(u), "更新成功");
        });
        // token
        s.route("/app/user/load", r -> ok(view(store.user(r)), "获取成功"));
        // {phoneNum, checkCode}; with a token the phone must be the user's own
        s.route("/app/user/verifycheckcode", r -> {
            String phone = phone(r);
            JSONObject u = store.sessions.get(r.token());
            if (u != null && !phone.equals(u.getString("phoneNum"))) return fail("手机号与当前账号不一致");
            checkCode(store, phone, r);
            return ok(null, "验证成功");
        });
        // {} → {link}: the settings page CoreRoutes serves from the data folder
        s.route("/app/config/personalSetting", r -> {
            JSONObject o = new JSONObject();
            o.put("link", r.base() + "/fee/personalSetting.html");
            return ok(o, "获取成功");
        });
    }

    private static String phone(Req r) {
        String p = r.param("phoneNum");
        if (p == null || !p.matches("1\\d{10}")) throw new StandInServer.Fail("请输入正确的手机号");
        return p;
    }

    /** Checks the request's checkCode against the last code sent to phone; a used code is gone. */
    private static void checkCode(Store store, String phone, Req r) {
        String c = r.param("checkCode");
        if (c == null || !c.equals(store.codes.get(phone))) throw new StandInServer.Fail("验证码错误");
        store.codes.remove(phone);
    }

    private static JSONObject newUser(Store store, String phone) {
        JSONObject u = new JSONObject(true);
        u.put("phoneNum", phone);
        return store.addUser(u);
    }

    private static JSONObject byOpenid(Store store, String openid) {
        for (JSONObject u : store.users.values()) if (openid.equals(u.getString("openid"))) return u;
        return null;
    }

    /** Starts a session: a new token on the user; returns what the app gets. */
    private static JSONObject login(Store store, JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.put("token", token);
        store.sessions.put(token, u);
        return view(u);
    }

    /** The user as the app sees it (UserData fields), without the password. */
    static JSONObject view(JSONObject u) {
        JSONObject v = new JSONObject(true);
        v.putAll(u);
        v.remove("userPwd");
        return v;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
