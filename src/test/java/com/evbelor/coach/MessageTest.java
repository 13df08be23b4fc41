package com.evbelor.coach;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.circle.CircleDetailsActivity;
import com.evbelor.coach.activity.home.consultation.ChatActivity;
import com.evbelor.coach.activity.home.consultation.ConsultationActivity;
import com.evbelor.coach.activity.home.consultation.ConsultationRangeActivity;
import com.evbelor.coach.activity.home.consultation.MessageListActivity;
import com.evbelor.coach.activity.home.consultation.RuleActivity;
import com.evbelor.coach.activity.home.coupon.CouponActivity;
import com.evbelor.coach.activity.home.notice.CircleMessageActivity;
import com.evbelor.coach.activity.home.notice.MessageActivity;
import com.evbelor.coach.activity.home.notice.NoticeActivity;
import com.evbelor.coach.adapter.BaseAdapter;
import com.evbelor.coach.dialog.AdvertisementDialog;
import com.evbelor.coach.database.StudentDataBaseHelper;
import com.evbelor.coach.receiver.MyMessageReceiver;
import com.evbelor.coach.ui.BadgeView;
import com.evbelor.coach.ui.seekbar.KBubbleSeekBar;
import com.evbelor.coach.utils.PathHelper;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;
import com.evbelor.standin.MessageRoutes;
import com.evbelor.standin.StandInServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * UI tests of the message hub, system and circle messages, chat conversations, push notifications
 * and consultation leads.
 */
public class MessageTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDevice() throws Exception {
        // The name cache is a process-wide singleton, while each test runs a new app with new files.
        Field helper = StudentDataBaseHelper.class.getDeclaredField("helper");
        // The field is private, so it is reached by reflection.
        helper.setAccessible(true);
        // Clearing the static instance makes getInstance() build a new helper on this test's files
        // instead of reusing the previous test's.
        helper.set(null, null);
        // Storage and location are granted up front, so screens that check them go on without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private Activity open(Class<? extends Activity> screen) {
        return device.start(new Intent(app, screen));
    }

    /** From the launcher: home's ad closed, a tap on its badge opens the hub. */
    private void openHubFromHome() {
        assertTrue(device.launch() instanceof MainActivity);
        // Home shows its ad dialog some time after launch, allowing up to 10 s. It must be closed
        // before the badge tap can reach home.
        assertTrue(device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertisementDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        device.click("iv_close");
        device.click("badge");
        assertTrue(device.top() instanceof NoticeActivity);
    }

    private int userId(String phone) {
        return server.store.users.get(phone).getIntValue("userId");
    }

    /** The count on the badge over the hub entry, or null when there is none. */
    private String badge(String id) {
        // The badge is a visible BadgeView among the entry's siblings. A hidden badge counts as
        // none.
        ViewGroup parent = (ViewGroup) device.view(id).getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof BadgeView && v.getVisibility() == View.VISIBLE) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    private static int rows(View list) {
        // Counts the adapter's data, not laid-out children, so rows scrolled out of view are
        // included.
        return ((BaseAdapter<?>) ((RecyclerView) list).getAdapter()).getDatas().size();
    }

    private int rows(String id) {
        return rows(device.view(id));
    }

    /** The names in the conversation list, top to bottom. */
    private List<String> conversations() {
        RecyclerView list = (RecyclerView) device.view("conversation_list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are read, and each row's first child is taken as its name.
            names.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    private ListView longPress(String text) {
        View v = device.view(text);
        // Climbs from the matched text to the first long-clickable ancestor, which is the row that
        // owns the menu.
        while (!v.isLongClickable()) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        // The pop menu appears only after the main looper runs.
        device.settle(100);
        return (ListView) device.view("pop_menu_list");
    }

    private void sendInChat(String text) {
        ((ChatLayout) device.view("chat_layout")).getInputLayout().getInputText().setText(text);
        // The send button is found by its label.
        device.click("发送");
    }

    /**
     * Collects every EventMessage posted while registered, in arrival order.
     */
    public static class Events {
        final List<EventMessage> got = new ArrayList<>();

        @Subscribe
        public void on(EventMessage event) {
            got.add(event);
        }
    }

    @Test
    public void hubShowsUnreadCountsAndATapMarksTheTypeRead() {
        loginAs("13950000001");
        TUIKit.receive("stu5011", "教练好");
        TUIKit.receive("stu5011", "在吗");
        device.settle(50);
        openHubFromHome();
        assertTrue(device.waitFor(() -> badge("tv_message_notice") != null, 5000));
        assertEquals("12", badge("tv_message_notice"));
        // The student badge counts the two messages received above.
        assertEquals("2", badge("tv_student_notice"));
        assertNull(badge("tv_circle_notice"));
        device.click("tv_message_notice");
        assertTrue(device.waitFor(() -> device.top() instanceof MessageActivity, 5000));
        back(); // the hub closed itself when it opened the list
        assertTrue(device.top() instanceof MainActivity);
        device.click("badge");
        assertTrue(device.top() instanceof NoticeActivity);
        device.settle(500);
        // Opening the list marked that type read, so its badge is gone on return.
        assertNull(badge("tv_message_notice"));
        device.click("tv_student_notice");
        assertTrue(device.waitFor(() -> device.top() instanceof MessageListActivity, 5000));
    }

    @Test
    public void systemMessagesArePagedNewestFirst() {
        loginAs("13950000002");
        open(MessageActivity.class);
        // The first page holds 10 rows.
        assertTrue(device.waitFor(() -> rows("recyclerview") == 10, 5000));
        assertTrue(device.texts().contains("版本更新"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.view("smartrefreshlayout");
        assertTrue(refresh.autoLoadMore());
        // 12 rows in all: 10 from the first page plus 2 from the next.
        assertTrue(device.waitFor(() -> rows("recyclerview") == 12, 5000));
        // 2 rows < 10: the last page ends loading more
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void repliesAndLikesOnMyMomentsOpenTheMoment() {
        loginAs("13950000003");
        JSONObject other = new JSONObject();
        other.put("phoneNum", "13950000013");
        other.put("nickName", "李教练");
        other.put("school", "阳光驾校");
        int otherId = server.store.addUser(other).getIntValue("userId");
        JSONObject moment = JSON.parseObject("{momentId:'m5003',author:'我',content:'今天练车很顺利',coverType:0,label:0,essence:0,resourceList:[]}");
        moment.put("authorId", userId("13950000003"));
        moment.put("createTime", System.currentTimeMillis());
        moment.put("praises", JSON.parseArray("[{userId:" + otherId + ",userName:'李教练'}]"));
        // One praise from the other user on my moment...
        server.store.collection("moments").add(moment);
        JSONObject comment = JSON.parseObject("{commentId:'c5003',momentId:'m5003',name:'李教练',school:'阳光驾校',content:'说得好'}");
        comment.put("userId", otherId);
        comment.put("createTime", System.currentTimeMillis());
        // ...and one reply from that user: together the 2 the circle badge should show.
        server.store.collection("momentComments").add(comment);

        open(NoticeActivity.class);
        assertTrue(device.waitFor(() -> "2".equals(badge("tv_circle_notice")), 5000));
        device.click("tv_circle_notice");
        assertTrue(device.waitFor(() -> device.texts().contains("说得好"), 5000));
        assertTrue(device.top() instanceof CircleMessageActivity);
        assertTrue(device.texts().contains("今天练车很顺利"));
        // Switches to the likes tab.
        device.click("给我点赞");
        assertTrue(device.waitFor(() -> device.texts().contains("赞了你的话题"), 5000));
        device.click("赞了你的话题");
        assertTrue(device.waitFor(() -> device.top() instanceof CircleDetailsActivity, 5000));
        assertEquals("m5003", device.top().getIntent().getStringExtra("id"));
    }

    @Test
    public void aFailedPageOfRepliesIsAskedForAgain() {
        loginAs("13950000011");
        JSONObject moment = JSON.parseObject("{momentId:'m5011',content:'练车',coverType:0,resourceList:[]}");
        moment.put("authorId", userId("13950000011"));
        server.store.collection("moments").add(moment);
        // 12 replies, one more page than the first 10 rows.
        for (int i = 0; i < 12; i++) {
            server.store.collection("momentComments").add(JSON.parseObject("{momentId:'m5011',userId:-1,name:'李教练',content:'回复" + i + "',createTime:" + i + "}"));
        }
        open(CircleMessageActivity.class);
        assertTrue(device.waitFor(() -> rows("recyclerview") == 10, 5000));
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.view("smartrefreshlayout");
        // Every message list request now fails with this server message.
        server.route("/app/message/list", r -> StandInServer.fail("服务器忙"));
        try {
            assertTrue(refresh.autoLoadMore());
            assertTrue(device.waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            // Re-registering in finally restores the normal routes even if an assertion above
            // fails.
            new MessageRoutes().register(server, server.store);
        }
        // The failed page was not counted as loaded, so the same page is asked for again and
        // brings the total to 12.
        assertTrue(refresh.autoLoadMore());
        assertTrue(device.waitFor(() -> rows("recyclerview") == 12, 5000));
    }

    @Test
    public void conversationNamesComeFromTheCacheElseTheUserCentre() {
        loginAs("13950000004");
        open(MessageListActivity.class);
        // With no conversations the list shows the empty text.
        assertTrue(device.texts().contains("暂无消息"));
        back();
        StudentDataBaseHelper cache = StudentDataBaseHelper.getInstance();
        cache.insertUserSig("stu5042", "王缓存");
        TUIKit.receive("stu1001", "你好");
        TUIKit.receive("stu5042", "在吗");
        TUIKit.receive("stu5043", "想报名");
        device.settle(50);
        open(MessageListActivity.class);
        assertTrue(device.waitFor(() -> conversations().contains("张小明"), 5000));
        // A cached name is used as is. An id the user centre does not know is shown raw.
        assertTrue(conversations().containsAll(List.of("王缓存", "stu5043")));
        // A name fetched from the user centre is written into the cache.
        assertEquals("张小明", cache.getNameById("stu1001"));
        // Unknown ids are not cached.
        assertFalse(cache.isIdExists("stu5043"));
        cache.closeDataBase();
        // Reads still work after closeDataBase().
        assertEquals("王缓存", cache.getNameById("stu5042"));
    }

    @Test
    public void longPressPinsUnpinsAndDeletesAConversation() {
        loginAs("13950000005");
        TUIKit.receive("stu5051", "第一条");
        TUIKit.receive("stu5052", "第二条");
        device.settle(50);
        open(MessageListActivity.class);
        assertTrue(device.waitFor(() -> conversations().size() == 2, 5000));
        // The conversation with the most recent message comes first.
        assertEquals("stu5052", conversations().get(0));
        // Item 0 of the menu pins the conversation, putting it on top.
        longPress("stu5051").performItemClick(null, 0, 0);
        device.settle(100);
        assertEquals("stu5051", conversations().get(0));
        ListView menu = longPress("stu5051");
        // On a pinned conversation item 0 becomes "unpin".
        assertEquals("取消置顶", ((PopMenuAction) menu.getAdapter().getItem(0)).getActionName());
        menu.performItemClick(null, 0, 0);
        device.settle(100);
        assertEquals("stu5052", conversations().get(0));
        // Item 1 deletes the conversation together with its messages.
        longPress("stu5052").performItemClick(null, 1, 1);
        device.settle(100);
        assertEquals(List.of("stu5051"), conversations());
        assertTrue(ConversationManagerKit.getInstance().getMessages("stu5052").isEmpty());
    }

    @Test
    public void chatWithAStudentSendsAndReceives() {
        loginAs("13950000006");
        TUIKit.receive("stu5061", "教练您好");
        device.settle(50);
        open(MessageListActivity.class);
        assertTrue(device.waitFor(() -> conversations().contains("stu5061"), 5000));
        device.click("stu5061");
        assertTrue(device.waitFor(() -> device.top() instanceof ChatActivity, 5000));
        assertTrue(device.texts().contains("教练您好"));
        sendInChat("明天来练车");
        List<MessageInfo> messages = ConversationManagerKit.getInstance().getMessages("stu5061");
        assertEquals("明天来练车", messages.get(messages.size() - 1).getText());
        assertTrue(device.texts().contains("明天来练车"));
        TUIKit.receive("stu5061", "好的");
        assertTrue(device.waitFor(() -> device.texts().contains("好的"), 2000));
        // Messages arriving while the chat is open are not counted as unread.
        assertEquals(0, ConversationManagerKit.getInstance().getUnreadTotal());
        // A registered student gets no inform record.
        assertFalse(server.store.collection("informs").toJSONString().contains("stu5061"));
    }

    @Test
    public void messageToAnUnregisteredStudentInformsTheUserCentre() {
        loginAs("13950000007");
        ChatInfo info = new ChatInfo();
        info.setId("stu5071");
        info.setChatName("新学员");
        info.setIsCoach(1);
        device.start(new Intent(app, ChatActivity.class).putExtra("chat_info", info));
        sendInChat("你好");
        // The toast appears right at send time. The inform record reaches the server afterwards.
        assertEquals("对方尚未注册信息,已通知对方,登录后将看到消息", ShadowToast.getTextOfLatestToast());
        assertTrue(device.waitFor(() -> server.store.collection("informs").toJSONString().contains("stu5071"), 5000));
        JSONObject inform = null;
        for (Object o : server.store.collection("informs")) {
            // If several records match, the last one wins.
            if ("stu5071".equals(((JSONObject) o).getString("coachId"))) inform = (JSONObject) o;
        }
        assertEquals("教练0007", inform.getString("studentName"));
        assertEquals(1, inform.getIntValue("type"));
        assertEquals("你好", ConversationManagerKit.getInstance().getMessages("stu5071").get(0).getText());
    }

    @Test
    public void typingAtInAGroupChatPicksAMember() {
        loginAs("13950000008");
        TUIKit.receiveGroup("grp5081", "stu5082", "大家好");
        device.settle(50);
        open(MessageListActivity.class);
        assertTrue(device.waitFor(() -> conversations().contains("grp5081"), 5000));
        device.click("grp5081");
        assertTrue(device.waitFor(() -> device.texts().contains("stu5082: 大家好"), 5000));
        ((ChatLayout) device.view("chat_layout")).getInputLayout().getInputText().setText("@");
        assertTrue(device.waitFor(() -> device.top() instanceof StartGroupMemberSelectActivity, 2000));
        ((ListView) ((ViewGroup) device.top().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        assertTrue(device.waitFor(() -> device.top() instanceof ChatActivity, 2000));
        assertEquals("@stu5082 ", ((ChatLayout) device.view("chat_layout")).getInputLayout().getInputText().getText().toString());
    }

    @Test
    public void pushedMessageBecomesANotificationAndEvent1029() {
        Events events = new Events();
        EventBusUtils.register(events);
        // A pushed message carries its JSON in EXTRA_CONTENT.
        Intent message = new Intent(MessageReceiver.ACTION_RECEIVE).setClass(app, MyMessageReceiver.class)
                .putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_CONTENT, "{messageId:'p5081',type:'10',title:'审核通过',content:'您的资料已通过审核'}");
        app.sendBroadcast(message);
        // A notice carries its JSON in EXTRA_SUMMARY.
        Intent notice = new Intent(MessageReceiver.ACTION_RECEIVE).setClass(app, MyMessageReceiver.class)
                .putExtra(MessageReceiver.EXTRA_SUMMARY, "{messageId:'p5082',type:'30',title:'新回复',content:'李教练回复了你'}");
        app.sendBroadcast(notice);
        device.settle(100);
        EventBusUtils.unregister(events);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the message's type field: 10 here, 30 for the notice.
        Notification n = shadowOf(nm).getNotification(10);
        assertEquals("审核通过", shadowOf(n).getContentTitle());
        assertEquals("您的资料已通过审核", shadowOf(n).getContentText());
        assertEquals("新回复", shadowOf(shadowOf(nm).getNotification(30)).getContentTitle());
        assertEquals(2, events.got.size());
        // Event code 1029 carries the messageId as data, in broadcast order.
        assertEquals(1029, events.got.get(0).getCode());
        assertEquals("p5081", events.got.get(0).getData());
        assertEquals("p5082", events.got.get(1).getData());
        // a plain-text summary is shown as it is
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setClass(app, MyMessageReceiver.class)
                .putExtra(MessageReceiver.EXTRA_TITLE, "提醒").putExtra(MessageReceiver.EXTRA_SUMMARY, "明天上午考科目二"));
        device.settle(100);
        // A summary that is not JSON is posted unchanged under id 0.
        assertEquals("明天上午考科目二", shadowOf(shadowOf(nm).getNotification(0)).getContentText());
    }

    @Test
    public void consultationLeadsPagedByTabWithSummaryAndCall() {
        loginAs("13950000009");
        JSONObject lead = JSON.parseObject("{id:5091,name:'钱同学',distance:30,address:'城郊',message:'想学C2',phone:'13950009999'}");
        lead.put("coachId", userId("13950000009"));
        lead.put("createTime", System.currentTimeMillis());
        // This lead belongs to a different tab from the 13 listed first.
        server.store.collection("consults").add(lead);
        open(ConsultationActivity.class);
        assertTrue(device.waitFor(() -> rows("recyclerview") == 10, 5000));
        assertEquals("1", ((TextView) device.view("tvYue")).getText().toString());
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.view("smartrefreshlayout");
        assertTrue(refresh.autoLoadMore());
        // 13 rows: 10, then 3 on the last page, which ends loading more.
        assertTrue(device.waitFor(() -> rows("recyclerview") == 13, 5000));
        assertFalse(refresh.autoLoadMore());
        assertFalse(device.texts().contains("钱同学"));
        device.click("radiobutton2");
        // The second tab lists only the lead added above.
        assertTrue(device.waitFor(() -> rows("recyclerview") == 1, 5000));
        assertTrue(device.texts().contains("钱同学"));
        device.view("tv_call").performClick();
        // The call button starts the dialer with the lead's phone and does not place the call.
        Intent dial = shadowOf(device.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13950009999", dial.getDataString());
    }

    @Test
    public void rangeSettingsNarrowTheLeadsAndRulesAndCouponsShow() {
        loginAs("13950000010");
        open(ConsultationActivity.class);
        assertTrue(device.waitFor(() -> rows("recyclerview") == 10, 5000));
        device.click("tv_range");
        assertTrue(device.top() instanceof RuleActivity);
        assertTrue(device.texts().contains("开启咨询后"));
        back();
        device.click("tv_setting");
        assertTrue(device.waitFor(() -> device.top() instanceof ConsultationRangeActivity
                && ((KBubbleSeekBar) device.view("sb3")).getProgress() == 20, 5000));
        KBubbleSeekBar bar = (KBubbleSeekBar) device.view("sb3");
        // A touch at x = 0 drags the bar to its minimum, which is saved as consultDistance 1.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 10, 0));
        device.click("tv_save");
        // With a range of 1 only one lead is left.
        assertTrue(device.waitFor(() -> device.top() instanceof ConsultationActivity && rows("recyclerview") == 1, 5000));
        assertEquals(1, server.store.users.get("13950000010").getIntValue("consultDistance"));
        device.click("tv_setting");
        assertTrue(device.waitFor(() -> ((Switch) device.view("switch_range")).isChecked(), 5000));
        device.click("switch_range");
        // Turning the switch off removes the range bar.
        assertFalse(device.find("sb3") != null);
        device.click("tv_save");
        // With the range off no leads are listed.
        assertTrue(device.waitFor(() -> device.top() instanceof ConsultationActivity && rows("recyclerview") == 0, 5000));
        open(CouponActivity.class);
        assertTrue(device.texts().contains("优惠券"));
    }
}
