package com.evbelor.coach;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.home.officialwebsite.EditOfficialActivity;
import com.evbelor.coach.activity.home.officialwebsite.ImageBrowseActivity;
import com.evbelor.coach.activity.home.officialwebsite.OfficialWebsiteActivity;
import com.evbelor.standin.OfficialRoutes;
import com.evbelor.standin.StandInServer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Micro-website (issue 7): each job from home's menu item 12000 against the stand-in server. */
public class OfficialTest extends AppTestBase {

    /** Closes this test's screens: EventBus outlives a test, and a screen left open would still take events. */
    @After
    public void closeScreens() {
        // The loop stops after 20 screens so a screen that will not close cannot hang the
        // teardown. The settle lets each finish() take effect before top() is read again.
        for (int i = 0; i < 20 && device.top() != null; i++) {
            device.top().finish();
            device.settle(20);
        }
    }

    /** Calls the stand-in server as the coach of phone; returns the envelope's result. */
    private Object api(String phone, String path, Object... kv) throws Exception {
        // NO_PROXY keeps the loopback call off any proxy configured on the host.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection(Proxy.NO_PROXY);
        // The token is "t" followed by the phone, e.g. "t13970000001", so every call speaks for
        // the coach of that phone.
        c.setRequestProperty("token", "t" + phone);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        JSONObject body = new JSONObject();
        // kv alternates key and value: keys must be Strings, and an odd length fails on the last
        // key.
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        // With doOutput set, writing the body turns the request into a POST and sends it.
        c.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an HTTP error status, so such failures end the test as
        // exceptions rather than as a resultCode mismatch.
        JSONObject env = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The whole envelope is the failure message, so a resultCode other than 1 shows what the
        // server answered.
        assertEquals(env.toJSONString(), 1, env.getIntValue("resultCode"));
        return env.get("result");
    }

    private JSONObject site(String phone) throws Exception {
        return (JSONObject) api(phone, "/app/offical/find");
    }

    /** A stored photo of the coach's site, as /app/file/upload records it. */
    private void addPhoto(String phone, String name) throws Exception {
        // The bytes are the app's own PNG icon, so the stored file decodes as a real image. The
        // path is relative to the module directory the tests run in.
        server.store.files.put(name, new StandInServer.Raw("image/png", Files.readAllBytes(Paths.get("src/main/res/mipmap/icon.png"))));
        // belongId is the site's resourceId, so the site must already exist; the tests call this
        // only after publishedSite.
        server.store.collection("uploads").add(new JSONObject().fluentPut("belongId", site(phone).getString("resourceId"))
                .fluentPut("path", "http://127.0.0.1:" + server.port() + "/files/" + name));
    }

    /** A published site with a feature, a class, one address of each kind and the sparring service on. */
    private void publishedSite(String phone) throws Exception {
        loginAs(phone);
        api(phone, "/app/offical/saveCharacter", "days", "45", "description", "耐心细致", "services", JSON.parse("[{\"name\":\"包接送\"}]"));
        api(phone, "/app/offical/saveClass", "id", "", "name", "C1普通班", "price", "3800", "description", "周一到周五", "licenseType", "C1");
        // Type 1 is read back from trainAddressList and type 2 from erollAddressList in the
        // address tests below.
        api(phone, "/app/offical/saveAddress", "id", "", "type", 1, "road", "东方驾校训练场", "region", "北京市朝阳区北四环东路100号");
        api(phone, "/app/offical/saveAddress", "id", "", "type", 2, "road", "东方驾校报名处", "region", "北京市朝阳区安定路20号");
        // status "1" turns the service on, which is why the editor's switch_status starts checked.
        api(phone, "/app/offical/saveTrainService", "hours", "2", "price", "120", "provideCar", 1, "item", "科二陪练", "licenseType", "C1", "status", "1");
        // Publishing comes after the feature, class, addresses and service it shows have been
        // saved.
        api(phone, "/app/offical/saveOffical");
    }

    /** Opens the site from home's menu item 12000 (closing the ad that comes with the home data). */
    private void openSite(String phone) {
        loginAs(phone);
        assertTrue(device.launch() instanceof MainActivity);
        // The ad can appear at any point while home loads, so it is dismissed on every poll, not
        // once. The menu label only shows after the home data arrives.
        assertTrue(device.waitFor(() -> {
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) {
                ad.dismiss();
            }
            return device.find("微官网") != null;
        }, 10000));
        device.click("微官网");
        assertTrue(device.top() instanceof OfficialWebsiteActivity);
        // Gives the site request time to answer before the tests read the views.
        device.settle(500);
    }

    private RecyclerView list(String id) {
        return (RecyclerView) device.view(id);
    }

    @Test
    public void siteShowsHeaderInfoAndPhotos() throws Exception {
        publishedSite("13970000001");
        addPhoto("13970000001", "p1.png");
        api("13970000001", "/app/offical/updateBaseInfo", "belongSchool", "东方驾校", "nickName", "张教练", "sex", "1",
                "headImgUrl", "http://127.0.0.1:" + server.port() + "/files/p1.png");
        openSite("13970000001");
        String t = device.texts();
        // texts() lists shown views as "id: text"; the full dump is the failure message.
        assertTrue(t, t.contains("tv_name: 张教练") && t.contains("个人简介：耐心细致") && t.contains("tv_tc: 包接送"));
        assertTrue(t, t.contains("C1普通班") && t.contains("￥3800") && t.contains("北京市朝阳区北四环东路100号") && t.contains("北京市朝阳区安定路20号"));
        assertTrue(t, t.contains("tv_title: 科二陪练") && t.contains("tv_price: ￥120"));
        assertEquals(5f, ((android.widget.RatingBar) device.view("ratingBar")).getRating(), 0f);
        // The header image loads asynchronously, so poll up to 5 s for a bitmap instead of
        // checking once.
        assertTrue(device.waitFor(() -> ((ImageView) device.view("iv_header")).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) device.view("iv_header")).getDrawable()).getBitmap() != null, 5000));
        device.click("照片");
        // The site view shows only photos. The editor adds an add tile, so the same single photo
        // counts 2 there.
        assertEquals(1, list("recyclerview").getAdapter().getItemCount());
    }

    @Test
    public void withoutASiteTheEmptyViewLeadsToTheEditorWhichPublishes() throws Exception {
        openSite("13970000002");
        assertEquals(View.VISIBLE, device.view("ll_no_empty").getVisibility());
        device.click("tv_add_official");
        assertTrue(device.top() instanceof EditOfficialActivity);
        assertTrue(device.texts(), device.texts().contains("tv_class_num: 0个"));
        device.click("tv_add_off");
        assertTrue(device.waitFor(() -> device.top() instanceof OfficialWebsiteActivity, 3000));
        // haveOffical reads 1 only after the editor has published.
        assertEquals(1, site("13970000002").getIntValue("haveOffical"));
        assertTrue(device.waitFor(() -> device.find("ll_no_empty") == null, 3000));
    }

    @Test
    public void photosOpenFullScreenAtTheTappedOne() throws Exception {
        publishedSite("13970000003");
        addPhoto("13970000003", "p2.png");
        addPhoto("13970000003", "p3.png");
        openSite("13970000003");
        device.click("照片");
        RecyclerView grid = list("recyclerview");
        // Position 1 is the second of the two photos, so the pager must open at index 1 of 2.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_img).performClick();
        device.settle(300);
        assertTrue(device.top() instanceof ImageBrowseActivity);
        ViewPager pager = (ViewPager) device.view("viewpager");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void shareOpensTheShareDialog() throws Exception {
        publishedSite("13970000004");
        openSite("13970000004");
        device.click("action_share_official");
        // Throws if no dialog was ever shown, which also fails the test.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(device.find("tv_wx_share"));
    }

    @Test
    public void withoutTheSiteDataAdShareCreateAndPicksDoNothingAndClosingFreesThePager() throws Exception {
        // With find failing the site has no data, and ad, share and edit taps must neither crash
        // nor leave the screen. The finally registers the normal routes again so the failing one
        // does not outlive this test.
        server.route("/app/offical/find", r -> StandInServer.fail("服务器忙"));
        try {
            openSite("13970000014");
            device.click("iv_advertisement");
            assertTrue(device.top() instanceof OfficialWebsiteActivity);
            device.click("action_share_official");
            assertTrue(device.top() instanceof OfficialWebsiteActivity);
            device.click("action_edit_official");
            device.click("tv_add_off");
            assertTrue(device.top() instanceof EditOfficialActivity);
            // Without site data the grid holds only the add tile, at position 0.
            grantAndTapAddTile(0);
            pickImages("p14.png");
            assertEquals(1, list("recyclerview").getAdapter().getItemCount());
        } finally {
            new OfficialRoutes().register(server, server.store);
        }
        // Two backs close the editor and then the site; the static viewpager must be cleared when
        // the site screen goes.
        back();
        back();
        assertNull(OfficialWebsiteActivity.viewpager);
    }

    private View tile(int position, int id) {
        return list("recyclerview").findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Picks the given images in PictureSelector's screen, which the tap opened. */
    private void pickImages(String... names) throws Exception {
        // The class name is the message, so landing on the wrong screen shows which one it was.
        assertTrue(device.top().getClass().getName(), device.top().getClass().getName().startsWith("com.luck.picture"));
        java.util.List<LocalMedia> picked = new java.util.ArrayList<>();
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Copied into the app's cache dir so the path exists on the device. REPLACE_EXISTING
            // lets a name be reused without FileAlreadyExistsException.
            Files.copy(Paths.get("src/main/res/mipmap/icon.png"), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            LocalMedia m = new LocalMedia();
            // Original, compressed and cut paths all point to the same file, and cut is set, so
            // whichever path the caller reads exists.
            m.setPath(f.getPath());
            m.setCompressPath(f.getPath());
            m.setCutPath(f.getPath());
            m.setCut(true);
            picked.add(m);
        }
        // putIntentResult builds the result the picker would return itself; finishing delivers it
        // to the screen below.
        device.top().setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        device.top().finish();
        device.settle(300);
    }

    @Test
    public void editorShowsCountsUploadsAndDeletesStoredPhotos() throws Exception {
        publishedSite("13970000005");
        addPhoto("13970000005", "p5.png");
        openSite("13970000005");
        device.click("action_edit_official");
        assertTrue(device.top() instanceof EditOfficialActivity);
        String t = device.texts();
        assertTrue(t, t.contains("tv_class_num: 1个") && t.contains("tv_stu_num: 1个") && t.contains("tv_car_addr: 1个"));
        assertTrue(((android.widget.Switch) device.view("switch_status")).isChecked());
        // One stored photo plus the add tile.
        assertEquals(2, list("recyclerview").getAdapter().getItemCount());
        // After one photo the add tile is last, at position 1.
        grantAndTapAddTile(1);
        pickImages("new1.png", "new2.png");
        assertTrue(device.waitFor(() -> {
            // p5 plus the two new uploads make 3; a failed call while polling counts as "not yet".
            try { return site("13970000005").getJSONArray("resourceList").size() == 3; } catch (Exception e) { return false; }
        }, 5000));
        // 3 photos plus the add tile.
        assertTrue(device.waitFor(() -> list("recyclerview").getAdapter().getItemCount() == 4, 3000));
        // Position 0 is the stored p5, so deleting it must also remove it on the server.
        tile(0, R.id.iv_delete).performClick();
        assertTrue(device.waitFor(() -> {
            try { return !site("13970000005").getJSONArray("resourceList").toJSONString().contains("p5.png"); } catch (Exception e) { return false; }
        }, 5000));
        assertEquals(2, site("13970000005").getJSONArray("resourceList").size());
        // 2 photos left plus the add tile.
        assertEquals(3, list("recyclerview").getAdapter().getItemCount());
    }

    /**
     * PictureSelector ignores a tap within 0.8 s of its last one (System.currentTimeMillis). The
     * device clock restarts with each test while that library's static guard keeps the last time:
     * let time pass as it would on a phone.
     */
    private void readyPicker() throws Exception {
        // The field name must match the library's, or this throws NoSuchFieldException.
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // One second is past the 0.8 s guard.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
    }

    private void grantAndTapAddTile(int position) throws Exception {
        // Granted before the tap so the picker opens instead of asking for permissions.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readyPicker();
        tile(position, R.id.iv_addImg).performClick();
        device.settle(300);
    }

    private void openEditor(String phone) {
        openSite(phone);
        device.click("action_edit_official");
        assertTrue(device.top() instanceof EditOfficialActivity);
    }

    /**
     * Polls the site for up to 5 s until the predicate holds; a failed call counts as false.
     */
    private boolean server(java.util.function.Predicate<JSONObject> sitePredicate, String phone) {
        return device.waitFor(() -> {
            try {
                return sitePredicate.test(site(phone));
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    private String selected(JSONArray choices) {
        StringBuilder sb = new StringBuilder();
        // Names with selected == 1, joined by single spaces, e.g. "包接送 周末班"; none selected gives
        // "".
        for (Object o : choices) if (((JSONObject) o).getIntValue("selected") == 1) sb.append(((JSONObject) o).getString("name")).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void aLocalPhotoIsOnlyRemovedFromTheGrid() throws Exception {
        publishedSite("13970000006");
        openEditor("13970000006");
        grantAndTapAddTile(0);
        // Taken offline after the tap, so the pick arrives with no network: the upload is refused
        // with a toast and the photo stays local only.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pickImages("local.png");
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        // The local photo plus the add tile.
        assertEquals(2, list("recyclerview").getAdapter().getItemCount());
        tile(0, R.id.iv_delete).performClick();
        device.settle(300);
        // Removing a local photo touches only the grid: one photo plus the add tile becomes the
        // add tile alone.
        assertEquals(1, list("recyclerview").getAdapter().getItemCount());
    }

    @Test
    public void basicProfileSavesAvatarNickSchoolSexAndCarModels() throws Exception {
        publishedSite("13970000007");
        openEditor("13970000007");
        device.click("ll_basic_data");
        readyPicker();
        device.click("iv_avator");
        pickImages("avatar.png");
        // Either trace counts as the avatar having been uploaded.
        assertTrue(device.waitFor(() -> server.store.collection("uploads").toJSONString().contains("avatar") || server.store.files.size() > 0, 3000));
        device.click("tv_nick");
        device.type("ed_update_nick", "王教练");
        // This save closes only the nickname dialog; the profile itself is saved at the second
        // action_save_stu below.
        device.click("action_save_stu");
        device.click("tv_select_school");
        assertTrue(device.waitFor(() -> device.find("北京") != null, 3000));
        device.click("北京");
        assertTrue(device.waitFor(() -> device.find("东方驾校") != null, 3000));
        device.click("东方驾校");
        device.click("tv_sex");
        device.click("tv_sex_nv");
        device.click("tv_car_type");
        device.click("丰田卡罗拉");
        device.click("submitBtn");
        String t = device.texts();
        assertTrue(t, t.contains("tv_nick: 王教练") && t.contains("tv_select_school: 东方驾校") && t.contains("tv_sex: 女") && t.contains("tv_car_type: 丰田卡罗拉"));
        device.click("action_save_stu");
        assertTrue(server(s -> "王教练".equals(s.getJSONObject("baseInfo").getString("nickName")), "13970000007"));
        JSONObject base = site("13970000007").getJSONObject("baseInfo");
        assertEquals("东方驾校", base.getString("belongSchool"));
        // The tv_sex_nv choice is stored as sex 2.
        assertEquals(2, base.getIntValue("sex"));
        assertEquals("丰田卡罗拉", selected(base.getJSONArray("carModel")));
        assertTrue(base.getString("headImgUrl"), base.getString("headImgUrl").contains("/files/"));
        assertTrue(device.top() instanceof EditOfficialActivity);
    }

    @Test
    public void clearingEveryCarModelSavesNone() throws Exception {
        loginAs("13970000008");
        api("13970000008", "/app/offical/updateBaseInfo", "belongSchool", "东方驾校", "nickName", "李教练", "sex", "1",
                "carModel", JSON.parse("[{\"name\":\"大众捷达\"}]"));
        openEditor("13970000008");
        device.click("ll_basic_data");
        assertTrue(device.texts().contains("tv_car_type: 大众捷达"));
        device.click("tv_car_type");
        // Tapping the only selected model clears it, so the saved carModel list has no selected
        // entry.
        device.click("大众捷达");
        device.click("submitBtn");
        device.click("action_save_stu");
        assertTrue(server(s -> selected(s.getJSONObject("baseInfo").getJSONArray("carModel")).isEmpty(), "13970000008"));
    }

    @Test
    public void featuresAreSavedAndTheSiteReloads() throws Exception {
        publishedSite("13970000009");
        openEditor("13970000009");
        device.click("ll_characteristic");
        // An empty day count is refused with a toast, and nothing is saved.
        device.type("ed_day", "");
        device.click("action_save_stu");
        assertEquals("请输入拿证天数", ShadowToast.getTextOfLatestToast());
        device.type("ed_day", "30");
        device.type("ed_desc", "新的简介");
        device.click("周末班");
        device.click("action_save_stu");
        assertTrue(server(s -> "30".equals(s.getJSONObject("character").getString("days")), "13970000009"));
        JSONObject c = site("13970000009").getJSONObject("character");
        assertEquals("新的简介", c.getString("description"));
        // The service saved earlier stays selected, and the tapped one is added after it.
        assertEquals("包接送 周末班", selected(c.getJSONArray("services")));
        back();
        // The site shows the selected services joined by "、".
        assertTrue(device.waitFor(() -> device.texts().contains("个人简介：新的简介") && device.texts().contains("包接送、周末班"), 3000));
    }

    @Test
    public void classTypesAreAddedEditedAndDeleted() throws Exception {
        publishedSite("13970000010");
        openEditor("13970000010");
        device.click("ll_classtype");
        assertTrue(device.texts().contains("C1普通班"));
        device.click("addBtn");
        device.click("action_save_stu");
        assertEquals("请输入班级名称", ShadowToast.getTextOfLatestToast());
        device.type("ed_class_name", "C2自动挡班");
        device.type("ed_class_price", "4200");
        device.type("ed_class_desc", "随到随学");
        device.click("C2");
        // The second tap clears the licence type, so the next save is refused; the third tap
        // selects it again.
        device.click("C2");
        device.click("action_save_stu");
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        device.click("C2");
        device.click("action_save_stu");
        assertTrue(device.waitFor(() -> device.texts().contains("C2自动挡班"), 3000));
        // The new class is appended after the one saved in publishedSite.
        assertEquals("C2", ((JSONObject) site("13970000010").getJSONArray("classList").get(1)).getString("licenseType"));
        // Tapping an existing class edits it in place, so saving renames it without adding a
        // class.
        device.click("C1普通班");
        device.type("ed_class_name", "C1精品班");
        device.click("action_save_stu");
        assertTrue(device.waitFor(() -> device.texts().contains("C1精品班"), 3000));
        device.click("C2自动挡班");
        // In an opened class, submitBtn deletes it, leaving only the renamed one.
        device.click("submitBtn");
        assertTrue(device.waitFor(() -> !device.texts().contains("C2自动挡班"), 3000));
        JSONArray classes = site("13970000010").getJSONArray("classList");
        assertEquals(1, classes.size());
        assertEquals("C1精品班", classes.getJSONObject(0).getString("name"));
    }

    private void searchAndPick(String keyword, String place) {
        device.type("ed_search", keyword);
        device.click("tv_search");
        assertTrue(device.waitFor(() -> device.find(place) != null, 3000));
        device.click(place);
    }

    @Test
    public void trainingAddressesAreAddedEditedAndDeletedWithoutTouchingPhotos() throws Exception {
        publishedSite("13970000011");
        addPhoto("13970000011", "p11.png");
        openEditor("13970000011");
        device.click("ll_partner_addr");
        assertTrue(device.texts().contains("东方驾校训练场"));
        device.click("addrBtn");
        device.click("action_save_stu");
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        device.type("ed_search", "驾校");
        device.click("tv_search");
        assertTrue(device.waitFor(() -> device.texts().contains("tv_address: 北京市朝阳区北四环东路100号"), 3000));
        device.click("海淀驾校练车场");
        assertTrue(device.texts().contains("tv_address: 北京市海淀区上地十街8号"));
        device.click("action_save_stu");
        assertTrue(device.waitFor(() -> device.texts().contains("海淀驾校练车场"), 3000));
        // Position 1 is the address just added; tv_ed_addr opens it prefilled for editing.
        list("recyclerview").findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_ed_addr).performClick();
        device.settle(500);
        assertTrue(device.texts(), device.texts().contains("编辑练车地址") && device.texts().contains("ed_search: 海淀驾校练车场"));
        searchAndPick("浦东", "浦东驾校训练基地");
        device.click("action_save_stu");
        assertTrue(device.waitFor(() -> device.texts().contains("浦东驾校训练基地"), 3000));
        // Position 0 is the original address. The photo count below checks that deleting an
        // address leaves resourceList alone.
        list("recyclerview").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_del_addr).performClick();
        assertTrue(server(s -> s.getJSONArray("trainAddressList").size() == 1, "13970000011"));
        assertEquals("浦东驾校训练基地", site("13970000011").getJSONArray("trainAddressList").getJSONObject(0).getString("road"));
        assertEquals(1, site("13970000011").getJSONArray("resourceList").size());
        back();
        // One photo plus the add tile, unchanged by the address edits.
        assertEquals(2, list("recyclerview").getAdapter().getItemCount());
        assertTrue(device.texts().contains("tv_car_addr: 1个"));
    }

    @Test
    public void enrolmentAddressesKeepTheirRowsWhenAPlaceIsPicked() throws Exception {
        publishedSite("13970000012");
        openEditor("13970000012");
        device.click("ll_eroll_addr");
        assertTrue(device.texts(), device.texts().contains("toolbar_title: 报名地址") && device.texts().contains("东方驾校报名处"));
        device.click("addrBtn");
        searchAndPick("报名", "东方驾校报名处");
        device.settle(500);
        // Picking a place only fills the form; nothing is saved until action_save_stu.
        assertEquals(1, site("13970000012").getJSONArray("erollAddressList").size());
        device.type("ed_search", "海淀");
        device.click("tv_search");
        device.click("action_save_stu");
        assertTrue(server(s -> s.getJSONArray("erollAddressList").size() == 2, "13970000012"));
        // The saved row comes from the later search, not the earlier pick, and is appended as the
        // second row.
        assertEquals("海淀驾校练车场", site("13970000012").getJSONArray("erollAddressList").getJSONObject(1).getString("road"));
        assertTrue(device.waitFor(() -> device.texts().contains("海淀驾校练车场"), 3000));
        list("recyclerview").findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_del_addr).performClick();
        assertTrue(server(s -> s.getJSONArray("erollAddressList").size() == 1, "13970000012"));
    }

    @Test
    public void sparringServiceIsSet() throws Exception {
        openSite("13970000013");
        // A coach with no site reaches the editor through the empty view's add button.
        device.click("tv_add_official");
        device.click("ll_partner_service");
        device.click("action_save_stu");
        assertEquals("请选择起约时长", ShadowToast.getTextOfLatestToast());
        device.click("tv_hour");
        device.click("3");
        device.click("确定");
        device.type("ed_price", "150");
        // radio2 is saved as provideCar 0. The switch starts off, so one click saves status 1.
        device.click("radio2");
        device.click("switch_status");
        device.click("C1");
        device.click("科三陪练");
        device.click("action_save_stu");
        assertTrue(server(s -> s.getJSONObject("trainServiceDetail") != null, "13970000013"));
        JSONObject t = site("13970000013").getJSONObject("trainServiceDetail");
        // Whole-object equality: no extra or missing field is allowed.
        assertEquals(JSON.parseObject("{\"hours\":\"3\",\"price\":\"150\",\"item\":\"科三陪练\",\"licenseType\":\"C1\",\"provideCar\":0,\"status\":1}"), t);
        assertTrue(device.waitFor(() -> ((android.widget.Switch) device.view("switch_status")).isChecked(), 3000));
    }
}
