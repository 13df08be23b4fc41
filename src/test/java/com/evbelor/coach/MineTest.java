package com.evbelor.coach;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.home.consultation.ConsultationActivity;
import com.evbelor.coach.activity.home.coupon.CouponActivity;
import com.evbelor.coach.activity.login.LoginActivity;
import com.evbelor.coach.activity.mine.ContactsListActivity;
import com.evbelor.coach.activity.mine.device.DeviceListActivity;
import com.evbelor.coach.activity.mine.profit.ProfitActivity;
import com.evbelor.coach.activity.mine.user.CheckPhoneActivity;
import com.evbelor.coach.activity.mine.user.PersonalActivity;
import com.evbelor.coach.activity.mine.user.UpdateNickActivity;
import com.evbelor.coach.activity.mine.user.UpdatePhoneActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab: its menu, the profile, phone and WeChat, and inviting friends. */
public class MineTest extends AppTestBase {

    /** Logs in, opens the app and its mine tab once the menu has loaded. */
    JSONObject openMine(String phone) {
        // The coach is logged in before launch, so the app opens on the main screen rather than
        // the login screen.
        loginAs(phone);
        device.launch();
        // The home tab's ad shows only sometimes; waitFor returns false after 3 seconds without
        // it, and the test goes on.
        if (device.waitFor(() -> device.find("iv_close") != null, 3000)) {
            device.click("iv_close"); // the home tab's ad
        }
        device.click("我的");
        assertTrue(device.waitFor(() -> device.find("个人信息") != null, 5000));
        // This is the server's live user record, so later asserts on it see the changes the app
        // made through the server.
        return server.store.users.get(phone);
    }

    void open(String item, Class<? extends Activity> screen) {
        device.click(item);
        // The item doubles as the assertion message, so a timeout names the entry that did not
        // open.
        assertTrue(item, device.waitFor(() -> screen.isInstance(device.top()), 5000));
    }

    /** The text of a shown view, or null (e.g. while a progress dialog covers the screen). */
    String text(String id) {
        android.view.View v = device.find(id);
        // Assumes the id names a TextView; any other view type fails the cast.
        return v == null ? null : ((android.widget.TextView) v).getText().toString();
    }

    /** Records what the app hands to WeChat (the requests still go through the served OpenSDK). */
    static List<BaseReq> recordWeChat() {
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI real = MyApplication.getInstance().wxAPI;
        // Every call still reaches the real API through invoke, and its result goes back to the
        // app unchanged. Only requests sent after this swap are recorded, so callers install it
        // before the click that sends.
        MyApplication.getInstance().wxAPI = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) {
                // sendReq takes one BaseReq, so a[0] is the request.
                sent.add((BaseReq) a[0]);
            }
            return m.invoke(real, a);
        });
        return sent;
    }

    @Test
    public void mineTabOpensNativeItemsByCodeAndWebItemsInTheWebView() {
        openMine("13990000001");
        Object[][] items = {{"个人信息", PersonalActivity.class}, {"我的收益", ProfitActivity.class},
                {"我的设备", DeviceListActivity.class}, {"咨询线索", ConsultationActivity.class}, {"优惠券", CouponActivity.class}};
        for (Object[] item : items) {
            open((String) item[0], (Class<? extends Activity>) item[1]);
            back();
        }
        open("用户协议", WebviewActivity.class);
        // Web items open WebviewActivity and pass the page in the "url" extra.
        assertEquals("http://drivingschool.example/fee/userAgreement.html", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void profileShowsTheUserAndChangesSexAvatarAndNickname() throws Exception {
        JSONObject user = openMine("13990000002");
        open("个人信息", PersonalActivity.class);
        assertEquals("13990000002", text("tv_update_phone"));
        assertEquals("教练0002", text("tv_nick"));
        assertEquals("未知", text("tv_sex"));

        device.click("tv_sex");
        device.click("tv_sex_nv");
        assertTrue(device.waitFor(() -> "女".equals(text("tv_sex")), 5000));
        assertEquals(2, user.getIntValue("sex"));

        // The gallery answers with a cropped picture.
        device.click("iv_avator");
        File png = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Only the four PNG signature bytes are written; the test needs a file to upload, not
            // a real image.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        media.setCut(true);
        media.setCutPath(png.getPath());
        // The gallery screen is on top. Setting its result and finishing it delivers the pick to
        // PersonalActivity, as the picker itself would.
        device.top().setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        device.top().finish();
        // Upload completion is detected by the head image URL becoming non-null, so this coach
        // must start without one.
        assertTrue(device.waitFor(() -> MyApplication.getInstance().getUserData().getHeadImgUrl() != null, 5000));
        assertTrue(user.getString("headImgUrl").contains("/files/"));
        assertEquals(user.getString("headImgUrl"), MyApplication.getInstance().getUserData().getHeadImgUrl());

        open("tv_nick", UpdateNickActivity.class);
        device.type("ed_update_nick", "王教练");
        device.click("保存");
        assertTrue(device.waitFor(() -> device.top() instanceof PersonalActivity, 5000));
        assertEquals("王教练", user.getString("nickName"));
        assertEquals("王教练", text("tv_nick"));
    }

    @Test
    public void settingsPageAndLogOut() {
        openMine("13990000003");
        Activity main = device.top();
        open("个人信息", PersonalActivity.class);
        open("tv_setting", WebviewActivity.class);
        assertEquals("设置", device.top().getIntent().getStringExtra("title"));
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith("/fee/personalSetting.html"));
        back();
        device.click("loginOutBtn");
        device.click("确定");
        assertTrue(device.waitFor(() -> device.top() instanceof LoginActivity, 5000));
        assertTrue(main.isDestroyed());
        assertFalse(MyApplication.getInstance().isLogin());
    }

    @Test
    public void changePhoneAfterCheckingTheCurrentOne() {
        JSONObject user = openMine("13990000004");
        open("个人信息", PersonalActivity.class);
        open("tv_update_phone", CheckPhoneActivity.class);
        assertEquals("13990000004", text("tv_phone"));
        device.click("tv_get_code");
        assertTrue(device.waitFor(() -> server.store.codes.containsKey("13990000004"), 5000));
        String code = server.store.codes.get("13990000004");
        // A code that is surely wrong: "111111" is used only when the server's code is "000000".
        device.type("ed_code", "000000".equals(code) ? "111111" : "000000");
        device.click("nextBtn");
        assertTrue(device.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        device.type("ed_code", code);
        device.click("nextBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof UpdatePhoneActivity, 5000));

        device.type("ed_phone", "13990000044");
        device.click("tv_get_code");
        assertTrue(device.waitFor(() -> server.store.codes.containsKey("13990000044"), 5000));
        device.type("ed_code", server.store.codes.get("13990000044"));
        device.click("updateBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof PersonalActivity, 5000));
        assertEquals("13990000044", text("tv_update_phone"));
        assertEquals("13990000044", user.getString("phoneNum"));
    }

    @Test
    public void bindWeChatFromTheProfile() {
        JSONObject user = openMine("13990000005");
        List<BaseReq> sent = recordWeChat();
        open("个人信息", PersonalActivity.class);
        assertEquals("未绑定", text("tv_openid"));
        device.click("tv_openid");
        // Read without waiting, so the auth request must already be sent when the click returns.
        assertTrue(sent.get(0) instanceof SendAuth.Req);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "mine5";
        device.weChatReply(resp, "WXEntryActivity");
        assertTrue(device.waitFor(() -> device.top() instanceof PersonalActivity && "已绑定".equals(text("tv_openid")), 5000));
        // The server turns the reply code "mine5" into the openid "wx_mine5".
        assertEquals("wx_mine5", user.getString("openid"));
    }

    @Test
    public void inviteFriendsByWeChat() {
        openMine("13990000006");
        List<BaseReq> sent = recordWeChat();
        device.click("邀请好友");
        device.click("微信邀请");
        assertTrue(device.waitFor(() -> !sent.isEmpty(), 5000));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        // The invite goes to a chat session, not the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("inviter=13990000006"));
    }

    @Test
    public void inviteFriendsFromTheContacts() {
        // "display_name" and "data1" are the ContactsContract column names for a contact's name
        // and its phone number.
        MatrixCursor contacts = new MatrixCursor(new String[]{"display_name", "data1"});
        // A formatted number. The list is searched for "13990000071", so the app must strip spaces
        // and dashes.
        contacts.addRow(new Object[]{"李四", "139 9000-0071"});
        contacts.addRow(new Object[]{"张三", "13990000072"});
        // Registered before the app starts. Every query, whatever its URI or selection, gets this
        // one cursor.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return contacts; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // Granted up front, so the contacts screen never shows a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        openMine("13990000007");
        device.click("邀请好友");
        open("通讯录邀请", ContactsListActivity.class);
        assertTrue(device.waitFor(() -> device.find("13990000071") != null, 5000));
        assertTrue(device.texts().contains("张三"));

        // Clicks the first "邀请" found, which is the first row's.
        device.click("邀请");
        Intent sms = null;
        // Drains every started activity and keeps the last SENDTO intent; the screens the test
        // opened are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            sms = Intent.ACTION_SENDTO.equals(i.getAction()) ? i : sms;
        }
        assertNotNull(sms);
        assertEquals("smsto:13990000071", sms.getDataString());
        assertTrue(device.waitFor(() -> device.find("已邀请") != null, 5000));
        // Contact types in list order: the first contact is now marked 1, the second stays 0.
        assertEquals("[1, 0]", mine("13990000007").getJSONArray("contacts").stream().map(c -> ((JSONObject) c).getIntValue("type")).toList().toString());
    }

    /** The coach's own data on the server. */
    JSONObject mine(String phone) {
        // Each coach's data lives in the collection "mine:" plus the userId; its first element is
        // that data.
        return server.store.collection("mine:" + server.store.users.get(phone).get("userId")).getJSONObject(0);
    }
}
