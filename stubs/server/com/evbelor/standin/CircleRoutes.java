// Stands in for the backend's the coaches' circle (moments, comments, praises).
// Moments live in the collection "moments" (seeded from data/moments.json; "essence":1 marks the featured
// ones, which only the backend sets), comments and replies in "momentComments". Lists are newest first in
// pages of 10; a moment carries the author's name and picture as they were when it was posted.
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Predicate;

public class CircleRoutes implements Routes {
    static final int PAGE = 10;

    @Override
    public void register(StandInServer s, Store store) {
        JSONArray moments = store.collection("moments"), comments = store.collection("momentComments");
        // {page, myMoment:"0"|"1", essence:"0"|"1"} or {page, label:10}: the four circle tabs
        s.route("/app/moment/find", r -> {
            JSONObject u = store.user(r), b = r.body();
            JSONArray all = new JSONArray();
            for (int i = moments.size() - 1; i >= 0; i--) {
                JSONObject m = moments.getJSONObject(i);
                if ("1".equals(b.getString("myMoment")) && m.getIntValue("authorId") != u.getIntValue("userId")) continue;
                if ("1".equals(b.getString("essence")) && m.getIntValue("essence") != 1) continue;
                if (b.containsKey("label") && m.getIntValue("label") != b.getIntValue("label")) continue;
                all.add(row(m, u, comments));
            }
            return ok(page(all, b), "获取成功");
        });
        // {momentId}
        s.route("/app/moment/load", r -> {
            JSONObject u = store.user(r), m = moment(moments, r.param("momentId")), d = row(m, u, comments);
            d.put("authorImg", m.get("authorImg"));
            d.put("resourceList", m.getJSONArray("resourceList"));
            JSONObject share = new JSONObject(true);
            share.put("title", m.getString("author") + "的话题");
            share.put("content", m.getString("content"));
            share.put("url", r.base() + "/circle/moment/" + m.getString("momentId"));
            share.put("icon", m.get("authorImg"));
            d.put("shareInfo", share);
            return ok(d, "获取成功");
        });
        // {content, location, coverType (0 photos, 1 voice), duration, resourceList [{url, originalUrl, sourceType}], label?}
        s.route("/app/moment/add", r -> {
            JSONObject u = store.user(r), b = r.body(), m = by(u);
            JSONArray res = b.getJSONArray("resourceList") != null ? b.getJSONArray("resourceList") : new JSONArray();
            if (empty(b.getString("content")) && res.isEmpty()) return fail("请输入内容");
            m.put("momentId", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            m.put("authorId", u.getIntValue("userId"));
            m.put("content", b.getString("content"));
            m.put("location", b.getString("location"));
            m.put("createTime", System.currentTimeMillis());
            m.put("coverType", b.getIntValue("coverType"));
            m.put("coverUrl", m.getIntValue("coverType") != 1 && !res.isEmpty() ? res.getJSONObject(0).getString("url") : null);
            m.put("duration", b.getIntValue("duration"));
            m.put("label", b.getIntValue("label"));
            m.put("essence", 0);
            m.put("resourceList", res);
            moments.add(m);
            return ok(m.getString("momentId"), "发布成功");
        });
        // GET /app/moment/remove/{momentId}: the author's own only; its comments go too
        s.route("/app/moment/remove/*", r -> {
            JSONObject u = store.user(r), m = moment(moments, r.pathParam);
            if (m.getIntValue("authorId") != u.getIntValue("userId")) return fail("只能删除自己的话题");
            moments.remove(m);
            comments.removeIf(c -> m.getString("momentId").equals(((JSONObject) c).getString("momentId")));
            return ok(null, "删除成功");
        });
        // {momentId, number:"1"|"-1"}: praise or take it back
        s.route("/app/moment/praise", r -> {
            JSONObject u = store.user(r), m = moment(moments, r.param("momentId"));
            JSONArray praises = praises(m);
            praises.removeIf(p -> ((JSONObject) p).getIntValue("userId") == u.getIntValue("userId"));
            if ("1".equals(r.param("number"))) {
                JSONObject p = new JSONObject(true);
                p.put("userId", u.getIntValue("userId"));
                p.put("userName", name(u));
                p.put("headImg", u.get("headImgUrl"));
                praises.add(p);
            }
            return ok(null, "1".equals(r.param("number")) ? "点赞成功" : "已取消点赞");
        });
        // {content, momentId, commentId?}: a comment, or a reply to the comment commentId
        s.route("/app/moment/saveComment", r -> {
            JSONObject u = store.user(r), m = moment(moments, r.param("momentId")), c = new JSONObject(true);
            if (empty(r.param("content"))) return fail("请输入评论内容");
            String parent = r.param("commentId");
            if (!empty(parent) && first(comments, x -> parent.equals(x.getString("commentId")) && m.getString("momentId").equals(x.getString("momentId"))) == null) {
                return fail("评论不存在");
            }
            c.put("commentId", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            c.put("momentId", m.getString("momentId"));
            c.put("parentId", empty(parent) ? null : parent);
            c.put("userId", u.getIntValue("userId"));
            c.put("name", name(u));
            c.put("headImg", u.get("headImgUrl"));
            c.put("school", u.get("school"));
            c.put("content", r.param("content"));
            c.put("createTime", System.currentTimeMillis());
            comments.add(c);
            return ok(null, "评论成功");
        });
        // {page, momentId}: comments newest first, each with its replies oldest first
        s.route("/app/moment/findComments", r -> {
            String id = moment(moments, r.param("momentId")).getString("momentId");
            JSONArray all = new JSONArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JSONObject c = comments.getJSONObject(i);
                if (!id.equals(c.getString("momentId")) || c.getString("parentId") != null) continue;
                JSONObject o = (JSONObject) c.clone();
                JSONArray children = new JSONArray();
                for (Object x : comments) if (c.getString("commentId").equals(((JSONObject) x).getString("parentId"))) children.add(x);
                o.put("childCommentList", children);
                all.add(o);
            }
            return ok(page(all, r.body()), "获取成功");
        });
        // {momentId, page}: who praised, latest first
        s.route("/app/moment/findPraises", r -> {
            JSONArray praises = praises(moment(moments, r.param("momentId"))), all = new JSONArray();
            for (int i = praises.size() - 1; i >= 0; i--) all.add(praises.get(i));
            return ok(page(all, r.body()), "获取成功");
        });
        // the page a shared moment links to
        s.route("/circle/moment/*", r -> {
            JSONObject m = moment(moments, r.pathParam);
            String text = String.valueOf(m.getString("content")).replace("&", "&amp;").replace("<", "&lt;");
            return new StandInServer.Raw("text/html;charset=utf-8", ("<html><body><h3>" + m.getString("author")
                    + "</h3><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A new moment by u, with the author's name and picture as they are now. */
    private static JSONObject by(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("author", name(u));
        o.put("authorImg", u.get("headImgUrl"));
        return o;
    }

    private static JSONArray praises(JSONObject m) {
        if (m.getJSONArray("praises") == null) m.put("praises", new JSONArray());
        return m.getJSONArray("praises");
    }

    private static String name(JSONObject u) {
        for (String k : new String[]{"nickName", "realName"}) if (!empty(u.getString(k))) return u.getString(k);
        return u.getString("phoneNum");
    }

    /** What the lists show of a moment, seen by user u. */
    private static JSONObject row(JSONObject m, JSONObject u, JSONArray comments) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"momentId", "content", "author", "createTime", "location", "coverType", "coverUrl", "duration"}) o.put(k, m.get(k));
        int uid = u.getIntValue("userId"), count = 0, mine = 0;
        for (Object x : comments) {
            JSONObject c = (JSONObject) x;
            if (!m.getString("momentId").equals(c.getString("momentId"))) continue;
            count++;
            if (c.getIntValue("userId") == uid) mine = 1;
        }
        JSONArray praises = praises(m);
        o.put("comment", count);
        o.put("isCommented", mine);
        o.put("praise", praises.size());
        o.put("isPraised", praises.stream().anyMatch(p -> ((JSONObject) p).getIntValue("userId") == uid) ? 1 : 0);
        return o;
    }

    private static JSONObject moment(JSONArray moments, String id) {
        JSONObject m = first(moments, x -> x.getString("momentId").equals(id));
        if (m == null) throw new StandInServer.Fail("话题不存在");
        return m;
    }

    private static JSONObject first(JSONArray a, Predicate<JSONObject> p) {
        for (Object x : a) if (p.test((JSONObject) x)) return (JSONObject) x;
        return null;
    }

    /** Page "page" (from 0) of PAGE items. */
    private static JSONArray page(JSONArray all, JSONObject b) {
        int from = Math.min(all.size(), b.getIntValue("page") * PAGE);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
