// Stand-in for the app's API server: the catalogue (home page, destinations, home stays with rooms and
// nightly prices, routes and channels, filter settings, insurance plans, review lists).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static server.ApiServer.*;

final class Catalogue {
    private Catalogue() {
    }

    static void register() {
        on("homePage", "all", Catalogue::home);
        on("eplace", "getEplace", Catalogue::destination);
        on("minsuPage", "pageList", Catalogue::stays);
        on("minsuPage", "detail", Catalogue::stayDetail);
        on("minsuPage", "roomDetail", r -> roomOut(stayOfRoom(r.s("id")), r.s("id")));
        on("minsuPage", "priceList", Catalogue::roomPrices);
        on("setting", "minsuTypeList", r -> obj("list", list("minsu_types")));
        on("setting", "minsuFangxingList", r -> obj("list", list("fangxing")));
        on("setting", "cityList", r -> obj("list", where("cities", "parent", r.s("city_id"))));
        on("setting", "travelSafe", r -> obj("list", list("travel_safe")));
        on("setting", "quxiaoSafe", r -> db.getJSONObject("quxiao_safe"));
        on("linePage", "banner", r -> list("line_banners"));
        on("linePage", "channels", Catalogue::channels);
        on("linePage", "channelList", Catalogue::channelList);
        on("linePage", "detail", Catalogue::lineDetail);
        on("linePage", "lineRooms", r -> obj("list", hotels(line(r.s("line_id")))));
        on("linePage", "priceList", Catalogue::linePrices);
        on("comment", "pageList", r -> page(comments(r.s("type"), r.s("item_id")), r.i("page", 1)));
    }

    private static Object home(Req r) {
        JSONArray recommend = new JSONArray(), place = new JSONArray(), room = new JSONArray();
        for (JSONObject c : rows(list("channels"))) {
            recommend.add(obj("id", c.getString("id"), "title", c.getString("title"), "pic", c.getString("pic"),
                    "desc", String.join("、", c.getJSONArray("tags").toJavaList(String.class))));
        }
        for (JSONObject d : rows(list("destinations"))) {
            place.add(obj("city_id", d.getString("city_id"), "title", d.getString("title"),
                    "jianjie", d.getString("jianjie"), "pic", d.getString("pic")));
        }
        for (JSONObject s : where("minsu", "home", 1)) {
            room.add(obj("id", s.getString("id"), "title", s.getString("title"), "area", title("cities", s.get("area_id")),
                    "desc", "¥" + price(rooms(s), null) + "起", "pic", s.getString("pic")));
        }
        return obj("banner", list("home_banners"), "recommend", recommend, "place", place, "room", room);
    }

    private static Object destination(Req r) {
        JSONObject d = find("destinations", "city_id", r.s("city_id"));
        if (d == null) {
            throw new Fail("目的地不存在");
        }
        List<JSONObject> stays = new ArrayList<>();
        for (JSONObject s : rows(list("minsu"))) {
            if (inCity(s, d.getString("city_id"))) {
                stays.add(stayRow(s, r.s("user_id"), price(rooms(s), null)));
            }
        }
        JSONObject page = page(stays, r.i("page", 1));
        return obj("title", d.getString("title"), "index_pic", d.getString("index_pic"), "content", d.getString("content"),
                "minsuList", page.get("list"), "minsu_total", page.get("total"), "page", page.get("page"),
                "pageCount", page.get("pageCount"));
    }

    /** The stay list: dates (rooms free every night), price range, area or city, type and room type; pages. */
    private static Object stays(Req r) {
        LocalDate in = date(r.s("sdate")), out = date(r.s("edate"));
        if (in != null && (out == null || !out.isAfter(in))) {
            out = in.plusDays(1);
        }
        String area = r.s("city_id"), type = r.s("minsu_type"), fangxing = r.s("minsu_fangxing");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : rows(list("minsu"))) {
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject room : rooms(s)) {
                if ((fangxing.isEmpty() || fangxing.equals(room.getString("fangxing_id")))
                        && (in == null || free(room, in, out))) {
                    rooms.add(room);
                }
            }
            if (rooms.isEmpty() || !type.isEmpty() && !type.equals(s.getString("type_id"))
                    || !area.isEmpty() && !inCity(s, area)) {
                continue;
            }
            int price = price(rooms, in);
            if (r.s("max_price").isEmpty() || price >= r.d("min_price") && price <= r.d("max_price")) {
                found.add(stayRow(s, r.s("user_id"), price));
            }
        }
        return page(found, r.i("page", 1));
    }

    /** A home stay's page: its fields, rooms (room_data), equipment (sheshi_data), nearby stays (minsu_data),
     *  routes through it (line_data) and its latest reviews (list). */
    private static Object stayDetail(Req r) {
        JSONObject s = find("minsu", "id", r.s("id"));
        if (s == null) {
            throw new Fail("民宿不存在");
        }
        JSONObject d = stayRow(s, r.s("user_id"), price(rooms(s), null));
        JSONObject notes = db.getJSONObject("notices");
        d.putAll(obj("pic_list", pics(s.getString("pic"), 3), "jianjie", s.getString("jianjie"),
                "xuzhi", notes.getString("xuzhi"), "zhinan", notes.getString("zhinan"),
                "city_name", title("cities", find("cities", "id", s.get("area_id")).get("parent")),
                "comment_desc", s.getString("star_count")));
        JSONArray rooms = new JSONArray(), near = new JSONArray(), lines = new JSONArray();
        for (JSONObject room : rooms(s)) {
            rooms.add(roomOut(s, room.getString("id")));
        }
        String city = find("cities", "id", s.get("area_id")).getString("parent");
        for (JSONObject o : rows(list("minsu"))) {
            if (near.size() < 4 && o != s && inCity(o, city)) {
                near.add(stayRow(o, r.s("user_id"), price(rooms(o), null)));
            }
        }
        for (JSONObject l : rows(list("lines"))) {
            if (lines.size() < 4 && l.getJSONArray("minsu_ids").contains(s.getString("id"))) {
                lines.add(lineRow(l));
            }
        }
        List<JSONObject> reviews = comments("1", s.getString("id"));
        d.putAll(obj("room_data", rooms, "sheshi_data", equipment(s), "minsu_data", near, "line_data", lines,
                "list", reviews.subList(0, Math.min(3, reviews.size())),
                "comment_avatar", reviews.isEmpty() ? "" : reviews.get(0).getString("avatar")));
        return d;
    }

    /** Nightly prices (and rooms left) from startdate to enddate, both included. */
    private static Object roomPrices(Req r) {
        JSONObject s = stayOfRoom(r.s("room_id"));
        JSONObject room = room(s, r.s("room_id"));
        JSONArray out = new JSONArray();
        for (LocalDate d : days(r.s("startdate"), r.s("enddate"))) {
            out.add(obj("id", String.valueOf(out.size() + 1), "room_id", room.getIntValue("id"), "date", d.toString(),
                    "price", nightPrice(room, d), "housenum", String.valueOf(room.getIntValue("housenum") - booked(room, d))));
        }
        return obj("list", out);
    }

    private static Object linePrices(Req r) {
        JSONObject l = line(r.s("line_id"));
        JSONArray out = new JSONArray();
        for (LocalDate d : days(r.s("startdate"), r.s("enddate"))) {
            out.add(obj("line_id", l.getString("id"), "date", d.toString(), "price", l.getIntValue("price")));
        }
        return obj("list", out);
    }

    private static Object channels(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : rows(list("channels"))) {
            out.add(obj("id", c.getString("id"), "title", c.getString("title"), "list", lines(c.getString("id"), null)));
        }
        return obj("channel", out);
    }

    private static Object channelList(Req r) {
        JSONObject c = find("channels", "id", r.s("id"));
        if (c == null) {
            throw new Fail("频道不存在");
        }
        JSONObject page = page(lines(c.getString("id"), null), r.i("page", 1));
        page.put("channel", obj("id", c.getString("id"), "title", c.getString("title"), "desc", c.getString("desc"),
                "app_desc", c.getString("app_desc"), "app_pic", c.getString("app_pic")));
        return page;
    }

    /** A route's page: DataJson's route fields (tese as "a,b,c"), its hotels with their rooms (minsu_data),
     *  recommended routes (line_data), reviews (list). */
    private static Object lineDetail(Req r) {
        JSONObject l = line(r.s("id"));
        JSONObject d = lineRow(l);
        List<JSONObject> reviews = comments("2", l.getString("id"));
        d.putAll(obj("pic_list", pics(l.getString("pic"), 2),
                "tese", String.join(",", l.getJSONArray("tese").toJavaList(String.class)),
                "fee_desc", db.getJSONObject("notices").getString("fee_desc"),
                "detail", "<p>" + l.getString("sellpoint") + "</p><img src=\"" + l.getString("pic") + "_b\">",
                "is_fav", UserData.isFav(r.s("user_id"), "2", l.getString("id")),
                "minsu_data", hotels(l), "line_data", lines(l.getString("channel_id"), l), "list", reviews.subList(0, Math.min(3, reviews.size()))));
        return d;
    }

    /** A route's hotels, each with its rooms (room_data). */
    private static JSONArray hotels(JSONObject l) {
        JSONArray out = new JSONArray();
        for (Object id : l.getJSONArray("minsu_ids")) {
            JSONObject s = find("minsu", "id", id);
            JSONObject h = stayRow(s, "", price(rooms(s), null));
            JSONArray rooms = new JSONArray();
            for (JSONObject room : rooms(s)) {
                rooms.add(roomOut(s, room.getString("id")));
            }
            h.put("room_data", rooms);
            out.add(h);
        }
        return out;
    }

    /** Reviews, newest first; type and item_id "0" or empty mean all. */
    static List<JSONObject> comments(String type, String itemId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows(list("comments"))) {
            if ((type.isEmpty() || type.equals("0") || type.equals(c.getString("type")))
                    && (itemId.isEmpty() || itemId.equals("0") || itemId.equals(c.getString("item_id")))) {
                out.add(c);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** A stay as the list models read it (HostelListModel, the Near model, the home-page rows). */
    static JSONObject stayRow(JSONObject s, String userId, int price) {
        JSONObject area = find("cities", "id", s.get("area_id"));
        return obj("id", s.getString("id"), "title", s.getString("title"), "type_id", s.getString("type_id"),
                "type_name", title("minsu_types", s.get("type_id")), "city_id", area.getString("parent"),
                "area", area.getString("title"), "address", s.getString("address"), "pic", s.getString("pic"),
                "owner_avatar", s.getString("owner_avatar"), "star_count", s.getString("star_count"),
                "comment_count", String.valueOf(comments("1", s.getString("id")).size()), "price", String.valueOf(price),
                "tags", s.get("tags"), "tag_data", s.get("tags"), "is_fav", UserData.isFav(userId, "1", s.getString("id")));
    }

    /** A route as RouteListModel reads it (tese: a list of words). */
    static JSONObject lineRow(JSONObject l) {
        return obj("id", l.getString("id"), "title", l.getString("title"), "pic", l.getString("pic"),
                "price", l.getString("price"), "line_day", l.getString("line_day"), "line_night", l.getString("line_night"),
                "zuijia_jijie", l.getString("zuijia_jijie"), "star_count", l.getString("star_count"),
                "comment_count", String.valueOf(comments("2", l.getString("id")).size()), "type_name", l.getString("type_name"),
                "eplace_name", l.getString("eplace_name"), "sellpoint", l.getString("sellpoint"), "tese", l.get("tese"));
    }

    /** A room as HostelDetailsRoomsModel reads it: pic_list is one picture, sheshi its equipment. */
    static JSONObject roomOut(JSONObject s, String roomId) {
        JSONObject room = room(s, roomId);
        JSONArray sheshi = equipment(s);
        return obj("id", room.getString("id"), "title", room.getString("title"), "minsu_id", s.getString("id"),
                "minsu_name", s.getString("title"), "yuding_type", "1", "price", room.getString("price"),
                "mianji", room.getString("mianji"), "max_zhu", room.getString("max_zhu"),
                "chuangxing_name", room.getString("chuangxing_name"), "fangxing_id", room.getString("fangxing_id"),
                "pic_list", "room_" + room.getString("id"), "sheshi", sheshi.subList(0, Math.min(4, sheshi.size())));
    }

    static JSONObject line(String id) {
        JSONObject l = find("lines", "id", id);
        if (l == null) {
            throw new Fail("线路不存在");
        }
        return l;
    }

    static JSONObject stayOfRoom(String roomId) {
        for (JSONObject s : rows(list("minsu"))) {
            for (JSONObject room : rooms(s)) {
                if (room.getString("id").equals(roomId)) {
                    return s;
                }
            }
        }
        throw new Fail("房间不存在");
    }

    static JSONObject room(JSONObject s, String roomId) {
        for (JSONObject room : rooms(s)) {
            if (room.getString("id").equals(roomId)) {
                return room;
            }
        }
        throw new Fail("房间不存在");
    }

    static List<JSONObject> rooms(JSONObject s) {
        return rows(s.getJSONArray("rooms"));
    }

    /** Friday and Saturday nights cost the weekend price. */
    static int nightPrice(JSONObject room, LocalDate night) {
        DayOfWeek d = night.getDayOfWeek();
        return room.getIntValue(d == DayOfWeek.FRIDAY || d == DayOfWeek.SATURDAY ? "weekend_price" : "price");
    }

    /** Rooms taken that night by orders waiting for payment or paid. */
    static int booked(JSONObject room, LocalDate night) {
        int n = 0;
        for (JSONObject o : where("orders", "room_id", room.getString("id"))) {
            if (Arrays.asList("0", "1", "2").contains(o.getString("order_status")) && !night.isBefore(date(o.getString("sdate")))
                    && night.isBefore(date(o.getString("edate")))) {
                n++;
            }
        }
        return n;
    }

    static boolean free(JSONObject room, LocalDate in, LocalDate out) {
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            if (booked(room, d) >= room.getIntValue("housenum")) {
                return false;
            }
        }
        return true;
    }

    /** The lowest price of these rooms: the weekday price, or that night's when a night is given. */
    private static int price(List<JSONObject> rooms, LocalDate night) {
        int min = Integer.MAX_VALUE;
        for (JSONObject room : rooms) {
            min = Math.min(min, night == null ? room.getIntValue("price") : nightPrice(room, night));
        }
        return rooms.isEmpty() ? 0 : min;
    }

    private static boolean inCity(JSONObject s, String id) {
        return id.equals(s.getString("area_id")) || id.equals(find("cities", "id", s.get("area_id")).getString("parent"));
    }

    private static JSONArray equipment(JSONObject s) {
        JSONArray out = new JSONArray();
        for (Object id : s.getJSONArray("sheshi")) {
            JSONObject e = find("equipment", "id", id);
            out.add(obj("title", e.getString("title"), "pic", e.getString("pic")));
        }
        return out;
    }

    /** Routes of a channel, without the one given. */
    private static List<JSONObject> lines(String channelId, JSONObject without) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : where("lines", "channel_id", channelId)) {
            if (l != without) {
                out.add(lineRow(l));
            }
        }
        return out;
    }

    private static JSONArray pics(String pic, int n) {
        JSONArray out = new JSONArray();
        out.add(pic);
        for (int i = 1; i < n; i++) {
            out.add(pic + "_" + (char) ('a' + i));
        }
        return out;
    }

    private static List<LocalDate> days(String start, String end) {
        LocalDate a = date(start), b = date(end);
        if (a == null || b == null) {
            throw new Fail("请选择日期");
        }
        if (b.isBefore(a) || b.isAfter(a.plusDays(366))) {
            throw new Fail("日期范围不正确");
        }
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1)) {
            out.add(d);
        }
        return out;
    }
}
