/*
 * Loads one hostel by the "id" extra with a POST and fills the page from the reply. The envelope
 * is checked for an error code first. Its data text is then read twice: as HostelDetailsModel for
 * single fields, and as DataJson for the pictures, reviews, equipment, nearby hostels and routes.
 * Stay dates start from the intent extras and are replaced in onStart by any dates
 * CalendarActivity stored in the "date" preferences, which are then pushed to the room adapter.
 * Tapping a room, a nearby hostel or the all-reviews link opens its own screen with the ids it
 * needs.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.adapter.EquipmentGridViewAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.HostelDetailsAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.HostelDetailsHostelRecommendAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.HostelDetailsRoomLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.HostelDetailsRouteRecommendAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsEquipModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsNearHostelModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsNearRouteModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsRoomsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelEvaluateModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyGridView;
import com.zalrelio.happymoments.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 民宿主页：图片、评分、房型(可预订)、设施、简介、评价、须知、附近民宿和相关线路
 */
public class HostelDetailsActivity extends FragmentActivity implements View.OnClickListener {

    private Context context;
    private long id; //民宿ID
    /**
     * Empty text means no dates are chosen; both are passed on to the room adapter and the room
     * screen.
     */
    private String inday = "", outday = "";
    private SharedPreferences sp;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back, details_iv_pic;
    private TextView details_txt_title, details_txt_price, details_txt_score, details_txt_type, details_txt_address;
    private TextView hostel_details_txt_datein, hostel_details_txt_dateout, details_txt_moreroom;
    private TextView details_txt_jianjie, details_txt_evaluate, details_txt_allevaluate, details_txt_xuzhi, details_txt_zhinan;
    private LinearLayout hsotel_ll_choosedatein, hsotel_ll_choosedateout;
    private RatingBar details_ratingBar;
    private MyListView details_lv_room, details_lv_evaluate, details_lv_hostel, details_lv_route;
    private MyGridView details_gv_equip;
    private HostelDetailsRoomLvAdapter roomAdapter;
    private List<HostelDetailsRoomsModel> roomList;
    /**
     * Null until a reply without error arrives; until then the date rows open the calendar without
     * a price.
     */
    private HostelDetailsModel data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_details);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        // Defaults to 0 when the extra is missing, and that 0 is what the request sends.
        id = getIntent().getLongExtra("id", 0);
        if (getIntent().getStringExtra("inday") != null) {
            inday = getIntent().getStringExtra("inday");
            // Read only when inday is present; a missing outday then becomes the text "null"
            // through the "" prefix.
            outday = "" + getIntent().getStringExtra("outday");
        }
        sp = getSharedPreferences("date", Context.MODE_PRIVATE);
        initView();
        setData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //日历选择后的日期
        if (!"".equals(sp.getString("dateIn", ""))) {
            inday = sp.getString("dateIn", "");
            outday = sp.getString("dateOut", "");
        }
        // Without a check-in date the two labels keep their layout text.
        if (!"".equals(inday)) {
            hostel_details_txt_datein.setText(inday);
            hostel_details_txt_dateout.setText(outday);
        }
        // Still null on the first start, because the reply to setData comes after onStart; later
        // starts, such as returning from the calendar, hand it the new dates.
        if (roomAdapter != null) {
            roomAdapter.getDay(inday, outday);
        }
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("民宿详情");
        details_iv_pic = (ImageView) findViewById(R.id.details_iv_pic);
        details_txt_title = (TextView) findViewById(R.id.details_txt_title);
        details_txt_price = (TextView) findViewById(R.id.details_txt_price);
        details_ratingBar = (RatingBar) findViewById(R.id.details_ratingBar);
        details_txt_score = (TextView) findViewById(R.id.details_txt_score);
        details_txt_type = (TextView) findViewById(R.id.details_txt_type);
        details_txt_address = (TextView) findViewById(R.id.details_txt_address);
        hsotel_ll_choosedatein = (LinearLayout) findViewById(R.id.hsotel_ll_choosedatein);
        hsotel_ll_choosedateout = (LinearLayout) findViewById(R.id.hsotel_ll_choosedateout);
        hostel_details_txt_datein = (TextView) findViewById(R.id.hostel_details_txt_datein);
        hostel_details_txt_dateout = (TextView) findViewById(R.id.hostel_details_txt_dateout);
        details_lv_room = (MyListView) findViewById(R.id.details_lv_room);
        details_txt_moreroom = (TextView) findViewById(R.id.details_txt_moreroom);
        details_gv_equip = (MyGridView) findViewById(R.id.details_gv_equip);
        details_txt_jianjie = (TextView) findViewById(R.id.details_txt_jianjie);
        details_txt_evaluate = (TextView) findViewById(R.id.details_txt_evaluate);
        details_txt_allevaluate = (TextView) findViewById(R.id.details_txt_allevaluate);
        details_lv_evaluate = (MyListView) findViewById(R.id.details_lv_evaluate);
        details_txt_xuzhi = (TextView) findViewById(R.id.details_txt_xuzhi);
        details_txt_zhinan = (TextView) findViewById(R.id.details_txt_zhinan);
        details_lv_hostel = (MyListView) findViewById(R.id.details_lv_hostel);
        details_lv_route = (MyListView) findViewById(R.id.details_lv_route);
        title_bar_back.setOnClickListener(this);
        hsotel_ll_choosedatein.setOnClickListener(this);
        hsotel_ll_choosedateout.setOnClickListener(this);
        details_txt_moreroom.setOnClickListener(this);
        details_txt_allevaluate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.hsotel_ll_choosedatein:
            case R.id.hsotel_ll_choosedateout:
                // Both date rows open the same calendar; only the base price is passed, and with
                // no price calendar every day there shows that price.
                Intent intent = new Intent(context, CalendarActivity.class);
                if (data != null) {
                    intent.putExtra("price", data.getPrice());
                }
                // Not started for a result: the chosen dates come back through the preferences
                // read in onStart.
                startActivity(intent);
                break;
            case R.id.details_txt_moreroom:
                if (roomAdapter != null) {
                    // Hands the adapter the total room count and redraws; this link is visible
                    // only when there are more than three rooms.
                    roomAdapter.addItemNum(roomList.size());
                    roomAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.details_txt_allevaluate:
                Intent intent1 = new Intent(context, HostelDetailsEvaluateActivity.class);
                // The reviews screen gets the same hostel id.
                intent1.putExtra("id", id);
                startActivity(intent1);
                break;
        }
    }

    private void setData() {
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=minsuPage&a=detail");
        params.addBodyParameter("id", "" + id);
        // Sends the user id kept in preferences along with the hostel id.
        params.addBodyParameter("user_id", PreferencesUtils.getString(context, "user_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====HostelDetails=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // A nonzero error shows the server's message and fills nothing, so data stays
                // null.
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same data text is parsed twice: the typed model for single fields, DataJson
                // for the list and array parts.
                data = JSON.parseObject(publicJson.getData(), HostelDetailsModel.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                // showHostel, showRooms and showComments read data, so they run only after it is
                // set above.
                showHostel(dataJson);
                showRooms();
                showComments(dataJson);
                // The equipment grid is built from the sheshi_data array text.
                details_gv_equip.setAdapter(new EquipmentGridViewAdapter(context,
                        JSON.parseArray(dataJson.getSheshi_data(), HostelDetailsEquipModel.class)));
                showNear(dataJson);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showHostel(DataJson dataJson) {
        details_txt_title.setText("" + data.getTitle());
        details_txt_price.setText("￥" + data.getPrice() + "起");
        details_txt_score.setText(data.getStar_count() + "分");
        // star_count feeds both the text and the rating bar, so it must be numeric text: "4.5"
        // shows "4.5分" and sets the bar to 4.5.
        details_ratingBar.setRating(Float.parseFloat(data.getStar_count()));
        details_txt_type.setText("" + data.getType_name());
        details_txt_address.setText("" + data.getAddress());
        details_txt_jianjie.setText("" + data.getJianjie());
        details_txt_xuzhi.setText("" + data.getXuzhi());
        details_txt_zhinan.setText("" + data.getZhinan());
        List<String> pics = dataJson.getPic_list();
        // The first listed picture is used; with no list or an empty one the model's single pic is
        // used, and the placeholder shows while it loads.
        String pic = pics != null && pics.size() > 0 ? pics.get(0) : data.getPic();
        Glide.with(context).load(pic).asBitmap().centerCrop().placeholder(R.mipmap.hostel1)
                .into(new MyBitmapImageViewTarget(details_iv_pic));
    }

    private void showRooms() {
        roomList = JSON.parseArray(data.getRoom_data(), HostelDetailsRoomsModel.class);
        // The adapter starts with the dates known now; onStart updates them later through getDay.
        roomAdapter = new HostelDetailsRoomLvAdapter(context, roomList, data.getTitle(), data.getId(), inday, outday);
        details_lv_room.setAdapter(roomAdapter);
        // With three rooms or fewer the more link is hidden.
        details_txt_moreroom.setVisibility(roomList.size() > 3 ? View.VISIBLE : View.GONE);
        details_lv_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long roomId) {
                Intent intent = new Intent(context, HostelDetailsRoomsActivity.class);
                intent.putExtra("id", roomId);
                intent.putExtra("inday", inday);
                intent.putExtra("outday", outday);
                intent.putExtra("hostelname", data.getTitle());
                intent.putExtra("hostel_id", data.getId());
                startActivity(intent);
            }
        });
    }

    private void showComments(DataJson dataJson) {
        // For example, 12 comments rated 4.8 show "评价(12)  4.8分".
        details_txt_evaluate.setText("评价(" + data.getComment_count() + ")  " + data.getComment_desc() + "分");
        details_lv_evaluate.setAdapter(new HostelDetailsAdapter(context, evaluateList(dataJson.getList())));
    }

    /** The reply's review rows, as the review lists show them. */
    static List<HostelEvaluateModel> evaluateList(String list) {
        List<HostelEvaluateModel> evaluateList = new ArrayList<>();
        for (JSONObject comment : JSON.parseArray(list, JSONObject.class)) {
            // Only each review's content is kept, each with the default avatar; an empty array
            // gives an empty list.
            evaluateList.add(new HostelEvaluateModel(R.mipmap.touxiang_default, comment.getString("content")));
        }
        return evaluateList;
    }

    private void showNear(DataJson dataJson) {
        // Final so that the click listener below can index the same list the adapter shows.
        final List<HostelDetailsNearHostelModel> nearList = JSON.parseArray(dataJson.getMinsu_data(), HostelDetailsNearHostelModel.class);
        details_lv_hostel.setAdapter(new HostelDetailsHostelRecommendAdapter(context, nearList));
        details_lv_hostel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, HostelDetailsActivity.class);
                // The nearby hostel opens a new details screen by its id, parsed from text, with
                // no date extras, so its dates come only from the preferences.
                intent.putExtra("id", Long.parseLong(nearList.get(i).getId()));
                startActivity(intent);
            }
        });
        // Routes are shown without a click handler here.
        details_lv_route.setAdapter(new HostelDetailsRouteRecommendAdapter(context,
                JSON.parseArray(dataJson.getLine_data(), HostelDetailsNearRouteModel.class)));
    }
}
