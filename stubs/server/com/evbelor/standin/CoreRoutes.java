// Stands in for the backend's file service and web pages: /app/file/upload keeps multipart files in
// memory and GET /files/<name> serves them; GET /fee/<page> serves the pages in the data folder's fee/
// (user agreement, privacy policy, personal settings: the app opens them on drivingschool.example,
// which the network setting points here).
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.net.URLConnection;
import java.util.UUID;

public class CoreRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
        // multipart files (any part name) + form fields (e.g. belongId) → {path}: the URL of the first file.
        // Each file is also recorded in the collection "uploads" as {path, <form fields>} for other areas.
        s.route("/app/file/upload", r -> {
            if (r.files.isEmpty()) return fail("没有上传的文件");
            JSONObject result = new JSONObject();
            for (Req.Part p : r.files) {
                String name = UUID.randomUUID().toString().replace("-", "")
                        + (p.filename().contains(".") ? p.filename().substring(p.filename().lastIndexOf('.')) : "");
                String type = URLConnection.guessContentTypeFromName(name);
                store.files.put(name, new StandInServer.Raw(type != null ? type : "application/octet-stream", p.bytes()));
                JSONObject record = new JSONObject(true);
                record.putAll(r.form);
                record.put("path", r.base() + "/files/" + name);
                store.collection("uploads").add(record);
                result.putIfAbsent("path", record.get("path"));
            }
            return ok(result, "上传成功");
        });
        s.route("/files/*", r -> {
            StandInServer.Raw f = store.files.get(r.pathParam);
            return f != null ? f : fail(404, "没有文件 " + r.pathParam);
        });
        s.route("/fee/*", r -> {
            byte[] page = r.pathParam.contains("..") ? null : Store.dataFile("fee/" + r.pathParam);
            return page != null ? new StandInServer.Raw("text/html;charset=utf-8", page) : fail(404, "没有页面 " + r.pathParam);
        });
    }
}
