/*
 * Shows one room of a hostel and starts booking it. onCreate builds the views, reads the room id,
 * dates and hostel identity from the launching intent, then posts the id to the room detail
 * service. The response fills the name, price, area, occupancy, picture and equipment grid, and
 * keeps the room fields that are later handed to the order form. Picking a date opens
 * CalendarActivity. Booking needs a login and a check-in date; it fetches daily prices for the
 * chosen range, totals them and opens HostelDetailsFillOrderActivity.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.adapter.EquipmentRoomGridViewAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.EquipmentGridModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsEquipModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsRoomsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.PriceCalendarModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyGridView;

import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 民宿主页->房间详细
 */

public class HostelDetailsRoomsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Taken from the "id" intent extra, or 0 if it is absent. It is sent as text to the room
     * detail service and passed on to the check-in calendar.
     */
    private long id; //房间ID

    private Context context;
    private ImageView title_bar_back, item_iv_pic;
    private TextView title_bar_txt_title, details_txt_roomname, details_txt_price, room_txt_square, room_txt_bedinfo,
            room_txt_peoplecount;
    private MyGridView room_mygv_equip;
    private Button book_btn;
    /**
     * Preferences file "date". onStart reads "dateIn", "dateOut" and "price" from it.
     */
    private SharedPreferences sp;
    private TextView hostel_details_txt_datein, hostel_details_txt_dateout;
    private LinearLayout hsotel_ll_choosedatein, hsotel_ll_choosedateout;

    /*接收传递过来的值*/
    private String hostelname;
    /**
     * These fields are filled by the room detail response in setData and read by getRoomPrice, so
     * booking relies on that response having arrived first.
     */
    private String hostel_id;
    private String roomId; //房间ID
    private String title; //房间中文名
    private String mianji; //面积
    private String chuangxing; //床型
    private String maxin; //最多人住
    private String price; //原价
    private String pic; //房间图列表

    /**
     * Check-in and check-out dates. They start empty and are set from the intent in onCreate, then
     * replaced from preferences in every onStart.
     */
    private String inday = "";
    private String outday = "";

    //房间详情
    private HostelDetailsRoomsModel data;
    /**
     * Parsed from the room's "sheshi" JSON array and given to the equipment grid adapter.
     */
    private List<HostelDetailsEquipModel> hostelDetailsEquipData;
    private EquipmentRoomGridViewAdapter adapter;
    private List<EquipmentGridModel> tempData2;
    /**
     * Null until a booking price request succeeds. It is then the trimmed daily price list, which
     * the check-in calendar also receives.
     */
    private List<PriceCalendarModel> priceCalendarList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_details_rooms);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        initView();
        // The intent extras are read after initView has run.
        id = getIntent().getLongExtra("id", 0);
        sp = getSharedPreferences("date", Context.MODE_PRIVATE);
        // These intent dates last only until onStart, which Android always calls after onCreate.
        // onStart overwrites them with the stored preference values, which may be empty strings.
        inday = getIntent().getStringExtra("inday");
        outday = getIntent().getStringExtra("outday");
        hostelname = getIntent().getStringExtra("hostelname");
        hostel_id = getIntent().getStringExtra("hostel_id");
        setData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on the first start and again on each return, for example from the calendar. An
        // empty stored date leaves the text view unchanged but still sets the field to "", which
        // blocks booking.
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        // The stored price is replaced by the room detail response once it arrives.
        price = sp.getString("price", "");
        if (!"".equals(inday)) {
            hostel_details_txt_datein.setText(inday);
        }
        if (!"".equals(outday)) {
            hostel_details_txt_dateout.setText(outday);
        }
    }

    /*
          * 初始化界面
          * */
    private void initView() {
        // inday and outday still hold their empty initial values here, because onCreate calls
        // initView before reading the intent extras.
        if (!inday.equals("") && !outday.equals("")) {
            hostel_details_txt_datein.setText(inday);
            hostel_details_txt_dateout.setText(outday);
        }
        // The views are looked up before the click listeners are attached and before any data
        // arrives, so both network callbacks can write to them.
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("房间详情");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        item_iv_pic = (ImageView) findViewById(R.id.item_iv_pic);
        details_txt_roomname = (TextView) findViewById(R.id.details_txt_roomname);
        details_txt_price = (TextView) findViewById(R.id.details_txt_price);
        room_txt_square = (TextView) findViewById(R.id.room_txt_square);
        room_txt_bedinfo = (TextView) findViewById(R.id.room_txt_bedinfo);
        room_txt_peoplecount = (TextView) findViewById(R.id.room_txt_peoplecount);
        room_mygv_equip = (MyGridView) findViewById(R.id.room_mygv_equip);
        book_btn = (Button) findViewById(R.id.book_btn);
        hsotel_ll_choosedatein = (LinearLayout) findViewById(R.id.hsotel_ll_choosedatein);
        hsotel_ll_choosedateout = (LinearLayout) findViewById(R.id.hsotel_ll_choosedateout);
        hostel_details_txt_datein = (TextView) findViewById(R.id.hostel_details_txt_datein);
        hostel_details_txt_dateout = (TextView) findViewById(R.id.hostel_details_txt_dateout);
        book_btn.setOnClickListener(this);
        hsotel_ll_choosedatein.setOnClickListener(this);
        hsotel_ll_choosedateout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the check-in row, the check-out row and the book button.
        switch (view.getId()) {
            case R.id.hsotel_ll_choosedatein:
                Intent intent = new Intent(context, CalendarActivity.class);
                // Null unless a booking attempt has already fetched prices. The cast is needed
                // because putExtra takes a Serializable.
                intent.putExtra("priceCalendarList", (Serializable) priceCalendarList);
                intent.putExtra("id",id);
                // data is assigned only when the room detail response arrives; until then the
                // calendar shows no price.
                intent.putExtra("price", data == null ? null : ("" + data.getPrice()));
                startActivity(intent);
                break;
            // The check-out calendar gets only the price, with no price list or room id.
            case R.id.hsotel_ll_choosedateout:
                Intent intent1 = new Intent(context, CalendarActivity.class);
                intent1.putExtra("price", data == null ? null : ("" + data.getPrice()));
                startActivity(intent1);
                break;
            case R.id.book_btn:
                // The login flag is read from shared preferences. Only the check-in date is
                // checked here; an empty check-out date is still sent as "" to the price service.
                boolean isLogin = PreferencesUtils.getBoolean(context, "isLogin");
                if (isLogin) {
                    if ("".equals(inday)) {
                        Toast.makeText(context, "请选择入住日期！", Toast.LENGTH_SHORT).show();
                    } else {
                        getRoomPrice();
                    }
                } else {
                    Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts the room id to the room detail service. On success it parses the PublicJson envelope,
     * then its data string as the room model, and fills both the fields and the views from that
     * model.
     */
    private void setData() {
        RequestParams params = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=minsuPage&a=roomDetail");
        params.addBodyParameter("id",("" + id));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====RoomDetails======", s);
                //PublicJson转换成对象
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // The data field is assigned here, which is what lets the calendar intents carry a
                // price.
                data = JSON.parseObject(publicJson.getData(), HostelDetailsRoomsModel.class);
                // String concatenation turns a null value into the text "null", not an empty
                // string.
                title = ("" + data.getTitle());
                mianji = (data.getMianji() + "m²");
                chuangxing = ("" + data.getChuangxing_name());
                maxin = (data.getMax_zhu() + "人");
                price = ("" + data.getPrice());
                pic = ("" + data.getPic_list());
                roomId = data.getId();

                /*获取数据*/
                details_txt_roomname.setText("" + data.getTitle());
                details_txt_price.setText("" + data.getPrice());
                room_txt_square.setText(data.getMianji() + "m²");
                room_txt_peoplecount.setText(data.getMax_zhu() + "人");
                // Both branches load through Glide, with hostel1 as the placeholder, into the
                // custom bitmap target.
                if (pic == "" && pic.equals("") && pic == null) {
                    Glide.with(context).load(R.mipmap.hostel1).asBitmap().centerCrop().placeholder(R.mipmap.hostel1).into(new MyBitmapImageViewTarget(item_iv_pic));
                } else {
                    Glide.with(context).load(pic).asBitmap().centerCrop().placeholder(R.mipmap.hostel1).into(new MyBitmapImageViewTarget(item_iv_pic));
                }
                // The equipment grid is rebuilt from each response, with a new adapter holding the
                // parsed list.
                hostelDetailsEquipData = JSON.parseArray(data.getSheshi(), HostelDetailsEquipModel.class);
                adapter = new EquipmentRoomGridViewAdapter(context, hostelDetailsEquipData);
                room_mygv_equip.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            // Only cancellation shows a toast. The error and finish callbacks do nothing.
            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the room id and the date range to the price list service. The response is an envelope
     * whose data holds a list string, which is parsed into daily price entries.
     */
    private void getRoomPrice() {
        RequestParams params2 = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=minsuPage&a=priceList");
        // roomId comes from the room detail response, not from the intent id.
        params2.addBodyParameter("room_id", "" + roomId);
        params2.addBodyParameter("startdate", "" + inday);
        params2.addBodyParameter("enddate", "" + outday);
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=订单提交房间价格=====", s);

                //PublicJson转换成对象
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);

                //PublicJson->DataJson转换成对象
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);

                // The parsed list replaces the field shared with the check-in calendar, so later
                // calendar launches get this list.
                priceCalendarList = JSON.parseArray(dataJson.getList(), PriceCalendarModel.class);
                // The last entry is dropped and left out of the total, e.g. daily prices 200, 220,
                // 180 give 420. An empty list has no entry to drop.
                if (priceCalendarList.size() > 0) priceCalendarList.remove(priceCalendarList.size()-1);
                // The sum is an int built from getPrice of each remaining entry; for example, 300
                // and 280 give 580.
                int prices = 0;
                for (int i = 0; i < priceCalendarList.size(); i++) {
                    int price = priceCalendarList.get(i).getPrice();
                    prices += price;
                }
                // The order form receives the hostel identity from the launching intent and the
                // room fields from the detail response.
                Intent intent = new Intent(context, HostelDetailsFillOrderActivity.class);
                intent.putExtra("hostelName", hostelname);
                intent.putExtra("hostel_id", hostel_id);
                intent.putExtra("room_id", roomId);
                intent.putExtra("title", title);
                intent.putExtra("mianji", mianji);
                intent.putExtra("chuangxing", chuangxing);
                intent.putExtra("maxin", maxin);
                intent.putExtra("pic", pic);
                // The order form gets this range total, not the single list price shown on screen.
                intent.putExtra("price", ("" + prices));
                intent.putExtra("inday", inday);
                intent.putExtra("outday", outday);
                context.startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
