// Stands in for the app's backend server (HttpUrls.BASE_URL and the other hosts the app names):
// a small in-memory replacement on the JDK's HttpServer. Every JSON reply is the envelope that
// model/BaseRespData describes: {"resultCode":1 (success) or another code,"resultDesc":message,"result":payload}.
// It also works as the target of a JVM http proxy setting: absolute-form request lines route by path.
package com.evbelor.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    /** Route modules, registered in this order: each area adds its own here. */
    static final List<Routes> MODULES = List.of(new CoreRoutes(), new LoginRoutes(), new HomeRoutes(),
            new ArrangeRoutes(), new MessageRoutes(), new StudentRoutes(), new OfficialRoutes(),
            new CircleRoutes(), new MineRoutes(), new FeeRoutes());

    public interface Handler {
        /** Returns an envelope (ok/fail), or a Raw for a non-JSON reply. */
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON reply (a file or a page). */
    public record Raw(String type, byte[] bytes) {}

    /** Thrown from a handler (or Store.user) to answer fail(code, message). */
    public static class Fail extends RuntimeException {
        final int code;
        public Fail(String message) { this(0, message); }
        public Fail(int code, String message) { super(message); this.code = code; }
    }

    public final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixed = new HashMap<>(); // "/a/b/" for a route "/a/b/*"

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with every module's routes. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        for (Routes m : MODULES) m.register(s, s.store);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds (or replaces) a route; a path ending in "/*" takes the rest of the path as Req.pathParam. */
    public void route(String path, Handler h) {
        if (path.endsWith("/*")) prefixed.put(path.substring(0, path.length() - 1), h);
        else exact.put(path, h);
    }

    public static JSONObject ok(Object result, String desc) {
        return envelope(1, desc, result);
    }

    public static JSONObject fail(String desc) {
        return fail(0, desc);
    }

    public static JSONObject fail(int code, String desc) {
        return envelope(code, desc, null);
    }

    private static JSONObject envelope(int code, String desc, Object result) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", code);
        o.put("resultDesc", desc);
        o.put("result", result);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + path);
        Object out;
        try {
            Req r = new Req(ex);
            Handler h = exact.get(path);
            String best = "";
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixed.entrySet()) {
                    if (path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                        best = e.getKey();
                        h = e.getValue();
                    }
                }
                r.pathParam = path.substring(best.length());
            }
            if (h == null) {
                out = fail("unknown path " + path);
            } else {
                synchronized (store) {
                    out = h.handle(r);
                }
            }
        } catch (Fail f) {
            out = fail(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = fail(String.valueOf(e));
        }
        byte[] body;
        if (out instanceof Raw raw) {
            ex.getResponseHeaders().set("Content-Type", raw.type());
            body = raw.bytes();
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            body = JSON.toJSONString(out, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8800);
        System.out.println("Stand-in server at http://127.0.0.1:" + s.port() + " (data: " + Store.DATA.toAbsolutePath() + ")");
    }
}
