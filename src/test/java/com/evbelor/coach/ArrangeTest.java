package com.evbelor.coach;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.home.arrange.AddArrangeActivity;
import com.evbelor.coach.activity.home.arrange.ArrangeActivity;
import com.evbelor.coach.activity.home.arrange.EditArrangeActivity;
import com.evbelor.coach.activity.home.arrange.StudentListActivity;
import com.evbelor.coach.dialog.AdvertisementDialog;
import com.evbelor.coach.model.UserData;
import com.evbelor.host.Device;
import com.evbelor.standin.ArrangeRoutes;
import com.evbelor.standin.StandInServer;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.DayView;
import com.ldf.calendar.view.MonthPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Exam calendar (issue 4): calendar, add, edit/delete, student picker. */
public class ArrangeTest extends AppTestBase {

    /**
     * Midnight of the day in the JVM's default zone, which is the value the app must save as
     * examDate. With the zone at UTC, the second day of 1970 gives 86400000.
     */
    static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Puts an exam of the coach on the server, as an earlier add would have. */
    JSONObject exam(UserData u, LocalDate day, int subject, String remark, String... names) {
        JSONObject e = new JSONObject();
        JSONArray students = new JSONArray();
        for (String n : names) {
            // Names go into the JSON text unescaped, so they must hold no quote or backslash. Each
            // student gets studentId "id" plus the name, and an empty remark.
            students.add(JSONObject.parseObject("{\"name\":\"" + n + "\",\"studentId\":\"id" + n + "\",\"remark\":\"\"}"));
        }
        // The lock covers both reading the size and adding, so two seeds in a row never get the
        // same id.
        synchronized (server.store) {
            // Ids count up from 100000 by the number of exams already stored for any coach. With
            // three stored, the next is 100003.
            e.put("id", 100000 + server.store.collection("exams").size());
            e.put("coachId", coach(u));
            e.put("subject", subject);
            e.put("remark", remark);
            e.put("place", "考场");
            e.put("reminder", 0);
            // Stored at midnight, so the exam falls on that calendar day.
            e.put("examDate", ms(day));
            e.put("studentList", students);
            server.store.collection("exams").add(e);
        }
        return e;
    }

    /** Students of the coach in the students area's collection. */
    static void students(UserData u, int subject, String... names) {
        synchronized (server.store) {
            for (String n : names) {
                JSONObject s = new JSONObject();
                s.put("coachId", coach(u));
                // userCode is "c", then the phone number, then the name. The add test expects this
                // back as the saved studentId.
                s.put("userCode", "c" + u.getPhoneNum() + n);
                s.put("userName", n);
                s.put("currSubject", subject);
                server.store.collection("students").add(s);
            }
        }
    }

    static Object coach(UserData u) {
        // The coach id is the userId the store keeps under the user's phone number, so the user
        // must already be in the store.
        return server.store.users.get(u.getPhoneNum()).get("userId");
    }

    List<JSONObject> examsOf(UserData u) {
        List<JSONObject> out = new ArrayList<>();
        // Copied out under the lock so callers can walk the result without holding it.
        synchronized (server.store) {
            for (Object o : server.store.collection("exams")) {
                // This is plain equals on the stored values, so a coachId saved as another type (a
                // String against an Integer) does not count.
                if (coach(u).equals(((JSONObject) o).get("coachId"))) out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** Launches the app (logged in) and taps the home menu item. */
    static void fromHome(Device device, String item) {
        assertTrue(device.launch() instanceof MainActivity);
        // Fails unless the advertisement dialog shows within 10 s of launch. It is closed before
        // the menu item is looked for.
        assertTrue(device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertisementDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        device.click("iv_close");
        assertTrue(device.waitFor(() -> device.find(item) != null, 5000));
        device.click(item);
    }

    void openCalendar() {
        fromHome(device, "考试安排");
        assertTrue(device.top() instanceof ArrangeActivity);
    }

    int rows(String listId) {
        RecyclerView.Adapter<?> a = ((RecyclerView) device.view(listId)).getAdapter();
        // Throws if the list has no adapter yet.
        return a.getItemCount();
    }

    MonthPager pager() {
        return device.top().findViewById(R.id.calendar_view);
    }

    /** The cell of that day on the page shown. */
    DayView cell(int day) {
        // The pager cycles three Calendar pages, so the current item modulo 3 picks the one on
        // screen: item 1001 is page 2.
        Calendar page = ((CalendarViewAdapter) pager().getAdapter()).getPagers().get(pager().getCurrentItem() % 3);
        DayView found = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            DayView d = (DayView) page.getChildAt(i);
            // A month grid also shows days of the neighbouring months, so one day number can
            // appear twice. The first match is kept unless a later one is in the page's own month.
            if (d.getDate().day == day && (found == null || d.getDate().month == page.getSeedDate().month)) found = d;
        }
        return found;
    }

    String mark(int day) {
        TextView t = cell(day).findViewById(R.id.tv_mark);
        // Null when the mark is hidden, which the tests read as no exam that day. Otherwise the
        // text is the number of exams on the day.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    /** Drags over the calendar: down opens the month, up folds it to a week. */
    void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        MonthPager p = pager();
        // Down, a move halfway, then up. A positive dy pulls down and opens the month grid (42
        // cells, six weeks). A negative one folds it back to one week (7 cells).
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150 + dy / 2f, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 150 + dy, 0));
        // Gives the fold or unfold 300 ms to finish before cells are read.
        device.settle(300);
    }

    void pickDate(LocalDate d) {
        // Only valid while the newest dialog is a DatePickerDialog. The picker counts months from
        // 0, hence the minus one.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(100);
    }

    /** In the picker (opened from the add/edit screen): ticks the names in the first tab and adds them. */
    void pick(String... names) {
        device.click("tv_add_student");
        assertTrue(device.top() instanceof StudentListActivity);
        // Only the first name is waited for, so the others must be on the page already loaded.
        device.waitFor(() -> device.find(names[0]) != null, 5000);
        for (String n : names) device.click(n);
        device.click("action_add");
    }

    void waitRows(String listId, int n) {
        // On timeout, the screen's texts become the failure message.
        assertTrue(device.texts(), device.waitFor(() -> rows(listId) == n, 5000));
    }

    /**
     * The calendar opens folded to the current week and lists the selected day's exams.
     */
    @Test
    public void calendarMarksDaysAndListsTheTappedDay() {
        UserData u = loginAs("13940000001");
        // The 5th exists in every month, and in the next month it is only reachable after paging
        // forward.
        LocalDate today = LocalDate.now(), next5 = today.plusMonths(1).withDayOfMonth(5);
        exam(u, today, 20, "上午九点", "张一", "张二");
        exam(u, today, 10, "下午", "张三");
        exam(u, next5, 30, "带身份证", "李四");
        openCalendar();
        waitRows("list", 2);
        // The count belongs to the first exam, whose two names are joined with 、 below.
        assertTrue(device.texts().contains("(2人)"));
        assertTrue(device.texts().contains("张一、张二"));
        assertEquals("2", mark(today.getDayOfMonth()));
        assertEquals(7, ((Calendar) cell(today.getDayOfMonth()).getParent()).getChildCount());

        drag(300);
        // The 15th is always in the month's own grid, so its page shows all 42 cells once
        // unfolded.
        assertEquals(42, ((Calendar) cell(15).getParent()).getChildCount());
        pager().setCurrentItem(pager().getCurrentItem() + 1);
        device.settle(300);
        // The month shows as a number with no zero padding.
        assertEquals(String.valueOf(next5.getMonthValue()), ((TextView) device.view("show_month_view")).getText().toString());
        assertTrue(device.waitFor(() -> "1".equals(mark(5)), 5000));

        cell(5).performClick();
        device.settle(300);
        // The day is year-month-day without padding, so the 5th shows as 5, not 05.
        assertEquals(next5.getYear() + "-" + next5.getMonthValue() + "-5", ((TextView) device.view("tv_day")).getText().toString());
        waitRows("list", 1);
        assertTrue(device.texts().contains("李四"));
        cell(6).performClick();
        waitRows("list", 0);
        assertFalse(device.texts().contains("李四"));
    }

    @Test
    public void addAnExamWithAStudentReloadsTheCalendar() {
        UserData u = loginAs("13940000002");
        students(u, 10, "王五");
        openCalendar();
        device.click("action_add");
        assertTrue(device.top() instanceof AddArrangeActivity);
        LocalDate today = LocalDate.now();
        device.click("tv_select_time");
        pickDate(today);
        device.click("tv_select_subject");
        // This radio is saved as subject 30 and shown with the label asserted below.
        device.click("radio4");
        device.click("submitBtn");
        assertEquals("科目三", ((TextView) device.view("tv_select_subject")).getText().toString());
        device.click("tv_arrange_remind");
        // The reminder asks for a date and then a time. It is saved as that local date at 08:30,
        // in epoch ms.
        pickDate(today);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.type("ed_arrange_addr", "第一考场");
        pick("王五");
        assertTrue(device.top() instanceof AddArrangeActivity);
        assertNotNull(device.find("王五"));
        device.type("ed_remarks", "带身份证");
        device.click("action_save_stu");

        assertTrue(device.waitFor(() -> device.top() instanceof ArrangeActivity, 5000));
        JSONObject e = examsOf(u).get(0);
        assertEquals(30, e.getIntValue("subject"));
        assertEquals("第一考场", e.getString("place"));
        assertEquals("带身份证", e.getString("remark"));
        assertEquals(ms(today), e.getLongValue("examDate"));
        assertEquals(LocalDateTime.of(today, java.time.LocalTime.of(8, 30)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), e.getLongValue("reminder"));
        assertEquals("c13940000002王五", e.getJSONArray("studentList").getJSONObject(0).getString("studentId"));
        waitRows("list", 1);
        assertTrue(device.texts().contains("科目三"));
        assertTrue(device.waitFor(() -> "1".equals(mark(today.getDayOfMonth())), 5000));
    }

    @Test
    public void addRefusesEachEmptyFieldInTurn() {
        UserData u = loginAs("13940000003");
        students(u, 10, "赵六");
        openCalendar();
        device.click("action_add");
        // Each save gives one refusal, in the order the fields are checked: date, subject, place,
        // students, remark. After each refusal that field is filled. The remark never is, so the
        // fifth save is refused too.
        String[] refusals = {"请选择考试日期", "请选择科目", "请输入考试场地", "请添加考试人员", "请输入备注"};
        for (int i = 0; i < refusals.length; i++) {
            device.click("action_save_stu");
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            if (i == 0) { device.click("tv_select_time"); pickDate(LocalDate.now()); }
            // Confirming without ticking a subject takes the first one, as asserted after the
            // loop.
            if (i == 1) { device.click("tv_select_subject"); device.click("submitBtn"); }
            if (i == 2) device.type("ed_arrange_addr", "考场");
            if (i == 3) pick("赵六");
        }
        assertEquals("科目一", ((TextView) device.view("tv_select_subject")).getText().toString());
        // Waits long enough that a save that went through would have left the add screen.
        device.settle(300);
        assertTrue(device.top() instanceof AddArrangeActivity);
        assertTrue(examsOf(u).isEmpty());
    }

    @Test
    public void editingTheDateKeepsTheShownDayThenDelete() {
        UserData u = loginAs("13940000004");
        LocalDate d10 = LocalDate.now().plusMonths(1).withDayOfMonth(10);
        JSONObject e = exam(u, d10, 20, "r", "钱七");
        // Changes the stored object itself, so the server sees this remark.
        e.getJSONArray("studentList").getJSONObject(0).put("remark", "早到");
        openCalendar();
        drag(300);
        pager().setCurrentItem(pager().getCurrentItem() + 1);
        device.settle(300);
        cell(10).performClick();
        waitRows("list", 1);
        device.click("钱七");
        assertTrue(device.top() instanceof EditArrangeActivity);
        assertEquals("科目二", ((TextView) device.view("tv_select_subject")).getText().toString());
        device.type("ed_arrange_addr", "新考场");
        device.click("tv_select_time");
        pickDate(d10.withDayOfMonth(11));
        device.click("tv_add_save");

        assertTrue(device.waitFor(() -> device.top() instanceof ArrangeActivity, 5000));
        // These read the seeded object, so they hold only while the server edits the stored exam
        // in place. The student's remark must survive an edit that does not touch it.
        assertEquals("新考场", e.getString("place"));
        assertEquals(ms(d10.withDayOfMonth(11)), e.getLongValue("examDate"));
        assertEquals("早到", e.getJSONArray("studentList").getJSONObject(0).getString("remark"));
        // The day shown stays, and so do the marks of the month shown.
        assertEquals(d10.getYear() + "-" + d10.getMonthValue() + "-10", ((TextView) device.view("tv_day")).getText().toString());
        // The exam moved off the shown day, so the list empties while the mark moves from the 10th
        // to the 11th.
        waitRows("list", 0);
        assertTrue(device.waitFor(() -> "1".equals(mark(11)) && mark(10) == null, 5000));

        cell(11).performClick();
        waitRows("list", 1);
        device.click("钱七");
        // On the edit screen this item deletes, once the dialog below is confirmed.
        device.click("action_save_stu");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(device.waitFor(() -> device.top() instanceof ArrangeActivity, 5000));
        assertTrue(examsOf(u).isEmpty());
        waitRows("list", 0);
        assertTrue(device.waitFor(() -> mark(11) == null, 5000));
    }

    @Test
    public void pickStudentsBySearchAndRemoveARow() {
        UserData u = loginAs("13940000005");
        students(u, 10, "钱一", "钱二", "孙三");
        openCalendar();
        device.click("action_add");
        device.click("tv_add_student");
        device.waitFor(() -> device.find("孙三") != null, 5000);
        EditText search = (EditText) device.view("etSearch");
        search.setText("钱");
        // The search runs on the keyboard's search action. Only the names holding the search term
        // stay.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(device.waitFor(() -> device.find("孙三") == null && device.find("钱二") != null, 5000));
        device.click("钱二");
        // The tick is a CheckBox in the same row as the name.
        assertTrue(((CheckBox) ((View) device.view("钱二").getParent()).findViewById(R.id.cb_check)).isChecked());
        device.click("action_add");
        assertTrue(device.top() instanceof AddArrangeActivity);
        waitRows("recyclerview", 1);
        assertNotNull(device.find("钱二"));
        device.click("tv_delete_student");
        waitRows("recyclerview", 0);
    }

    @Test
    public void aFailedPageOfStudentsIsAskedForAgain() {
        UserData u = loginAs("13940000007");
        students(u, 10, "周01", "周02", "周03", "周04", "周05", "周06", "周07", "周08", "周09", "周10", "周11", "周12");
        openCalendar();
        device.click("action_add");
        device.click("tv_add_student");
        SmartRefreshLayout refresh = (SmartRefreshLayout) device.view("refreshLayout");
        RecyclerView list = refresh.findViewById(R.id.recyclerview);
        // 12 students at 10 per page, so the first page holds 10.
        assertTrue(device.waitFor(() -> list.getAdapter().getItemCount() == 10, 5000));
        // The server is static and shared by every test, so the normal routes are put back even if
        // the wait fails.
        server.route("/app/student/search", r -> StandInServer.fail("服务器忙"));
        try {
            assertTrue(refresh.autoLoadMore());
            assertTrue(device.waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            new ArrangeRoutes().register(server, server.store);
        }
        // The failed page was not counted as loaded, so the next load asks for it again and the
        // list reaches 12.
        assertTrue(refresh.autoLoadMore());
        assertTrue(device.waitFor(() -> list.getAdapter().getItemCount() == 12, 5000));
    }

    EditText remarkOf(String name) {
        RecyclerView list = (RecyclerView) device.view("recyclerview");
        // Only rows laid out as children are searched. A name with no such row fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_student_name)).getText())) return row.findViewById(R.id.ed_remarker);
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void pickerKeepsOneEntryPerStudentAndRemarksStayWithTheirStudent() {
        UserData u = loginAs("13940000006");
        students(u, 10, "吴一", "吴二", "吴三", "吴四", "吴五");
        openCalendar();
        device.click("action_add");
        pick("吴一", "吴二", "吴三");
        // Picked again: not added twice.
        pick("吴一", "吴四");
        // Four rows, because the name picked twice is kept once.
        waitRows("recyclerview", 4);
        // Ticked, then the list is refreshed: the tick is gone and so is the pick.
        device.click("tv_add_student");
        device.waitFor(() -> device.find("吴五") != null, 5000);
        device.click("吴五");
        ((SmartRefreshLayout) device.view("refreshLayout")).autoRefresh();
        device.settle(1000);
        device.click("action_add");
        // Still four, because the refresh dropped the tick before the add.
        waitRows("recyclerview", 4);

        remarkOf("吴一").setText("r1");
        remarkOf("吴二").setText("r2");
        remarkOf("吴三").setText("r3");
        remarkOf("吴四").setText("r4");
        // The first row goes. The result expected below requires the other remarks to stay with
        // their own students, not with row positions.
        device.click("tv_delete_student");
        waitRows("recyclerview", 3);
        pick("吴五");
        waitRows("recyclerview", 4);
        remarkOf("吴五").setText("r5");
        device.click("tv_select_time");
        pickDate(LocalDate.now());
        device.click("tv_select_subject");
        device.click("submitBtn");
        device.type("ed_arrange_addr", "考场");
        device.type("ed_remarks", "备注");
        device.click("action_save_stu");
        assertTrue(device.waitFor(() -> device.top() instanceof ArrangeActivity, 5000));
        JSONArray saved = examsOf(u).get(0).getJSONArray("studentList");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < saved.size(); i++) sb.append(saved.getJSONObject(i).getString("name")).append(saved.getJSONObject(i).getString("remark")).append(' ');
        // Saved in row order, each name followed by its remark.
        assertEquals("吴二r2 吴三r3 吴四r4 吴五r5 ", sb.toString());
    }
}
