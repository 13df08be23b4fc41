package com.evbelor.coach;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.circle.AddCircleActivity;
import com.evbelor.coach.activity.circle.CircleDetailsActivity;
import com.evbelor.coach.activity.circle.EventationFragment;
import com.evbelor.coach.activity.circle.GoodsFragment;
import com.evbelor.coach.activity.circle.ImageBrowseActivity;
import com.evbelor.coach.activity.circle.VideoPlayerActivity;
import com.evbelor.coach.adapter.BaseAdapter;
import com.evbelor.coach.dialog.ReaplyCircleDialog;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.dialog.ShowCenterMessageDialog;
import com.evbelor.coach.dialog.ShowGraduateDialog;
import com.evbelor.coach.dialog.SoundDialog;
import com.evbelor.coach.fragment.CircleFragment;
import com.evbelor.coach.model.CircleListData;
import com.evbelor.coach.model.CommentListData;
import com.evbelor.coach.model.GoodListData;
import com.evbelor.coach.ui.SealView;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.audio.AudioManager;
import com.evbelor.standin.CircleRoutes;
import com.evbelor.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Circle tab (issue 8); test phones 1398xxxxxxx. */
public class CircleTest extends AppTestBase {

    /**
     * Set by openCircle, and needed by circle() and every tab helper.
     */
    private MainActivity main;
    /**
     * Static so ids stay unique across tests, which share one store through the static server.
     * Moments and comments draw from the same counter.
     */
    private static int seq;

    // ---- the four feed tabs

    @Test
    public void browseTheFourTabsFromAnEmptyStart() {
        String me = "13980000011";
        openCircle(me);
        tab(2);
        // With nothing posted, the list's only child is the empty view.
        assertTrue(device.waitFor(() -> list().getChildCount() == 1 && feed().getDatas().isEmpty(), 5000));
        seed(me, "我的精华", "essence", 1);
        seed(me, "我的技术贴", "label", 10);
        JSONObject plain = seed(me, "我的普通");
        // a tap on the empty view reloads
        ((ViewGroup) list().getChildAt(0)).getChildAt(0).performClick();
        // The newest seeded moment comes first.
        assertTrue(device.waitFor(() -> contents().equals(Arrays.asList("我的普通", "我的技术贴", "我的精华")), 5000));
        tab(0);
        // Tab 0 holds every coach's moments, so others in the store show too, with the newest on
        // top.
        assertTrue(device.waitFor(() -> contents().size() >= 5 && contents().get(0).equals("我的普通"), 5000));
        tab(1);
        // Tab 1 holds moments with essence 1 and tab 3 those with label 10, so the plain one is in
        // neither.
        assertTrue(device.waitFor(() -> contents().contains("我的精华") && contents().contains("本周六考场开放练车，需要的学员提前预约。"), 5000));
        assertFalse(contents().contains("我的普通"));
        tab(3);
        assertTrue(device.waitFor(() -> contents().contains("我的技术贴"), 5000));
        assertFalse(contents().contains("我的普通"));
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 3, 5000));
        row(list(), 0).performClick();
        device.settle(300);
        assertTrue(device.top() instanceof CircleDetailsActivity);
        // The details screen receives the momentId as its "id" extra.
        assertEquals(plain.getString("momentId"), device.top().getIntent().getStringExtra("id"));
    }

    /**
     * Pages hold 10 moments, newest first.
     */
    @Test
    public void pagesOfTenLastPageStopsLoadMoreAndComingBackDoesNotRepeatIt() {
        String me = "13980000012";
        loginAs(me);
        for (int i = 1; i <= 12; i++) {
            seed(me, "第" + i + "条");
        }
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 10, 5000));
        assertEquals("第12条", contents().get(0));
        assertTrue(refresh().autoLoadMore());
        assertTrue(device.waitFor(() -> contents().size() == 12, 5000));
        assertEquals("第1条", contents().get(11));
        // the second page had 2: the last one
        assertFalse(refresh().autoLoadMore());
        tab(0);
        tab(2);
        // Coming back reloads from the first page instead of appending to the old rows.
        assertTrue(device.waitFor(() -> contents().size() == 10, 5000));
        assertEquals(10, contents().stream().distinct().count());
        seed(me, "第13条");
        assertTrue(refresh().autoRefresh());
        assertTrue(device.waitFor(() -> contents().get(0).equals("第13条"), 5000));
        // A refresh replaces the list with the first page: the new moment on top, and still 10
        // rows.
        assertEquals(10, contents().size());
    }

    @Test
    public void longPressInMineDeletesAfterConfirmWithoutOpeningTheDetails() {
        String me = "13980000013";
        loginAs(me);
        JSONObject gone = seed(me, "删我");
        seed(me, "留我");
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 2, 5000));
        View row = row(list(), 1);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling the main looper for a second passes the long-press timeout while the finger is
        // still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        device.settle(300);
        // The lift after a long press must not open the details.
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(device.texts().contains("是否删除文章?"));
        device.click("删除");
        assertTrue(device.waitFor(() -> contents().equals(Arrays.asList("留我")), 5000));
        // Matched by equals against the seeded object.
        assertFalse(server.store.collection("moments").contains(gone));
    }

    // ---- details, praise, comments, replies

    @Test
    public void detailsOfAPhotoMomentAndOfAVoiceMoment() {
        String me = "13980000014";
        loginAs(me);
        String png = file("d14.png");
        // Two photos (sourceType 1), each with the same URL as its original.
        JSONObject photo = seed(me, "图文详情", "location", "海淀区", "resourceList", res(png, png, 1, png, png, 1));
        // A voice moment: coverType 1, with one resource of sourceType 3 that has no original and
        // lasts 7.
        seed(me, "语音详情", "coverType", 1, "duration", 7, "resourceList", res(file("d14.amr"), null, 3));
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 2, 5000));
        // Row 1 is the photo moment, because it was seeded earlier.
        openRow(1);
        assertEquals("海淀区", text(R.id.tv_location_name));
        assertEquals("教练0014", text(R.id.tv_name));
        assertEquals(TimeUtils.convertYMDHMS(photo.getLongValue("createTime")), text(R.id.tv_circleTime));
        // radiobutton1 counts comments and radiobutton2 counts praises, both 0 here.
        assertEquals("0", text(R.id.radiobutton1));
        assertEquals("0", text(R.id.radiobutton2));
        assertEquals(2, ((RecyclerView) device.top().findViewById(R.id.recyclerview_photo)).getAdapter().getItemCount());
        assertEquals(View.GONE, device.top().findViewById(R.id.ll_audio).getVisibility());
        back();
        openRow(0);
        assertEquals("语音详情", text(R.id.tv_circle_details_content));
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.ll_audio).getVisibility());
        assertEquals("7", text(R.id.tv_duration));
        assertEquals(View.GONE, device.top().findViewById(R.id.recyclerview_photo).getVisibility());
    }

    @Test
    public void praiseAndTakeItBackRefreshThePraisesAndTheFeed() {
        String me = "13980000015";
        loginAs(me);
        JSONObject m = seed(me, "点赞我");
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 1, 5000));
        openRow(0);
        device.click("tv_circle_good");
        assertTrue(device.waitFor(() -> text(R.id.radiobutton2).equals("1"), 5000));
        // The server changes the seeded object's praises array, so it can be read here.
        assertEquals(1, m.getJSONArray("praises").size());
        assertTrue(device.waitFor(() -> names().equals(Arrays.asList("教练0015")), 5000));
        // The feed row behind the details must update too.
        assertTrue(device.waitFor(() -> ((CircleListData) feed().getItem(0)).getIsPraised() == 1, 5000));
        device.click("tv_circle_good");
        assertTrue(device.waitFor(() -> text(R.id.radiobutton2).equals("0"), 5000));
        assertEquals(0, m.getJSONArray("praises").size());
        assertTrue(device.waitFor(() -> names().isEmpty(), 5000));
        assertTrue(device.waitFor(() -> ((CircleListData) feed().getItem(0)).getPraise() == 0, 5000));
    }

    @Test
    public void anEmptyCommentIsRefusedAndACommentIsListed() {
        String me = "13980000016";
        loginAs(me);
        seed(me, "评论我");
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 1, 5000));
        openRow(0);
        TextView field = device.top().findViewById(R.id.ed_send_comment);
        // Sending with an empty field is refused by a toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        device.settle(300);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        int before = server.store.collection("momentComments").size();
        device.type("ed_send_comment", "好文");
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(device.waitFor(() -> comments().size() == 1 && comments().get(0).getContent().equals("好文"), 5000));
        assertEquals("1", text(R.id.radiobutton1));
        // A sent comment clears the field.
        assertEquals("", field.getText().toString());
        assertEquals(before + 1, server.store.collection("momentComments").size());
        assertTrue(device.waitFor(() -> ((CircleListData) feed().getItem(0)).getIsCommented() == 1, 5000));
        // the details failed to load: a comment is still sent and listed
        back();
        server.route("/app/moment/load", r -> StandInServer.fail("服务器忙"));
        try {
            row(list(), 0).performClick();
            assertTrue(device.waitFor(() -> device.top() instanceof CircleDetailsActivity, 5000));
            device.type("ed_send_comment", "再评");
            ((TextView) device.top().findViewById(R.id.ed_send_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertTrue(device.waitFor(() -> comments().size() == 2, 5000));
        } finally {
            new CircleRoutes().register(server, server.store);
        }
    }

    @Test
    public void commentsAndWhoPraisedAreListed() {
        String other = "13980000018", me = "13980000017";
        // The other coach logs in first so the store knows its userId. The app runs as whoever
        // logged in last.
        loginAs(other);
        loginAs(me);
        JSONObject m = seed(me, "热门话题");
        comment(other, m, "路过看看", null);
        JSONObject praise = new JSONObject();
        praise.put("userId", uid(other));
        praise.put("userName", "教练0018");
        // The praise goes straight into the stored array, not through the app.
        m.getJSONArray("praises").add(praise);
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 1, 5000));
        openRow(0);
        assertTrue(device.waitFor(() -> comments().size() == 1, 5000));
        assertTrue(device.texts().contains("tv_comment_content: 路过看看"));
        device.click("radiobutton2");
        // The praise list is page 1 of the pager.
        assertEquals(1, ((ViewPager) device.top().findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("教练0018"), names());
        assertTrue(device.texts().contains("tv_good_name: 教练0018"));
    }

    @Test
    public void aReplyShowsInTheCommentsRepliesAndASingleReplyIsListed() {
        String other = "13980000020", me = "13980000019";
        loginAs(other);
        loginAs(me);
        JSONObject m = seed(me, "求回复");
        // A comment with a parentId is a reply to that comment.
        JSONObject one = comment(other, m, "一条回复的评论", null);
        comment(me, m, "唯一回复", one.getString("commentId"));
        JSONObject two = comment(other, m, "两条回复的评论", null);
        comment(me, m, "回复甲", two.getString("commentId"));
        comment(other, m, "回复乙", two.getString("commentId"));
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 1, 5000));
        openRow(0);
        assertTrue(device.waitFor(() -> comments().size() == 2, 5000));
        // Comments are listed newest first, so the one with two replies is row 0.
        View single = row(commentList(), 1);
        View reply = row((RecyclerView) single.findViewById(R.id.recyclerview), 0);
        // A single reply shows inline after "：", with no reply-count link.
        assertEquals("：唯一回复", ((TextView) reply.findViewById(R.id.tv_child_content)).getText().toString());
        assertEquals(View.GONE, single.findViewById(R.id.tv_reaply_list).getVisibility());
        View pair = row(commentList(), 0);
        assertEquals("共2条回复", ((TextView) pair.findViewById(R.id.tv_reaply_list)).getText().toString());
        pair.findViewById(R.id.tv_reaply_list).performClick();
        device.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReaplyCircleDialog);
        String shown = device.texts();
        assertTrue(shown.contains("tv_reaply_size: 2条回复") && shown.contains("tv_reaply_content: 回复甲") && shown.contains("tv_reaply_content: 回复乙"));
        device.type("ed_comment", "我也回复");
        ((TextView) dialog.findViewById(R.id.ed_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(device.waitFor(() -> !dialog.isShowing(), 5000));
        // The reply joins the first comment's replies, making 3.
        assertTrue(device.waitFor(() -> comments().get(0).getChildCommentList().size() == 3, 5000));
        assertTrue(device.waitFor(() -> "共3条回复".contentEquals(((TextView) row(commentList(), 0).findViewById(R.id.tv_reaply_list)).getText()), 5000));
        // Rebinding the row must not add another divider, so there is still one decoration.
        assertEquals(1, ((RecyclerView) row(commentList(), 0).findViewById(R.id.recyclerview)).getItemDecorationCount());
    }

    // ---- posting

    @Test
    public void postPhotosAsATechnicalPost() throws Exception {
        String me = "13980000021";
        openCircle(me);
        // Posting from tab 3 makes a technical post (label 10).
        tab(3);
        device.click("action_upload_circle");
        assertTrue(device.top() instanceof AddCircleActivity);
        assertTrue(device.texts().contains("发布技术贴"));
        // Granted before the tap. The next screen must then be the picker, not the post screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        device.click("tv_add_image");
        Activity picker = device.top();
        assertFalse(picker instanceof AddCircleActivity);
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each pick is a real file in the cache dir, copied from the app's own error image.
            Files.write(f.toPath(), Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_error_z.png")));
            LocalMedia media = new LocalMedia();
            media.setPath(f.getAbsolutePath());
            media.setMimeType("image/png");
            picked.add(media);
        }
        // The picker is closed with a result built by the library's own helper, handing back the
        // two files.
        picker.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        picker.finish();
        device.settle(300);
        RecyclerView photos = device.top().findViewById(R.id.recyclerview);
        assertEquals(2, photos.getAdapter().getItemCount());
        row(photos, 0).findViewById(R.id.iv_del).performClick();
        device.settle(300);
        assertEquals(1, photos.getAdapter().getItemCount());
        device.type("ed_content", "技术分享");
        device.type("ed_location", "朝阳区");
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 8000));
        JSONObject m = last();
        assertEquals("技术分享", m.getString("content"));
        assertEquals("朝阳区", m.getString("location"));
        assertEquals(10, m.getIntValue("label"));
        assertEquals(1, m.getJSONArray("resourceList").size());
        // Without a voice, the cover is the first resource's URL.
        assertEquals(m.getString("coverUrl"), m.getJSONArray("resourceList").getJSONObject(0).getString("url"));
        assertTrue(device.waitFor(() -> !contents().isEmpty() && contents().get(0).equals("技术分享"), 5000));
    }

    @Test
    public void postAVoiceNoteAndAnEmptyPostIsRefused() throws Exception {
        String me = "13980000022";
        openCircle(me);
        device.click("action_upload_circle");
        assertTrue(device.texts().contains("发布话题"));
        device.click("submitBtn");
        // A post with no text is refused.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        device.click("tv_add_voice");
        SoundDialog sound = (SoundDialog) ShadowDialog.getLatestDialog();
        View button = sound.findViewById(R.id.iv_sound);
        long t = SystemClock.uptimeMillis();
        // a press too short to keep leaves the dialog as it was
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The long click starts recording. The lift 300 ms later is too short to keep, so the tips
        // return to their start text.
        button.performLongClick();
        device.settle(300);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        device.settle(300);
        assertEquals("长按开始", ((TextView) sound.findViewById(R.id.tv_audio_tips)).getText().toString());
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        // Records for 1200 ms, long enough to be kept.
        device.settle(1200);
        // the microphone's sound, which the recorder stand-in does not write
        byte[] voice = "#!AMR\nvoice".getBytes(StandardCharsets.UTF_8);
        // Written before the lift, so the upload carries these bytes.
        Files.write(Paths.get(AudioManager.getInstance(null).getCurrentFilePath()), voice);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        device.settle(300);
        assertEquals(View.VISIBLE, sound.findViewById(R.id.iv_yes).getVisibility());
        sound.findViewById(R.id.iv_yes).performClick();
        device.settle(300);
        assertFalse(sound.isShowing());
        assertEquals(View.VISIBLE, device.top().findViewById(R.id.ll_voice).getVisibility());
        // Once a voice is attached, photos can no longer be added.
        assertEquals(View.GONE, device.top().findViewById(R.id.tv_add_image).getVisibility());
        device.type("ed_content", "语音动态");
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 8000));
        JSONObject m = last();
        assertEquals("语音动态", m.getString("content"));
        assertEquals(1, m.getIntValue("coverType"));
        assertTrue(m.getIntValue("duration") >= 1);
        String url = m.getJSONArray("resourceList").getJSONObject(0).getString("url");
        // The stored file's name is the last path part of the resource URL, and its bytes must be
        // the ones written.
        assertTrue(Arrays.equals(voice, server.store.files.get(url.substring(url.lastIndexOf('/') + 1)).bytes()));
    }

    // ---- playing, viewing, sharing

    @Test
    public void playAVoiceViewPhotosFullScreenAndPlayAVideo() {
        String me = "13980000023";
        loginAs(me);
        String png = file("p23.png"), amr = file("p23.amr");
        // The video is seeded first, so it ends up as row 2. Only its URL is checked.
        seed(me, "视频", "coverType", 2, "resourceList", res(png, "http://127.0.0.1:" + server.port() + "/files/v.mp4", 2));
        seed(me, "照片", "resourceList", res(png, png, 1, png, png, 1));
        seed(me, "声音", "coverType", 1, "duration", 2, "resourceList", res(amr, null, 3));
        // Gives the voice URL a length of 2000 ms, so playback ends within the 3 s idled below and
        // the animation stops.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amr), new ShadowMediaPlayer.MediaInfo(2000, 0));
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 3, 5000));
        openRow(0);
        device.click("ll_audio");
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) device.top().findViewById(R.id.button_play_animation)).getDrawable();
        assertTrue(playing.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(playing.isRunning());
        back();
        openRow(1);
        RecyclerView grid = device.top().findViewById(R.id.recyclerview_photo);
        row(grid, 1).findViewById(R.id.iv_img).performClick();
        device.settle(500);
        assertTrue(device.top() instanceof ImageBrowseActivity);
        // Tapping the second photo opens the browser at index 1.
        assertEquals(1, ((ViewPager) device.top().findViewById(R.id.viewpager)).getCurrentItem());
        ImageView photo = device.top().findViewById(R.id.photoView);
        assertTrue(device.waitFor(() -> photo.getDrawable() != null, 5000));
        // A single tap on the full-screen photo closes it.
        tap(photo);
        assertTrue(device.top() instanceof CircleDetailsActivity);
        back();
        openRow(2);
        row((RecyclerView) device.top().findViewById(R.id.recyclerview_photo), 0).findViewById(R.id.iv_img).performClick();
        device.settle(500);
        assertTrue(device.top() instanceof VideoPlayerActivity);
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith("/files/v.mp4"));
        back();
        assertTrue(device.top() instanceof CircleDetailsActivity);
    }

    @Test
    public void shareAMomentLinksToItsPage() throws Exception {
        String me = "13980000024";
        loginAs(me);
        seed(me, "分享我");
        openCircle(me);
        tab(2);
        assertTrue(device.waitFor(() -> contents().size() == 1, 5000));
        openRow(0);
        device.click("tv_share");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        device.click("tv_qq_share");
        // The title is the author's nickname followed by 的话题.
        assertEquals("教练0024的话题", Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TITLE));
        // The share link is fetched from the server, and the page must hold the moment's text.
        try (InputStream in = new URL(Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("分享我"));
        }
    }

    @Test
    public void studentCardAndCertificateRenderAndShare() {
        loginAs("13980000025").setOffical("http://127.0.0.1/offical");
        device.launch();
        closeAd();
        Activity a = device.top();
        ShowGraduateDialog.showDialog(a, null, "张三", "阳光驾校", "李教练", "13800000000");
        device.settle(300);
        String shown = device.texts();
        assertTrue(shown.contains("stu_name: 张三") && shown.contains("coach_name: 李教练") && shown.contains("phone_no: 13800000000"));
        assertTrue(shown.contains("time: " + new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
        assertEquals("阳光驾校", ((SealView) device.view("seal")).getContent());
        assertNotNull(((ImageView) device.view("erweima")).getDrawable());
        Dialog graduate = ShadowDialog.getLatestDialog();
        device.click("tv_wx_share");
        // Sharing closes the dialog. The card below relies on the same rule.
        assertTrue(device.waitFor(() -> !graduate.isShowing(), 5000));
        ShowCenterMessageDialog.showDialog(a, null, "张三", "阳光驾校", "李教练", "13800000000");
        device.settle(300);
        assertTrue(device.texts().contains("school_name: 阳光驾校"));
        Dialog card = ShadowDialog.getLatestDialog();
        device.click("tv_pyq_share");
        assertTrue(device.waitFor(() -> !card.isShowing(), 5000));
    }

    // ---- helpers

    private void closeAd() {
        // Unlike fromHome, the advertisement is optional here.
        if (device.find("iv_close") != null) {
            device.click("iv_close");
        }
    }

    private void openCircle(String phone) {
        loginAs(phone);
        main = (MainActivity) device.launch();
        closeAd();
        device.click("圈子");
    }

    private CircleFragment circle() {
        return frag(main, CircleFragment.class);
    }

    private <T extends Fragment> T frag(FragmentActivity a, Class<T> type) {
        // Only fragments of the activity's own manager are searched, not nested ones. The first of
        // the type wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void tab(int i) {
        // Tab views are children of the TabLayout's first child, so clicking child i selects tab
        // i. The 500 ms lets the page load.
        TabLayout tabs = circle().getView().findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        device.settle(500);
    }

    /** The shown circle tab. */
    private Fragment page() {
        ViewPager pager = circle().getView().findViewById(R.id.viewpager);
        // getItem must return the fragment already shown, not a fresh one, or getView is null.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private RecyclerView list() {
        return page().getView().findViewById(R.id.recyclerview);
    }

    private com.scwang.smartrefresh.layout.SmartRefreshLayout refresh() {
        return page().getView().findViewById(R.id.refreshLayout);
    }

    private BaseAdapter<?> feed() {
        return (BaseAdapter<?>) list().getAdapter();
    }

    private List<String> contents() {
        List<String> out = new ArrayList<>();
        for (Object o : feed().getDatas()) {
            out.add(((CircleListData) o).getContent());
        }
        return out;
    }

    private View row(RecyclerView rv, int i) {
        // A row not laid out has no holder, so this throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Opens row i of the shown feed and waits for the moment. */
    private void openRow(int i) {
        row(list(), i).performClick();
        // An empty name means the moment has not loaded yet.
        assertTrue(device.waitFor(() -> device.top() instanceof CircleDetailsActivity && !text(R.id.tv_name).isEmpty(), 5000));
    }

    private String text(int id) {
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    private RecyclerView commentList() {
        return frag((FragmentActivity) device.top(), EventationFragment.class).getView().findViewById(R.id.recyclerview);
    }

    @SuppressWarnings("unchecked")
    private List<CommentListData> comments() {
        return ((BaseAdapter<CommentListData>) commentList().getAdapter()).getDatas();
    }

    @SuppressWarnings("unchecked")
    private List<String> names() {
        RecyclerView rv = frag((FragmentActivity) device.top(), GoodsFragment.class).getView().findViewById(R.id.recyclerview);
        List<String> out = new ArrayList<>();
        for (GoodListData g : ((BaseAdapter<GoodListData>) rv.getAdapter()).getDatas()) {
            out.add(g.getUserName());
        }
        return out;
    }

    /** A tap on the view's middle, as the finger lifts and no second tap follows. */
    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // The middle of the view, in its own coordinates.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms passes the double-tap timeout, so the tap counts as a single one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        device.settle(300);
    }

    private int uid(String phone) {
        return server.store.users.get(phone).getIntValue("userId");
    }

    /** A moment by phone's coach as the backend keeps it. */
    private JSONObject seed(String phone, String content, Object... kv) {
        // Ordered keys, so fields stay in the order they were put.
        JSONObject m = new JSONObject(true);
        m.put("momentId", "c8t" + (++seq));
        m.put("authorId", uid(phone));
        m.put("author", server.store.users.get(phone).getString("nickName"));
        m.put("content", content);
        m.put("createTime", System.currentTimeMillis());
        m.put("coverType", 0);
        m.put("resourceList", new JSONArray());
        m.put("praises", new JSONArray());
        // kv comes as key, value pairs that override the defaults above. An odd length throws.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        // A voice moment (coverType 1) gets no coverUrl. Otherwise the first resource's URL is the
        // cover, if there is one.
        if (m.getIntValue("coverType") != 1 && !m.getJSONArray("resourceList").isEmpty()) {
            m.put("coverUrl", m.getJSONArray("resourceList").getJSONObject(0).getString("url"));
        }
        synchronized (server.store) {
            server.store.collection("moments").add(m);
        }
        return m;
    }

    private JSONObject comment(String phone, JSONObject m, String content, String parentId) {
        JSONObject c = new JSONObject(true);
        c.put("commentId", "c8c" + (++seq));
        c.put("momentId", m.getString("momentId"));
        // Null for a top-level comment.
        c.put("parentId", parentId);
        c.put("userId", uid(phone));
        c.put("name", server.store.users.get(phone).getString("nickName"));
        c.put("school", "阳光驾校");
        c.put("content", content);
        c.put("createTime", System.currentTimeMillis());
        synchronized (server.store) {
            server.store.collection("momentComments").add(c);
        }
        return c;
    }

    /** Resources as (url, originalUrl, sourceType) triples. */
    private static JSONArray res(Object... v) {
        JSONArray a = new JSONArray();
        // The arguments must come in groups of three.
        for (int i = 0; i < v.length; i += 3) {
            JSONObject r = new JSONObject();
            r.put("url", v[i]);
            r.put("originalUrl", v[i + 1]);
            r.put("sourceType", v[i + 2]);
            a.add(r);
        }
        return a;
    }

    /** A file the stand-in serves (an image's bytes), and its URL. */
    private String file(String name) {
        try {
            // Every file, whatever its extension, holds the same png bytes and is served as
            // image/png. The name becomes the last part of the URL.
            server.store.files.put(name, new StandInServer.Raw("image/png", Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_error_z.png"))));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return "http://127.0.0.1:" + server.port() + "/files/" + name;
    }

    private JSONObject last() {
        JSONArray moments = server.store.collection("moments");
        // The moment added last. It is the one just posted only if nothing else was added after
        // it.
        return moments.getJSONObject(moments.size() - 1);
    }
}
