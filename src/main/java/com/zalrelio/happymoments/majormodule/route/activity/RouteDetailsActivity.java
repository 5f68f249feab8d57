/*
 * Shows one route, loaded by the "id" extra, and lets the user choose a departure date, adult and
 * child counts, and a hostel and room before booking. onCreate sets the date to tomorrow, finds
 * the views, then posts the detail request. Its callback stores route and calls showRoute, which
 * fills the views, computes the dates and selects the first hostel and room. Until route is set,
 * every click except back is ignored. Hostel changes come back through onActivityResult and
 * room-only changes through onNewIntent. Both write the same hostel and room fields that book()
 * later sends to RouteFillOrderActivity along with the computed prices.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsRoomsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.PriceCalendarModel;
import com.zalrelio.happymoments.majormodule.route.adapter.RouteDetailsRouteRecommendAdapter;
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.utils.TimeUtils;
import com.zalrelio.happymoments.view.MyListView;
import com.zalrelio.happymoments.widgetag.Tag;
import com.zalrelio.happymoments.widgetag.TagListViewYellow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 线路详情：介绍、出发日期与人数、配套民宿和房型（可更换）、相关线路、收藏、预订
 */
public class RouteDetailsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Identifies the ChangeHostelActivity result in onActivityResult.
     */
    private static final int REQUEST_CODE_HOSTEL = 1;

    private Context context;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    private SliderLayout route_details_slider;
    private TextView route_details_txt_title, route_details_txt_sellpoint, route_details_txt_price,
            route_details_txt_days, route_details_txt_season, route_details_txt_feedesc, route_details_txt_detail;
    private TagListViewYellow tagview;
    private CheckBox route_details_cb_fav;
    private TextView route_details_txt_date, route_details_txt_adult, route_details_txt_child;
    private TextView route_details_txt_hosteltitle, route_details_txt_roominfo, route_details_txt_roomprice;
    private MyListView route_details_lv_recommend;

    /**
     * Route id from the launching intent, 0 if absent. It is sent as the detail id, the favourite
     * item_id, lineId for the change screens and routeId for the order.
     */
    private long id;
    /**
     * Null until the detail request succeeds. onClick checks it so that handlers reading route
     * fields never run early.
     */
    private DataJson route;
    /**
     * Departure date. onCreate moves it one day ahead and the date picker overwrites it; showDates
     * derives the return date from it.
     */
    private Calendar start = Calendar.getInstance();
    /**
     * Formatted departure and return dates, recomputed by every showDates call and sent to the
     * price list request and to both change screens.
     */
    private String startDate, endDate;
    /**
     * The adult count never drops below 1 and the child count never below 0; both are changed only
     * through the plus and minus buttons.
     */
    private int adult = 1, child = 0;
    /**
     * The current hostel and room choice. All are null until a default or changed room is set, and
     * book() refuses while roomId is null.
     */
    private String hostelId, hostelTitle, typeName, roomId, roomInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_details);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        id = getIntent().getLongExtra("id", 0);
        // Default departure is tomorrow: opening the screen on the 10th gives the 11th.
        start.add(Calendar.DATE, 1);
        initView();
        // initView must run first because the request callback writes into the views it looks up.
        setData();
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("线路详情");
        title_bar_back.setOnClickListener(this);
        route_details_slider = (SliderLayout) findViewById(R.id.route_details_slider);
        route_details_txt_title = (TextView) findViewById(R.id.route_details_txt_title);
        route_details_txt_sellpoint = (TextView) findViewById(R.id.route_details_txt_sellpoint);
        route_details_txt_price = (TextView) findViewById(R.id.route_details_txt_price);
        route_details_txt_days = (TextView) findViewById(R.id.route_details_txt_days);
        route_details_txt_season = (TextView) findViewById(R.id.route_details_txt_season);
        route_details_txt_feedesc = (TextView) findViewById(R.id.route_details_txt_feedesc);
        route_details_txt_detail = (TextView) findViewById(R.id.route_details_txt_detail);
        tagview = (TagListViewYellow) findViewById(R.id.tagview);
        route_details_cb_fav = (CheckBox) findViewById(R.id.route_details_cb_fav);
        route_details_txt_date = (TextView) findViewById(R.id.route_details_txt_date);
        route_details_txt_adult = (TextView) findViewById(R.id.route_details_txt_adult);
        route_details_txt_child = (TextView) findViewById(R.id.route_details_txt_child);
        route_details_txt_hosteltitle = (TextView) findViewById(R.id.route_details_txt_hosteltitle);
        route_details_txt_roominfo = (TextView) findViewById(R.id.route_details_txt_roominfo);
        route_details_txt_roomprice = (TextView) findViewById(R.id.route_details_txt_roomprice);
        route_details_lv_recommend = (MyListView) findViewById(R.id.route_details_lv_recommend);
        // Every id here routes to onClick; the plus and minus buttons are looked up only to attach
        // the listener.
        int[] clickable = {R.id.route_details_cb_fav, R.id.route_details_txt_date, R.id.route_details_ibtn_adultminus,
                R.id.route_details_ibtn_adultplus, R.id.route_details_ibtn_childminus, R.id.route_details_ibtn_childplus,
                R.id.route_details_txt_changehostel, R.id.route_details_txt_changeroom, R.id.book_btn};
        for (int viewId : clickable) {
            findViewById(viewId).setOnClickListener(this);
        }
        // Shows 1 adult and 0 children before any data arrives.
        showPeople();
    }

    /**
     * Builds a POST to the shared API with the given m and a values as query parameters, and adds
     * user_id, mobile and auth_code read from stored preferences. The detail and favourite
     * requests use it; the price list in book() builds its own request without these fields.
     */
    private RequestParams userParams(String m, String a) {
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=" + m + "&a=" + a);
        params.addBodyParameter("user_id", PreferencesUtils.getString(context, "user_id"));
        params.addBodyParameter("mobile", PreferencesUtils.getString(context, "mobile"));
        params.addBodyParameter("auth_code", PreferencesUtils.getString(context, "auth_code"));
        return params;
    }

    private void setData() {
        RequestParams params = userParams("linePage", "detail");
        // The id is sent as text; with no extra it is "0".
        params.addBodyParameter("id", "" + id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogDrunk("=====线路详情=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // A non-zero error shows the server message and leaves route null, so every
                // control except back stays inert.
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, "" + publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The data field is itself JSON text, so it is parsed a second time into DataJson.
                route = JSON.parseObject(publicJson.getData(), DataJson.class);
                showRoute();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(context, "操作出错:" + throwable, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showRoute() {
        // Adds one slide per picture URL, in list order, each cropped to fill the slider.
        for (String pic : route.getPic_list()) {
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView.image(pic).setScaleType(BaseSliderView.ScaleType.CenterCrop);
            route_details_slider.addSlider(textSliderView);
        }
        // 3500 ms between slides.
        route_details_slider.setDuration(3500);
        route_details_txt_title.setText("" + route.getTitle());
        route_details_txt_sellpoint.setText("" + route.getSellpoint());
        // A price of "199" shows as "￥199/人".
        route_details_txt_price.setText("￥" + route.getPrice() + "/人");
        // line_day 3 and line_night 2 give "3天2晚".
        route_details_txt_days.setText(route.getLine_day() + "天" + route.getLine_night() + "晚");
        route_details_txt_season.setText("最佳季节：" + route.getZuijia_jijie());
        route_details_txt_feedesc.setText("" + route.getFee_desc());
        // The detail text is HTML and is rendered through Html.fromHtml rather than shown as raw
        // markup.
        route_details_txt_detail.setText(Html.fromHtml("" + route.getDetail()));
        route_details_cb_fav.setChecked(route.getIs_fav() == 1);
        List<Tag> tags = new ArrayList<>();
        // Splits the feature text on commas into checked tags whose ids are their positions:
        // "海景,亲子" gives ids 0 and 1, and text without commas gives one tag.
        for (String title : ("" + route.getTese()).split(",")) {
            Tag tag = new Tag();
            tag.setId(tags.size());
            tag.setChecked(true);
            tag.setTitle(title);
            tags.add(tag);
        }
        tagview.setTags(tags);
        // Called only after route is set, because it reads line_night.
        showDates();

        // 默认配套民宿：第一家民宿的第一个房型
        List<HostelDetailsModel> hostels = JSON.parseArray(route.getMinsu_data(), HostelDetailsModel.class);
        // With no parsable hostels, nothing is selected, roomId stays null and booking is refused
        // until a hostel is chosen through the change screen.
        if (hostels != null && hostels.size() > 0) {
            HostelDetailsModel hostel = hostels.get(0);
            setHostel(hostel.getId(), hostel.getTitle(), hostel.getType_name());
            HostelDetailsRoomsModel room = JSON.parseArray(hostel.getRoom_data(), HostelDetailsRoomsModel.class).get(0);
            // Arguments are passed in this order: room name, area, bed type, maximum occupants,
            // nightly price, room id.
            setRoom(room.getTitle(), room.getMianji(), room.getChuangxing_name(), room.getMax_zhu(), room.getPrice(), room.getId());
        }

        // Related routes come from line_data and use the same list adapter as the recommendation
        // rows.
        final List<RouteListModel> recommend = JSON.parseArray(route.getLine_data(), RouteListModel.class);
        route_details_lv_recommend.setAdapter(new RouteDetailsRouteRecommendAdapter(context, recommend));
        route_details_lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // The tapped row's item id is sent as the new route's "id", so the adapter's
                // getItemId has to return the route id. Each tap opens another detail screen on
                // top of this one.
                Intent intent = new Intent(context, RouteDetailsActivity.class);
                intent.putExtra("id", itemId);
                startActivity(intent);
            }
        });
    }

    private void showDates() {
        // A clone is used so that adding the nights moves only the return date, not start.
        Calendar end = (Calendar) start.clone();
        // The return date is the departure plus line_night days: leaving on the 5th with "2"
        // nights returns on the 7th. line_night must be an integer string.
        end.add(Calendar.DATE, Integer.parseInt(route.getLine_night()));
        startDate = TimeUtils.getTime(start.getTimeInMillis(), TimeUtils.DATE_FORMAT_DATE);
        endDate = TimeUtils.getTime(end.getTimeInMillis(), TimeUtils.DATE_FORMAT_DATE);
        // Shows both dates, e.g. "2024-05-05出发，2024-05-07返回" in the date-format pattern TimeUtils
        // provides.
        route_details_txt_date.setText(startDate + "出发，" + endDate + "返回");
    }

    private void showPeople() {
        route_details_txt_adult.setText("" + adult);
        route_details_txt_child.setText("" + child);
    }

    /**
     * Stores the hostel choice for the order screen and shows the title and type separated by two
     * spaces.
     */
    private void setHostel(String id, String title, String typeName) {
        hostelId = id;
        hostelTitle = title;
        this.typeName = typeName;
        route_details_txt_hosteltitle.setText(title + "  " + typeName);
    }

    private void setRoom(String title, String square, String chuangxing, String maxin, String price, String id) {
        roomId = id;
        // roomInfo is kept for the order screen, e.g. "大床房  25m²  大床  2人"; the nightly price shows
        // as "￥300/晚".
        roomInfo = title + "  " + square + "m²  " + chuangxing + "  " + maxin + "人";
        route_details_txt_roominfo.setText(roomInfo);
        route_details_txt_roomprice.setText("￥" + price + "/晚");
    }

    /**
     * ChangeHostelRoomActivity回到本页，带回所选房型
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Only the room changes here; the hostel fields stay as they were. Intents without
        // "roomtitle" are ignored.
        super.onNewIntent(intent);
        if (intent.getStringExtra("roomtitle") != null) {
            setRoom(intent.getStringExtra("roomtitle"), intent.getStringExtra("square"), intent.getStringExtra("chuangxing"),
                    intent.getStringExtra("maxin"), intent.getStringExtra("price"), intent.getStringExtra("roomId"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_HOSTEL && resultCode == RESULT_OK) {
            // The hostel id arrives as a long and is turned into text, "0" if missing. A single
            // result replaces both the hostel and the room.
            setHostel("" + data.getLongExtra("hostelId", 0), data.getStringExtra("title"), data.getStringExtra("typeName"));
            setRoom(data.getStringExtra("roomtitle"), data.getStringExtra("square"), data.getStringExtra("chuangxing"),
                    data.getStringExtra("maxin"), data.getStringExtra("price"), data.getStringExtra("roomId"));
        }
    }

    @Override
    public void onClick(View v) {
        // Guards every action except back until route has loaded.
        if (v.getId() != R.id.title_bar_back && route == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.route_details_cb_fav:
                // Tapping the checkbox toggles it, and setFav then sets the final state from the
                // server's reply.
                setFav();
                break;
            case R.id.route_details_txt_date:
                TimePickerView pvTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
                Calendar now = Calendar.getInstance();
                // The picker offers the current year and the next one, and opens on the current
                // departure date.
                pvTime.setRange(now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 1);
                pvTime.setTime(start.getTime());
                pvTime.setTitle("出发日期");
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // The picked date replaces start, and showDates recomputes the return date
                        // and both labels.
                        start.setTime(date);
                        showDates();
                    }
                });
                pvTime.show();
                break;
            case R.id.route_details_ibtn_adultminus:
                // The adult count stops at 1 and shows a prompt; the child count below stops at 0
                // silently.
                if (adult > 1) {
                    adult--;
                } else {
                    Toast.makeText(context, "至少选择1个成人", Toast.LENGTH_SHORT).show();
                }
                showPeople();
                break;
            case R.id.route_details_ibtn_adultplus:
                adult++;
                showPeople();
                break;
            case R.id.route_details_ibtn_childminus:
                child = Math.max(child - 1, 0);
                showPeople();
                break;
            case R.id.route_details_ibtn_childplus:
                child++;
                showPeople();
                break;
            case R.id.route_details_txt_changehostel:
                // Sends the stay dates and night count so the hostel list can fit the stay. The
                // choice returns through onActivityResult under REQUEST_CODE_HOSTEL.
                Intent intent = new Intent(context, ChangeHostelActivity.class);
                intent.putExtra("inday", startDate);
                intent.putExtra("outday", endDate);
                intent.putExtra("playNight", route.getLine_night());
                intent.putExtra("lineId", "" + id);
                startActivityForResult(intent, REQUEST_CODE_HOSTEL);
                break;
            case R.id.route_details_txt_changeroom:
                // Started without a result; the chosen room comes back through onNewIntent.
                Intent intent1 = new Intent(context, ChangeHostelRoomActivity.class);
                intent1.putExtra("id", hostelId);
                intent1.putExtra("lineId", "" + id);
                startActivity(intent1);
                break;
            case R.id.book_btn:
                book();
                break;
        }
    }

    private void setFav() {
        // The server decides the new favourite state and returns it as is_fav.
        RequestParams params = userParams("userInfo", "setFav");
        params.addBodyParameter("item_id", "" + id);
        params.addBodyParameter("type", "2"); // 1-酒店 2-路线
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, "" + publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                int isfav = JSON.parseObject(publicJson.getData(), DataJson.class).getIs_fav();
                // is_fav 1 checks the box and reports "收藏成功"; any other value unchecks it and
                // reports "取消成功".
                route_details_cb_fav.setChecked(isfav == 1);
                Toast.makeText(context, isfav == 1 ? "收藏成功" : "取消成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(context, "操作出错:" + throwable, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 取民宿每晚价格（去掉退房当天），算出线路和房费，进入填写订单
     */
    private void book() {
        // Without a room there is nothing to price, so no request is made.
        if (roomId == null) {
            Toast.makeText(context, "请选择房型！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike userParams, this request carries no user fields; only the room and the date range
        // are sent.
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=minsuPage&a=priceList");
        params.addBodyParameter("room_id", roomId);
        params.addBodyParameter("startdate", startDate);
        params.addBodyParameter("enddate", endDate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, "" + publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The data field holds a list field that is JSON text in turn, parsed into one
                // PriceCalendarModel per day.
                List<PriceCalendarModel> prices = JSON.parseArray(
                        JSON.parseObject(publicJson.getData(), DataJson.class).getList(), PriceCalendarModel.class);
                int hostelSelectedPrice = 0;
                // Adds every day except the last (the check-out day). Days 5th, 6th and 7th priced
                // 300, 320 and 350 give 620; an empty list gives 0.
                for (int i = 0; i < prices.size() - 1; i++) {
                    hostelSelectedPrice += prices.get(i).getPrice();
                }
                // Per-person route price times all travellers: 199 × (2 + 1) = 597. The route
                // price must be an integer string.
                int routeTotalCost = Integer.parseInt(route.getPrice()) * (adult + child);
                Intent intent = new Intent(context, RouteFillOrderActivity.class);
                intent.putExtra("routeId", "" + id);
                intent.putExtra("hostelId", hostelId);
                intent.putExtra("roomId", roomId);
                intent.putExtra("startDates", startDate);
                intent.putExtra("endDates", endDate);
                intent.putExtra("adultnum", "" + adult);
                intent.putExtra("childnum", "" + child);
                intent.putExtra("routeTitle", route.getTitle());
                intent.putExtra("ticketInfo", "成人" + adult + "名，儿童" + child + "名");
                intent.putExtra("date", startDate + "至" + endDate);
                // 1 tells the order screen that a hostel is included.
                intent.putExtra("ifCheckedHostel", 1);
                intent.putExtra("hostelTitle", hostelTitle);
                // The order screen must read this exact key.
                intent.putExtra("typeNamme", typeName);
                intent.putExtra("roomInfo", roomInfo);
                intent.putExtra("playNight", route.getLine_night());
                intent.putExtra("hostelSelectedPrice", hostelSelectedPrice);
                intent.putExtra("routeTotalCost", routeTotalCost);
                // Route cost plus room cost: 597 + 620 = 1217.
                intent.putExtra("totalprice", routeTotalCost + hostelSelectedPrice);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(context, "操作出错:" + throwable, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
