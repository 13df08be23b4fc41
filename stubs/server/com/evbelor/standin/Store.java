// Stand-in backend server: its data, in memory and shared by all route modules (lost on restart).
// Seed data comes from JSON files in the data folder: the system property "standin.data" if set,
// else stubs/server/data relative to the working directory (Maven and the start command run in the
// project folder). A missing folder or file just means no seed data.
package com.evbelor.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Store {
    public static final Path DATA = Paths.get(System.getProperty("standin.data", "stubs/server/data"));

    /** Users by phoneNum; a user is the JSON the app reads as UserData, plus userId and userPwd (md5). */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Session token → user. */
    public final Map<String, JSONObject> sessions = new HashMap<>();
    /** phoneNum → the last SMS code sent. */
    public final Map<String, String> codes = new HashMap<>();
    /** Uploaded file name → content. */
    public final Map<String, StandInServer.Raw> files = new HashMap<>();
    private final Map<String, JSONArray> collections = new HashMap<>();
    private int lastUserId;

    Store() {
        Object seed = readJson("users.json");
        if (seed instanceof JSONArray a) for (Object u : a) addUser((JSONObject) u);
    }

    /** Adds a user (keyed by its phoneNum) with a new userId. */
    public JSONObject addUser(JSONObject u) {
        u.put("userId", ++lastUserId);
        users.put(u.getString("phoneNum"), u);
        return u;
    }

    /** The user of the request's token; throws Fail (shown by the app) when there is none. */
    public JSONObject user(Req r) {
        JSONObject u = sessions.get(r.token());
        if (u == null) throw new StandInServer.Fail("请先登录");
        return u;
    }

    /** A named collection for an area, first filled from data/<name>.json (a JSON array) if present. */
    public JSONArray collection(String name) {
        return collections.computeIfAbsent(name, n -> readJson(n + ".json") instanceof JSONArray a ? a : new JSONArray());
    }

    /** A file of the data folder, or null. */
    public static byte[] dataFile(String relative) {
        try {
            return Files.readAllBytes(DATA.resolve(relative));
        } catch (IOException e) {
            return null;
        }
    }

    public static Object readJson(String relative) {
        byte[] b = dataFile(relative);
        return b == null ? null : JSON.parse(new String(b, StandardCharsets.UTF_8));
    }
}
