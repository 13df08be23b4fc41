package com.evbelor.coach;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.home.AchievementActivity;
import com.evbelor.coach.activity.home.skill.SkillListActivity;
import com.evbelor.coach.adapter.AchievementAdapter;
import com.evbelor.coach.dialog.AchievementDialog;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.standin.ArrangeRoutes;
import com.evbelor.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Mock-exam scores and teaching skills (issue 4). */
public class ArrangeScoresTest extends AppTestBase {

    /** A mock-exam score of one of the coach's students, as the students' app reports it. */
    void score(String phone, String subject, String examId, String name, long time, String koufen) {
        JSONObject s = new JSONObject();
        // The user must already exist, so call loginAs first.
        s.put("coachId", server.store.users.get(phone).get("userId"));
        s.put("subject", subject);
        s.put("examId", examId);
        s.put("name", name);
        s.put("examTime", time);
        s.put("score", "90");
        s.put("koufen", JSONObject.parseArray(koufen));
        // Locked because the server's threads read the store while tests write to it.
        synchronized (server.store) {
            server.store.collection("examScores").add(s);
        }
    }

    /** The list of the pager's page i. */
    RecyclerView list(int page) {
        ViewPager pager = (ViewPager) device.view("viewpager");
        View root = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return root.findViewById(R.id.recyclerview);
    }

    int rows(int page) {
        return list(page).getAdapter().getItemCount();
    }

    void waitRows(int page, int n) {
        // On failure the message lists the screen's texts, showing what did appear.
        assertTrue(device.texts(), device.waitFor(() -> list(page) != null && rows(page) == n, 5000));
    }

    @Test
    public void scoresBySubjectPageByTenUntilTheLast() {
        loginAs("13940000011");
        // Twelve scores an hour apart with e0 newest, so the list shows A first and L last.
        for (int i = 0; i < 12; i++) score("13940000011", "10", "e" + i, "学员" + (char) ('A' + i), 1700000000000L - i * 3600_000L, "[]");
        ArrangeTest.fromHome(device, "模拟成绩");
        assertTrue(device.top() instanceof AchievementActivity);
        // The first page holds 10; loading more brings the last 2 and ends paging.
        waitRows(0, 10);
        assertNotNull(device.find("学员A"));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list(0).getParent();
        assertTrue(refresh.autoLoadMore());
        waitRows(0, 12);
        assertEquals("学员L", ((AchievementAdapter) list(0).getAdapter()).getItem(11).getName());
        assertFalse(refresh.autoLoadMore());
        // 科目二 has none: its page shows the empty view.
        ((ViewPager) device.view("viewpager")).setCurrentItem(1);
        device.settle(300);
        // The single row is the empty view, not a score.
        assertEquals(1, rows(1));
        assertTrue(device.texts().contains("暂无数据"));
    }

    @Test
    public void aScoreShowsItsDeductions() {
        loginAs("13940000012");
        // Deductions are listed and numbered in the order given.
        score("13940000012", "10", "k1", "郑一", 1700000000000L, "[{\"name\":\"倒车入库压线\",\"koufen\":\"10\"},{\"name\":\"未系安全带\",\"koufen\":\"100\"}]");
        ArrangeTest.fromHome(device, "模拟成绩");
        waitRows(0, 1);
        device.click("郑一");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AchievementDialog);
        assertTrue(device.waitFor(() -> device.texts().contains("2、未系安全带，扣分：100"), 5000));
        assertTrue(device.texts().contains("1、倒车入库压线，扣分：10"));
        device.click("closeBtn");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareTheResultsPage() {
        loginAs("13940000013");
        ArrangeTest.fromHome(device, "模拟成绩");
        device.click("share_btn");
        assertTrue(device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertNotNull(device.find("tv_wx_share"));
    }

    @Test
    public void theBannerDoesNothingBeforeTheSubjectsArrive() {
        loginAs("13940000015");
        // Subjects fail to load, so tapping the banner must leave the list screen on top.
        server.route("/app/skill/subject", r -> StandInServer.fail("服务器忙"));
        try {
            ArrangeTest.fromHome(device, "教学技巧");
            device.click("iv_banner");
            assertTrue(device.top() instanceof SkillListActivity);
        } finally {
            // Restores the normal routes on the shared server for later tests.
            new ArrangeRoutes().register(server, server.store);
        }
    }

    @Test
    public void skillTabsSearchAndPages() {
        loginAs("13940000014");
        ArrangeTest.fromHome(device, "教学技巧");
        assertTrue(device.top() instanceof SkillListActivity);
        assertTrue(device.waitFor(() -> ((TabLayout) device.view("tablayout")).getTabCount() == 4, 5000));
        waitRows(0, 1);
        waitRows(1, 2);
        // The search narrows page 1 to one match and empties page 0.
        device.type("etSearch", "倒车");
        device.click("iv_search");
        waitRows(1, 1);
        waitRows(0, 0);
        // Clearing the text alone restores the full list; searching a blank field only shows a
        // toast.
        device.type("etSearch", "");
        waitRows(1, 2);
        device.click("iv_search");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((ViewPager) device.view("viewpager")).setCurrentItem(1);
        device.settle(300);
        device.click("倒车入库看点技巧");
        assertTrue(device.top() instanceof WebviewActivity);
        assertEquals("教学技巧", device.top().getIntent().getStringExtra("title"));
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith("/skill/2"));
        back();
        device.click("iv_banner");
        assertTrue(device.top() instanceof WebviewActivity);
        // The banner opens the skill page with no id.
        assertTrue(device.top().getIntent().getStringExtra("url").endsWith("/skill/"));
    }
}
