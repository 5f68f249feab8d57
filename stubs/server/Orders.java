// Stand-in for the app's API server: orders (home stay and route), payment by balance or by a paid answer,
// cancel, refund, delete, coupons, balance and its records, recharges, and order reviews.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static server.ApiServer.*;

final class Orders {
    private Orders() {
    }

    static void register() {
        on("order", "newRoom", r -> create(r, false));
        on("order", "newLine", r -> create(r, true));
        on("order", "roomList", r -> obj("list", mine(r.user(), "room")));
        on("order", "lineList", r -> obj("list", mine(r.user(), "line")));
        on("order", "roomDetail", r -> order(r.user(), r.s("order_sn")));
        on("order", "lineDetail", r -> order(r.user(), r.s("order_sn")));
        on("order", "balance_pay", Orders::balancePay);
        on("order", "update_order_status", Orders::paid);
        on("order", "orderCancel", Orders::cancel);
        on("order", "refund", Orders::refund);
        on("order", "orderDel", Orders::delete);
        on("order", "get_coupon_list", Orders::coupons);
        on("userInfo", "balance", r -> obj("balance", money(r.user().getDoubleValue("balance"))));
        on("userInfo", "balanceRecords", Orders::records);
        on("userInfo", "addRecharge", Orders::addRecharge);
        on("userInfo", "updateRechargeStatus", Orders::rechargePaid);
        on("comment", "add", Orders::review);
    }

    /** A new order waiting for payment (status 1); the total is computed here from what was sent. */
    private static Object create(Req r, boolean line) {
        JSONObject u = r.user();
        LocalDate in = date(r.s("sdate")), out = date(r.s("edate"));
        if (in == null) {
            throw new Fail(line ? "请选择出行日期" : "请选择入住日期");
        }
        int num = r.i("num", 0), child = Math.max(r.i("child_num", 0), 0);
        if (num < 1) {
            throw new Fail("至少选择1个成人");
        }
        JSONObject item = line ? Catalogue.line(r.s("line_id")) : null, stay = null, room = null;
        if (!line || !r.s("room_id").isEmpty()) {
            stay = find("minsu", "id", r.s("minsu_id"));
            if (stay == null) {
                throw new Fail("民宿不存在");
            }
            room = Catalogue.room(stay, r.s("room_id"));
        }
        if (out == null && line) {
            out = in.plusDays(item.getIntValue("line_night"));
        }
        if (out == null || !out.isAfter(in)) {
            throw new Fail("离店日期须晚于入住日期");
        }
        double total = line ? item.getDoubleValue("price") * (num + child) : 0;
        int nights = (int) ChronoUnit.DAYS.between(in, out), roomCost = 0;
        if (room != null) {
            if (!Catalogue.free(room, in, out)) {
                throw new Fail("该房型所选日期已订满");
            }
            for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
                roomCost += Catalogue.nightPrice(room, d);
            }
        }
        total += roomCost;
        JSONObject cancelSafe = db.getJSONObject("quxiao_safe"), plan = null, coupon = null, address = null;
        boolean quxiao = r.s("quxiaoxian").equals("1"), chuxing = r.s("is_chuxingxian").equals("1");
        if (quxiao) {
            r.need("quxiaoxian_realname", "请填写取消险投保人");
            total += cancelSafe.getDoubleValue("price");
        }
        int copies = r.i("chuxingxian_num", 1);
        if (chuxing) {
            plan = find("travel_safe", "id", r.s("chuxingxian_type"));
            plan = plan != null ? plan : list("travel_safe").getJSONObject(0);
            if (copies < 1 || copies > plan.getIntValue("max_buy_count")) {
                throw new Fail("出行意外险份数不正确");
            }
            r.need("baoxian_name", "请添加被保人");
            total += plan.getDoubleValue("price") * copies;
        }
        if (r.s("is_coupon").equals("1")) {
            coupon = find("coupons", "id", r.s("coupon_id"));
            if (coupon == null || !coupon.getString("user_id").equals(u.getString("user_id")) || !status(coupon).equals("0")) {
                throw new Fail("优惠券不可用");
            }
            total -= coupon.getDoubleValue("price");
        }
        if (!r.s("fp_title").isEmpty() && find("addresses", "id", r.s("kuaidi_address_id")) != null) {
            address = owned("addresses", r.s("kuaidi_address_id"), u, "邮寄地址不存在");
            total += db.getDoubleValue("invoice_postage");
        }
        String sn = sn(), title = (line ? item : stay).getString("title");
        JSONObject snapshot = obj("order_id", list("orders").size() + 1, "buy_item_id", (line ? item : stay).getIntValue("id"),
                "minsu_id", stay == null ? 0 : stay.getIntValue("id"), "title", title,
                "room_title", room == null ? "" : room.getString("title"), "pic", (line ? item : stay).getString("pic"),
                "sdate", in.toString(), "edate", out.toString(), "days", line ? item.getIntValue("line_day") : nights,
                "room_days", String.valueOf(room == null ? 0 : nights), "num", num, "child_num", child,
                "is_children_bed", r.i("is_children_bed", 0), "is_quxiaoxian", quxiao ? 1 : 0,
                "quxiaoxian_price", quxiao ? cancelSafe.getString("price") : "0", "quxiaoxian_realname", r.s("quxiaoxian_realname"),
                "is_chuxingxian", chuxing ? 1 : 0, "chuxingxian_price", chuxing ? plan.getIntValue("price") : 0,
                "chuxingxian_count", chuxing ? copies : 0, "chuxingxian_type", chuxing ? plan.getIntValue("id") : 0,
                "chuxing_name", chuxing ? plan.getString("title") : "", "zhuke_name", r.s("zhuke_name"),
                "buy_name", u.getString("realname") == null || u.getString("realname").isEmpty() ? u.getString("username") : u.getString("realname"),
                "buy_mobile", u.getString("mobile"), "buy_email", u.getString("email"));
        JSONObject o = obj("order_sn", sn, "type", line ? "line" : "room", "user_id", u.getString("user_id"),
                "item_id", (line ? item : stay).getString("id"), "room_id", room == null ? "" : room.getString("id"),
                "sdate", in.toString(), "edate", out.toString(), "order_status", "1", "total_price", new BigDecimal(money(Math.max(total, 0))),
                "add_time", String.valueOf(now()), "update_time", String.valueOf(now()), "snapshot", snapshot,
                "baoxian_people_data", people(u, r.s("zhuke_name"), chuxing ? r.s("baoxian_name") : ""),
                "invoice_title", r.s("fp_title"), "invoice_content", r.s("fp_content"),
                "address", address == null ? "" : UserData.place(address), "coupon_id", coupon == null ? "" : coupon.getString("id"),
                "user_note", r.s("user_note"));
        if (line && room != null) {
            JSONObject hotel = Catalogue.roomOut(stay, room.getString("id"));
            hotel.put("total_price", roomCost);
            o.put("room_data", Collections.singletonList(hotel));
        }
        if (coupon != null) {
            coupon.put("status", "1");
        }
        list("orders").add(o);
        return obj("order_sn", sn, "total_price", o.get("total_price"));
    }

    /** The guests (zhuke_name) and the insured (baoxian_name, is_buy 1), with the user's traveller details. */
    private static JSONArray people(JSONObject u, String guests, String insured) {
        List<String> names = new ArrayList<>(), bought = Arrays.asList(insured.split(","));
        for (String n : (guests + "," + insured).split(",")) {
            if (!n.trim().isEmpty() && !names.contains(n.trim())) {
                names.add(n.trim());
            }
        }
        JSONArray out = new JSONArray();
        for (String n : names) {
            JSONObject g = null;
            for (JSONObject t : where("guests", "user_id", u.getString("user_id"))) {
                g = n.equals(t.getString("realname")) ? t : g;
            }
            out.add(obj("realname", n, "mobile", g == null ? "" : g.getString("mobile"),
                    "idcard", g == null ? "" : g.getString("idcard"), "is_buy", bought.contains(n) ? "1" : "0"));
        }
        return out;
    }

    /** The user's orders of one kind, newest first. */
    static List<JSONObject> mine(JSONObject u, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : where("orders", "user_id", u.getString("user_id"))) {
            if (type == null || type.equals(o.getString("type"))) {
                out.add(travelled(o));
            }
        }
        Collections.reverse(out);
        return out;
    }

    private static JSONObject order(JSONObject u, String sn) {
        JSONObject o = find("orders", "order_sn", sn);
        if (o == null || !o.getString("user_id").equals(u.getString("user_id"))) {
            throw new Fail("订单不存在");
        }
        return travelled(o);
    }

    /** A paid order whose last day has passed waits for its review (status 3). */
    private static JSONObject travelled(JSONObject o) {
        if (o.getString("order_status").equals("2") && date(o.getString("edate")).isBefore(LocalDate.now())) {
            o.put("order_status", "3");
        }
        return o;
    }

    /** Pays with the balance (status 2). Every answer carries data.order_status, which the pay screen reads first. */
    private static Object balancePay(Req r) {
        JSONObject o = find("orders", "order_sn", r.s("order_sn"));
        try {
            JSONObject u = r.user();
            o = order(u, r.s("order_sn"));
            if (!o.getString("order_status").equals("1")) {
                throw new Fail("该订单不是待支付订单");
            }
            double total = o.getDoubleValue("total_price"), balance = u.getDoubleValue("balance");
            if (balance < total) {
                throw new Fail("余额不足，请充值或选择其他支付方式");
            }
            u.put("balance", new BigDecimal(money(balance - total)));
            setStatus(o, "2");
            record(u, "spend", total, "支付订单：" + o.getJSONObject("snapshot").getString("title"), o.getString("order_sn"));
            return obj("order_sn", o.getString("order_sn"), "order_status", 2, "balance", money(balance - total));
        } catch (Fail f) {
            throw new Fail(f.getMessage(), obj("order_status", o == null ? 0 : o.getIntValue("order_status")));
        }
    }

    /** The client's word after a paid Alipay or WeChat answer: order_status 2 for an order waiting for payment. */
    private static Object paid(Req r) {
        JSONObject o = order(r.user(), r.s("order_sn"));
        if (!r.s("order_status").equals("2") || !o.getString("order_status").equals("1")) {
            throw new Fail("订单状态不能修改");
        }
        setStatus(o, "2");
        return obj("order_sn", o.getString("order_sn"), "order_status", 2);
    }

    /** An order waiting for review or payment is closed (status 9); its coupon can be used again. */
    private static Object cancel(Req r) {
        JSONObject o = order(r.user(), r.s("order_sn"));
        if (!Arrays.asList("0", "1").contains(o.getString("order_status"))) {
            throw new Fail("该订单不能取消");
        }
        setStatus(o, "9");
        JSONObject coupon = find("coupons", "id", o.getString("coupon_id"));
        if (coupon != null) {
            coupon.put("status", "0");
        }
        return obj("order_sn", o.getString("order_sn"), "order_status", 9);
    }

    /** A paid order not yet travelled asks for its refund (status 7, 退款申请中). */
    private static Object refund(Req r) {
        JSONObject o = order(r.user(), r.s("order_sn"));
        if (!o.getString("order_status").equals("2")) {
            throw new Fail("该订单不能申请退款");
        }
        o.put("refund_note", r.s("note"));
        setStatus(o, "7");
        return obj("order_sn", o.getString("order_sn"), "order_status", 7);
    }

    private static Object delete(Req r) {
        JSONObject o = order(r.user(), r.s("order_sn"));
        if (!Arrays.asList("9", "10").contains(o.getString("order_status"))) {
            throw new Fail("只能删除已关闭或已完成的订单");
        }
        list("orders").remove(o);
        return obj("order_sn", o.getString("order_sn"));
    }

    private static void setStatus(JSONObject o, String status) {
        o.put("order_status", status);
        o.put("update_time", String.valueOf(now()));
    }

    /** status 0 unused, 1 used, 9 expired; data is the array itself. */
    private static Object coupons(Req r) {
        JSONObject u = r.user();
        JSONArray out = new JSONArray();
        for (JSONObject c : where("coupons", "user_id", u.getString("user_id"))) {
            if (status(c).equals(r.s("status"))) {
                out.add(obj("id", c.getString("id"), "title", c.getString("title"), "price", c.getString("price"),
                        "end_date", c.getString("end_date"), "status", status(c)));
            }
        }
        return out;
    }

    static String status(JSONObject coupon) {
        return coupon.getString("status").equals("1") ? "1"
                : date(coupon.getString("end_date")).isBefore(LocalDate.now()) ? "9" : "0";
    }

    /** type spend, recharge or refund; newest first. */
    private static Object records(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : where("balance_records", "user_id", r.user().getString("user_id"))) {
            if (rec.getString("type").equals(r.s("type"))) {
                out.add(rec);
            }
        }
        Collections.reverse(out);
        return obj("list", out);
    }

    private static void record(JSONObject u, String type, double amount, String content, String sn) {
        String time = String.valueOf(now());
        list("balance_records").add(obj("id", nextId("balance_records", "id"), "user_id", u.getString("user_id"),
                "type", type, "account", money(amount), "content", content, "order_sn", sn, "order_content", content,
                "addtime", time, "add_time", time));
    }

    /** A recharge waiting for its payment; only updateRechargeStatus turns it into balance. */
    private static Object addRecharge(Req r) {
        JSONObject u = r.user();
        double amount = r.d("account");
        if (amount <= 0) {
            throw new Fail("请输入充值金额");
        }
        String sn = sn();
        list("recharges").add(obj("order_sn", sn, "user_id", u.getString("user_id"), "account", money(amount),
                "pay_code", r.need("pay_code", "请选择支付方式"), "status", "0", "add_time", String.valueOf(now())));
        return obj("order_sn", sn);
    }

    private static Object rechargePaid(Req r) {
        JSONObject u = r.user(), rc = find("recharges", "order_sn", r.s("order_sn"));
        if (rc == null || !rc.getString("user_id").equals(u.getString("user_id"))) {
            throw new Fail("充值订单不存在");
        }
        if (!r.s("order_status").equals("1") || !rc.getString("status").equals("0")) {
            throw new Fail("充值订单状态不能修改");
        }
        rc.put("status", "1");
        double balance = u.getDoubleValue("balance") + rc.getDoubleValue("account");
        u.put("balance", new BigDecimal(money(balance)));
        record(u, "recharge", rc.getDoubleValue("account"), "幸福币充值", rc.getString("order_sn"));
        return obj("order_sn", rc.getString("order_sn"), "balance", money(balance));
    }

    /** comment/add: order_sn, content, star (1 to 5) for an order waiting for its review; the order is then done (10). */
    private static Object review(Req r) {
        JSONObject u = r.user(), o = order(u, r.s("order_sn"));
        if (!o.getString("order_status").equals("3")) {
            throw new Fail("该订单暂不能评价");
        }
        String content = r.need("content", "请填写评价内容");
        int star = r.i("star", 0);
        if (star < 1 || star > 5) {
            throw new Fail("请选择评分");
        }
        JSONObject c = obj("id", nextId("comments", "id"), "type", o.getString("type").equals("line") ? "2" : "1",
                "item_id", o.getString("item_id"), "title", o.getJSONObject("snapshot").getString("title"),
                "user_id", u.getString("user_id"), "username", u.getString("username"), "avatar", u.getString("headimgurl"),
                "content", content, "star", String.valueOf(star), "addtime", String.valueOf(now()), "order_sn", o.getString("order_sn"));
        list("comments").add(c);
        setStatus(o, "10");
        return c;
    }
}
