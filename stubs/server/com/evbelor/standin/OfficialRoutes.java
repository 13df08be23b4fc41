// Stands in for the backend's micro-website of a coach (one site per user, kept in the collection
// "officials"): /app/offical/find returns what the save routes stored; photos are the uploads made
// with the site's resourceId as belongId. Also stands in for AMap's place search (/v3/place/text,
// asked by the PoiSearch stand-in) with the places of data/official.json.
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.function.Predicate;

public class OfficialRoutes implements Routes {
    private static final JSONObject SEED = Store.readJson("official.json") instanceof JSONObject o ? o : new JSONObject();
    private int lastId;

    @Override
    public void register(StandInServer s, Store store) {
        s.route("/app/offical/find", r -> ok(view(store, site(store, r), r), "获取成功"));
        // {classAmount, erollAddressAmount, resourceId, trainAddressAmount, trainService}: publishes the site
        s.route("/app/offical/saveOffical", r -> {
            site(store, r).put("haveOffical", 1);
            return ok(null, "生成成功");
        });
        // {belongSchool, headImgUrl, nickName, sex "1"|"2", carModel [{name, selected}]}: the listed models are the chosen ones
        s.route("/app/offical/updateBaseInfo", r -> {
            JSONObject site = site(store, r), b = r.body();
            for (String k : List.of("belongSchool", "headImgUrl", "nickName")) site.put(k, b.getString(k));
            site.put("sex", b.getIntValue("sex"));
            site.put("carModels", names(b.getJSONArray("carModel")));
            return ok(null, "保存成功");
        });
        // {days, description, services [{name, selected}]}: the listed services are the chosen ones
        s.route("/app/offical/saveCharacter", r -> {
            JSONObject site = site(store, r), b = r.body();
            site.put("days", b.getString("days"));
            site.put("description", b.getString("description"));
            site.put("services", names(b.getJSONArray("services")));
            return ok(null, "保存成功");
        });
        // {id ("" = new), name, price, description, licenseType}
        s.route("/app/offical/saveClass", r -> {
            JSONObject b = r.body();
            if (empty(b.getString("name"))) return fail("请输入班级名称");
            save(site(store, r).getJSONArray("classes"), b, List.of("name", "price", "description", "licenseType"));
            return ok(null, "保存成功");
        });
        s.route("/app/offical/deleteClass", r -> remove(site(store, r).getJSONArray("classes"), r.param("id")));
        // {id ("" = new), type 1 training | 2 enrolment, road, region, latitude, longitude}
        s.route("/app/offical/saveAddress", r -> {
            JSONObject b = r.body();
            if (empty(b.getString("road"))) return fail("请选择地址");
            save(site(store, r).getJSONArray("addresses"), b, List.of("type", "road", "region", "latitude", "longitude"));
            return ok(null, "保存成功");
        });
        s.route("/app/offical/deleteAddress", r -> remove(site(store, r).getJSONArray("addresses"), r.param("id")));
        // {hours, price, provideCar 1|0, item "a,b", licenseType "A1,C1", status "1"|"0"}
        s.route("/app/offical/saveTrainService", r -> {
            JSONObject b = r.body(), t = new JSONObject(true);
            for (String k : List.of("hours", "price", "item", "licenseType")) t.put(k, b.getString(k));
            t.put("provideCar", b.getIntValue("provideCar"));
            t.put("status", b.getIntValue("status"));
            site(store, r).put("trainServiceDetail", t);
            return ok(null, "保存成功");
        });
        // ?name: a photo of the user's site (its file name)
        s.route("/app/file/delete", r -> {
            String resourceId = site(store, r).getString("resourceId"), name = r.param("name");
            Predicate<Object> match = o -> resourceId.equals(((JSONObject) o).getString("belongId"))
                    && ((JSONObject) o).getString("path").endsWith("/files/" + name);
            if (!store.collection("uploads").removeIf(match)) return fail("没有该文件");
            store.files.remove(name);
            return ok(null, "删除成功");
        });
        // AMap's place search: ?keywords (in the name or address), city (may be empty), page (from 1), offset
        s.route("/v3/place/text", r -> {
            String kw = r.param("keywords"), city = r.param("city") == null ? "" : r.param("city");
            JSONArray found = new JSONArray();
            for (Object o : SEED.getJSONArray("pois")) {
                JSONObject p = (JSONObject) o;
                // Matching is a plain substring of name plus address and a prefix of cityname, so
                // a city given as a citycode or adcode, which AMap's place search accepts, finds
                // nothing here.
                if ((p.getString("name") + p.getString("address")).contains(kw) && p.getString("cityname").startsWith(city)) found.add(p);
            }
            // Both page and offset must be sent: a missing one throws here, while AMap's place
            // search defaults them to page 1 and offset 20.
            int size = Integer.parseInt(r.param("offset")), from = (Integer.parseInt(r.param("page")) - 1) * size;
            // The page comes back in this server's envelope as a bare list, not in AMap's own
            // reply with status, info, count and pois.
            return ok(new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))), "OK");
        });
    }

    /** The user's site, made (unpublished) on first use. */
    private static JSONObject site(Store store, Req r) {
        JSONObject u = store.user(r);
        for (Object o : store.collection("officials")) if (u.get("userId").equals(((JSONObject) o).get("userId"))) return (JSONObject) o;
        JSONObject site = new JSONObject(true);
        site.put("userId", u.get("userId"));
        site.put("haveOffical", 0);
        site.put("resourceId", "offical" + u.get("userId"));
        site.put("nickName", u.getString("nickName"));
        site.put("headImgUrl", u.getString("headImgUrl"));
        site.put("sex", u.getIntValue("sex"));
        site.put("belongSchool", "");
        site.put("days", "");
        site.put("description", "");
        for (String k : List.of("carModels", "services", "classes", "addresses")) site.put(k, new JSONArray());
        store.collection("officials").add(site);
        return site;
    }

    /** The site as the app reads it (OffcialData). */
    private static JSONObject view(Store store, JSONObject site, Req r) {
        JSONObject v = new JSONObject(true), base = new JSONObject(true), character = new JSONObject(true), share = new JSONObject(true);
        for (String k : List.of("haveOffical", "resourceId", "headImgUrl", "nickName", "sex")) v.put(k, site.get(k));
        v.put("star", 5);
        for (String k : List.of("headImgUrl", "belongSchool", "nickName", "sex")) base.put(k, site.get(k));
        base.put("carModel", choices("carModels", site));
        v.put("baseInfo", base);
        character.put("days", site.get("days"));
        character.put("description", site.get("description"));
        character.put("services", choices("services", site));
        v.put("character", character);
        v.put("classList", site.get("classes"));
        JSONArray train = new JSONArray(), eroll = new JSONArray();
        for (Object o : site.getJSONArray("addresses")) (((JSONObject) o).getIntValue("type") == 2 ? eroll : train).add(o);
        v.put("trainAddressList", train);
        v.put("trainAddressAmount", train.size());
        v.put("erollAddressList", eroll);
        v.put("erollAddressAmount", eroll.size());
        JSONArray photos = new JSONArray();
        for (Object o : store.collection("uploads")) {
            String path = ((JSONObject) o).getString("path");
            if (site.getString("resourceId").equals(((JSONObject) o).getString("belongId"))) {
                photos.add(new JSONObject().fluentPut("originalUrl", path).fluentPut("url", path).fluentPut("name", path.substring(path.lastIndexOf('/') + 1)));
            }
        }
        v.put("resourceList", photos);
        JSONObject service = site.getJSONObject("trainServiceDetail");
        v.put("trainServiceDetail", service);
        v.put("trainService", service == null ? 0 : service.getIntValue("status"));
        v.put("advertising", SEED.get("advertising"));
        share.put("title", site.getString("nickName") + "的微官网");
        share.put("content", site.getString("description"));
        share.put("url", r.base() + "/offical/" + site.get("userId"));
        share.put("icon", site.getString("headImgUrl"));
        v.put("shareInfo", share);
        return v;
    }

    /** Every name of the seed list `key`, selected 1 where the site chose it. */
    private static JSONArray choices(String key, JSONObject site) {
        JSONArray out = new JSONArray();
        for (Object name : SEED.getJSONArray(key)) {
            out.add(new JSONObject(true).fluentPut("name", name).fluentPut("selected", site.getJSONArray(key).contains(name) ? 1 : 0));
        }
        return out;
    }

    private static JSONArray names(JSONArray beans) {
        JSONArray out = new JSONArray();
        if (beans != null) for (Object o : beans) out.add(((JSONObject) o).getString("name"));
        return out;
    }

    /** Adds the body's fields as a new item (empty id) or replaces those of the item with its id. */
    private void save(JSONArray items, JSONObject b, List<String> fields) {
        JSONObject item = find(items, b.getString("id"));
        if (item == null) {
            if (!empty(b.getString("id"))) throw new StandInServer.Fail("该项已不存在");
            item = new JSONObject(true).fluentPut("id", String.valueOf(++lastId));
            items.add(item);
        }
        for (String k : fields) item.put(k, b.get(k));
    }

    private static JSONObject remove(JSONArray items, String id) {
        JSONObject item = find(items, id);
        if (item == null) return fail("该项已不存在");
        items.remove(item);
        return ok(null, "删除成功");
    }

    private static JSONObject find(JSONArray items, String id) {
        for (Object o : items) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
