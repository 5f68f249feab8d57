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
        on("setting", "quxiaoSafe", r -> db.get("quxiao_safe"));
        on("linePage", "banner", r -> list("line_banners"));
        on("linePage", "channels", Catalogue::channels);
        on("linePage", "channelList", Catalogue::channelList);
        on("linePage", "detail", Catalogue::lineDetail);
        on("linePage", "lineRooms", r -> obj("list", hotels(line(r.s("line_id")))));
        on("linePage", "priceList", Catalogue::linePrices);
        on("comment", "pageList", r -> page(comments(r.s("type"), r.s("item_id")), r.i("page", 1)));
    }

    /** banner, recommend (the route channels), place (destinations), room (featured stays): all four always. */
    private static Object home(Req r) {
        JSONArray recommend = new JSONArray(), place = new JSONArray(), room = new JSONArray();
        for (JSONObject c : rows(list("channels"))) {
            recommend.add(pick(c, "id", "title", "pic").fluentPut("desc", words(c, "tags", "、")));
        }
        for (JSONObject d : rows(list("destinations"))) {
            place.add(pick(d, "city_id", "title", "jianjie", "pic"));
        }
        for (JSONObject s : where("minsu", "home", 1)) {
            room.add(pick(s, "id", "title", "pic").fluentPutAll(obj("area", title("cities", s.get("area_id")),
                    "desc", "¥" + price(rooms(s), null) + "起")));
        }
        return obj("banner", list("home_banners"), "recommend", recommend, "place", place, "room", room);
    }

    private static Object destination(Req r) {
        JSONObject d = find("destinations", "city_id", r.s("city_id"));
        if (d == null) throw new Fail("目的地不存在");
        List<JSONObject> stays = new ArrayList<>();
        for (JSONObject s : rows(list("minsu"))) {
            if (inCity(s, d.getString("city_id"))) stays.add(stayRow(s, r.s("user_id"), price(rooms(s), null)));
        }
        JSONObject page = page(stays, r.i("page", 1));
        return pick(d, "title", "index_pic", "content").fluentPutAll(obj("minsuList", page.get("list"),
                "minsu_total", stays.size(), "page", page.get("page"), "pageCount", page.get("pageCount")));
    }

    /** Stays with a room free every night of the dates, of the room type, in the area or city, of the type,
     *  priced in the range (the lowest price of those rooms, on the first night when dates are given). */
    private static Object stays(Req r) {
        LocalDate in = date(r.s("sdate")), out = date(r.s("edate"));
        if (in != null && (out == null || !out.isAfter(in))) out = in.plusDays(1);
        String area = r.s("city_id"), type = r.s("minsu_type"), fangxing = r.s("minsu_fangxing");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : rows(list("minsu"))) {
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject room : rooms(s)) {
                if ((fangxing.isEmpty() || fangxing.equals(room.getString("fangxing_id"))) && (in == null || free(room, in, out))) {
                    rooms.add(room);
                }
            }
            if (rooms.isEmpty() || !type.isEmpty() && !type.equals(s.getString("type_id")) || !area.isEmpty() && !inCity(s, area)) {
                continue;
            }
            int price = price(rooms, in);
            if (r.s("max_price").isEmpty() || price >= r.d("min_price") && price <= r.d("max_price")) {
                found.add(stayRow(s, r.s("user_id"), price));
            }
        }
        return page(found, r.i("page", 1));
    }

    /** A stay's page: its fields, rooms (room_data), equipment (sheshi_data), nearby stays (minsu_data),
     *  routes that stay there (line_data) and its latest reviews (list). */
    private static Object stayDetail(Req r) {
        JSONObject s = find("minsu", "id", r.s("id")), notes = db.getJSONObject("notices");
        if (s == null) throw new Fail("民宿不存在");
        String city = city(s);
        JSONArray rooms = new JSONArray(), near = new JSONArray(), lines = new JSONArray();
        for (JSONObject room : rooms(s)) rooms.add(roomOut(s, room.getString("id")));
        for (JSONObject o : rows(list("minsu"))) {
            if (near.size() < 4 && o != s && inCity(o, city)) near.add(stayRow(o, r.s("user_id"), price(rooms(o), null)));
        }
        for (JSONObject l : rows(list("lines"))) {
            if (lines.size() < 4 && l.getJSONArray("minsu_ids").contains(s.getString("id"))) lines.add(lineRow(l));
        }
        List<JSONObject> reviews = comments("1", s.getString("id"));
        return stayRow(s, r.s("user_id"), price(rooms(s), null)).fluentPutAll(obj("pic_list", pics(s, 3),
                "jianjie", s.get("jianjie"), "xuzhi", notes.get("xuzhi"), "zhinan", notes.get("zhinan"),
                "city_name", title("cities", city), "comment_desc", s.get("star_count"), "room_data", rooms,
                "sheshi_data", equipment(s), "minsu_data", near, "line_data", lines,
                "list", reviews.subList(0, Math.min(3, reviews.size())),
                "comment_avatar", reviews.isEmpty() ? "" : reviews.get(0).get("avatar")));
    }

    /** Nightly prices and rooms left, from startdate to enddate, both included. */
    private static Object roomPrices(Req r) {
        JSONObject room = room(stayOfRoom(r.s("room_id")), r.s("room_id"));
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
            out.add(obj("line_id", l.get("id"), "date", d.toString(), "price", l.getIntValue("price")));
        }
        return obj("list", out);
    }

    private static Object channels(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : rows(list("channels"))) {
            out.add(obj("id", c.get("id"), "title", c.get("title"), "list", lines(c.getString("id"), null)));
        }
        return obj("channel", out);
    }

    private static Object channelList(Req r) {
        JSONObject c = find("channels", "id", r.s("id"));
        if (c == null) throw new Fail("频道不存在");
        return page(lines(c.getString("id"), null), r.i("page", 1))
                .fluentPut("channel", pick(c, "id", "title", "desc", "app_desc", "app_pic"));
    }

    /** A route's page: DataJson's route fields (tese "a,b,c"), its hotels with their rooms (minsu_data),
     *  other routes of its channel (line_data), reviews (list). */
    private static Object lineDetail(Req r) {
        JSONObject l = line(r.s("id"));
        List<JSONObject> reviews = comments("2", l.getString("id"));
        return lineRow(l).fluentPutAll(obj("pic_list", pics(l, 2), "tese", words(l, "tese", ","),
                "fee_desc", db.getJSONObject("notices").get("fee_desc"),
                "detail", "<p>" + l.get("sellpoint") + "</p><img src=\"" + l.get("pic") + "_b\">",
                "is_fav", UserData.isFav(r.s("user_id"), "2", l.getString("id")),
                "minsu_data", hotels(l), "line_data", lines(l.getString("channel_id"), l), "list", reviews.subList(0, Math.min(3, reviews.size()))));
    }

    /** A route's hotels, each with its rooms (room_data). */
    private static JSONArray hotels(JSONObject l) {
        JSONArray out = new JSONArray();
        for (Object id : l.getJSONArray("minsu_ids")) {
            JSONObject s = find("minsu", "id", id);
            JSONArray rooms = new JSONArray();
            for (JSONObject room : rooms(s)) rooms.add(roomOut(s, room.getString("id")));
            out.add(stayRow(s, "", price(rooms(s), null)).fluentPut("room_data", rooms));
        }
        return out;
    }

    /** Reviews, newest first; type and item_id "0" or empty mean all. */
    static List<JSONObject> comments(String type, String itemId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows(list("comments"))) {
            if ((type.isEmpty() || type.equals("0") || type.equals(c.getString("type")))
                    && (itemId.isEmpty() || itemId.equals("0") || itemId.equals(c.getString("item_id")))) out.add(c);
        }
        Collections.reverse(out);
        return out;
    }

    /** A stay as HostelListModel and the other stay rows read it. */
    static JSONObject stayRow(JSONObject s, String userId, int price) {
        return pick(s, "id", "title", "type_id", "address", "pic", "owner_avatar", "star_count", "tags").fluentPutAll(obj(
                "type_name", title("minsu_types", s.get("type_id")), "city_id", city(s), "area", title("cities", s.get("area_id")),
                "comment_count", String.valueOf(comments("1", s.getString("id")).size()), "price", String.valueOf(price),
                "tag_data", s.get("tags"), "is_fav", UserData.isFav(userId, "1", s.getString("id"))));
    }

    /** A route as RouteListModel reads it (tese: a list). */
    static JSONObject lineRow(JSONObject l) {
        return pick(l, "id", "title", "pic", "price", "line_day", "line_night", "zuijia_jijie", "star_count", "type_name",
                "eplace_name", "sellpoint", "tese").fluentPut("comment_count", String.valueOf(comments("2", l.getString("id")).size()));
    }

    /** A room as HostelDetailsRoomsModel reads it: pic_list is one picture, sheshi its equipment. */
    static JSONObject roomOut(JSONObject s, String roomId) {
        JSONObject room = room(s, roomId);
        JSONArray sheshi = equipment(s);
        return pick(room, "id", "title", "mianji", "max_zhu", "chuangxing_name", "fangxing_id").fluentPutAll(obj(
                "price", room.getString("price"), "minsu_id", s.get("id"), "minsu_name", s.get("title"), "yuding_type", "1",
                "pic_list", "room_" + roomId, "sheshi", sheshi.subList(0, Math.min(4, sheshi.size()))));
    }

    static JSONObject line(String id) {
        JSONObject l = find("lines", "id", id);
        if (l == null) throw new Fail("线路不存在");
        return l;
    }

    static JSONObject stayOfRoom(String roomId) {
        for (JSONObject s : rows(list("minsu"))) for (JSONObject room : rooms(s)) if (room.getString("id").equals(roomId)) return s;
        throw new Fail("房间不存在");
    }

    static JSONObject room(JSONObject s, String roomId) {
        for (JSONObject room : rooms(s)) if (room.getString("id").equals(roomId)) return room;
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

    /** Rooms taken that night by orders being reviewed, waiting for payment or paid. */
    static int booked(JSONObject room, LocalDate night) {
        int n = 0;
        for (JSONObject o : where("orders", "room_id", room.getString("id"))) {
            if (Arrays.asList("0", "1", "2").contains(o.getString("order_status"))
                    && !night.isBefore(date(o.getString("sdate"))) && night.isBefore(date(o.getString("edate")))) n++;
        }
        return n;
    }

    static boolean free(JSONObject room, LocalDate in, LocalDate out) {
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) if (booked(room, d) >= room.getIntValue("housenum")) return false;
        return true;
    }

    /** The lowest price of these rooms: the weekday price, or that night's when a night is given. */
    static int price(List<JSONObject> rooms, LocalDate night) {
        int min = Integer.MAX_VALUE;
        for (JSONObject room : rooms) min = Math.min(min, night == null ? room.getIntValue("price") : nightPrice(room, night));
        return rooms.isEmpty() ? 0 : min;
    }

    private static String city(JSONObject s) {
        return find("cities", "id", s.get("area_id")).getString("parent");
    }

    private static boolean inCity(JSONObject s, String id) {
        return id.equals(s.getString("area_id")) || id.equals(city(s));
    }

    private static JSONArray equipment(JSONObject s) {
        JSONArray out = new JSONArray();
        for (Object id : s.getJSONArray("sheshi")) {
            JSONObject e = find("equipment", "id", id);
            out.add(obj("title", e.get("title"), "pic", e.get("pic")));
        }
        return out;
    }

    /** The routes of a channel, less the one given. */
    private static List<JSONObject> lines(String channelId, JSONObject without) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : where("lines", "channel_id", channelId)) if (l != without) out.add(lineRow(l));
        return out;
    }

    static String words(JSONObject o, String key, String separator) {
        return String.join(separator, o.getJSONArray(key).toJavaList(String.class));
    }

    /** The picture and its n-1 others: NAME, NAME_b, NAME_c. */
    private static JSONArray pics(JSONObject o, int n) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < n; i++) out.add(o.getString("pic") + (i == 0 ? "" : "_" + (char) ('a' + i)));
        return out;
    }

    private static List<LocalDate> days(String start, String end) {
        LocalDate a = date(start), b = date(end);
        if (a == null || b == null) throw new Fail("请选择日期");
        if (b.isBefore(a) || b.isAfter(a.plusDays(366))) throw new Fail("日期范围不正确");
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate d = a; !d.isAfter(b); d = d.plusDays(1)) out.add(d);
        return out;
    }
}
