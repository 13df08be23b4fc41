// Stands in for the backend's the fee server (HttpUrls.SYNC_FROM_SERVER) that the Bluetooth fee sync relays to.
// The app posts the device's data verbatim with the device's token: a fee record (any JSON object) is
// stored in collection "feeRecords" and answered with its feedback {"id":n}; {"ackId":n} is the device
// confirming that feedback: the record counts as synced and the answer is the device's synced records.
// Results are JSON text, as the app reads them (ResultBean<String>) and hands them on to the device.
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class FeeRoutes implements Routes {
    @Override
    public void register(StandInServer s, Store store) {
        s.route("/feesys/device/channel", r -> {
            String token = r.token();
            if (token == null || token.isEmpty()) return fail("设备未授权");
            if (!(r.json instanceof JSONObject body)) return fail("数据格式错误");
            JSONArray records = store.collection("feeRecords");
            if (!body.containsKey("ackId")) {
                JSONObject rec = new JSONObject(true);
                rec.putAll(body);
                rec.put("id", records.size() + 1);
                rec.put("token", token);
                rec.put("synced", false);
                records.add(rec);
                JSONObject feedback = new JSONObject();
                feedback.put("id", rec.get("id"));
                return ok(feedback.toJSONString(), "已接收");
            }
            JSONArray synced = new JSONArray();
            for (Object o : records) {
                JSONObject rec = (JSONObject) o;
                if (!token.equals(rec.getString("token"))) continue;
                if (rec.getIntValue("id") == body.getIntValue("ackId")) rec.put("synced", true);
                if (rec.getBooleanValue("synced")) synced.add(rec);
            }
            return ok(synced.toJSONString(), "已同步");
        });
    }
}
