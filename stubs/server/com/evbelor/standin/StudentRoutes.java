// Stands in for the backend's students, schools, certificates and SMS templates.
// Students (collection "students": coachId = the coach's userId, userCode, userName, userPicture,
// currSubject, phoneNum, licenseType, school, schoolCode, consumptions) belong to the coach who
// added them; lists are newest first. A student's exam schedule is made from the coach's exams
// (collection "exams" of the calendar area) that list the student. Schools (collection "schools":
// id, name, branchName, city, cityName) are shared by all coaches; SMS templates (collection
// "smsTemplates": coachId, id, name, content) are the coach's own.
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class StudentRoutes implements Routes {
    static final int PAGE = 10;

    @Override
    public void register(StandInServer s, Store store) {
        // {page (from 0), subject "10".."50"} → [{userCode, userName, userPicture, currSubject}];
        // consultation students (1) are listed with subject one (the list adapter reads 1 as 10).
        s.route("/app/student/find", r -> {
            JSONObject b = r.body();
            int subject = b.getIntValue("subject");
            List<JSONObject> list = mine(store, r, "students", x -> x.getIntValue("currSubject") == subject
                    || subject == 10 && x.getIntValue("currSubject") == 1);
            Collections.reverse(list);
            int from = Math.min(list.size(), b.getIntValue("page") * PAGE);
            JSONArray out = new JSONArray();
            for (JSONObject x : list.subList(from, Math.min(list.size(), from + PAGE))) {
                out.add(pick(x, "userCode", "userName", "userPicture", "currSubject"));
            }
            return ok(out, "获取成功");
        });
        // {studentId, currSubject} → the student with its exams and consumptions
        s.route("/app/student/load", r -> {
            JSONObject st = student(store, r), o = new JSONObject(true);
            o.put("studentId", st.get("userCode"));
            o.put("studentName", st.get("userName"));
            o.put("subject", st.get("currSubject"));
            o.putAll(pick(st, "phoneNum", "licenseType", "school", "userPicture"));
            Map<Integer, Integer> tries = new HashMap<>();
            List<JSONObject> exams = mine(store, r, "exams", e -> e.getJSONArray("studentList") != null && e.getJSONArray("studentList").stream()
                    .anyMatch(x -> st.getString("userCode").equals(((JSONObject) x).getString("studentId"))));
            exams.sort((a, c) -> Long.compare(a.getLongValue("examDate"), c.getLongValue("examDate")));
            JSONArray schedule = new JSONArray();
            for (JSONObject e : exams) {
                int subject = e.getIntValue("subject");
                schedule.add(new JSONObject(Map.of("subject", subject, "createTime", e.getLongValue("examDate"),
                        "amount", tries.merge(subject, 1, Integer::sum))));
            }
            o.put("examSchedule", schedule);
            o.put("consumptions", st.containsKey("consumptions") ? st.get("consumptions") : new JSONArray());
            return ok(o, "获取成功");
        });
        // list: {studentId, subject, currSubject}; details: {studentId, currSubject, userName, phoneNum,
        // subject, [shcool (sic), schoolCode], [licenseType], [userPicture]}
        s.route("/app/student/update", r -> {
            JSONObject st = student(store, r), b = r.body();
            if (b.containsKey("subject")) st.put("currSubject", b.getIntValue("subject"));
            if (b.containsKey("shcool")) st.put("school", b.getString("shcool"));
            for (String k : List.of("userName", "phoneNum", "schoolCode", "licenseType", "userPicture")) {
                if (b.containsKey(k)) st.put(k, b.getString(k));
            }
            return ok(null, "更新成功");
        });
        // {studentId, currSubject}
        s.route("/app/student/delete", r -> {
            store.collection("students").remove(student(store, r));
            return ok(null, "删除成功");
        });
        // {phoneNum, realName, subject}
        s.route("/app/student/add", r -> {
            add(store, r, r.body());
            return ok(null, "添加成功");
        });
        // {studentList: [{realName, phoneNum, subject}]}
        s.route("/app/student/import", r -> {
            JSONArray list = r.body().getJSONArray("studentList");
            if (list == null || list.isEmpty()) return fail("请选择学员");
            for (Object x : list) add(store, r, (JSONObject) x);
            return ok(null, "导入成功");
        });
        // → {honorList, urlList (backgrounds), code (QR content: the coach's invite link), presenter}
        s.route("/app/student/certificate", r -> {
            JSONObject u = store.user(r), o = new JSONObject(true);
            o.put("honorList", List.of("优秀学员", "一次通过", "满分学员", "进步之星"));
            o.put("urlList", List.of(r.base() + "/student/certificate.png"));
            o.put("code", r.base() + "/invite/" + u.get("userId"));
            o.put("presenter", u.get("nickName"));
            return ok(o, "获取成功");
        });
        s.route("/student/*", r -> {
            byte[] f = r.pathParam.contains("..") ? null : Store.dataFile("student/" + r.pathParam);
            return f != null ? new StandInServer.Raw("image/png", f) : fail(404, "没有文件 " + r.pathParam);
        });
        s.route("/app/student/getSmsTemplate", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : mine(store, r, "smsTemplates", x -> true)) out.add(pick(t, "id", "name", "content"));
            return ok(out, "获取成功");
        });
        // {name, content}
        s.route("/app/student/saveSmsTemplate", r -> {
            JSONObject b = r.body(), t = new JSONObject(true);
            if (empty(b.getString("name")) || empty(b.getString("content"))) return fail("请输入模板名称和内容");
            t.put("coachId", store.user(r).get("userId"));
            t.put("id", nextId(store, "smsTemplates", "id"));
            t.putAll(pick(b, "name", "content"));
            store.collection("smsTemplates").add(t);
            return ok(null, "保存成功");
        });
        // {id}
        s.route("/app/student/deleteSmsTemplate", r -> {
            List<JSONObject> found = mine(store, r, "smsTemplates", x -> x.getString("id").equals(r.param("id")));
            if (found.isEmpty()) return fail("该模板不存在");
            store.collection("smsTemplates").remove(found.get(0));
            return ok(null, "删除成功");
        });
        // {city: city id} → [{id, name}]
        s.route("/app/school/list", r -> {
            store.user(r);
            JSONArray out = new JSONArray();
            for (Object x : store.collection("schools")) {
                JSONObject sc = (JSONObject) x;
                if (sc.getString("city").equals(r.param("city"))) out.add(pick(sc, "id", "name"));
            }
            return ok(out, "获取成功");
        });
        // {name, branchName, city, cityName}
        s.route("/app/school/add", r -> {
            store.user(r);
            JSONObject b = r.body();
            if (empty(b.getString("name")) || empty(b.getString("city"))) return fail("请输入驾校名称");
            JSONObject sc = pick(b, "name", "branchName", "city", "cityName");
            sc.put("id", nextId(store, "schools", "id"));
            store.collection("schools").add(sc);
            return ok(null, "添加成功");
        });
    }

    private static void add(Store store, Req r, JSONObject in) {
        if (empty(in.getString("phoneNum")) || empty(in.getString("realName"))) throw new StandInServer.Fail("请输入姓名和手机号");
        JSONObject st = new JSONObject(true);
        st.put("coachId", store.user(r).get("userId"));
        st.put("userCode", nextId(store, "students", "userCode"));
        st.put("userName", in.getString("realName"));
        st.put("phoneNum", in.getString("phoneNum"));
        st.put("currSubject", in.getIntValue("subject"));
        store.collection("students").add(st);
    }

    /** The coach's student named by studentId; Fail when there is none. */
    private static JSONObject student(Store store, Req r) {
        List<JSONObject> found = mine(store, r, "students", x -> x.getString("userCode").equals(r.param("studentId")));
        if (found.isEmpty()) throw new StandInServer.Fail("该学员不存在");
        return found.get(0);
    }

    private static List<JSONObject> mine(Store store, Req r, String collection, Predicate<JSONObject> match) {
        Object coach = store.user(r).get("userId");
        List<JSONObject> out = new ArrayList<>();
        for (Object x : store.collection(collection)) {
            JSONObject o = (JSONObject) x;
            if (coach.equals(o.get("coachId")) && match.test(o)) out.add(o);
        }
        return out;
    }

    private static String nextId(Store store, String collection, String key) {
        long id = 0;
        for (Object x : store.collection(collection)) id = Math.max(id, ((JSONObject) x).getLongValue(key));
        return String.valueOf(id + 1);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
