// Stand-in for the app's API server: the user's own data (favourites).
package server;

import com.alibaba.fastjson.JSONObject;

import static server.ApiServer.*;

final class UserData {
    private UserData() {
    }

    static void register() {
    }

    static int isFav(String userId, String type, String itemId) {
        for (JSONObject f : where("favs", "user_id", userId)) {
            if (type.equals(f.getString("type")) && itemId.equals(f.getString("item_id"))) {
                return 1;
            }
        }
        return 0;
    }

    /** An address as one line: province, city and area names, then the street. */
    static String place(JSONObject a) {
        return title("cities", a.get("province")) + title("cities", a.get("city")) + title("cities", a.get("area"))
                + a.getString("address");
    }
}
