// Stand-in for the phone the app runs on: the start command's session (scripts/start.sh).
package com.evbelor.host;

import com.evbelor.standin.StandInServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for the phone the app runs on: starts the stand-in server, points the app at it,
 * boots the app under Robolectric from its launcher and takes commands, one a line, from standard
 * input (or from the system property "commands", separated by ';'):
 * show | click ID-or-text | type ID text | back | wait MS | shot FILE | wechat CODE | quit.
 * "wechat CODE" hands WeChat's login reply with that code to the app, as WeChat does once the
 * user agrees there; WeChat Pay has no such command, so a purchase stays unpaid.
 * After each command it prints the texts of the visible views; it writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(Integer.getInteger("port", 0));
        pointAt(server.port());
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The settings that send the app's hosts to the stand-in server on this machine. */
    public static void pointAt(int port) {
        System.setProperty("coach.server", "http://127.0.0.1:" + port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            // The stand-in server has no TLS: an https URL goes to it through the http proxy setting.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // a JVM takes one factory: set by an earlier call
        }
    }

    @Test
    public void session() throws Exception {
        Device device = new Device();
        device.launch();
        File shot = new File("target/screen.png");
        device.shot(shot);
        System.out.println(device.texts());
        String commands = System.getProperty("commands");
        Iterator<String> lines = commands != null ? Arrays.asList(commands.split(";")).iterator()
                : new BufferedReader(new InputStreamReader(System.in)).lines().iterator();
        while (lines.hasNext()) {
            String[] cmd = lines.next().trim().split(" ", 3);
            try {
                switch (cmd[0]) {
                    case "quit":
                        return;
                    case "click":
                        device.click(cmd.length > 2 ? cmd[1] + " " + cmd[2] : cmd[1]);
                        break;
                    case "type":
                        device.type(cmd[1], cmd.length > 2 ? cmd[2] : "");
                        break;
                    case "back":
                        device.back();
                        break;
                    case "wait":
                        device.settle(Long.parseLong(cmd[1]));
                        break;
                    case "wechat":
                        SendAuth.Resp resp = new SendAuth.Resp();
                        resp.code = cmd[1];
                        device.weChatReply(resp, "WXEntryActivity");
                        break;
                    case "shot":
                        shot = new File(cmd[1]);
                        break;
                    default:
                        device.settle(100);
                }
                if (device.top() == null) {
                    System.out.println("(the app has closed)");
                    return;
                }
                device.shot(shot);
                System.out.println(device.texts());
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
        }
    }
}
