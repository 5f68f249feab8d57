/*
 * Shows a hostel's rooms in a list, where each row binds one HostelDetailsRoomsModel and offers a
 * booking button. Once more than three rooms exist, itemCount caps how many rows show, and
 * addItemNum changes that cap. Pressing book checks three things in order: whether the room can be
 * booked, the login flag, and whether check-in and check-out dates are set. Missing dates open
 * CalendarActivity. Set dates lead getRoomPrice to post the room and date range, total the
 * returned nightly prices and open HostelDetailsFillOrderActivity with the room details. The dates
 * come from the constructor and can later be replaced through getDay.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.activity.CalendarActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsFillOrderActivity;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsRoomsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.PriceCalendarModel;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HostelDetailsRoomLvAdapter extends BaseAdapter {
    private Context context;
    private List<HostelDetailsRoomsModel> dataList;
    /**
     * Row cap, used only when the list holds more than three rooms; it starts at 3, so the list
     * first shows three rows.
     */
    private int itemCount = 3;
    private String hostelName;
    private String hostel_id, inday, outday;
    /**
     * Overwritten by each price response in getRoomPrice, and only that callback reads it.
     */
    private List<PriceCalendarModel> priceCalendarList;
    private LayoutInflater inflater;

    public HostelDetailsRoomLvAdapter(Context context, List<HostelDetailsRoomsModel> dataList, String hostel_name, String hostel_id, String inday, String outday) {
        this.context = context;
        this.dataList = dataList;
        this.hostelName = hostel_name;
        this.hostel_id = hostel_id;
        this.inday = inday;
        this.outday = outday;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the stay dates. Click handlers read the fields at press time, so rows already on
     * screen use the new dates without being rebound.
     */
    public void getDay(String inday, String outday) {
        this.inday = inday;
        this.outday = outday;
    }

    @Override
    public long getItemId(int position) {
        // The room id string must be numeric, or Long.parseLong throws NumberFormatException; for
        // example "12" gives 12.
        String ids = dataList.get(position).getId();
        long id = Long.parseLong(ids);// 转化为long类型
        return id;
    }

    @Override
    public int getCount() {
         // With 5 rooms and the default cap this gives 3, and after addItemNum(5) it gives 5. With
         // 2 rooms it gives 2 whatever the cap. getView reads dataList at each position below this
         // count, so the cap must stay within dataList.size().
         return (dataList.size() > 3) ? itemCount : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Only a new row is inflated and has its views looked up; recycled rows reuse the
            // ViewHolder stored in the tag.
            convertView = inflater.inflate(R.layout.item_lv_hostel_details_room, null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_room = (TextView) convertView.findViewById(R.id.item_txt_room);
            viewHolder.item_txt_bedname = (TextView) convertView.findViewById(R.id.item_txt_bedname);
            viewHolder.item_txt_maxcount = (TextView) convertView.findViewById(R.id.item_txt_maxcount);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.book_btn = (Button) convertView.findViewById(R.id.book_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with "" turns a null title, bed name or id into the text "null" instead of
        // failing. These captured values are later passed to getRoomPrice and on to the order
        // screen.
        final String title = "" + dataList.get(position).getTitle();
        final String mianji = dataList.get(position).getMianji() + "m²";
        final String chuangxing = "" + dataList.get(position).getChuangxing_name();
        final String maxin = (dataList.get(position).getMax_zhu()) + "人";
        final String room_id = "" + dataList.get(position).getId();

        // Must be non-null, since equals is called on it here and again in the click handler. The
        // value "0" marks a room that cannot be booked.
        final String bookType = dataList.get(position).getYuding_type();

        // Both branches set text, background and clickability, so a recycled row never keeps the
        // previous room's button state.
        if (bookType.equals("0")) {
            viewHolder.book_btn.setText("不可预订");
            viewHolder.book_btn.setBackgroundResource(R.drawable.login_button_click_bg);
            viewHolder.book_btn.setClickable(false);
        } else {
            viewHolder.book_btn.setClickable(true);
            viewHolder.book_btn.setBackgroundResource(R.drawable.login_button_click_style);
            viewHolder.book_btn.setText("预订");
        }

        viewHolder.item_txt_title.setText(title);
        viewHolder.item_txt_room.setText(mianji);
        viewHolder.item_txt_bedname.setText(chuangxing);
        viewHolder.item_txt_maxcount.setText(maxin);
        viewHolder.item_txt_price.setText(dataList.get(position).getPrice() + "");

        final String pic = dataList.get(position).getPic_list();

        if (pic == "" && pic.equals("") && pic == null) {
            Glide.with(context).load(R.mipmap.hostel1).asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        } else {
            // The picture string is loaded as a centre-cropped bitmap, with hostel1 shown until it
            // arrives.
            Glide.with(context).load(pic).asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }

        // A fresh listener is set on every bind, replacing the one from the row's previous
        // position and capturing this position's values. Setting a click listener makes the button
        // clickable again, so the handler repeats the bookType check and shows a toast instead of
        // booking.
        viewHolder.book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookType.equals("0")) {
                    Toast.makeText(context, "当前房间不可预订！", Toast.LENGTH_SHORT).show();
                } else {
                    // Login state is read from shared preferences when the button is pressed, not
                    // when the row is bound.
                    boolean isLogin = PreferencesUtils.getBoolean(context, "isLogin");
                    if (isLogin) {
                        String price = dataList.get(position).getPrice();

                        // If either the check-in or check-out date is empty, the user goes to
                        // CalendarActivity with the room's price instead of prices being fetched.
                        if (inday.equals("") || outday.equals("")) {
                            Toast.makeText(context, "请选择入住日期！", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, CalendarActivity.class);
                            intent.putExtra("price", price);
                            context.startActivity(intent);
                        } else {
                            getRoomPrice(room_id, title, mianji, chuangxing, maxin, pic);
                        }
                    } else {
                        Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
                        Intent intent4 = new Intent();
                        intent4.setClass(context, LoginActivity.class);
                        intent4.putExtra("flag",10);
                        context.startActivity(intent4);
                    }

                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView item_txt_title;
        TextView item_txt_room;
        TextView item_txt_bedname;
        TextView item_txt_maxcount;
        TextView item_txt_price;
        Button book_btn;
        ImageView pic;
    }

    /**
     * Posts the room id, with the current inday and outday as start and end dates, then builds the
     * order screen from the reply. The response is nested: its data field is itself JSON parsed
     * into DataJson, whose list field is parsed into PriceCalendarModel entries. Nothing happens
     * on error or cancel, so no screen opens in those cases.
     */
    private void getRoomPrice(final String room_id, final String title, final String mianji, final String chuangxing, final String maxin, final String pic) {
        RequestParams params2 = new RequestParams("https://www.travel-service.example/getApi/?ak=YOUR_API_KEY&m=minsuPage&a=priceList");
        params2.addBodyParameter("room_id", "" + room_id);
        params2.addBodyParameter("startdate", "" + inday);
        params2.addBodyParameter("enddate", "" + outday);

        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String json) {
                Log.d("=订单提交房间价格=====", json);
                PublicJson publicJson = JSON.parseObject(json, PublicJson.class);
                DataJson data = JSON.parseObject(publicJson.getData(), DataJson.class);
                priceCalendarList = JSON.parseArray(data.getList(), PriceCalendarModel.class);
                // The last entry of the returned list is left out of the total; an empty list
                // has none to drop.
                if (priceCalendarList.size() > 0) priceCalendarList.remove(priceCalendarList.size() - 1);
                // For entries priced 200, 220 and 250, the 250 is dropped above and the total is
                // 420.
                int prices = 0;
                for (int i = 0; i < priceCalendarList.size(); i++) {
                    int price = priceCalendarList.get(i).getPrice();
                    prices += price;
                }

                // Everything the fill-order screen needs travels as extras. The total is sent as a
                // string, and the dates are read from the fields when the reply arrives.
                Intent intent = new Intent(context, HostelDetailsFillOrderActivity.class);
                intent.putExtra("hostelName", hostelName);
                intent.putExtra("hostel_id", hostel_id);
                intent.putExtra("room_id", room_id);
                intent.putExtra("title", title);
                intent.putExtra("mianji", mianji);
                intent.putExtra("chuangxing", chuangxing);
                intent.putExtra("maxin", maxin);
                intent.putExtra("pic", pic);
                intent.putExtra("price", prices + "");
                intent.putExtra("inday", inday);
                intent.putExtra("outday", outday);
                context.startActivity(intent);
            }
        });
    }

    // 设置展示个数
    public void addItemNum(int number) {
        // getCount uses this value only while the list has more than three rooms.
        this.itemCount = number;
    }
}
