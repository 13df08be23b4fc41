// Stands in for the backend's messages, consultation leads and the user centre.
// System messages (type 10) are the collection "messages" (seeded from data/messages.json; one without userId
// goes to every coach). Replies (30) and likes (31) on my moments come from the circle's data: comments by
// others in "momentComments" and praises on my "moments". A type is read up to the time /app/message/updateStatus
// marked it (30 marks replies and likes). Leads are "consults" (seeded): "all" are those within the coach's
// range while it is on, "mine" those with the coach's coachId. The user centre knows the students in
// "centreStudents" (seeded) and records each unregistered-student notice in "informs".
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MessageRoutes implements Routes {
    static final int PAGE = 10;
    static final String RULE = "1. 开启咨询后，您设置范围内的学员咨询会显示在“全部咨询”中。\n"
            + "2. 学员指定您时，咨询会显示在“我的咨询”中。\n3. 请及时联系学员，每条有效咨询可获得金币奖励。";
    /** When a praise ("momentId/userId") was first seen: praises carry no time. */
    private final Map<String, Long> praiseSeen = new HashMap<>();

    @Override
    public void register(StandInServer s, Store store) {
        // {} → [{type, unread}] for the types that have unread messages
        s.route("/app/message/unreadReport", r -> {
            JSONObject u = store.user(r);
            JSONArray out = new JSONArray();
            for (int type : new int[]{10, 30}) {
                long mark = u.getLongValue("msgRead" + type);
                int n = 0;
                for (Object x : messages(store, u, type)) if (((JSONObject) x).getLongValue("createTime") > mark) n++;
                if (type == 30) for (Object x : messages(store, u, 31)) if (((JSONObject) x).getLongValue("createTime") > mark) n++;
                if (n > 0) out.add(new JSONObject(Map.of("type", type, "unread", n)));
            }
            return ok(out, "获取成功");
        });
        // {type: 10|20|30}
        s.route("/app/message/updateStatus", r -> {
            String type = r.param("type");
            if (type == null) return fail("缺少消息类型");
            store.user(r).put("msgRead" + type, System.currentTimeMillis());
            return ok(null, "操作成功");
        });
        // {page, type: "10"|"30"|"31"} → newest first, pages of 10
        s.route("/app/message/list", r -> {
            JSONObject u = store.user(r), b = r.body();
            return ok(page(messages(store, u, b.getIntValue("type")), b), "获取成功");
        });
        // {page, myConsult: "0" (all in my range) | "1" (mine)}
        s.route("/app/consult/page", r -> {
            JSONObject u = store.user(r), b = r.body(), set = setting(u);
            JSONArray all = new JSONArray();
            for (Object x : store.collection("consults")) {
                JSONObject c = (JSONObject) x;
                boolean mine = c.getIntValue("coachId") == u.getIntValue("userId");
                if ("1".equals(b.getString("myConsult")) ? mine
                        : set.getIntValue("status") == 1 && c.getDoubleValue("distance") <= set.getIntValue("distance")) all.add(c);
            }
            all.sort(Comparator.comparingLong(c -> -((JSONObject) c).getLongValue("createTime")));
            return ok(page(all, b), "获取成功");
        });
        s.route("/app/consult/home", r -> {
            JSONObject u = store.user(r), o = new JSONObject(true);
            int mine = 0;
            for (Object x : store.collection("consults")) if (((JSONObject) x).getIntValue("coachId") == u.getIntValue("userId")) mine++;
            o.put("consultAmount", mine);
            o.put("goldCoin", u.getIntValue("goldCoin"));
            o.put("rule", RULE);
            return ok(o, "获取成功");
        });
        s.route("/app/consult/setting/query", r -> ok(setting(store.user(r)), "获取成功"));
        // {status: "0"|"1", distance: km}
        s.route("/app/consult/setting/save", r -> {
            JSONObject u = store.user(r), b = r.body();
            int status = b.getIntValue("status"), distance = b.getIntValue("distance");
            if (status == 1 && distance <= 0) return fail("请选择咨询范围");
            u.put("consultStatus", status);
            u.put("consultDistance", distance);
            return ok(null, "保存成功");
        });
        // user centre: {userIds: "id1,id2"} → [{userCode, userName}] of the students it knows
        s.route("/scloud/userservice/app/stu/user/list", r -> {
            JSONArray out = new JSONArray();
            for (String id : String.valueOf(r.param("userIds")).split(",")) {
                for (Object x : store.collection("centreStudents")) {
                    if (id.equals(((JSONObject) x).getString("userCode"))) out.add(x);
                }
            }
            return ok(out, "获取成功");
        });
        // user centre: {coachId: the unregistered peer's id, studentName: the sender's name, type?}
        s.route("/scloud/userservice/app/stu/user/msg/inform", r -> {
            JSONObject b = r.body();
            if (b.getString("coachId") == null) return fail("缺少接收人");
            b.put("createTime", System.currentTimeMillis());
            store.collection("informs").add(b);
            return ok(null, "通知成功");
        });
    }

    /** The user's messages of a type, newest first. */
    private JSONArray messages(Store store, JSONObject u, int type) {
        JSONArray out = new JSONArray();
        int uid = u.getIntValue("userId");
        if (type == 10) {
            for (Object x : store.collection("messages")) {
                JSONObject m = (JSONObject) x;
                if (!m.containsKey("userId") || m.getIntValue("userId") == uid) out.add(m);
            }
        } else if (type == 30 || type == 31) {
            for (Object x : store.collection("moments")) {
                JSONObject m = (JSONObject) x;
                if (m.getIntValue("authorId") != uid) continue;
                if (type == 30) {
                    for (Object y : store.collection("momentComments")) {
                        JSONObject c = (JSONObject) y;
                        if (c.getIntValue("userId") != uid && m.getString("momentId").equals(c.getString("momentId"))) {
                            out.add(row(m, c.getString("headImg"), c.getString("name"), c.getString("school"), c.getString("content"), c.getLongValue("createTime")));
                        }
                    }
                } else if (m.getJSONArray("praises") != null) {
                    for (Object y : m.getJSONArray("praises")) {
                        JSONObject p = (JSONObject) y;
                        if (p.getIntValue("userId") == uid) continue;
                        long seen = praiseSeen.computeIfAbsent(m.getString("momentId") + "/" + p.getIntValue("userId"), k -> System.currentTimeMillis());
                        out.add(row(m, p.getString("headImg"), p.getString("userName"), school(store, p.getIntValue("userId")), "赞了你的话题", seen));
                    }
                }
            }
        }
        out.sort(Comparator.comparingLong(m -> -((JSONObject) m).getLongValue("createTime")));
        return out;
    }

    /** A reply or like: the title is what they wrote, the content my moment's text. */
    private static JSONObject row(JSONObject moment, String headImg, String name, String school, String title, long time) {
        JSONObject o = new JSONObject(true);
        o.put("headImg", headImg);
        o.put("name", name);
        o.put("school", school);
        o.put("title", title);
        o.put("content", moment.getString("content"));
        o.put("createTime", time);
        o.put("momentId", moment.getString("momentId"));
        return o;
    }

    private static String school(Store store, int userId) {
        for (JSONObject u : store.users.values()) if (u.getIntValue("userId") == userId) return u.getString("school");
        return null;
    }

    /** The coach's consultation settings: on, 20 km until saved. */
    private static JSONObject setting(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("status", u.containsKey("consultStatus") ? u.getIntValue("consultStatus") : 1);
        o.put("distance", u.containsKey("consultDistance") ? u.getIntValue("consultDistance") : 20);
        return o;
    }

    /** Page "page" (from 0) of PAGE items. */
    private static JSONArray page(JSONArray all, JSONObject b) {
        int from = Math.min(all.size(), b.getIntValue("page") * PAGE);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE)));
    }
}
