package com.evbelor.coach;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.activity.MainActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.activity.student.ScanResultErrorActivity;
import com.evbelor.coach.activity.syncfee.BluetoothConnectActivity;
import com.evbelor.coach.activity.syncfee.BluetoothReceiver;
import com.evbelor.coach.activity.syncfee.TransData;
import com.evbelor.coach.dialog.AdvertisementDialog;
import com.evbelor.coach.utils.GZIPUtils;
import com.evbelor.standin.FeeRoutes;
import com.evbelor.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: BluetoothConnectActivity (from home's scan icon) and its three kinds of QR code. The
 * test plays the camera (the QRCodeView stand-in) and the fee device: the Bluetooth system on
 * Robolectric's shadows, the device's end of the RFCOMM socket, and the type 0-8 frames.
 */
@Config(shadows = FeeSyncTest.ShadowFeeDevice.class)
public class FeeSyncTest extends AppTestBase {

    /** The fee device takes insecure RFCOMM links on the same socket as secure ones. */
    @Implements(BluetoothDevice.class)
    public static class ShadowFeeDevice extends ShadowBluetoothDevice {
        /**
         * connect() gets the app's socket through the secure call with the same UUID, so an
         * insecure link has to land on that same socket for the test to reach it.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    private static final String ADDRESS = "00:11:22:33:AA:10";
    /**
     * The address in the payload must equal ADDRESS, so that feeDevice() returns the device the
     * app pairs with and connects to.
     */
    private static final String QR = "umbluetooth://{\"btName\":\"计时终端\",\"btAddress\":\"" + ADDRESS + "\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowBluetoothSocket socket;
    /**
     * Holds a frame's bytes until its newline arrives, across the polls of one receive(); it is
     * reset at each newline, so the next receive() starts with an empty buffer.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    @After
    public void hangUp() throws IOException {
        // Only connect() sets socket, so tests that never connect leave it null.
        if (socket != null) {
            socket.getInputStreamFeeder().close(); // the device drops the link
        }
    }

    /**
     * A coach with a bound WeChat (an openid) logged in, the permissions granted and Bluetooth on:
     * from the launcher, home's ad closed, the scan icon opens the scanner.
     */
    private Activity openScanner(String phone) {
        JSONObject coach = new JSONObject();
        coach.put("phoneNum", phone);
        // For an 11-digit number, substring(7) keeps the last four digits: "13910000001" gives
        // "教练0001".
        coach.put("nickName", "教练" + phone.substring(7));
        // With an openid bound, the scan icon opens the scanner straight away; without one it
        // first asks WeChat, as HomeTest shows.
        coach.put("openid", "wx_" + phone);
        server.store.addUser(coach);
        loginAs(phone);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CAMERA);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(device.launch() instanceof MainActivity);
        // The ad opens once the home data has loaded, and it is closed before the scan icon is
        // tapped.
        assertTrue(device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertisementDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        device.click("iv_close");
        device.click("iv_qrcode_scan");
        assertTrue(device.top() instanceof BluetoothConnectActivity);
        return device.top();
    }

    private void scan(String text) {
        ((QRCodeView) device.view("zxingview")).deliverScan(text);
        // Gives the app time to act on the scan before the caller checks the top screen.
        device.settle(300);
    }

    private BluetoothDevice feeDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
    }

    /** The 2 s auto-connect passes; the device accepts the link, and the app asks for the fee data. */
    private void connect(BluetoothDevice fee) throws IOException {
        // Runs the delayed auto-connect; without this idle the app never opens the socket.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The shadow hands back the socket the app opened for this UUID, and the test plays the
        // device's end of it.
        socket = shadowOf(fee.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        // Type 0, the app's request for data, is always the first frame after connecting.
        assertEquals(0, receive().type);
    }

    /**
     * length is set apart from data, so a test can send a length that doesn't match; token tags
     * the records the fee server stores.
     */
    private void send(int type, String data, int length, String token) throws IOException {
        TransData t = new TransData(type, data);
        t.length = length;
        t.token = token;
        // A frame is one line: the JSON of a TransData, turned into text by GZIPUtils, then '\n'.
        // This works only while the compressed text holds no newline.
        socket.getInputStreamFeeder().write((GZIPUtils.compress(JSON.toJSONString(t)) + "\n").getBytes(StandardCharsets.US_ASCII));
        socket.getInputStreamFeeder().flush();
    }

    /** The next frame the app writes: one line of GZIPUtils text. */
    private TransData receive() {
        // A one-element array, because the lambda cannot assign to a local variable.
        String[] line = new String[1];
        assertTrue("no frame from the app", device.waitFor(() -> {
            try {
                // Reads only what is already available so that read() never blocks; waitFor polls
                // again until a whole line has come or 8 s have passed.
                while (socket.getOutputStreamSink().available() > 0) {
                    int b = socket.getOutputStreamSink().read();
                    if (b == '\n') {
                        line[0] = pending.toString("US-ASCII");
                        pending.reset();
                        return true;
                    }
                    pending.write(b);
                }
            } catch (IOException e) {
                // Rethrown unchecked so the read can sit inside waitFor's lambda.
                throw new IllegalStateException(e);
            }
            return false;
        }, 8000));
        return JSON.parseObject(GZIPUtils.uncompress(line[0]), TransData.class);
    }

    /**
     * Matching on the token means records stored under any other token are not counted.
     */
    private JSONArray recordsOf(String token) {
        JSONArray out = new JSONArray();
        for (Object o : server.store.collection("feeRecords")) {
            if (token.equals(((JSONObject) o).getString("token"))) out.add(o);
        }
        return out;
    }

    @Test
    public void loginLinkOpensTheRedirectWithTheShareToken() throws Exception {
        openScanner("13910000001");
        // Set after home has loaded its data, so this value is the token the scan uses.
        MyApplication.getInstance().user.setAppShareToken("share10"); // as home's data sets it
        // The redirect is URL-encoded so its own ?, & and = stay inside the parameter; the app
        // appends the share token after "token=".
        scan("http://drivingschool.example/scan?redirect=" + URLEncoder.encode("http://drivingschool.example/device/login?code=7&token=", "UTF-8"));
        assertTrue(device.top() instanceof WebviewActivity);
        assertEquals("设备登录", device.top().getIntent().getStringExtra("title"));
        assertEquals("http://drivingschool.example/device/login?code=7&token=share10", device.top().getIntent().getStringExtra("url"));
        back();
        assertTrue(device.top() instanceof MainActivity); // the scanner closed after the scan
        // another site's code with a redirect opens without the token
        device.click("iv_qrcode_scan");
        scan("https://shop.example/login?redirect=https://shop.example/home");
        assertEquals("https://shop.example/home", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void grantingThePermissionsOnTheScannerLeavesNoReceiverBehind() {
        openScanner("13910000005");
        back();
        // With the camera denied, the scanner starts without all of its permissions; the grant is
        // then delivered by hand.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        device.click("iv_qrcode_scan");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((BluetoothConnectActivity) device.top()).onRequestPermissionsResult(1000, new String[]{Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CAMERA}, new int[3]);
        back();
        assertTrue(device.top() instanceof MainActivity);
        // Even after the permission-result path has run, closing the scanner must leave no
        // BluetoothReceiver registered.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.getBroadcastReceiver() instanceof BluetoothReceiver));
    }

    @Test
    public void aFeeServerReplyThatIsNotJsonShowsTheFailure() throws Exception {
        openScanner("13910000006");
        // Already bonded, so the app skips pairing and connects right away.
        shadowOf(feeDevice()).setBondState(BluetoothDevice.BOND_BONDED);
        // An HTML reply in place of JSON, to make the upload's parse fail.
        server.route("/feesys/device/channel", r -> new StandInServer.Raw("text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8)));
        try {
            scan(QR);
            connect(feeDevice());
            send(1, "{}", 2, "dev-13910-c");
            // The app still acknowledges the record with type 2 before the upload fails.
            assertEquals(2, receive().type);
            assertTrue(device.waitFor(() -> "同步学时失败:响应正文解析异常，非字符串".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            // Puts the usual fee routes back even when an assertion above fails.
            new FeeRoutes().register(server, server.store);
        }
    }

    @Test
    public void bondsAndSyncsOneRecordThroughTheFeeServerAndBack() throws Exception {
        Activity scanner = openScanner("13910000002");
        BluetoothDevice fee = feeDevice();
        // Makes createBond succeed, so the bond state becomes BOND_BONDED.
        shadowOf(fee).setCreatedBond(true);
        scan(QR);
        assertEquals(BluetoothDevice.BOND_BONDED, fee.getBondState()); // ClsUtils.createBond ran
        // The scanner stays open while pairing and connecting.
        assertTrue(device.top() == scanner && !scanner.isFinishing());
        assertTrue(device.texts().contains("扫码成功,准备连接配对"));

        // The system asks to confirm the pairing; the app confirms with the key and stops the broadcast.
        Intent pairing = new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, fee).putExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 246810);
        // Sent as an ordered broadcast because the app stops it, which only an ordered broadcast
        // allows.
        app.sendOrderedBroadcast(pairing, null);
        device.settle(100);
        assertEquals(Boolean.TRUE, shadowOf(fee).getPairingConfirmation());
        // The key arrives as an int and the app sets it as the pin in its decimal text form.
        assertEquals("246810", new String(shadowOf(fee).getPin()));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, fee));
        device.settle(100);
        connect(fee);
        assertTrue(device.texts().contains("已连接设备，请求服务器发送数据"));

        // 1: a record with the device's token → 2, posted to the fee server, its feedback → 3
        String record = "{\"studentName\":\"王小明\",\"minutes\":90,\"fee\":\"135.00\"}";
        // length equals the data's length, so the record passes the app's length check.
        send(1, record, record.length(), "dev-13910");
        TransData ack = receive();
        assertEquals(2, ack.type);
        assertEquals("success", ack.data);
        TransData feedback = receive();
        assertEquals(3, feedback.type);
        JSONArray stored = recordsOf("dev-13910");
        assertEquals(1, stored.size());
        assertEquals("王小明", stored.getJSONObject(0).getString("studentName"));
        int id = stored.getJSONObject(0).getIntValue("id");
        assertEquals(id, JSON.parseObject(feedback.data).getIntValue("id"));
        // Frames the app writes follow the same rule: length is the length of data.
        assertEquals(feedback.data.length(), feedback.length);

        // 4: the device confirms the feedback, the fee server answers its students → 5
        String confirm = "{\"ackId\":" + id + "}";
        send(4, confirm, confirm.length(), "dev-13910");
        TransData students = receive();
        assertEquals(5, students.type);
        JSONArray synced = JSON.parseArray(students.data);
        assertEquals(1, synced.size());
        assertEquals("王小明", synced.getJSONObject(0).getString("studentName"));
        assertTrue(stored.getJSONObject(0).getBooleanValue("synced"));

        // 6 → 7 and the success text; 8 closes the screen
        send(6, null, 0, null);
        assertEquals(7, receive().type);
        assertTrue(device.texts().contains("同步学员数据成功"));
        send(8, null, 0, null);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 3000));
    }

    @Test
    public void lengthMismatchEndsWithType7AndNothingPosted() throws Exception {
        Activity scanner = openScanner("13910000003");
        BluetoothDevice fee = feeDevice();
        shadowOf(fee).setBondState(BluetoothDevice.BOND_BONDED); // paired before: connects at once
        scan(QR);
        connect(fee);
        String record = "{\"studentName\":\"李四\",\"minutes\":30}";
        // One character short, so the app answers type 7, closes, and uploads nothing.
        send(1, record, record.length() - 1, "dev-13910-b");
        assertEquals(7, receive().type);
        assertTrue(device.waitFor(scanner::isFinishing, 3000));
        // Gives any late upload time to reach the store before the count of zero is checked.
        device.settle(500);
        assertEquals(0, recordsOf("dev-13910-b").size());
    }

    @Test
    public void unknownCodeShowsTheErrorScreenWhoseButtonClosesIt() {
        openScanner("13910000004");
        // Neither a web link with a redirect nor an umbluetooth payload.
        scan("just some text");
        assertTrue(device.top() instanceof ScanResultErrorActivity);
        assertNotNull(device.find("返回"));
        device.click("返回");
        assertTrue(device.top() instanceof MainActivity); // the scanner had closed too
    }
}
