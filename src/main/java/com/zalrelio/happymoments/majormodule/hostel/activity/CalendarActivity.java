/*
 * Shows a grid of days that starts on the Sunday of the current week and covers 120 days from
 * today. Earlier days in that first week are grayed and ignore taps. The first valid tap marks the
 * check-in day. A tap on a later day ends the choice: it writes both dates and the price into the
 * "date" preferences and closes the screen, and HostelDetailsActivity picks them up in onStart.
 * Each cell shows its day and a price, taken from the price calendar or else the room price.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.PriceCalendarModel;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 选择入住、离店日期：先点入住日，再点离店日，存入"date"(dateIn、dateOut、price)后返回
 */
public class CalendarActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    private static final int DAYS = 120;

    private TextView title_bar_txt_title, calendar_txt_tip;
    private ImageView title_bar_back;
    private GridView calendar_gv_days;
    private SharedPreferences sp;
    private List<PriceCalendarModel> priceCalendarList;
    private String price;
    private Calendar first;
    /**
     * today is both the weekday index of today and its grid position; inPos is the check-in
     * position, -1 until one is chosen.
     */
    private int today, inPos = -1;
    private DayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        sp = getSharedPreferences("date", Context.MODE_PRIVATE);
        priceCalendarList = (List<PriceCalendarModel>) getIntent().getSerializableExtra("priceCalendarList");
        price = getIntent().getStringExtra("price");
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("选择日期");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        calendar_txt_tip = (TextView) findViewById(R.id.calendar_txt_tip);
        calendar_gv_days = (GridView) findViewById(R.id.calendar_gv_days);
        //第一格为本周日
        first = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7; on a Wednesday it is 4, so today is 3 and first
        // moves back 3 days to Sunday.
        today = first.get(Calendar.DAY_OF_WEEK) - 1;
        first.add(Calendar.DAY_OF_MONTH, -today);
        adapter = new DayAdapter();
        calendar_gv_days.setAdapter(adapter);
        calendar_gv_days.setOnItemClickListener(this);
    }

    private Calendar day(int position) {
        // Cloned so that first is never shifted by the add.
        Calendar c = (Calendar) first.clone();
        c.add(Calendar.DAY_OF_MONTH, position);
        return c;
    }

    private String date(int position) {
        return TimeUtils.getTime(day(position).getTimeInMillis(), TimeUtils.DATE_FORMAT_DATE);
    }

    //当天价格：价格日历中有则取之，否则为房间价格
    private String dayPrice(int position) {
        if (priceCalendarList != null) {
            for (PriceCalendarModel model : priceCalendarList) {
                // Both dates are compared as text, so the price calendar's dates must use the same
                // format as DATE_FORMAT_DATE to match.
                if (date(position).equals(model.getDate())) {
                    return "" + model.getPrice();
                }
            }
        }
        // May be null when no price extra was passed; the cell then shows no price.
        return price;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < today) {
            return;
        }
        // With no check-in yet, or on a day not after it, the tap sets a new check-in; only a
        // later day completes the pair.
        if (inPos < 0 || position <= inPos) {
            inPos = position;
            calendar_txt_tip.setText("请选择离店日期");
            adapter.notifyDataSetChanged();
        } else {
            // commit writes at once, before finish, so the details screen reads the new dates in
            // its onStart.
            sp.edit().putString("dateIn", date(inPos)).putString("dateOut", date(position))
                    .putString("price", price == null ? "" : price).commit();
            finish();
        }
    }

    class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Leading past days plus the 120 bookable ones: on a Wednesday, 3 + 120 = 123 cells.
            return today + DAYS;
        }

        @Override
        public Object getItem(int position) {
            return date(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView == null ? new TextView(CalendarActivity.this) : (TextView) convertView;
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 16, 0, 16);
            Calendar c = day(position);
            int d = c.get(Calendar.DAY_OF_MONTH);
            // The first of a month shows its month instead, e.g. "3月" for March, since
            // Calendar.MONTH counts from 0.
            String text = d == 1 ? (c.get(Calendar.MONTH) + 1) + "月" : "" + d;
            String p = dayPrice(position);
            if (position == inPos) {
                // The chosen day shows 入住 but keeps its price line.
                text = "入住";
            }
            // Past days never show a price.
            cell.setText(position >= today && p != null ? text + "\n￥" + p : text);
            cell.setTextColor(getResources().getColor(position == inPos ? R.color.white
                    : position < today ? R.color.text_gray : R.color.text_black));
            cell.setBackgroundColor(position == inPos ? getResources().getColor(R.color.themecolor) : Color.TRANSPARENT);
            return cell;
        }
    }
}
