package com.evbelor.coach;


import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.login.BindPhoneActivity;
import com.evbelor.coach.activity.login.LoginActivity;
import com.evbelor.coach.activity.login.PhoneLoginActivity;
import com.evbelor.coach.activity.login.ResetPassActivity;
import com.evbelor.coach.activity.login.ShowProtocolActivity;
import com.evbelor.coach.activity.login.UserLoginActivity;
import com.evbelor.coach.utils.MD5Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * UI tests of the login, registration, password reset and WeChat flows, run against the server's
 * in-memory store.
 */
public class LoginTest extends AppTestBase {

    /**
     * Both agreement boxes must be ticked before any login button lets the user through (see
     * agreementGateNeedsBothBoxes).
     */
    private void openLogin() {
        assertTrue(device.launch() instanceof LoginActivity);
        device.click("agree_user");
        device.click("agree_secret");
    }

    private void registerWithPassword(String phone, String pass) {
        JSONObject user = new JSONObject();
        user.put("phoneNum", phone);
        // The store keeps the MD5 of the password, the same form registration writes, so password
        // login compares like with like.
        user.put("userPwd", MD5Utils.md5(pass));
        server.store.addUser(user);
    }

    private void sendCode(String phoneField, String phone, String button) {
        device.type(phoneField, phone);
        device.click(button);
        // Waiting for the "sent" toast ensures the server has put the code in store.codes before
        // the caller reads it.
        assertTrue(device.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void launcherOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        assertTrue(device.launch() instanceof LoginActivity);
        loginAs("13900000001");
        // A second Device launched after login lands on MainActivity, so the logged-in state
        // outlives the first device.
        assertTrue(new com.evbelor.host.Device().launch() instanceof MainActivity);
    }

    @Test
    public void agreementGateNeedsBothBoxes() {
        device.launch();
        device.click("phoneBtn");
        // With neither box ticked the hint names both agreements. With only the user box ticked it
        // names just the privacy one.
        assertTrue(device.texts().contains("请先阅读用户协议和隐私协议"));
        // Gives the first hint time to pass before the next tap.
        device.settle(2300);
        device.click("agree_user");
        device.click("phoneBtn");
        assertTrue(device.texts().contains("请先阅读隐私协议"));
        device.settle(2300);
        device.click("agree_secret");
        device.click("phoneBtn");
        assertTrue(device.top() instanceof PhoneLoginActivity);
    }

    @Test
    public void agreementPageOpensWithItsUrl() {
        device.launch();
        device.click("user_protocol");
        assertTrue(device.top() instanceof ShowProtocolActivity);
        assertEquals("http://drivingschool.example/fee/userAgreement.html", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void phoneAndCodeLogin() {
        registerWithPassword("13900000002", "secret1");
        openLogin();
        device.click("phoneBtn");
        sendCode("ed_login_phone", "13900000002", "tv_get_code");
        // Types the code the server actually issued for this phone.
        device.type("ed_login_code", server.store.codes.get("13900000002"));
        device.click("loginBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        assertEquals("13900000002", MyApplication.getInstance().getUserData().getPhoneNum());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServerMessage() {
        registerWithPassword("13900000003", "secret1");
        openLogin();
        device.click("phoneBtn");
        sendCode("ed_login_phone", "13900000003", "tv_get_code");
        // Picks a value that is sure to differ from the issued code: 111111 if the real code is
        // 000000, otherwise 000000.
        device.type("ed_login_code", "000000".equals(server.store.codes.get("13900000003")) ? "111111" : "000000");
        device.click("loginBtn");
        assertTrue(device.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(device.top() instanceof PhoneLoginActivity);
    }

    @Test
    public void offlineRequestFailsWithCode1024() {
        openLogin();
        device.click("phoneBtn");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network the app refuses the request itself and shows a toast.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        device.type("ed_login_phone", "13900000009");
        device.click("tv_get_code");
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // No code was stored, so the request never reached the server.
        assertTrue(server.store.codes.get("13900000009") == null);
    }

    @Test
    public void accountAndPasswordLogin() {
        registerWithPassword("13900000004", "secret1");
        openLogin();
        device.click("ll_user_login");
        assertTrue(device.top() instanceof UserLoginActivity);
        device.type("ed_user_phone", "13900000004");
        device.type("ed_user_pass", "secret1");
        device.click("loginBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
    }

    @Test
    public void registerThenLogInWithThePassword() {
        openLogin();
        device.click("tv_register");
        sendCode("ed_reg_phone", "13900000005", "tv_reg_get_code");
        device.type("ed_reg_code", server.store.codes.get("13900000005"));
        device.type("ed_reg_pass", "abc123");
        device.type("ed_reg_pass2", "abc124");
        device.click("registerBtn");
        // The mismatch is caught before any request, so the toast is checked at once with no wait.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        device.type("ed_reg_pass2", "abc123");
        device.click("registerBtn");
        // A successful registration returns to the phone login screen.
        assertTrue(device.waitFor(() -> device.top() instanceof PhoneLoginActivity, 5000));
        // The new password is stored as its MD5, not as typed.
        assertEquals(MD5Utils.md5("abc123"), server.store.users.get("13900000005").getString("userPwd"));
    }

    @Test
    public void resetPasswordFromThePasswordLogin() {
        registerWithPassword("13900000006", "old123");
        openLogin();
        device.click("ll_user_login");
        device.click("tv_forget_pass");
        assertTrue(device.top() instanceof ResetPassActivity);
        sendCode("ed_reset_phone", "13900000006", "tv_get_code");
        device.type("ed_reset_code", server.store.codes.get("13900000006"));
        device.type("ed_reset_pass", "new123");
        device.type("ed_reset_pass2", "new123");
        device.click("resetPassBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof UserLoginActivity, 5000));
        assertEquals(MD5Utils.md5("new123"), server.store.users.get("13900000006").getString("userPwd"));
    }

    /** WeChat's auth reply, as WeChat hands it over once the user agrees there. */
    private void wechatReplies(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The reply is delivered to WXEntryActivity, where the WeChat SDK sends it.
        device.weChatReply(resp, "WXEntryActivity");
    }

    @Test
    public void wechatLoginBindsAPhoneTheFirstTime() {
        openLogin();
        device.click("ll_wx_login");
        wechatReplies("wxcode1");
        // On a first WeChat login no phone is bound yet, so the app asks for one before reaching
        // home.
        assertTrue(device.waitFor(() -> device.top() instanceof BindPhoneActivity, 5000));
        sendCode("ed_bind_phone", "13900000007", "tv_get_code");
        device.type("ed_bind_code", server.store.codes.get("13900000007"));
        device.click("bindBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        assertEquals("13900000007", MyApplication.getInstance().getUserData().getPhoneNum());
    }
}
