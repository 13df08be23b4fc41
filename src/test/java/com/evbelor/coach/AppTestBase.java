package com.evbelor.coach;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.model.UserData;
import com.evbelor.host.AppHost;
import com.evbelor.host.Device;
import com.evbelor.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every test runs the app on the Device stand-in against one stand-in server per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    protected Device device;

    @Before
    public void startHost() throws Exception {
        // Started once and shared by all tests; port 0 picks a free port.
        if (server == null) {
            server = StandInServer.start(0);
        }
        // The app is pointed at the port before each test's Device is created.
        AppHost.pointAt(server.port());
        device = new Device();
    }

    /** The back key once the screen's request is done: back on its progress dialog cancels only that. */
    protected void back() {
        // Waits up to 5 s for the progress dialog to go.
        device.waitFor(() -> !(Device.dialog() instanceof ProgressDialog), 5000);
        device.back();
    }

    /** A registered coach with a session, stored as the app's login. */
    protected UserData loginAs(String phone) {
        JSONObject user = server.store.users.get(phone);
        if (user == null) {
            user = new JSONObject();
            user.put("phoneNum", phone);
            // For example, 13940000011 gives the nickname 教练0011.
            user.put("nickName", "教练" + phone.substring(7));
            user = server.store.addUser(user);
        }
        // The token derives from the phone, so repeat logins reuse one session key.
        String token = "t" + phone;
        user.put("token", token);
        server.store.sessions.put(token, user);
        // Round-trips through JSON so the app's UserData carries the stored fields, token
        // included.
        UserData data = JSON.parseObject(user.toJSONString(), UserData.class);
        MyApplication.getInstance().setUser(data);
        return data;
    }
}
