// Stands in for the backend's home tab: the home config (data/home.json: banner, menus, web cards, ad),
// the headlines, enrolment posters, the coach ranking and the cities (collections "headlines", "posters",
// "coachRanking", "cities", seeded from data/). A coach's own rank places the coach's "score" (0 unless
// set) among the ranking; the reward is the coach's "rewardAmount". Links in the data that start with
// "/h5/" are pages of this server (GET /h5/<name>: a small page titled <name>).
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class HomeRoutes implements Routes {
    static final int PAGE = 10;

    @Override
    public void register(StandInServer s, Store store) {
        // ?v=v2 → HomeData
        s.route("/app/config/home", r -> {
            JSONObject u = store.user(r), home = (JSONObject) Store.readJson("home.json");
            home.put("ranking", String.valueOf(rank(store, u)));
            home.put("rewardAmount", u.getString("rewardAmount") != null ? u.getString("rewardAmount") : "0.00");
            home.put("appShareToken", r.token());
            home.put("offical", "/h5/official" + u.getIntValue("userId"));
            return ok(links(home, r), "获取成功");
        });
        // {pageNo (from 0), pageSize} → [HeadLineData]
        s.route("/app/headline/findPage", r -> {
            store.user(r);
            return ok(links(page(store.collection("headlines"), r.body().getIntValue("pageNo"), r.body().getIntValue("pageSize")), r), "获取成功");
        });
        // {type} → [PosterData]
        s.route("/app/poster/list", r -> {
            store.user(r);
            JSONArray out = new JSONArray();
            for (Object x : store.collection("posters")) if (((JSONObject) x).getString("type").equals(r.param("type"))) out.add(x);
            return ok(links(out, r), "获取成功");
        });
        // {} → {name, index, school, userPicture}
        s.route("/app/coach/myRanking", r -> {
            JSONObject u = store.user(r), me = new JSONObject();
            me.put("name", u.getString("realName") != null ? u.getString("realName") : u.getString("nickName"));
            me.put("index", String.valueOf(rank(store, u)));
            me.put("school", u.getString("school"));
            me.put("userPicture", u.getString("headImgUrl"));
            return ok(me, "获取成功");
        });
        // {page (from 0)} → [RankListData], best first
        s.route("/app/coach/rankingPage", r -> {
            store.user(r);
            JSONArray all = new JSONArray(store.collection("coachRanking"));
            all.sort((a, b) -> ((JSONObject) b).getIntValue("score") - ((JSONObject) a).getIntValue("score"));
            return ok(page(all, r.body().getIntValue("page"), PAGE), "获取成功");
        });
        // {name: part of a city name, "" for all} → [CityData]
        s.route("/app/school/findCity", r -> {
            String name = r.param("name") != null ? r.param("name") : "";
            JSONArray out = new JSONArray();
            for (Object x : store.collection("cities")) if (((JSONObject) x).getString("name").contains(name)) out.add(x);
            return ok(out, "获取成功");
        });
        s.route("/h5/*", r -> new StandInServer.Raw("text/html;charset=utf-8", ("<html><head><title>" + r.pathParam
                + "</title></head><body><h1>" + r.pathParam + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** 1 + the number of ranked coaches with a higher score than the coach's. */
    static int rank(Store store, JSONObject u) {
        int index = 1;
        for (Object x : store.collection("coachRanking")) if (((JSONObject) x).getIntValue("score") > u.getIntValue("score")) index++;
        return index;
    }

    static JSONArray page(JSONArray all, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) out.add(all.get(i));
        return out;
    }

    /** A copy of the data with its "/h5/" links made absolute on this server. */
    static Object links(Object data, Req r) {
        return JSON.parse(JSON.toJSONString(data).replace("\"/h5/", "\"" + r.base() + "/h5/"));
    }
}
