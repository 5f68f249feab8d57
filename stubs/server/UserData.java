// Stand-in for the app's API server: the user's own data (favourites, travellers, mailing addresses,
// the my-tab counters, random stays) and custom trip requests.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.ApiServer.*;

final class UserData {
    static void register() {
        on("userInfo", "setFav", r -> obj("is_fav", fav(r, true)));
        on("userInfo", "checkFav", r -> obj("is_fav", fav(r, false)));
        on("userInfo", "favRoomList", r -> obj("list", favourites(r.user(), "1")));
        on("userInfo", "favLineList", r -> obj("list", favourites(r.user(), "2")));
        on("userInfo", "guestList", r -> obj("list", defaultFirst(where("guests", "user_id", r.user().getString("user_id")))));
        on("userInfo", "guestAdd", r -> saveGuest(r, null));
        on("userInfo", "guestEdit", r -> saveGuest(r, owned("guests", r.s("g_id"), r.user(), "旅客不存在")));
        on("userInfo", "guestDel", r -> remove("guests", owned("guests", r.s("g_id"), r.user(), "旅客不存在")));
        on("userInfo", "addressList", UserData::addresses);
        on("userInfo", "addressAdd", r -> saveAddress(r, null));
        on("userInfo", "addressEdit", r -> saveAddress(r, owned("addresses", r.s("a_id"), r.user(), "邮寄地址不存在")));
        on("userInfo", "addressDel", r -> remove("addresses", owned("addresses", r.s("a_id"), r.user(), "邮寄地址不存在")));
        on("member", "homeCountData", UserData::counts);
        on("member", "randMinsu", UserData::randomStays);
        on("order", "diy", UserData::diy);
    }

    /** type 1 home stay, 2 route; setFav toggles, checkFav only reads. */
    private static int fav(Req r, boolean toggle) {
        String type = r.s("type"), items = type.equals("1") ? "minsu" : type.equals("2") ? "lines" : null;
        JSONObject f = obj("user_id", r.user().getString("user_id"), "type", type, "item_id", r.s("item_id"));
        if (items == null || find(items, "id", r.s("item_id")) == null) throw new Fail("收藏对象不存在");
        if (toggle && !list("favs").remove(f)) list("favs").add(f);
        return list("favs").contains(f) ? 1 : 0;
    }

    static int isFav(String userId, String type, String itemId) {
        return list("favs").contains(obj("user_id", userId, "type", type, "item_id", itemId)) ? 1 : 0;
    }

    /** Favourite stays as HostelListModel, or routes as RouteListFavModel (tese "a,b,c"); newest first. */
    private static List<JSONObject> favourites(JSONObject u, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : where("favs", "user_id", u.getString("user_id"))) {
            JSONObject s = find("minsu", "id", f.get("item_id")), l = find("lines", "id", f.get("item_id"));
            if (!type.equals(f.getString("type"))) continue;
            out.add(0, type.equals("1") ? Catalogue.stayRow(s, u.getString("user_id"), Catalogue.price(Catalogue.rooms(s), null))
                    : Catalogue.lineRow(l).fluentPut("tese", Catalogue.words(l, "tese", ",")));
        }
        return out;
    }

    private static Object saveGuest(Req r, JSONObject g) {
        JSONObject u = r.user();
        String name = r.need("g_name", "请填写旅客姓名");
        if (g == null) {
            list("guests").add(g = obj("id", nextId("guests", "id"), "user_id", u.getString("user_id")));
        }
        g.putAll(obj("realname", name, "mobile", r.s("g_mobile"), "sex", r.s("g_sex"), "idtype", r.s("g_ctype"),
                "idcard", r.s("g_card"), "birthday", r.s("g_birthday")));
        makeDefault("guests", g, r.s("isDefault"));
        return g;
    }

    private static Object addresses(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : defaultFirst(where("addresses", "user_id", r.user().getString("user_id")))) {
            out.add(a.clone().fluentPutAll(obj("province", title("cities", a.get("province")),
                    "city", title("cities", a.get("city")), "area", title("cities", a.get("area")))));
        }
        return obj("list", out);
    }

    private static Object saveAddress(Req r, JSONObject a) {
        JSONObject u = r.user();
        String name = r.need("a_name", "请填写收件人"), mobile = r.need("a_mobile", "请填写手机号");
        if (a == null) {
            list("addresses").add(a = obj("id", nextId("addresses", "id"), "user_id", u.getString("user_id")));
        }
        a.putAll(obj("realname", name, "mobile", mobile, "postcode", r.s("a_postcode"), "province", r.s("a_province"),
                "city", r.s("a_city"), "area", r.s("a_area"), "address", r.s("a_address")));
        makeDefault("addresses", a, r.s("isDefault"));
        return a;
    }

    /** isDefault 1 makes this row the user's only default one. */
    private static void makeDefault(String name, JSONObject row, String isDefault) {
        if (isDefault.equals("1")) {
            for (JSONObject o : where(name, "user_id", row.getString("user_id"))) {
                o.put("is_default", "0");
            }
        }
        row.put("is_default", isDefault.equals("1") ? "1" : "0");
    }

    private static List<JSONObject> defaultFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            out.add("1".equals(o.getString("is_default")) ? 0 : out.size(), o);
        }
        return out;
    }

    private static Object remove(String name, JSONObject row) {
        list(name).remove(row);
        return obj("id", row.getString("id"));
    }

    /** The my-tab counters: favourites, usable coupons, balance, and orders by status (8: refunds, 7 and 8). */
    private static Object counts(Req r) {
        JSONObject u = r.user();
        int coupons = 0;
        int[] byStatus = new int[11];
        for (JSONObject c : where("coupons", "user_id", u.getString("user_id"))) {
            coupons += Orders.status(c).equals("0") ? 1 : 0;
        }
        for (JSONObject o : Orders.mine(u, null)) {
            byStatus[o.getIntValue("order_status")]++;
        }
        return obj("fav_count", String.valueOf(where("favs", "user_id", u.getString("user_id")).size()),
                "coupon_count", String.valueOf(coupons), "account", money(u.getDoubleValue("balance")),
                "order_status_1", String.valueOf(byStatus[1]), "order_status_2", String.valueOf(byStatus[2]),
                "order_status_3", String.valueOf(byStatus[3]), "order_status_8", String.valueOf(byStatus[7] + byStatus[8]));
    }

    /** Five stays in random order; data is the array itself. */
    private static Object randomStays(Req r) {
        List<JSONObject> stays = ApiServer.rows(list("minsu"));
        Collections.shuffle(stays);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : stays.subList(0, Math.min(5, stays.size()))) {
            out.add(Catalogue.stayRow(s, "", Catalogue.price(Catalogue.rooms(s), null)));
        }
        return out;
    }

    /** A custom trip request (no login needed): a date and a contact with a phone are needed. */
    private static Object diy(Req r) {
        JSONObject d = obj("id", nextId("diy", "id"), "date", r.need("date", "请选择出发日期"),
                "realname", r.need("realname", "请填写联系人"), "mobile", r.need("mobile", "请填写联系电话"), "addtime", now());
        for (String key : new String[]{"splace", "eplace", "days", "renshu", "yusuan", "teshu", "email", "danwei"}) {
            d.put(key, r.s(key));
        }
        list("diy").add(d);
        return obj("id", d.getString("id"));
    }

    /** An address as one line: province, city and area names, then the street. */
    static String place(JSONObject a) {
        return title("cities", a.get("province")) + title("cities", a.get("city")) + title("cities", a.get("area"))
                + a.getString("address");
    }
}
