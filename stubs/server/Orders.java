// Stand-in for the app's API server: orders (home stay and route), payment by balance or by a paid answer,
// cancel, refund, delete, coupons, balance and its records, recharges, and order reviews.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static server.ApiServer.*;

/**
 * Handles orders, coupons, balance and reviews as a chain of status changes on order rows in the
 * shared db. create adds an order in status 1, marks its coupon used, and holds its room through
 * Catalogue.booked. balancePay then takes the total from the balance and moves the order to 2,
 * recording the spend. When a paid order is read after its edate, travelled moves it to 3, and
 * review then moves it to 10 and adds a comment. cancel moves status 0 or 1 to 9 and frees the
 * coupon, refund moves 2 to 7, and delete removes only orders in 9 or 10. A recharge waits in
 * status 0 until rechargePaid adds its amount to the balance.
 */
final class Orders {
    static void register() {
        on("order", "newRoom", r -> create(r, false));
        on("order", "newLine", r -> create(r, true));
        on("order", "roomList", r -> obj("list", mine(r.user(), "room")));
        on("order", "lineList", r -> obj("list", mine(r.user(), "line")));
        on("order", "roomDetail", r -> order(r));
        on("order", "lineDetail", r -> order(r));
        on("order", "balance_pay", Orders::balancePay);
        on("order", "update_order_status", r -> move(r, "2", "订单状态不能修改", "1"));
        on("order", "orderCancel", Orders::cancel);
        // A request only (7): granting it (8) is the operator's step; the seed holds one refunded route order.
        on("order", "refund", r -> move(r, "7", "该订单不能申请退款", "2").fluentPut("refund_note", r.s("note")));
        on("order", "orderDel", Orders::delete);
        on("order", "get_coupon_list", Orders::coupons);
        on("userInfo", "balance", r -> obj("balance", money(r.user().getDoubleValue("balance"))));
        on("userInfo", "balanceRecords", Orders::records);
        on("userInfo", "addRecharge", Orders::addRecharge);
        on("userInfo", "updateRechargeStatus", Orders::rechargePaid);
        on("comment", "add", Orders::review);
    }

    /** A new order waiting for payment (status 1). Its total: the route price for each adult and child, the room's
     *  nights, the cancel insurance, the travel insurance plan (type 0: the first) times its copies, less the coupon,
     *  plus the invoice postage when it goes to one of the user's addresses. */
    private static Object create(Req r, boolean line) {
        JSONObject u = r.user(), item = line ? Catalogue.line(r.s("line_id")) : null, stay = null, room = null;
        LocalDate in = date(r.s("sdate")), out = date(r.s("edate"));
        if (in == null) throw new Fail(line ? "请选择出行日期" : "请选择入住日期");
        int num = r.i("num", 0), child = Math.max(r.i("child_num", 0), 0), copies = r.i("chuxingxian_num", 1), roomCost = 0;
        if (num < 1) throw new Fail("至少选择1个成人");
        if (!line || !r.s("room_id").isEmpty()) {
            stay = find("minsu", "id", r.s("minsu_id"));
            if (stay == null) throw new Fail("民宿不存在");
            room = Catalogue.room(stay, r.s("room_id"));
            item = line ? item : stay;
        }
        if (out == null && line) out = in.plusDays(item.getIntValue("line_night"));
        if (out == null || !out.isAfter(in)) throw new Fail("离店日期须晚于入住日期");
        if (room != null && !Catalogue.free(room, in, out)) throw new Fail("该房型所选日期已订满");
        for (LocalDate d = in; room != null && d.isBefore(out); d = d.plusDays(1)) roomCost += Catalogue.nightPrice(room, d);
        double total = roomCost + (line ? item.getDoubleValue("price") * (num + child) : 0);
        JSONObject cancel = db.getJSONObject("quxiao_safe"), plan = null, coupon = null, address = null;
        boolean quxiao = r.s("quxiaoxian").equals("1"), chuxing = r.s("is_chuxingxian").equals("1");
        if (quxiao) {
            r.need("quxiaoxian_realname", "请填写取消险投保人");
            total += cancel.getDoubleValue("price");
        }
        if (chuxing) {
            plan = find("travel_safe", "id", r.s("chuxingxian_type"));
            plan = plan != null ? plan : list("travel_safe").getJSONObject(0);
            if (copies < 1 || copies > plan.getIntValue("max_buy_count")) throw new Fail("出行意外险份数不正确");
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
        int nights = (int) ChronoUnit.DAYS.between(in, out);
        JSONObject snapshot = obj("title", item.get("title"), "room_title", room == null ? "" : room.get("title"),
                "sdate", in.toString(), "edate", out.toString(), "days", line ? item.getIntValue("line_day") : nights,
                "room_days", String.valueOf(room == null ? 0 : nights), "num", num, "child_num", child,
                "is_children_bed", r.i("is_children_bed", 0), "is_quxiaoxian", quxiao ? 1 : 0,
                "quxiaoxian_realname", r.s("quxiaoxian_realname"), "is_chuxingxian", chuxing ? 1 : 0,
                "chuxingxian_type", chuxing ? plan.getIntValue("id") : 0, "chuxingxian_count", chuxing ? copies : 0,
                "zhuke_name", r.s("zhuke_name"), "buy_mobile", u.get("mobile"),
                "buy_name", u.getString("realname") == null || u.getString("realname").isEmpty() ? u.get("username") : u.get("realname"));
        JSONObject o = obj("order_sn", sn(), "type", line ? "line" : "room", "user_id", u.get("user_id"),
                "item_id", item.get("id"), "room_id", room == null ? "" : room.get("id"), "sdate", in.toString(),
                "edate", out.toString(), "order_status", "1", "total_price", money(Math.max(total, 0)), "add_time", now(),
                "update_time", now(), "snapshot", snapshot,
                "baoxian_people_data", people(u, r.s("zhuke_name"), chuxing ? r.s("baoxian_name") : ""),
                "invoice_title", r.s("fp_title"), "invoice_content", r.s("fp_content"),
                "address", address == null ? "" : UserData.place(address), "coupon_id", coupon == null ? "" : coupon.get("id"),
                "user_note", r.s("user_note"));
        if (line && room != null) {
            o.put("room_data", Collections.singletonList(Catalogue.roomOut(stay, room.getString("id")).fluentPut("total_price", roomCost)));
        }
        if (line && room == null) o.put("room_data", new JSONArray());
        if (coupon != null) coupon.put("status", "1");
        list("orders").add(o);
        return obj("order_sn", o.get("order_sn"), "total_price", o.get("total_price"));
    }

    /** The guests (zhuke_name) and the insured (baoxian_name, is_buy 1), with the user's traveller details. */
    private static JSONArray people(JSONObject u, String guests, String insured) {
        List<String> names = new ArrayList<>(), bought = Arrays.asList(insured.split(","));
        for (String n : (guests + "," + insured).split(",")) if (!n.trim().isEmpty() && !names.contains(n.trim())) names.add(n.trim());
        JSONArray out = new JSONArray();
        for (String n : names) {
            JSONObject g = new JSONObject();
            for (JSONObject t : where("guests", "user_id", u.getString("user_id"))) g = n.equals(t.getString("realname")) ? t : g;
            out.add(obj("realname", n, "mobile", g.getOrDefault("mobile", ""), "idcard", g.getOrDefault("idcard", ""),
                    "is_buy", bought.contains(n) ? "1" : "0"));
        }
        return out;
    }

    /** The user's orders of one kind (null: all), newest first. */
    static List<JSONObject> mine(JSONObject u, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : where("orders", "user_id", u.getString("user_id"))) {
            if (type == null || type.equals(o.getString("type"))) out.add(travelled(o));
        }
        Collections.reverse(out);
        return out;
    }

    private static JSONObject order(Req r) {
        JSONObject u = r.user(), o = find("orders", "order_sn", r.s("order_sn"));
        if (o == null || !o.getString("user_id").equals(u.getString("user_id"))) throw new Fail("订单不存在");
        return travelled(o);
    }

    /** A paid order whose last day has passed waits for its review (status 3). */
    private static JSONObject travelled(JSONObject o) {
        if (o.getString("order_status").equals("2") && date(o.getString("edate")).isBefore(LocalDate.now())) {
            o.put("order_status", "3");
        }
        return o;
    }

    /** Moves the order to status `to` when it is in one of the statuses `from`. */
    private static JSONObject move(Req r, String to, String refusal, String... from) {
        JSONObject o = order(r);
        if (!Arrays.asList(from).contains(o.getString("order_status")) || r.has("order_status") && !r.s("order_status").equals(to)) {
            throw new Fail(refusal);
        }
        o.putAll(obj("order_status", to, "update_time", now()));
        return o;
    }

    /** Pays with the balance (status 2). A refusal about the order carries data.order_status; a refused login, as on
     *  every call, carries no data. */
    private static Object balancePay(Req r) {
        JSONObject o = find("orders", "order_sn", r.s("order_sn")), u = r.user();
        try {
            o = order(r);
            double total = o.getDoubleValue("total_price"), balance = u.getDoubleValue("balance");
            if (!o.getString("order_status").equals("1")) throw new Fail("该订单不是待支付订单");
            if (balance < total) throw new Fail("余额不足，请充值或选择其他支付方式");
            u.put("balance", money(balance - total));
            move(r, "2", "", "1");
            record(u, "spend", total, "支付订单：" + o.getJSONObject("snapshot").get("title"), o.getString("order_sn"));
            return obj("order_sn", o.get("order_sn"), "order_status", 2, "balance", u.get("balance"));
        } catch (Fail f) {
            throw new Fail(f.getMessage(), obj("order_status", o == null ? 0 : o.getIntValue("order_status")));
        }
    }

    /** An order being reviewed or waiting for payment is closed (status 9); its coupon can be used again. */
    private static Object cancel(Req r) {
        JSONObject o = move(r, "9", "该订单不能取消", "0", "1"), coupon = find("coupons", "id", o.get("coupon_id"));
        if (coupon != null) coupon.put("status", "0");
        return o;
    }

    private static Object delete(Req r) {
        JSONObject o = order(r);
        if (!Arrays.asList("9", "10").contains(o.getString("order_status"))) throw new Fail("只能删除已关闭或已完成的订单");
        list("orders").remove(o);
        return obj("order_sn", o.get("order_sn"));
    }

    /** status 0 unused, 1 used, 9 expired; data is the array itself. */
    private static Object coupons(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : where("coupons", "user_id", r.user().getString("user_id"))) {
            if (status(c).equals(r.s("status"))) out.add(c.clone().fluentPut("status", status(c)));
        }
        return out;
    }

    static String status(JSONObject coupon) {
        return coupon.getString("status").equals("1") ? "1" : date(coupon.getString("end_date")).isBefore(LocalDate.now()) ? "9" : "0";
    }

    /** type spend, recharge or refund; newest first. */
    private static Object records(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : where("balance_records", "user_id", r.user().getString("user_id"))) {
            if (rec.getString("type").equals(r.s("type"))) out.add(rec);
        }
        Collections.reverse(out);
        return obj("list", out);
    }

    private static void record(JSONObject u, String type, double amount, String content, String sn) {
        list("balance_records").add(obj("id", nextId("balance_records", "id"), "user_id", u.get("user_id"), "type", type,
                "account", money(amount), "content", content, "order_sn", sn, "order_content", content,
                "addtime", now(), "add_time", now()));
    }

    /** A recharge waiting for its payment; only updateRechargeStatus turns it into balance. */
    private static Object addRecharge(Req r) {
        JSONObject u = r.user();
        if (r.d("account") <= 0) throw new Fail("请输入充值金额");
        JSONObject rc = obj("order_sn", sn(), "user_id", u.get("user_id"), "account", money(r.d("account")),
                "pay_code", r.need("pay_code", "请选择支付方式"), "status", "0", "add_time", now());
        list("recharges").add(rc);
        return obj("order_sn", rc.get("order_sn"));
    }

    private static Object rechargePaid(Req r) {
        JSONObject u = r.user(), rc = find("recharges", "order_sn", r.s("order_sn"));
        if (rc == null || !rc.getString("user_id").equals(u.getString("user_id"))) throw new Fail("充值订单不存在");
        if (!r.s("order_status").equals("1") || !rc.getString("status").equals("0")) throw new Fail("充值订单状态不能修改");
        rc.put("status", "1");
        u.put("balance", money(u.getDoubleValue("balance") + rc.getDoubleValue("account")));
        record(u, "recharge", rc.getDoubleValue("account"), "幸福币充值", rc.getString("order_sn"));
        return obj("order_sn", rc.get("order_sn"), "balance", u.get("balance"));
    }

    /** comment/add (order_sn, content, star 1 to 5) for an order waiting for its review; the order is then done (10). */
    private static Object review(Req r) {
        JSONObject u = r.user(), o = order(r);
        if (!o.getString("order_status").equals("3")) throw new Fail("该订单暂不能评价");
        String content = r.need("content", "请填写评价内容");
        if (r.i("star", 0) < 1 || r.i("star", 0) > 5) throw new Fail("请选择评分");
        JSONObject c = obj("id", nextId("comments", "id"), "type", o.getString("type").equals("line") ? "2" : "1",
                "item_id", o.get("item_id"), "title", o.getJSONObject("snapshot").get("title"), "user_id", u.get("user_id"),
                "username", u.get("username"), "avatar", u.get("headimgurl"), "content", content, "star", r.s("star"),
                "addtime", now(), "order_sn", o.get("order_sn"));
        list("comments").add(c);
        o.putAll(obj("order_status", "10", "update_time", now()));
        return c;
    }
}
