// Stands in for the backend's the mine and money tabs: centre menu, income, withdrawals, devices, payment, contacts.
// Each coach gets its own copy of data/mine.json (collection "mine:<userId>"): income orders are made from its
// incomeItems; what is drawn, reported, changed, paid for or imported is kept there and is what the lists then show.
// WeChat Pay: /app/payment/wcpay only opens an unpaid order; the payment itself is between WeChat and the app.
package com.evbelor.standin;

import static com.evbelor.standin.StandInServer.fail;
import static com.evbelor.standin.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.UUID;

public class MineRoutes implements Routes {
    static final int PAGE = 10;
    static final long DAY = 86_400_000L;

    @Override
    public void register(StandInServer s, Store store) {
        s.route("/app/config/center", r -> ok(mine(store, r).get("center"), "获取成功"));
        // {} → what InviteFriendsDialog's WeChat share sends
        s.route("/app/config/invite", r -> {
            JSONObject o = new JSONObject(true);
            o.put("title", "邀请您加入驾校教练");
            o.put("content", "学员管理、收益提现，一个应用全搞定");
            o.put("url", "http://drivingschool.example/fee/invite.html?inviter=" + store.user(r).getString("phoneNum"));
            return ok(o, "获取成功");
        });
        s.route("/app/income/items", r -> ok(mine(store, r).get("incomeItems"), "获取成功"));
        // {subject:"-1"} → totals; {subject, page} → that subject's orders, newest first, pages of 10
        s.route("/app/income/report", r -> {
            JSONObject m = mine(store, r), o = new JSONObject(true);
            int subject = r.body().getIntValue("subject");
            long today = start(LocalDate.now()), monthStart = start(LocalDate.now().withDayOfMonth(1));
            BigDecimal total = BigDecimal.ZERO, month = BigDecimal.ZERO, day = BigDecimal.ZERO, balance = BigDecimal.ZERO;
            JSONArray orders = new JSONArray();
            for (Object x : m.getJSONArray("orders")) {
                JSONObject d = (JSONObject) x;
                BigDecimal fee = d.getBigDecimal("exchangeFee");
                total = total.add(fee);
                if (d.getLongValue("exchangeTime") >= monthStart) month = month.add(fee);
                if (d.getIntValue("subject") != subject) continue;
                orders.add(d);
                if (d.getLongValue("exchangeTime") >= today) day = day.add(fee);
            }
            for (Object x : m.getJSONArray("drawItems")) balance = balance.add(((JSONObject) x).getBigDecimal("balance"));
            if (subject == -1) {
                o.put("hideTotal", false);
                o.put("hideMonth", false);
                o.put("totalIncome", total);
                o.put("monthIncome", month);
                o.put("balance", balance);
            } else {
                o.put("hideToday", false);
                o.put("todayIncome", day);
                o.put("orders", page(orders, r));
            }
            return ok(o, "获取成功");
        });
        s.route("/app/income/drawcashItems", r -> {
            JSONObject m = mine(store, r), o = new JSONObject(true);
            o.put("items", m.get("drawItems"));
            o.put("rule", m.get("rule"));
            o.put("qrcode", m.get("qrcode"));
            o.put("subscribed", subscribed(store, r));
            return ok(o, "获取成功");
        });
        // {amount, subject}: only a coach who follows the official account (WeChat bound) can draw
        s.route("/app/income/drawcash", r -> {
            JSONObject m = mine(store, r), item = find(m.getJSONArray("drawItems"), "subject", r.param("subject"));
            if (item == null) return fail("没有该提现项目");
            if (!subscribed(store, r)) return fail("请先关注公众号");
            BigDecimal amount = new BigDecimal(r.param("amount")).setScale(2, RoundingMode.DOWN);
            if (amount.compareTo(BigDecimal.ONE) < 0) return fail("提现金额不能小于1元");
            if (amount.compareTo(item.getBigDecimal("balance")) > 0) return fail("输入的金额不能大于可提现金额");
            item.put("balance", item.getBigDecimal("balance").subtract(amount).toPlainString());
            JSONObject d = new JSONObject(true);
            d.put("orderNum", "TX" + System.currentTimeMillis() + m.getJSONArray("draws").size());
            d.put("time", System.currentTimeMillis());
            d.put("amount", amount.toPlainString());
            d.put("status", 1);
            d.put("description", "");
            m.getJSONArray("draws").add(0, d);
            return ok(null, "提现申请已提交");
        });
        s.route("/app/income/drawcashDetail", r -> ok(page(mine(store, r).getJSONArray("draws"), r), "获取成功"));
        // {orderNum, name, comment}
        s.route("/app/income/order/feedback", r -> {
            JSONObject m = mine(store, r), b = r.body();
            if (find(m.getJSONArray("orders"), "orderNum", b.getString("orderNum")) == null) return fail("订单不存在");
            if (empty(b.getString("comment"))) return fail("请输入问题描述");
            JSONObject q = new JSONObject(true);
            q.put("orderNum", b.getString("orderNum"));
            q.put("name", b.getString("name"));
            q.put("comment", b.getString("comment"));
            q.put("createTime", System.currentTimeMillis());
            m.getJSONArray("feedback").add(0, q);
            return ok(null, "提交成功");
        });
        // {orderNum} → that order's reports, newest first
        s.route("/app/income/order/findFeedbackList", r -> {
            JSONArray out = new JSONArray();
            for (Object q : mine(store, r).getJSONArray("feedback"))
                if (((JSONObject) q).getString("orderNum").equals(r.param("orderNum"))) out.add(q);
            return ok(out, "获取成功");
        });
        s.route("/app/device/list", r -> {
            JSONArray list = mine(store, r).getJSONArray("devices");
            BigDecimal deposit = BigDecimal.ZERO, remain = BigDecimal.ZERO;
            for (Object x : list) {
                deposit = deposit.add(((JSONObject) x).getBigDecimal("deviceDeposit"));
                remain = remain.add(((JSONObject) x).getBigDecimal("remainDeposit"));
            }
            JSONObject o = new JSONObject(true);
            o.put("devcieNum", list.size());
            o.put("depositTotalAmount", deposit.intValue());
            o.put("remainTotalAmount", remain);
            o.put("deviceList", list);
            return ok(o, "获取成功");
        });
        // {deviceCode, subject} → the device's package: type 0 price per month, else a fixed minimum (umpayMoney)
        s.route("/app/device/findMonthlyPlans", r -> {
            JSONObject m = mine(store, r), d = device(m, r), p = new JSONObject(true), o = new JSONObject(true);
            p.put("price", d.get("monthPrice"));
            p.put("subject", d.get("subject"));
            p.put("type", d.get("payMonth"));
            p.put("umpayMoney", d.get("umpayMoney"));
            o.put("deviceCode", d.get("deviceId"));
            o.put("advertising", m.get("advertising"));
            o.put("priceInfo", new JSONArray().fluentAdd(p));
            return ok(o, "获取成功");
        });
        // {deviceCode, subject, monthAmount} → an unpaid order and the WeChat Pay request for it
        s.route("/app/payment/wcpay", r -> {
            JSONObject m = mine(store, r), d = device(m, r), order = new JSONObject(true), pay = new JSONObject(true);
            int months = d.getIntValue("payMonth") == 0 ? Math.max(1, r.body().getIntValue("monthAmount")) : 1;
            order.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            order.put("deviceCode", d.get("deviceId"));
            order.put("monthAmount", months);
            order.put("total", d.getIntValue("payMonth") == 0 ? d.getBigDecimal("monthPrice").multiply(BigDecimal.valueOf(months)) : d.getBigDecimal("umpayMoney"));
            order.put("status", "unpaid");
            m.getJSONArray("payOrders").add(order);
            pay.put("appid", "WX_APP_ID_PLACEHOLDER");
            pay.put("partnerid", "1900000109");
            pay.put("prepayid", order.get("prepayid"));
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", UUID.randomUUID().toString().substring(0, 16));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // A fixed sign, unlike a real WeChat Pay request, whose sign is computed over these
            // fields with the merchant key. WeChat checks it, so it turns this request down and
            // the order stays unpaid.
            pay.put("sign", "STANDIN");
            return ok(pay, "下单成功");
        });
        // {deviceCode, subject} → the prices the device may use for that subject
        s.route("/app/device/findPriceInfo", r -> {
            JSONObject m = mine(store, r), d = device(m, r), o = new JSONObject(true);
            JSONArray prices = m.getJSONObject("prices").getJSONArray(r.param("subject")), subjects = new JSONArray();
            if (prices != null) subjects.add(new JSONObject(true).fluentPut("subject", r.body().getIntValue("subject")).fluentPut("priceList", prices));
            o.put("deviceCode", d.get("deviceId"));
            o.put("subjectList", subjects);
            return ok(o, "获取成功");
        });
        // {deviceCode, subject, priceId}
        s.route("/app/device/changePrice", r -> {
            JSONObject m = mine(store, r), d = device(m, r);
            JSONArray prices = m.getJSONObject("prices").getJSONArray(r.param("subject"));
            JSONObject p = prices == null ? null : find(prices, "priceId", r.param("priceId"));
            if (p == null) return fail("请选择单价");
            d.put("subject", r.body().getIntValue("subject"));
            d.put("price", p.get("price"));
            d.put("priceId", p.get("priceId"));
            return ok(null, "修改成功");
        });
        // {deviceCode}
        s.route("/app/device/applyDeposit", r -> {
            JSONObject d = device(mine(store, r), r);
            if (d.getIntValue("depositReturnStatus") != 0) return fail("已申请退还押金");
            d.put("depositReturnStatus", 1);
            return ok(null, "申请已提交");
        });
        // the coach's contacts: {name, phone, type} (type 0 not invited, 1 invited)
        s.route("/app/contact/find", r -> ok(mine(store, r).getJSONArray("contacts"), "获取成功"));
        // [{name, phone[, type]}]: adds new phones, renames known ones, sets type where given
        s.route("/app/contact/import", r -> {
            JSONArray contacts = mine(store, r).getJSONArray("contacts");
            if (!(r.json instanceof JSONArray list)) return fail("没有联系人");
            for (Object x : list) {
                JSONObject c = (JSONObject) x, old = find(contacts, "phone", c.getString("phone"));
                if (empty(c.getString("phone"))) continue;
                if (old == null) contacts.add(old = new JSONObject(true).fluentPut("type", 0));
                old.put("name", c.getString("name"));
                old.put("phone", c.getString("phone"));
                if (c.containsKey("type")) old.put("type", c.getIntValue("type"));
            }
            return ok(null, "导入成功");
        });
        // MoneyFragment's earn-money page (app-host.example)
        s.route("/scloudweb/*", r -> new StandInServer.Raw("text/html;charset=utf-8", Store.dataFile("scloudweb/index.html")));
    }

    /** The coach's own data, made from data/mine.json on first use. */
    static JSONObject mine(Store store, Req r) {
        JSONArray a = store.collection("mine:" + store.user(r).get("userId"));
        if (a.isEmpty()) {
            JSONObject m = (JSONObject) Store.readJson("mine.json");
            JSONArray orders = new JSONArray();
            for (Object x : m.getJSONArray("incomeItems")) {
                JSONObject item = (JSONObject) x;
                for (int i = 0; i < item.getIntValue("orders"); i++) {
                    JSONObject o = new JSONObject(true);
                    o.put("orderNum", "SY" + item.get("subject") + String.format("%04d", i + 1));
                    o.put("itemName", item.get("itemName"));
                    o.put("subject", item.get("subject"));
                    o.put("exchangeTime", System.currentTimeMillis() - i * DAY);
                    o.put("exchangeFee", item.get("fee"));
                    o.put("wechatAmount", item.get("fee"));
                    orders.add(o);
                }
            }
            m.put("orders", orders);
            for (String k : new String[]{"draws", "feedback", "payOrders", "contacts"}) m.put(k, new JSONArray());
            a.add(m);
        }
        return a.getJSONObject(0);
    }

    static JSONObject device(JSONObject m, Req r) {
        JSONObject d = find(m.getJSONArray("devices"), "deviceId", r.param("deviceCode"));
        if (d == null) throw new StandInServer.Fail("设备不存在");
        return d;
    }

    static boolean subscribed(Store store, Req r) {
        return !empty(store.user(r).getString("openid"));
    }

    static JSONObject find(JSONArray a, String key, String value) {
        for (Object x : a) if (value != null && value.equals(((JSONObject) x).getString(key))) return (JSONObject) x;
        return null;
    }

    /** Page "page" (from 0) of size 10. */
    static JSONArray page(JSONArray a, Req r) {
        int from = Math.min(a.size(), r.body().getIntValue("page") * PAGE);
        return new JSONArray(new ArrayList<>(a.subList(from, Math.min(a.size(), from + PAGE))));
    }

    static long start(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
