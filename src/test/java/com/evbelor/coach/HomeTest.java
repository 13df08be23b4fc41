package com.evbelor.coach;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.amap.api.location.AMapLocation;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.home.AchievementActivity;
import com.evbelor.coach.activity.home.HeadLineActivity;
import com.evbelor.coach.activity.home.HeadLineDetailsActivity;
import com.evbelor.coach.activity.home.PosterActivity;
import com.evbelor.coach.activity.home.RankListActivity;
import com.evbelor.coach.activity.home.SelectCityActivity;
import com.evbelor.coach.activity.home.arrange.ArrangeActivity;
import com.evbelor.coach.activity.home.consultation.MessageListActivity;
import com.evbelor.coach.activity.home.officialwebsite.OfficialWebsiteActivity;
import com.evbelor.coach.activity.home.skill.SkillListActivity;
import com.evbelor.coach.activity.student.SchoolListActivity;
import com.evbelor.coach.activity.syncfee.BluetoothConnectActivity;
import com.evbelor.coach.dialog.AdvertisementDialog;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.model.CityData;
import com.evbelor.coach.model.WeiXinData;
import com.evbelor.coach.receiver.MyMessageReceiver;
import com.evbelor.coach.ui.X5WebView;
import com.evbelor.coach.utils.AmapLocationManager;
import com.evbelor.coach.utils.SharedUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;
import com.evbelor.standin.HomeRoutes;
import com.evbelor.standin.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Web pages come from the local test server, so a full URL is BASE, then server.port(), then
     * the path.
     */
    private static final String BASE = "http://127.0.0.1:";

    /** Logs in, launches, waits for the home data (the ad pops up with it) and closes the ad. */
    private void openHome(String phone) {
        loginAs(phone);
        assertTrue(device.launch() instanceof MainActivity);
        assertTrue(device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertisementDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        device.click("iv_close");
    }

    private String text(String id) {
        return ((TextView) device.view(id)).getText().toString();
    }

    private int rows() {
        // Counts the adapter's items, not the views on screen, so the screen size does not change
        // the result.
        return ((RecyclerView) device.top().findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private String page() {
        return ((X5WebView) device.top().findViewById(R.id.x5_webview)).getUrl();
    }

    /** Taps key and checks that it opens the web page of path (on the stand-in server) titled title. */
    private void opensPage(String key, String title, String path) {
        device.click(key);
        assertTrue(device.top() instanceof WebviewActivity);
        assertEquals(title, device.top().getIntent().getStringExtra("title"));
        assertEquals(BASE + server.port() + path, page());
        back();
        assertTrue(device.top() instanceof MainActivity);
    }

    private void grantLocation(boolean gps) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location off, the city screen asks to turn on GPS, as in
        // selectCityRetriesLocationOnReturnFromSettings.
        shadowOf(lm).setLocationEnabled(gps);
    }

    private void fix(String city) {
        AMapLocation location = new AMapLocation("gps");
        location.setCity(city);
        // Delivers a fix directly; the settle gives the screen time to update.
        AmapLocationManager.getInstance(RuntimeEnvironment.getApplication()).deliverLocation(location);
        device.settle(200);
    }

    private String currCity() {
        // currCity is the key under which the chosen or located city is kept.
        return new SharedUtils(RuntimeEnvironment.getApplication()).readString("currCity");
    }

    @Test
    public void dashboardShowsHomeDataMenusCardsHeadlinesAndUnreadDot() {
        openHome("13930000001");
        assertEquals("24", text("tv_rank"));
        assertEquals("0.00", text("tv_money"));
        String texts = device.texts();
        for (String s : new String[]{"微官网", "招生海报", "招生技巧", "考试安排", "模拟成绩", "招生段子", "教练语录", "科一科四", "科三视频", "申请设备", "头条1：新规下的科目二考试"}) {
            assertTrue(s, texts.contains(s));
        }
        assertEquals(10, rows());
        // The seeded system messages are unread for a new coach.
        assertEquals(View.VISIBLE, device.view("iv_unread_num").getVisibility());
    }

    @Test
    public void unreadDotStaysHiddenWhenNothingIsUnreadUntilAPushArrives() {
        JSONObject user = new JSONObject();
        user.put("phoneNum", "13930000002");
        server.store.addUser(user);
        // Read marks of now for message types 10 and 30, so none of the seeded messages count as
        // unread.
        user.put("msgRead10", System.currentTimeMillis());
        user.put("msgRead30", System.currentTimeMillis());
        openHome("13930000002");
        View dot = device.top().findViewById(R.id.iv_unread_num);
        assertEquals(View.GONE, dot.getVisibility());
        // A new system message, and its push.
        user.put("msgRead10", 0L);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setClass(app, MyMessageReceiver.class)
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_CONTENT, "{messageId:'p1',type:'10',title:'审核通过',content:'您的资料已通过审核'}"));
        assertTrue(device.waitFor(() -> dot.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void pullToRefreshReloadsHomeAndHeadlines() {
        openHome("13930000003");
        server.store.users.get("13930000003").put("rewardAmount", "88.50");
        JSONObject head = new JSONObject();
        head.put("title", "刚刚发布的头条");
        server.store.collection("headlines").add(0, head);
        // Kept so the ad shown by the refresh can be told apart from the one closed at launch.
        Dialog firstAd = ShadowDialog.getLatestDialog();
        try {
            ((SmartRefreshLayout) device.view("smartrefreshlayout")).autoRefresh();
            assertTrue(device.waitFor(() -> ShadowDialog.getLatestDialog() != firstAd && ShadowDialog.getLatestDialog().isShowing(), 10000));
            device.click("iv_close");
            assertTrue(device.texts().contains("刚刚发布的头条"));
            assertEquals("88.50", text("tv_money"));
            // The new headline is shown first, yet the list still holds 10 rows.
            assertEquals(10, rows());
        } finally {
            // Removed again so the other tests see only the seeded headlines.
            server.store.collection("headlines").remove(head);
        }
    }

    @Test
    public void headlineTapOpensItsPage() {
        openHome("13930000004");
        device.click("头条2：夜间灯光考试技巧");
        assertTrue(device.top() instanceof HeadLineDetailsActivity);
        assertEquals(device.top().getIntent().getStringExtra("title"), text("toolbar_title"));
        assertEquals(BASE + server.port() + "/h5/headline2", page());
    }

    @Test
    public void webPagesOpenFromAdBannerCardsAndWebMenuItem() {
        loginAs("13930000005");
        device.launch();
        // The ad is left open because its image is the first thing tapped.
        assertTrue(device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertisementDialog, 10000));
        opensPage("iv_advertise", "春季招生季", "/h5/spring");
        // The banner opens its page with an empty title.
        opensPage("banner_image", "", "/h5/banner1");
        opensPage("ll_web1", "招生段子", "/h5/erollJokes");
        opensPage("ll_web2", "教练语录", "/h5/citation");
        opensPage("ll_web3", "科一科四", "/h5/k14");
        opensPage("ll_web4", "科三视频", "/h5/k3vod");
        opensPage("ll_web5", "申请设备", "/h5/applyDevice");
        opensPage("招生技巧", "招生技巧", "/h5/enrol-tips");
    }

    @Test
    public void nativeMenuItemsOpenTheirScreensAndAnUnknownCodeNothing() {
        openHome("13930000006");
        Object[][] items = {{"招生海报", PosterActivity.class}, {"微官网", OfficialWebsiteActivity.class},
                {"考试安排", ArrangeActivity.class}, {"教学技巧", SkillListActivity.class},
                {"学员咨询", MessageListActivity.class}, {"模拟成绩", AchievementActivity.class}};
        for (Object[] item : items) {
            device.click((String) item[0]);
            assertEquals(item[1], device.top().getClass());
            back();
            assertTrue(device.top() instanceof MainActivity);
        }
        // An item with an unknown code stays on home.
        device.click("敬请期待");
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void tappingCardsBeforeTheHomeDataArrivesDoesNothing() {
        loginAs("13930000007");
        // With the home data failing, the cards have no pages to open, so their taps do nothing.
        server.route("/app/config/home", r -> StandInServer.fail("服务器忙"));
        try {
            device.launch();
            device.click("ll_web2");
            device.click("ll_web1");
            assertTrue(device.top() instanceof MainActivity);
        } finally {
            // Puts the usual home routes back, even on failure.
            new HomeRoutes().register(server, server.store);
        }
    }

    @Test
    public void firstRunShowsAndKeepsTheLocatedCity() {
        grantLocation(true);
        openHome("13930000008");
        // Shown until the first fix arrives.
        assertEquals("正在定位", text("toolbar_left"));
        fix("杭州市");
        assertEquals("杭州市", text("toolbar_left"));
        assertEquals("杭州市", currCity());
    }

    @Test
    public void changeCityFromTheListOrTheCurrentCityRow() {
        openHome("13930000009");
        device.click("toolbar_left");
        assertTrue(device.top() instanceof SelectCityActivity);
        assertEquals(14, rows());
        device.click("杭州");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("杭州", text("toolbar_left"));
        assertEquals("杭州", currCity());
        device.click("toolbar_left");
        assertEquals("杭州", text("tv_curr_city"));
        device.click("tv_curr_city");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("杭州", text("toolbar_left"));
    }

    @Test
    public void citySearchCacheAndLetterBar() {
        loginAs("13930000010");
        device.start(new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
        assertTrue(device.waitFor(() -> rows() == 14, 5000));
        JSONObject added = new JSONObject();
        added.put("id", "999");
        added.put("name", "新州");
        // Added after the first list has loaded, so only a search can return it.
        server.store.collection("cities").add(added);
        try {
            device.type("etSearch", "州");
            ((EditText) device.view("etSearch")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Three seeded cities match "州"; with 新州 that makes 4.
            assertTrue(device.waitFor(() -> rows() == 4, 5000));
            assertTrue(device.texts().contains("新州"));
            // Clearing the box shows the cached first list again, without the city added since.
            device.type("etSearch", "");
            assertEquals(14, rows());
            assertFalse(device.texts().contains("新州"));
        } finally {
            server.store.collection("cities").remove(added);
        }
        View bar = device.view("quickSideBarView");
        // Middle of the 19th of 27 equal slots, which the test expects to be "S". With a height of
        // 540, y is 540 * 18.5 / 27 = 370.
        float y = bar.getHeight() * (18 + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        device.settle(100);
        assertEquals("S", text("quickSideBarTipsView"));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Lifting the finger hides the letter tip.
        assertEquals(View.INVISIBLE, device.top().findViewById(R.id.quickSideBarTipsView).getVisibility());
    }

    @Test
    public void aSearchAfterAFailedFirstLoadIsNotCachedAsTheWholeList() {
        loginAs("13930000019");
        server.route("/app/school/findCity", r -> StandInServer.fail("服务器忙"));
        try {
            device.start(new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
            // The first load failed, so no full list was cached.
            assertTrue(device.waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            new HomeRoutes().register(server, server.store);
        }
        device.type("etSearch", "州");
        ((EditText) device.view("etSearch")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Without 新州, only the 3 seeded matches come back.
        assertTrue(device.waitFor(() -> rows() == 3, 5000));
        device.type("etSearch", "");
        // Clearing the search fetches the whole list again rather than reusing the 3 search
        // results.
        assertTrue(device.waitFor(() -> rows() == 14, 5000));
    }

    @Test
    public void selectCityRetriesLocationOnReturnFromSettings() {
        grantLocation(false);
        loginAs("13930000011");
        Activity city = device.start(new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
        // The GPS prompt lies under the list's (closed) progress dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        device.settle(100);
        grantLocation(true);
        // The result code is RESULT_CANCELED, yet the retry still happens, now with GPS on.
        shadowOf(city).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_CANCELED, null);
        device.settle(100);
        assertEquals("正在定位", text("tv_curr_city"));
        fix("上海市");
        assertEquals("上海市", text("tv_curr_city"));
    }

    @Test
    public void pickingACityWithTipsOpensItsSchools() {
        loginAs("13930000012");
        // Only the city name is stored; the schools screen still gets an id, which is why the test
        // waits for it to open.
        new SharedUtils(RuntimeEnvironment.getApplication()).writeString("currCity", "深圳");
        // With the "tips" extra, picking a city opens its schools instead of returning to home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtra("tips", 1);
        device.start(intent);
        device.click("tv_curr_city");
        assertTrue(device.waitFor(() -> device.top() instanceof SchoolListActivity, 5000));
        assertEquals("440300", ((CityData) device.top().getIntent().getSerializableExtra("item")).getId());
        back();
        device.start(intent);
        device.click("北京");
        assertTrue(device.top() instanceof SchoolListActivity);
        assertEquals("北京", ((CityData) device.top().getIntent().getSerializableExtra("item")).getName());
    }

    @Test
    public void allHeadlinesArePagedToTheLastPage() {
        openHome("13930000013");
        device.click("tv_more_head_line");
        assertTrue(device.top() instanceof HeadLineActivity);
        assertTrue(device.waitFor(() -> rows() == 10, 5000));
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.view("smartrefreshlayout");
        // autoLoadMore() returns true when it starts a load. Pages hold 10 rows and there are 13
        // headlines, so the second page adds 3.
        assertTrue(refresh.autoLoadMore());
        assertTrue(device.waitFor(() -> rows() == 13, 5000));
        device.settle(100);
        // After the last page, no further load starts.
        assertFalse(refresh.autoLoadMore());
        refresh.autoRefresh();
        // A refresh goes back to the first page of 10.
        assertTrue(device.waitFor(() -> rows() == 10, 5000));
        device.click("头条3：学员招生的三个渠道");
        assertEquals(BASE + server.port() + "/h5/headline3", page());
    }

    @Test
    public void headlineIsSharedFromTheMenuAndFromAPageLink() {
        openHome("13930000014");
        device.click("头条1：新规下的科目二考试");
        device.click("action_share");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        device.click("tv_qq_share");
        assertEquals("头条1", Tencent.lastShare.getString("title"));
        assertEquals(BASE + server.port() + "/h5/headline1", Tencent.lastShare.getString("targetUrl"));
        // A page link asks for a share of its own.
        X5WebView web = device.top().findViewById(R.id.x5_webview);
        // The parameters are URL-encoded; the share below gets them decoded.
        String link = "native://type=share?title=T&content=C&icon=http%3A%2F%2Fimg.test%2Fi.png&url=http%3A%2F%2Fpage.test%2Fp";
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, link));
        device.settle(100);
        device.click("tv_kj_share");
        assertEquals("T", Tencent.lastShare.getString("title"));
        assertEquals("http://page.test/p", Tencent.lastShare.getString("targetUrl"));
        assertEquals("http://img.test/i.png", Tencent.lastShare.getString("imageUrl"));
        assertEquals(1, Tencent.lastShare.getInt("cflag"));
        // No WeChat on this device: the dialog says so.
        device.click("action_share");
        device.click("tv_wx_share");
        assertTrue(device.waitFor(() -> "您还没有安装微信，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void weChatShareWithoutWeChatSaysSoAndBackStillWorks() {
        openHome("13930000019");
        device.click("tv_more_head_line");
        assertTrue(device.waitFor(() -> device.find("头条2：夜间灯光考试技巧") != null, 5000));
        device.click("头条2：夜间灯光考试技巧");
        device.click("action_share");
        device.click("tv_wx_share");
        assertTrue(device.waitFor(() -> "您还没有安装微信，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()), 10000));
        back();
        assertTrue(device.top() instanceof HeadLineActivity);
    }

    @Test
    public void anImageIsSharedToQqAsAnImage() throws Exception {
        openHome("13930000015");
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Only the file's existence matters; its content is never read here.
            out.write(new byte[]{1, 2, 3});
        }
        new ShareDialog(device.top(), image.getPath()).show();
        device.click("tv_qq_share");
        assertEquals(5, Tencent.lastShare.getInt("req_type"));
        assertEquals(image.getPath(), Tencent.lastShare.getString("imageLocalUrl"));
        // An image share carries a local path and no target URL.
        assertNull(Tencent.lastShare.getString("targetUrl"));
        new ShareDialog(device.top(), image.getPath()).show();
        device.click("tv_kj_share");
        assertEquals(image.getPath(), Tencent.lastShare.getString("imageLocalUrl"));
        assertEquals(1, Tencent.lastShare.getInt("cflag"));
        // A path with no file ends in "文件不存在", not in a share.
        new ShareDialog(device.top(), "/missing/poster.png").show();
        device.click("tv_wx_share");
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postersOpenTheirPages() {
        openHome("13930000016");
        device.click("招生海报");
        assertTrue(device.waitFor(() -> "1/3".equals(text("tv_num")), 5000));
        ((ViewPager) device.view("vp_gallery_vp")).setCurrentItem(2);
        device.settle(100);
        assertEquals("3/3", text("tv_num"));
        device.click("imageView");
        assertTrue(device.top() instanceof WebviewActivity);
        assertEquals("春季招生", device.top().getIntent().getStringExtra("title"));
        // The poster's image URL and its page differ: poster1.png is the image, poster1 is the
        // page.
        assertEquals(BASE + server.port() + "/h5/poster1.png", device.top().getIntent().getStringExtra("listUrl"));
        assertEquals(BASE + server.port() + "/h5/poster1", page());
    }

    @Test
    public void rankingShowsMyRankAndPagesTheCoaches() {
        openHome("13930000017");
        device.click("ll_rankList");
        assertTrue(device.top() instanceof RankListActivity);
        // Pages of 10 out of 23 coaches: 10, then 20, then 23, then no more.
        assertTrue(device.waitFor(() -> rows() == 10 && text("tv_rank_ing").equals("第24名"), 5000));
        assertEquals("教练0017", text("iv_rank_name"));
        assertTrue(device.texts().contains("王教练"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.view("smartrefreshlayout");
        assertTrue(refresh.autoLoadMore());
        assertTrue(device.waitFor(() -> rows() == 20, 5000));
        assertTrue(refresh.autoLoadMore());
        assertTrue(device.waitFor(() -> rows() == 23, 5000));
        device.settle(100);
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void weChatBindsOnlyWhenHomeAskedForIt() {
        // A WeChat login's reply is still sticky when home starts: it must not bind.
        EventBusUtils.postSticky(new EventMessage<>(1016, new WeiXinData("logincode")));
        openHome("13930000018");
        for (JSONObject user : server.store.users.values()) {
            assertFalse("wx_logincode".equals(user.getString("openid")));
        }
        assertNull(EventBus.getDefault().getStickyEvent(EventMessage.class));
        // The scan icon without a bound WeChat asks WeChat, whose reply binds and opens the scanner.
        device.click("iv_qrcode_scan");
        // The reply after the tap is the one home asked for, so it binds and opens the scanner.
        EventBusUtils.postSticky(new EventMessage<>(1016, new WeiXinData("bindcode")));
        assertTrue(device.waitFor(() -> device.top() instanceof BluetoothConnectActivity, 10000));
        assertEquals("wx_bindcode", server.store.users.get("13930000018").getString("openid"));
        assertEquals("wx_bindcode", MyApplication.getInstance().getUserData().getOpenid());
    }
}
