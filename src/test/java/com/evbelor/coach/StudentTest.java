package com.evbelor.coach;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.student.AddSMSActivity;
import com.evbelor.coach.activity.student.MailListActivity;
import com.evbelor.coach.activity.student.ManualAddStudentActivity;
import com.evbelor.coach.activity.student.PrizeActivity;
import com.evbelor.coach.activity.student.SchoolListActivity;
import com.evbelor.coach.activity.student.SendSMSActivity;
import com.evbelor.coach.activity.student.StudentDetailsActivity;
import com.evbelor.coach.adapter.BaseAdapter;
import com.evbelor.coach.adapter.MailListAdapter;
import com.evbelor.coach.fragment.StudentFragment;
import com.evbelor.coach.model.PhoneData;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.host.Device;
import com.evbelor.standin.StandInServer;
import com.evbelor.standin.StudentRoutes;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentTest extends AppTestBase {

    /** The device's contacts: rows put in with insert, read back by the columns asked for. */
    public static class Contacts extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // projection must be given; a column a row lacks reads as null.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Returns the given uri, not a per-row uri.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    // ---- helpers ----

    private int coach(String phone) {
        loginAs(phone);
        // loginAs creates the user record this id is read from.
        return server.store.users.get(phone).getIntValue("userId");
    }

    private JSONObject student(int coach, String name, String phone, int subject) {
        // Locks the store because the server's threads change the same collections.
        synchronized (server.store) {
            JSONArray all = server.store.collection("students");
            long id = 0;
            // The next userCode is one past the largest so far, e.g. existing 5 and 7 give "8",
            // and an empty store gives "1".
            for (Object x : all) id = Math.max(id, ((JSONObject) x).getLongValue("userCode"));
            // true keeps the fields in insertion order.
            JSONObject st = new JSONObject(true);
            st.put("coachId", coach);
            st.put("userCode", String.valueOf(id + 1));
            st.put("userName", name);
            st.put("phoneNum", phone);
            st.put("currSubject", subject);
            // The stored object itself is returned, so the tests read the server's later changes
            // through it.
            all.add(st);
            return st;
        }
    }

    private List<JSONObject> studentsOf(int coach) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (server.store) {
            for (Object x : server.store.collection("students")) if (((JSONObject) x).getIntValue("coachId") == coach) out.add((JSONObject) x);
        }
        return out;
    }

    private void openTab() {
        device.launch();
        // the home tab's advertisement
        if (device.waitFor(() -> device.find("iv_close") != null, 3000)) device.click("iv_close");
        device.click("学员");
    }

    /** The student list page of a subject ("10".."50"), once created. */
    private RecyclerView list(String type) {
        // Subject pages are child fragments of StudentFragment keyed by their "type" argument.
        // This gives null until that page's view exists.
        for (Fragment f : ((FragmentActivity) device.top()).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof StudentFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.equals(c.getArguments().getString("type")) && c.getView() != null) return c.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    private List<String> names(String type) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = list(type);
        if (rv != null) for (Object d : ((BaseAdapter<?>) rv.getAdapter()).getDatas()) out.add(((StudentManagerData) d).getUserName());
        return out;
    }

    private void waitList(String type, List<String> expected) {
        // The current names are the message when the expected list never appears.
        assertTrue(names(type).toString(), device.waitFor(() -> names(type).equals(expected), 5000));
    }

    private static View find(View v, String key) {
        // Depth-first, and only through shown views; the first view whose id name or whole text
        // equals key wins.
        if (v == null || !v.isShown()) return null;
        if (key.equals(Device.idName(v)) || v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The list row showing text. */
    private static View row(View list, String text) {
        View v = find(list, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the view of id or text inside root. */
    private void tap(View root, String key) {
        View v = find(root, key);
        assertNotNull(key, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        device.settle(300);
    }

    private String text(String id) {
        return ((TextView) device.view(id)).getText().toString();
    }

    private void toast(String text) {
        assertTrue(ShadowToast.getTextOfLatestToast(), device.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    private void menu(String item) {
        device.click("iv_add");
        device.click(item);
    }

    // ---- jobs ----

    @Test
    public void browseBySubjectPagedAndOpenAStudent() {
        int c = coach("13960000001");
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            student(c, "学员" + i, "1396000100" + i, 20);
            // Inserted at the front, so expected runs newest first, 学员12 down to 学员1.
            expected.add(0, "学员" + i);
        }
        // A student of another subject, which the subject-two list must leave out.
        student(c, "别科", "13960001100", 30);
        openTab();
        device.click("科目二");
        // Only the first page of 10 shows until more are loaded.
        waitList("20", expected.subList(0, 10));
        SmartRefreshLayout refresh = (SmartRefreshLayout) list("20").getParent();
        // Scrolling past the end loads the next page.
        list("20").scrollBy(0, 5000);
        waitList("20", expected);
        // a page of 2 < 10 was the last one: no more loading
        assertFalse(refresh.autoLoadMore());
        list("20").scrollToPosition(0);
        device.settle(200);

        tap(list("20"), "学员12");
        assertTrue(device.top() instanceof StudentDetailsActivity);
        // The list passes the subject on as the "currSubject" extra.
        assertEquals(20, device.top().getIntent().getIntExtra("currSubject", 0));
        assertTrue(device.waitFor(() -> "学员12".equals(text("tv_stu_name")), 5000));
    }

    @Test
    public void changeSubjectFromTheListAndGraduateOnlyAfterConfirming() {
        int c = coach("13960000002");
        JSONObject a = student(c, "周一", "13960002001", 10), b = student(c, "周二", "13960002002", 10);
        openTab();
        waitList("10", Arrays.asList("周二", "周一"));

        tap(row(list("10"), "周一"), "tv_zx");
        device.click("科目三");
        device.click("确定");
        toast("更新成功");
        // Subject codes run in tens, so the third subject is 30.
        assertEquals(30, a.getIntValue("currSubject"));
        waitList("10", Collections.singletonList("周二"));

        tap(row(list("10"), "周二"), "tv_zx");
        device.click("毕业");
        device.click("确定");
        assertTrue(device.texts().contains("学员是否已毕业？"));
        device.click("取消");
        // Cancelling the graduation prompt leaves the subject unchanged.
        assertEquals(10, b.getIntValue("currSubject"));
        tap(row(list("10"), "周二"), "tv_zx");
        device.click("毕业");
        device.click("确定");
        device.click("确定");
        toast("更新成功");
        // Graduation is stored as 50.
        assertEquals(50, b.getIntValue("currSubject"));
        waitList("10", Collections.emptyList());
    }

    @Test
    public void viewAStudentWithExamsAndConsumptions() {
        int c = coach("13960000003");
        JSONObject st = student(c, "吴三", "13960003001", 20);
        // A licenceType of "0" is shown as C1.
        st.put("licenseType", "0");
        st.put("school", "东方驾校");
        st.put("consumptions", JSONArray.parse("[{\"name\":\"科目二费用\",\"value\":[{\"name\":\"培训费\",\"value\":\"1200元\"}]}]"));
        JSONObject exam = new JSONObject();
        exam.put("coachId", c);
        exam.put("id", 96001);
        exam.put("subject", 20);
        exam.put("examDate", 1700000000000L);
        // studentId is the student's userCode, which links this one exam to them, shown as "1次".
        exam.put("studentList", JSONArray.parse("[{\"studentId\":\"" + st.getString("userCode") + "\",\"name\":\"吴三\"}]"));
        synchronized (server.store) {
            server.store.collection("exams").add(exam);
        }
        openTab();
        device.click("科目二");
        waitList("20", Collections.singletonList("吴三"));
        tap(list("20"), "吴三");
        assertTrue(device.waitFor(() -> "吴三".equals(text("tv_stu_name")), 5000));
        assertEquals("13960003001", text("tv_stu_phone"));
        assertEquals("科目二", text("tv_stu_subject"));
        assertEquals("C1", text("tv_license_type"));
        assertEquals("东方驾校", text("tv_school_name"));
        assertEquals("1次", text("tv_exam_sorce"));
        assertEquals("科目二", text("tv_subject_name"));
        String texts = device.texts();
        assertTrue(texts, texts.contains("科目二费用") && texts.contains("培训费") && texts.contains("1200元"));
    }

    @Test
    public void editAStudentWithSubjectLicenceAndAvatar() throws Exception {
        int c = coach("13960000004");
        JSONObject st = student(c, "郑四", "13960004001", 10);
        openTab();
        waitList("10", Collections.singletonList("郑四"));
        tap(list("10"), "郑四");
        assertTrue(device.waitFor(() -> "郑四".equals(text("tv_stu_name")), 5000));
        device.type("tv_stu_name", "郑四新");
        device.type("tv_stu_phone", "13960004002");
        device.click("ll_km");
        device.click("咨询");
        device.click("科目四");
        // The last subject tapped before confirming wins, so the fourth subject is saved as 40.
        device.click("确定");
        assertEquals("科目四", text("tv_stu_subject"));
        device.click("ll_car_type");
        device.click("C2");
        device.click("确定");
        assertEquals("C2", text("tv_license_type"));

        // avatar: the gallery hands back a cropped picture, which is uploaded
        int uploads = server.store.collection("uploads").size();
        device.click("iv_avator");
        File pic = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMedia m = new LocalMedia();
        m.setPath(pic.getPath());
        m.setCut(true);
        m.setCutPath(pic.getPath());
        Activity gallery = device.top();
        assertTrue(gallery instanceof PictureSelectorActivity);
        gallery.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        gallery.finish();
        device.settle(300);
        assertTrue(device.waitFor(() -> server.store.collection("uploads").size() > uploads
                && !device.texts().contains("正在上传"), 5000));

        device.click("保存");
        toast("更新成功");
        assertTrue(device.top() instanceof MainActivity);
        assertEquals("郑四新", st.getString("userName"));
        assertEquals("13960004002", st.getString("phoneNum"));
        assertEquals(40, st.getIntValue("currSubject"));
        assertEquals("C2", st.getString("licenseType"));
        assertTrue(st.getString("userPicture"), st.getString("userPicture").contains("/files/"));
        // The student moved to the fourth subject, so the subject-one list is empty.
        waitList("10", Collections.emptyList());
    }

    @Test
    public void deleteAStudentAfterConfirming() {
        int c = coach("13960000005");
        student(c, "冯五", "13960005001", 10);
        openTab();
        waitList("10", Collections.singletonList("冯五"));
        tap(list("10"), "冯五");
        assertTrue(device.waitFor(() -> "冯五".equals(text("tv_stu_name")), 5000));
        device.click("deleteBtn");
        assertTrue(device.texts().contains("确定删除学员？"));
        device.click("确定");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        assertTrue(studentsOf(c).isEmpty());
        waitList("10", Collections.emptyList());
    }

    @Test
    public void addAStudentByHandRefusesEmptyFieldsAndKeepsAClosedDialogsChoiceOut() {
        int c = coach("13960000006");
        openTab();
        menu("添加学员");
        device.click("手动添加");
        assertTrue(device.top() instanceof ManualAddStudentActivity);
        device.click("保存");
        toast("请输入手机号");
        device.type("ed_stu_phone", "13960006001");
        device.click("保存");
        toast("请输入姓名");
        device.type("ed_stu_name", "陈六");

        device.click("tv_stu_subject");
        device.click("科目三");
        device.click("iv_dialog_close");
        // Closing the dialog with the X drops the choice, and the field keeps its default.
        assertEquals("科目一", text("tv_stu_subject"));
        device.click("tv_stu_subject");
        device.click("咨询");
        device.click("确定");
        assertEquals("咨询", text("tv_stu_subject"));

        device.click("保存");
        toast("添加成功");
        List<JSONObject> mine = studentsOf(c);
        assertEquals(1, mine.size());
        assertEquals("陈六", mine.get(0).getString("userName"));
        assertEquals(1, mine.get(0).getIntValue("currSubject"));
        assertTrue(device.waitFor(() -> !(device.top() instanceof ManualAddStudentActivity), 3000));
        // consultation students are listed with subject one
        back();
        waitList("10", Collections.singletonList("陈六"));
    }

    @Test
    public void importFromContactsWithFilterAndSubjectPerRow() {
        Application app = RuntimeEnvironment.getApplication();
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The first number contains a space and a dash; the import reads it back as digits only.
        String[][] people = {{"赵六", "139 6000-7001"}, {"Alice", "13960007002"}, {"钱七", "13960007003"}};
        for (String[] p : people) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, p[0]);
            v.put(Phone.NUMBER, p[1]);
            app.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        int c = coach("13960000007");
        openTab();
        menu("添加学员");
        device.click("通讯录导入");
        assertTrue(device.top() instanceof MailListActivity);
        MailListActivity mail = (MailListActivity) device.top();
        RecyclerView rv = mail.findViewById(R.id.recyclerview);
        MailListAdapter adapter = (MailListAdapter) rv.getAdapter();
        List<String> order = new ArrayList<>();
        for (PhoneData d : adapter.getDatas()) order.add(d.getPhoneName() + " " + d.getPhoneNumber());
        // Latin names sort first, then Chinese names by pinyin, so 钱 (qian) comes before 赵 (zhao).
        assertEquals(Arrays.asList("Alice 13960007002", "钱七 13960007003", "赵六 13960007001"), order);
        // Alice and 钱七 fall under different section headers.
        assertTrue(adapter.getHeaderId(0) != adapter.getHeaderId(1));

        // subject per row: a dialog confirmed without a tap keeps the row's own subject
        tap(row(rv, "赵六"), "tv_type");
        device.click("科目二");
        device.click("确定");
        tap(row(rv, "钱七"), "tv_type");
        device.click("确定");
        assertEquals("科目一", ((TextView) find(row(rv, "钱七"), "tv_type")).getText().toString());

        // ticks survive a search and its clearing; ticking is not doubled
        tap(row(rv, "赵六"), "iv_check");
        tap(row(rv, "钱七"), "iv_check");
        device.type("etSearch", "赵");
        assertEquals(1, adapter.getDatas().size());
        device.type("etSearch", "");
        assertEquals(3, adapter.getDatas().size());
        // Indices 1 and 2 are 钱七 and 赵六 in the full list. A check list of 2 shows the search did
        // not tick them again.
        assertEquals(Boolean.TRUE, adapter.checkStatus.get(1));
        assertEquals(Boolean.TRUE, adapter.checkStatus.get(2));
        assertEquals(2, mail.checkList.size());

        device.click("添加");
        assertTrue(device.waitFor(() -> !(device.top() instanceof MailListActivity), 5000));
        back();
        List<String> saved = new ArrayList<>();
        for (JSONObject s : studentsOf(c)) saved.add(s.getString("userName") + " " + s.getString("phoneNum") + " " + s.getIntValue("currSubject"));
        Collections.sort(saved);
        // 赵六 got the second subject (20); 钱七 kept the default of 10.
        assertEquals(Arrays.asList("赵六 13960007001 20", "钱七 13960007003 10"), saved);
        waitList("10", Collections.singletonList("钱七"));
    }

    @Test
    public void contactsImportRefusedCanBeLeft() {
        coach("13960000012");
        openTab();
        menu("添加学员");
        device.click("通讯录导入");
        // -1 is PackageManager.PERMISSION_DENIED, delivered as though the user refused.
        device.top().onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        device.settle(300);
        assertTrue(device.texts().contains("读取联系人权限"));
        device.click("取消");
        assertFalse(device.texts().contains("读取联系人权限"));
        assertFalse(device.top() instanceof MailListActivity);
    }

    @Test
    public void inviteThroughWeChatOpensTheShareDialog() {
        coach("13960000008");
        openTab();
        menu("添加学员");
        device.click("微信邀请");
        assertTrue(device.waitFor(() -> device.find("tv_wx_share") != null, 5000));
        assertNotNull(device.find("朋友圈"));
    }

    @Test
    public void pickASchoolAddingOneForTheCity() {
        int c = coach("13960000009");
        JSONObject st = student(c, "褚九", "13960009001", 10);
        openTab();
        waitList("10", Collections.singletonList("褚九"));
        tap(list("10"), "褚九");
        device.click("ll_school");
        assertTrue(device.waitFor(() -> device.find("北京") != null, 5000));
        device.click("北京");
        assertTrue(device.waitFor(() -> device.top() instanceof SchoolListActivity && device.find("东方驾校") != null, 5000));
        device.click("添加");
        device.type("ed_school_name", "朝阳驾校");
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> device.top() instanceof SchoolListActivity && device.find("朝阳驾校") != null, 5000));
        device.click("朝阳驾校");
        assertTrue(device.top() instanceof StudentDetailsActivity);
        assertEquals("朝阳驾校", text("tv_school_name"));
        device.click("保存");
        toast("更新成功");
        assertEquals("朝阳驾校", st.getString("school"));
        assertNotNull(st.getString("schoolCode"));
    }

    @Test
    public void awardACertificateWithGradePickerAndShareIt() {
        coach("13960000010");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openTab();
        menu("学员颁奖");
        assertTrue(device.top() instanceof PrizeActivity);
        assertTrue(device.waitFor(() -> text("tv_nickName").equals("教练0010"), 5000));
        assertTrue(((ImageView) device.view("iv_qrcode")).getDrawable() instanceof BitmapDrawable);
        device.click("submitBtn");
        toast("请输入学员姓名");
        device.type("ed_stu_name", "卫十");
        // The typed name shows on the certificate preview straight away.
        assertEquals("卫十", text("tv_selected_name"));
        device.click("submitBtn");
        toast("请选择科目");
        device.click("tv_subject_select");
        device.click("科目三");
        device.click("确定");
        assertEquals("科目三", text("tv_selected_subject"));
        device.click("tv_stu_real");
        device.click("满分学员");
        device.click("确定");
        assertEquals("满分学员", text("tv_selected_real"));
        device.click("submitBtn");
        assertNotNull(device.find("tv_wx_share"));
    }

    @Test
    public void theGradeFieldWaitsForTheCertificate() {
        coach("13960000012");
        // With the certificate call failing, tapping the grade field must keep the screen open and
        // not crash. The finally restores the normal routes.
        server.route("/app/student/certificate", r -> StandInServer.fail("服务器忙"));
        try {
            openTab();
            menu("学员颁奖");
            device.click("tv_stu_real");
            assertTrue(device.top() instanceof PrizeActivity);
        } finally {
            new StudentRoutes().register(server, server.store);
        }
    }

    @Test
    public void smsTemplatesListAddDeleteAndSend() {
        int c = coach("13960000011");
        JSONObject t = new JSONObject();
        t.put("coachId", c);
        t.put("id", "96001");
        t.put("name", "开课通知");
        t.put("content", "明天上午八点练车");
        synchronized (server.store) {
            server.store.collection("smsTemplates").add(t);
        }
        openTab();
        menu("群发短信");
        assertTrue(device.top() instanceof SendSMSActivity);
        SendSMSActivity sms = (SendSMSActivity) device.top();
        assertTrue(device.waitFor(() -> device.find("开课通知") != null, 5000));
        device.click("开课通知");
        assertEquals("明天上午八点练车", text("ed_sms_content"));

        device.type("ed_sms_content", "下午考试请准时");
        device.click("添加");
        assertTrue(device.top() instanceof AddSMSActivity);
        assertEquals("下午考试请准时", text("ed_sms_content"));
        device.type("ed_model_name", "考试提醒");
        device.click("saveBtn");
        // The same screen instance must come back with the new template listed.
        assertTrue(device.waitFor(() -> device.top() == sms && device.find("考试提醒") != null, 5000));

        device.click("编辑");
        tap(row(sms.findViewById(R.id.recyclerview), "开课通知"), "iv_delete");
        assertTrue(device.waitFor(() -> device.find("开课通知") == null, 5000));
        device.click("完成");
        // After 完成, the rows lose their delete icons.
        assertNull(find(row(sms.findViewById(R.id.recyclerview), "考试提醒"), "iv_delete"));

        device.click("sendBtn");
        // Robolectric records the started intent instead of opening an SMS app.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("下午考试请准时", sent.getStringExtra("sms_body"));
    }
}
