// Stands in for the backend's exams, student search, mock-exam scores, share config, teaching skills.
// Exams (collection "exams") belong to the coach who added them (coachId = the coach's userId); the
// calendar's month counts and day lists are made from them (days in the server's time zone). The
// student search reads the coach's students from the collection "students" (coachId, userCode,
// userName, userPicture, currSubject), the one the students area keeps. Mock-exam scores come from
// the students' app: collection "examScores" (coachId, subject, examId, name, userPicture, examTime,
// score, koufen:[{name, koufen}]). Teaching tips: collection "skills" (id, subject, name, author,
// icon, content), shown as pages under /skill/.
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class ArrangeRoutes implements Routes {
    static final int PAGE = 10;
    static final List<String> SUBJECTS = List.of("科目一", "科目二", "科目三", "科目四");

    @Override
    public void register(StandInServer s, Store store) {
        // {examDate: ms} → [{examDate: day start, amount}] for the days of that month with exams
        s.route("/app/exam/findByMonth", r -> {
            LocalDate month = day(r.body().getLongValue("examDate")).withDayOfMonth(1);
            Map<Long, Integer> counts = new TreeMap<>();
            for (JSONObject e : mine(store, r, "exams", x -> day(x.getLongValue("examDate")).withDayOfMonth(1).equals(month))) {
                counts.merge(start(day(e.getLongValue("examDate"))), 1, Integer::sum);
            }
            JSONArray out = new JSONArray();
            counts.forEach((d, n) -> out.add(new JSONObject(Map.of("examDate", d, "amount", String.valueOf(n)))));
            return ok(out, "获取成功");
        });
        // {examDate: ms} → the exams of that day
        s.route("/app/exam/findByDay", r -> {
            LocalDate d = day(r.body().getLongValue("examDate"));
            return ok(mine(store, r, "exams", x -> day(x.getLongValue("examDate")).equals(d)), "获取成功");
        });
        // {subject, remark, reminder: ms|"", examDate: ms, place, studentList:[{name, studentId, remark}], id (edit)}
        s.route("/app/exam/add", r -> {
            JSONObject b = r.body();
            if (b.getLongValue("examDate") == 0 || b.getIntValue("subject") == 0 || empty(b.getString("place"))
                    || b.getJSONArray("studentList") == null || b.getJSONArray("studentList").isEmpty()) {
                return fail("考试信息不完整");
            }
            JSONObject exam;
            if (!empty(b.getString("id"))) {
                List<JSONObject> found = mine(store, r, "exams", x -> x.getString("id").equals(b.getString("id")));
                if (found.isEmpty()) return fail("该考试安排不存在");
                exam = found.get(0);
            } else {
                exam = new JSONObject(true);
                long id = 0;
                for (Object x : store.collection("exams")) id = Math.max(id, ((JSONObject) x).getLongValue("id"));
                exam.put("id", id + 1);
                exam.put("coachId", store.user(r).get("userId"));
                store.collection("exams").add(exam);
            }
            exam.put("subject", b.getIntValue("subject"));
            exam.put("remark", b.getString("remark"));
            exam.put("reminder", b.getLongValue("reminder"));
            exam.put("examDate", b.getLongValue("examDate"));
            exam.put("place", b.getString("place"));
            JSONArray students = new JSONArray();
            for (Object x : b.getJSONArray("studentList")) {
                JSONObject st = (JSONObject) x, o = new JSONObject(true);
                for (String k : List.of("name", "studentId", "remark")) o.put(k, st.get(k));
                students.add(o);
            }
            exam.put("studentList", students);
            return ok(null, "保存成功");
        });
        // {id}
        s.route("/app/exam/remove", r -> {
            String id = r.param("id");
            List<JSONObject> found = mine(store, r, "exams", x -> x.getString("id").equals(id));
            if (found.isEmpty()) return fail("该考试安排不存在");
            store.collection("exams").remove(found.get(0));
            return ok(null, "删除成功");
        });
        // {page (from 0), subject, searchContent: name part or null} → the coach's students of that subject
        s.route("/app/student/search", r -> {
            JSONObject b = r.body();
            String text = b.getString("searchContent");
            List<JSONObject> list = mine(store, r, "students", x -> x.getIntValue("currSubject") == b.getIntValue("subject")
                    && (empty(text) || String.valueOf(x.getString("userName")).contains(text)));
            return ok(page(list, b), "获取成功");
        });
        // {page (from 0), subject} → the scores of the coach's students, newest first
        s.route("/app/student/examScores", r -> {
            JSONObject b = r.body();
            List<JSONObject> list = mine(store, r, "examScores", x -> b.getString("subject").equals(x.getString("subject")));
            list.sort(Comparator.comparingLong((JSONObject x) -> x.getLongValue("examTime")).reversed());
            return ok(page(list, b), "获取成功");
        });
        // {subject, examId} → [{name, koufen}]
        s.route("/app/student/koufenItem", r -> {
            List<JSONObject> found = mine(store, r, "examScores", x -> String.valueOf(x.get("examId")).equals(r.param("examId")));
            return found.isEmpty() ? fail("没有该成绩") : ok(found.get(0).getJSONArray("koufen"), "获取成功");
        });
        // form {type} → {<type>: {title, content, url, link, icon}}
        s.route("/app/config/share", r -> {
            JSONObject share = new JSONObject(true);
            share.put("title", "驾校教练模拟考试成绩");
            share.put("content", "看看学员们最近的模拟考试成绩");
            share.put("url", r.base() + "/skill/");
            share.put("link", r.base() + "/skill/");
            share.put("icon", r.base() + "/files/share.png");
            return ok(new JSONObject(Map.of(String.valueOf(r.param("type")), share)), "获取成功");
        });
        s.route("/app/skill/subject", r -> {
            JSONObject o = new JSONObject(true);
            o.put("banner", r.base() + "/files/skill_banner.png");
            o.put("reference", r.base() + "/skill/");
            JSONArray subjects = new JSONArray();
            for (int i = 0; i < SUBJECTS.size(); i++) subjects.add(new JSONObject(Map.of("name", SUBJECTS.get(i), "subject", String.valueOf(10 * i + 10))));
            o.put("subjects", subjects);
            return ok(o, "获取成功");
        });
        // {subject, content: name part or ""} → [{icon, name, author, url}]
        s.route("/app/skill/findItems", r -> {
            JSONObject b = r.body();
            String text = b.getString("content");
            JSONArray out = new JSONArray();
            for (Object x : store.collection("skills")) {
                JSONObject k = (JSONObject) x;
                if (k.getIntValue("subject") != b.getIntValue("subject") || !empty(text) && !k.getString("name").contains(text)) continue;
                JSONObject o = new JSONObject(true);
                for (String f : List.of("icon", "name", "author")) o.put(f, k.get(f));
                o.put("url", r.base() + "/skill/" + k.get("id"));
                out.add(o);
            }
            return ok(out, "获取成功");
        });
        // the page of one tip, or ("/skill/") the list of all
        s.route("/skill/*", r -> {
            StringBuilder html = new StringBuilder("<html><meta charset=\"utf-8\"><body>");
            for (Object x : store.collection("skills")) {
                JSONObject k = (JSONObject) x;
                if (r.pathParam.isEmpty()) html.append("<p><a href=\"").append(k.get("id")).append("\">").append(k.get("name")).append("</a></p>");
                else if (r.pathParam.equals(k.getString("id"))) html.append("<h3>").append(k.get("name")).append("</h3><p>").append(k.get("author"))
                        .append("</p><p>").append(k.get("content")).append("</p>");
            }
            return new StandInServer.Raw("text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The request coach's items of a collection that match. */
    static List<JSONObject> mine(Store store, Req r, String collection, Predicate<JSONObject> match) {
        Object coach = store.user(r).get("userId");
        List<JSONObject> out = new ArrayList<>();
        for (Object x : store.collection(collection)) {
            JSONObject o = (JSONObject) x;
            if (coach.equals(o.get("coachId")) && match.test(o)) out.add(o);
        }
        return out;
    }

    static List<JSONObject> page(List<JSONObject> list, JSONObject b) {
        int from = Math.min(list.size(), b.getIntValue("page") * PAGE);
        return list.subList(from, Math.min(list.size(), from + PAGE));
    }

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long start(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
