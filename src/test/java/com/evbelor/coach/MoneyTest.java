package com.evbelor.coach;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.mine.AddQuestionActivity;
import com.evbelor.coach.activity.mine.device.DepositActivity;
import com.evbelor.coach.activity.mine.device.DeviceListActivity;
import com.evbelor.coach.activity.mine.device.PackageMonthActivity;
import com.evbelor.coach.activity.mine.device.UpdatePriceActivity;
import com.evbelor.coach.activity.mine.profit.CashListActivity;
import com.evbelor.coach.activity.mine.profit.CashWithdrawalActivity;
import com.evbelor.coach.activity.mine.profit.ExplainActivity;
import com.evbelor.coach.activity.mine.profit.ProfitActivity;
import com.evbelor.coach.activity.mine.profit.ProfitDetailsActivity;
import com.evbelor.coach.activity.mine.profit.WithdrawMoneyActivity;
import com.evbelor.coach.ui.X5WebView;
import com.evbelor.standin.MineRoutes;
import com.evbelor.standin.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money side of the mine tab (income, withdrawals, devices, WeChat Pay) and the money tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures are decoded when saved to the gallery
public class MoneyTest extends AppTestBase {

    /** MineTest's steps, on this test's device. */
    final MineTest m = new MineTest();

    /**
     * MineTest is built by hand and gets no device of its own. Its steps act on m.device, so that
     * field points at this test's device before each test.
     */
    @Before
    public void shareDevice() {
        m.device = device;
    }

    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The user says yes to the system's permission dialog the screen asked for. */
    void grantStorage(Activity asking) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Grants at the app level first, so checks made inside the callback pass. Request code 0
        // is assumed, with one result per STORAGE entry in order.
        asking.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Lets the save finish before the toast is read.
        device.settle(300);
    }

    int rows() {
        android.view.View list = device.find("recyclerview");
        // -1 means the list is not shown, which keeps it apart from an empty list's 0.
        return list == null ? -1 : ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount();
    }

    SmartRefreshLayout refresh(String id) {
        return (SmartRefreshLayout) device.view(id);
    }

    @Test
    public void incomeOverviewAndOneSubjectsOrdersPaged() {
        m.openMine("13990000011");
        m.open("我的收益", ProfitActivity.class);
        assertTrue(device.waitFor(() -> "550.00".equals(m.text("tv_money")), 5000));
        assertEquals("990", m.text("tv_total_money"));
        assertTrue(device.texts().contains("科三计时收益"));

        m.open("科二计时收益", ProfitDetailsActivity.class);
        assertTrue(device.waitFor(() -> "科二计时收益".equals(m.text("toolbar_title")), 5000));
        // A page holds 10 rows. 12 orders give 10, then 2 more on load, and a third load reports
        // nothing left.
        assertTrue(device.waitFor(() -> rows() == 10, 5000));
        assertTrue(refresh("smartrefreshlayout").autoLoadMore());
        assertTrue(device.waitFor(() -> rows() == 12, 5000));
        assertFalse("last page", refresh("smartrefreshlayout").autoLoadMore());
    }

    @Test
    public void reportAProblemWithAnOrder() {
        m.openMine("13990000012");
        m.open("我的收益", ProfitActivity.class);
        m.open("科三计时收益", ProfitDetailsActivity.class);
        assertTrue(device.waitFor(() -> device.find("订单号：SY300001") != null, 5000));
        m.open("订单号：SY300001", AddQuestionActivity.class);
        device.click("submitBtn");
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        device.click("金额有误");
        device.type("ed_comment", "少算了一小时");
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> device.find("少算了一小时") != null, 5000));
        assertTrue(device.texts().contains("tv_type: 金额有误"));
        JSONObject q = m.mine("13990000012").getJSONArray("feedback").getJSONObject(0);
        assertEquals("SY300001", q.getString("orderNum"));
    }

    @Test
    public void withdrawWhenFollowingTheOfficialAccountAndSeeTheHistory() {
        loginAs("13990000013");
        server.store.users.get("13990000013").put("openid", "wx_follower13");
        // loginAs above creates the server user, so the openid can be set before the app starts.
        // With an openid, withdrawal stays on this screen; without one, the QR screen opens.
        m.openMine("13990000013");
        m.open("我的收益", ProfitActivity.class);
        m.open("tv_cash_withdrawal", WithdrawMoneyActivity.class);
        assertTrue(device.waitFor(() -> device.find("520.00") != null, 5000));
        device.click("tv_t_cash");
        assertTrue(device.texts().contains("可提现金额：520.00"));
        // Below the 1 yuan minimum.
        device.type("et_money", "0.5");
        device.click("submitBtn");
        assertEquals("提现金额不能小于1元", ShadowToast.getTextOfLatestToast());
        // One cent above the 520.00 available.
        device.type("et_money", "520.01");
        device.click("submitBtn");
        assertEquals("输入的金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        device.type("et_money", "20");
        device.click("submitBtn");
        // 520.00 − 20 = 500.00 left to withdraw.
        assertTrue(device.waitFor(() -> device.find("500.00") != null, 5000));

        back();
        m.open("提现记录", CashListActivity.class);
        assertTrue(device.waitFor(() -> device.find("+20.00") != null, 5000));
        assertTrue(device.texts().contains("处理中"));
    }

    @Test
    public void withdrawalHistoryIsPaged() {
        loginAs("13990000014");
        m.openMine("13990000014");
        // Rows are added straight to the server data after the coach exists and before the list
        // opens: 12 rows give 10 + 2.
        JSONArray draws = m.mine("13990000014").getJSONArray("draws");
        for (int i = 0; i < 12; i++) {
            draws.add(new JSONObject().fluentPut("orderNum", "TX" + i).fluentPut("amount", "1.00").fluentPut("status", 2));
        }
        m.open("我的收益", ProfitActivity.class);
        m.open("提现记录", CashListActivity.class);
        assertTrue(device.waitFor(() -> rows() == 10, 5000));
        assertTrue(refresh("refreshLayout").autoLoadMore());
        assertTrue(device.waitFor(() -> rows() == 12, 5000));
        assertFalse("last page", refresh("refreshLayout").autoLoadMore());
    }

    @Test
    public void withoutFollowingTheQrCodeIsShownSavedAndExplained() {
        m.openMine("13990000015");
        m.open("我的收益", ProfitActivity.class);
        m.open("tv_cash_withdrawal", WithdrawMoneyActivity.class);
        assertTrue(device.waitFor(() -> device.find("tv_t_cash") != null, 5000));
        m.open("tv_t_cash", CashWithdrawalActivity.class);
        assertEquals("http://drivingschool.example/fee/subscribe", device.top().getIntent().getStringExtra("qrcode"));
        device.click("tv_save_qrcode");
        // Saving asks for storage permission first instead of saving.
        assertTrue(shadowOf(device.top()).getLastRequestedPermission() != null);
        grantStorage(device.top());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        m.open("提现说明", ExplainActivity.class);
        assertTrue(m.text("tv_rule").startsWith("1. 每次提现金额不少于1元"));
    }

    void openDevices(String phone) {
        m.openMine(phone);
        m.open("我的设备", DeviceListActivity.class);
        assertTrue(device.waitFor(() -> device.find("设备编号：86010001") != null, 5000));
    }

    @Test
    public void deviceListAndSimPage() {
        openDevices("13990000016");
        assertEquals("2", m.text("tv_device_num"));
        assertEquals("3500", m.text("tv_deposit_total"));
        assertTrue(device.texts().contains("60元/小时"));
        m.open("SIM信息", WebviewActivity.class);
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith("?num=1440000000001"));
    }

    @Test
    public void monthlyPackageIsPaidOnlyWhenWeChatSaysSo() {
        openDevices("13990000017");
        List<BaseReq> sent = MineTest.recordWeChat();
        m.open("设备包月", PackageMonthActivity.class);
        assertTrue(device.waitFor(() -> "按金额包月".equals(m.text("tv_month_type")), 5000));
        // One month costs 300.
        assertEquals("￥300.0", m.text("tv_total_price"));
        device.click("tv_select_month");
        device.click("2个月");
        device.click("3个月");
        device.click("确定");
        // Picking 2 and then 3 months leaves 3: 300 × 3 = 900.0, matching monthAmount 3 below.
        assertEquals("￥900.0", m.text("tv_total_price"));
        device.click("tv_pay");
        assertTrue(device.waitFor(() -> !sent.isEmpty(), 5000));
        PayReq req = (PayReq) sent.get(0);
        JSONObject order = m.mine("13990000017").getJSONArray("payOrders").getJSONObject(0);
        assertEquals(order.getString("prepayid"), req.prepayId);
        assertEquals(3, order.getIntValue("monthAmount"));

        // No reply from WeChat: nothing is paid.
        device.settle(500);
        assertTrue(device.top() instanceof PackageMonthActivity);
        assertEquals("unpaid", order.getString("status"));

        PayResp resp = new PayResp();
        // The reply carries the request's prepayId.
        resp.prepayId = req.prepayId;
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        device.weChatReply(resp, "WXPayEntryActivity");
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof PackageMonthActivity);

        resp.errCode = BaseResp.ErrCode.ERR_OK;
        device.weChatReply(resp, "WXPayEntryActivity");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A successful payment returns to the device list.
        assertTrue(device.top() instanceof DeviceListActivity);
    }

    @Test
    public void aPayReplyReachesOnlyTheOpenMonthlyPackageScreen() {
        openDevices("13990000021");
        m.open("设备包月", PackageMonthActivity.class);
        back();
        RecyclerView list = (RecyclerView) device.view("recyclerview");
        // Opens a second monthly screen from the second row's button; the first was closed by
        // back.
        list.getChildAt(1).findViewById(R.id.tv_pack_month).performClick();
        assertTrue(device.waitFor(() -> device.top() instanceof PackageMonthActivity, 5000));
        // Clears earlier toasts, so the count below covers only this reply.
        ShadowToast.reset();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        device.weChatReply(resp, "WXPayEntryActivity");
        // Exactly one toast: only the open screen handled a reply that carries no prepayId.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMonthlyPackageScreenWaitsForItsPlans() {
        openDevices("13990000022");
        // Every plans query fails from here on. The finally block puts the normal routes back even
        // when an assertion fails.
        server.route("/app/device/findMonthlyPlans", r -> StandInServer.fail("服务器忙"));
        try {
            m.open("设备包月", PackageMonthActivity.class);
            // Without plans, the banner and the month picker must neither crash nor close the
            // screen.
            device.click("iv_banner");
            device.click("tv_select_month");
            device.click("2个月");
            device.click("确定");
            assertTrue(device.top() instanceof PackageMonthActivity);
            assertEquals("2个月", m.text("tv_select_month"));
        } finally {
            new MineRoutes().register(server, server.store);
        }
    }

    @Test
    public void changeTheUnitPriceOfTheDevicesSubject() {
        openDevices("13990000018");
        m.open("修改单价", UpdatePriceActivity.class);
        // The device's own subject (20) is queried first.
        assertTrue(device.waitFor(() -> "标准价".equals(m.text("tv_select_price")), 5000));
        assertEquals("科目二", m.text("tv_subject"));
        assertEquals("￥60", m.text("tv_price"));
        // With 科目一 hidden the dialog starts on 科目二; 科目三 is queried when picked.
        device.click("tv_subject");
        assertTrue(device.find("radio2") == null);
        // Submitting without a pick keeps 科目二.
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> "科目二".equals(m.text("tv_subject")), 5000));
        device.click("tv_subject");
        device.click("科目三");
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> "￥80".equals(m.text("tv_price")), 5000));

        device.click("tv_select_price");
        device.click("优惠价");
        device.click("确定");
        // The 优惠价 of 科目三 is 70, against its 标准价 of 80.
        assertEquals("￥70", m.text("tv_price"));
        device.click("tv_submit");
        assertTrue(device.waitFor(() -> device.top() instanceof DeviceListActivity && device.find("70元/小时") != null, 5000));
        JSONObject d = m.mine("13990000018").getJSONArray("devices").getJSONObject(0);
        assertEquals("p3002", d.getString("priceId"));
        assertEquals(30, d.getIntValue("subject"));
    }

    @Test
    public void applyForTheDepositRefund() {
        openDevices("13990000019");
        m.open("退还押金", DepositActivity.class);
        // The first device's deposit, out of the 3500 total shown on the list.
        assertEquals("2000.00", m.text("tv_deposit_amount"));
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof DeviceListActivity && device.find("已申请") != null, 5000));
        assertEquals(1, m.mine("13990000019").getJSONArray("devices").getJSONObject(0).getIntValue("depositReturnStatus"));
    }

    @Test
    public void moneyTabLoadsTheEarnMoneyPageAndFollowsItsNativeLinks() {
        m.openMine("13990000020");
        List<BaseReq> sent = MineTest.recordWeChat();
        device.click("赚钱");
        X5WebView web = (X5WebView) device.view("x5_webview");
        // The page URL carries the session token ("t" plus the phone).
        assertEquals("https://www.app-host.example/scloudweb/#/earnmoney?token=t13990000020", web.getUrl());
        MainActivity main = (MainActivity) device.top();

        // True means the app handles native links itself instead of loading them.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "native://type=appPage?subject=50"));
        assertTrue(device.waitFor(() -> device.top() instanceof ProfitDetailsActivity, 5000));
        assertTrue(device.waitFor(() -> "收益详情".equals(m.text("toolbar_title")), 5000));
        assertTrue(device.waitFor(() -> device.find("邀请奖励") != null, 5000));
        back();
        // a link without a subject opens the totals
        web.getWebViewClient().shouldOverrideUrlLoading(web, "native://type=appPage");
        assertTrue(device.waitFor(() -> device.top() instanceof ProfitDetailsActivity, 5000));
        back();

        // The path arrives URL-encoded and reaches WeChat decoded: pages%2Findex becomes
        // pages/index.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "native://type=openSmallProgram?userName=gh_1&path=pages%2Findex");
        WXLaunchMiniProgram.Req mini = (WXLaunchMiniProgram.Req) sent.get(0);
        assertEquals("gh_1", mini.userName);
        assertEquals("pages/index", mini.path);

        web.getWebViewClient().shouldOverrideUrlLoading(web, "native://type=posterSave?image=data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        // The poster save asks MainActivity for storage permission, so the grant goes to it.
        grantStorage(main);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // Storage is already granted, so sharing needs no second grant.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "native://type=posterShare?image=data:image/png;base64,iVBORw0KGgo=");
        device.settle(300);
        device.click("tv_cancel"); // the share dialog of the saved poster

        // An empty icon still opens the share dialog.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "native://type=share?title=T&content=C&url=http%3A%2F%2Fx.example&icon=");
        device.settle(300);
        assertTrue(device.find("tv_wx_share") != null);
    }
}
