/*
 * Fills a list of route orders: each row shows the order number, price, trip title, date range
 * with weekdays, and a status label with an action button. getView reads one OrderModel, parses
 * its JSON snapshot and works out how much of a 30-minute payment window is left from update_time.
 * The flag given at construction decides where the status comes from: each order's own
 * order_status when it is "all", otherwise the page itself (prepay, preout, prepoint, drawback).
 * Pay and evaluate buttons start other activities, while the refund button goes through a confirm
 * dialog to a server request and refreshes the list on success. Unpaid rows run a per-row Timer
 * whose identity, kept in ViewHolder.timer, lets a recycled row drop its old countdown.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderEvaluateActivity;
import com.zalrelio.happymoments.majormodule.wo.model.OrderModel;
import com.zalrelio.happymoments.majormodule.wo.model.OrderSnapshotModel;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.CustomAlertDialog;
import com.zalrelio.happymoments.utils.DateUtils;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.ProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.chromium.base.ThreadUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Rows come straight from the caller's dataList, which is not copied, so changes to that list show
 * up on the next notifyDataSetChanged.
 */
public class MyRouteOrderAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors, start activities and build dialogs; startCount casts it
     * to Activity, so it must be one.
     */
    private Context context;
    /**
     * Every method indexes this list by row position; it must not be null.
     */
    private List<OrderModel> dataList;
    /**
     * Holds whichever row was bound last; startCount receives its holder as an argument, so each
     * countdown keeps its own row.
     */
    private ViewHolder viewHolder;
    /**
     * Compared with equals in getView, so it must not be null; "all" switches on order status, any
     * other value is switched on directly.
     */
    private String flag;// 页面标记
    /**
     * Minutes left to pay, recomputed by each getView call and then passed by value to startCount,
     * so later rows overwriting it do not change a running countdown.
     */
    private long fen;
    /**
     * Seconds part of the remaining time, paired with fen; both carry the same sign because Java
     * division truncates toward zero.
     */
    private long miao;
    /**
     * Created lazily by requestDrawBack and kept for the life of the adapter.
     */
    private ProgressDialog progressDialog;

    /**
     * Stores the references only; nothing is drawn until the list asks for rows.
     */
    public MyRouteOrderAdapter(Context context, List<OrderModel> dataList, String flag) {
        this.context = context;
        this.dataList = dataList;
        this.flag = flag;
    }

    /**
     * Returns 0 for every row, so row ids carry no meaning here.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row count follows the list size at call time; an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }


    /**
     * Lets the hosting screen get an order number by list position; throws
     * IndexOutOfBoundsException for a position outside the list.
     */
    public String getOrderSn(int position) {
        String orderSn = dataList.get(position).getOrder_sn();
        return orderSn;
    }


    /**
     * Row views are inflated once and reused through the ViewHolder in the tag. Binding fills the
     * common fields first, then the status part, and any listener set here captures this row's
     * final locals, so a click always acts on the order shown when the row was bound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_myorder_route, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_order_no = (TextView) convertView.findViewById(R.id.item_txt_order_no);
            viewHolder.item_txt_order_state = (TextView) convertView.findViewById(R.id.item_txt_order_state);
            viewHolder.item_txt_order_kuo = (TextView) convertView.findViewById(R.id.item_txt_order_kuo);
            viewHolder.item_txt_order_state_time = (TextView) convertView.findViewById(R.id.item_txt_order_state_time);
            viewHolder.item_iv_order_state = (ImageView) convertView.findViewById(R.id.item_iv_order_state);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_time = (TextView) convertView.findViewById(R.id.item_txt_time);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_btn = (TextView) convertView.findViewById(R.id.item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row's countdown belongs to the order it showed before.
        if (viewHolder.timer != null) viewHolder.timer.cancel();
        viewHolder.timer = null;
        // Appending "" turns a null order number into the text "null" rather than failing.
        final String orderSn = dataList.get(position).getOrder_sn() + "";
        final String totalprice = dataList.get(position).getTotal_price() + "";
        // The price is read back as a float for OrderPayActivity; a non-numeric price throws
        // NumberFormatException here.
        final float totalPrice = Float.parseFloat(totalprice);
        viewHolder.item_txt_order_no.setText(orderSn);
        viewHolder.item_txt_price.setText("￥" + totalprice);
        String orderState = dataList.get(position).getOrder_status();
        // update_time is in seconds; appending three zeros as text turns it into milliseconds, so
        // 1000 becomes "1000000".
        String timechuo = dataList.get(position).getUpdate_time() + "000";// 订单时间戳（毫秒）
        long timechuos = Long.parseLong(timechuo);
        String nowtime = DateUtils.getCurrentDate();
        long nowtimel = 0;
        try {
            // The current date string is converted and subtracted from the millisecond timestamp.
            // If the parse fails, fen and miao keep the values left by the previous row.
            nowtimel = DateUtils.getStringToDate(nowtime);
            long leavetime = nowtimel - timechuos;
            // Worked example: 10 min 15 s elapsed is 615000 ms, leaving 1800000 - 615000 = 1185000
            // ms, which gives 1185 s, so fen 19 and miao 45.
            long time30 = 30 * 60 * 1000;
            long leavepaytime = time30 - leavetime;
            LogUtils.LogDrunk("==剩余支付时间戳=", leavepaytime + "");
            long miaozong = leavepaytime / 1000;
            fen = miaozong / 60;
            miao = miaozong % 60;
            LogUtils.LogDrunk("==剩余支付时间==,", fen + ":" + miao);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // fastjson maps the snapshot string onto OrderSnapshotModel; title, ticket counts and
        // dates come from this snapshot, not from OrderModel.
        OrderSnapshotModel snapshotModel = JSON.parseObject(dataList.get(position).getSnapshot(), OrderSnapshotModel.class);
        String title = snapshotModel.getTitle() + "";
        int adult = snapshotModel.getNum();
        int children = snapshotModel.getChild_num();
        int count = adult + children;
        final String ticketInfo;
        // For 2 adults and 1 child the text reads "3人票：2成人，1儿童"; with no children the child part
        // is left out.
        if (children != 0) {
            ticketInfo = "" + count + "人票：" + adult + "成人，" + children + "儿童";
        } else {
            ticketInfo = "" + count + "人票：" + adult + "成人";
        }
        String startDate = snapshotModel.getSdate() + "";
        String endtDate = snapshotModel.getEdate() + "";
        String days = snapshotModel.getDays() + "";
        // Snapshot dates are read as yyyy-MM-dd. When a parse fails, that Calendar keeps the
        // current time from getInstance, so the weekday shown is today's.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cs = Calendar.getInstance();
        Calendar ce = Calendar.getInstance();
        try {
            Date times = sdf.parse(startDate);
            cs.setTime(times);
            Date timee = sdf.parse(endtDate);
            ce.setTime(timee);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        String startWeek = "";
        String endWeek = "";
        // Calendar numbers weekdays from SUNDAY = 1 to SATURDAY = 7, so each value maps to one
        // Chinese weekday name.
        if (cs.get(Calendar.DAY_OF_WEEK) == 1) {
            startWeek = "周日";
        }
        if (cs.get(Calendar.DAY_OF_WEEK) == 2) {
            startWeek = "周一";
        }
        if (cs.get(Calendar.DAY_OF_WEEK) == 3) {
            startWeek = "周二";
        }
        if (cs.get(Calendar.DAY_OF_WEEK) == 4) {
            startWeek = "周三";
        }
        if (cs.get(Calendar.DAY_OF_WEEK) == 5) {
            startWeek = "周四";
        }
        if (cs.get(Calendar.DAY_OF_WEEK) == 6) {
            startWeek = "周五";
        }
        if (cs.get(Calendar.DAY_OF_WEEK) == 7) {
            startWeek = "周六";
        }
        // Same mapping for the end date.
        if (ce.get(Calendar.DAY_OF_WEEK) == 1) {
            endWeek = "周日";
        }
        if (ce.get(Calendar.DAY_OF_WEEK) == 2) {
            endWeek = "周一";
        }
        if (ce.get(Calendar.DAY_OF_WEEK) == 3) {
            endWeek = "周二";
        }
        if (ce.get(Calendar.DAY_OF_WEEK) == 4) {
            endWeek = "周三";
        }
        if (ce.get(Calendar.DAY_OF_WEEK) == 5) {
            endWeek = "周四";
        }
        if (ce.get(Calendar.DAY_OF_WEEK) == 6) {
            endWeek = "周五";
        }
        if (ce.get(Calendar.DAY_OF_WEEK) == 7) {
            endWeek = "周六";
        }
        viewHolder.item_txt_title.setText(title);
        // This text is shown in the row and also passed to the payment screen.
        final String date = startDate + " - " + endtDate + "  " + startWeek + "-" + endWeek + "";
        viewHolder.item_txt_time.setText(date);
        // The switch on a String throws NullPointerException when order_status is null. A status
        // code not listed here shows no status and no button.
        if (flag.equals("all")) {//走跑全部订单
            // Each case sets text, color, visibility and listener itself, because a recycled row
            // still carries whatever its previous order set.
            switch (orderState) {
                case "0":
                    viewHolder.item_txt_order_state.setText("等待客服审核");
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.yelow));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    break;
                // Status 1 offers payment. The extras carry order number, price, title, tickets
                // and dates, with flag 2 as the first extra.
                case "1":
                    viewHolder.item_txt_order_state.setText("待支付");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.red));
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_btn.setText("去支付");
                    viewHolder.item_btn.setBackgroundResource(R.drawable.prepay_button_click_style);
                    // The new screen is started from the adapter's context, which startCount
                    // already requires to be an Activity.
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            intent.putExtra("flag", 2);
                            intent.putExtra("orderSn", orderSn);
                            intent.putExtra("totalprice", totalPrice);
                            intent.putExtra("routeTitle", title);
                            intent.putExtra("ticketInfo", ticketInfo);
                            intent.putExtra("date", date);
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Status 2 offers a refund, which goes through showDialogs before any request is
                // sent.
                case "2":
                    viewHolder.item_txt_order_state.setText("待出行");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.yelow));
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_btn.setText("申请退款");
                    viewHolder.item_btn.setBackgroundResource(R.drawable.prepay_button_click_style);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogs(orderSn);
                        }
                    });
                    break;
                // Status 3 opens the evaluation screen with the snapshot title and order number.
                case "3":
                    viewHolder.item_txt_order_state.setText("待点评");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    viewHolder.item_btn.setText("去评价");
                    viewHolder.item_btn.setBackgroundResource(R.drawable.preevaluate_button_click_style);
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, MyOrderEvaluateActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("order_sn", orderSn);
                            context.startActivity(intent);
                        }
                    });
                    break;
                // Refund-pending, refunded, closed and completed orders (7 to 10) show only a
                // label and hide the button.
                case "7":
                    viewHolder.item_txt_order_state.setText("退款申请中");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "8":
                    viewHolder.item_txt_order_state.setText("退款订单");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "9":
                    viewHolder.item_txt_order_state.setText("订单关闭");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "10":
                    viewHolder.item_txt_order_state.setText("订单完成");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                // Hiding the button here keeps a reused row from offering an action for an order
                // it no longer shows.
                default:
                    viewHolder.item_txt_order_state.setText("");
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
            }
        } else {//跑其他各个模块单独请求的订单
            // On a single-status page every row gets the same status; a flag not listed here
            // changes none of the status views.
            switch (flag) {
                case "prepay":
                    // An expired window (no time left, minutes and seconds together) hides the pay
                    // button and countdown.
                    // For example, 31 min 30 s elapsed gives -90 s, which is fen -1 and miao -30;
                    // 30 min 30 s gives fen 0 and miao -30.
                    if (fen * 60 + miao <= 0) {
                        viewHolder.item_txt_order_state.setText("等待支付");
                        viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.red));
                        viewHolder.item_btn.setVisibility(View.GONE);
                        viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                        viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                        viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    } else {
                        viewHolder.item_txt_order_state.setText("等待支付");
                        viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.red));
                        viewHolder.item_btn.setVisibility(View.VISIBLE);
                        viewHolder.item_txt_order_kuo.setVisibility(View.VISIBLE);
                        viewHolder.item_iv_order_state.setVisibility(View.VISIBLE);
                        viewHolder.item_txt_order_state_time.setVisibility(View.VISIBLE);
                        viewHolder.item_btn.setBackgroundResource(R.drawable.prepay_button_click_style);
                        // Same payment extras as status 1 in the "all" list.
                        viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, OrderPayActivity.class);
                                intent.putExtra("flag", 2);
                                intent.putExtra("orderSn", orderSn);
                                intent.putExtra("totalprice", totalPrice);
                                intent.putExtra("routeTitle", title);
                                intent.putExtra("ticketInfo", ticketInfo);
                                intent.putExtra("date", date);
                                context.startActivity(intent);
                            }
                        });
                        // Every bind of a row in this state starts a new Timer, which the row keeps
                        // until its next bind.
                        startCount(viewHolder, fen, miao);
                    }
                    break;
                // The refund button does not set its background here, unlike status 2 in the "all"
                // list.
                case "preout":
                    viewHolder.item_txt_order_state.setText("待出行");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.yelow));
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_btn.setText("申请退款");
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogs(orderSn);
                        }
                    });

                    break;
                case "prepoint":
                    viewHolder.item_txt_order_state.setText("待点评");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    viewHolder.item_btn.setText("去评价");
                    viewHolder.item_btn.setBackgroundResource(R.drawable.preevaluate_button_click_style);
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, MyOrderEvaluateActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("order_sn", orderSn);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case "drawback":
                    viewHolder.item_txt_order_state.setText("退款订单");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView item_txt_order_no,        // 订单号
                item_txt_order_state,       // 订单状态
                item_txt_order_kuo, //订单状态弹窗
                item_txt_order_state_time,//订单时间
                item_txt_title, // 标题
                item_txt_time,  // 时间
                item_txt_price, // 价格
                item_btn; // 按钮
        ImageView item_iv_order_state;
        /**
         * The countdown that owns this row, or null. Tasks compare it with their own Timer before
         * touching views, and getView cancels and clears it on every bind.
         */
        Timer timer; // 倒计时
    }

    /**
     * Counts down once a second on the Timer's own thread. The countdown lives in the task's own
     * leavefen and leavemiao, one per row. Text updates are posted to the UI thread through
     * ThreadUtils.
     */
    private void startCount(final ViewHolder viewHolder, final long fen, final long miao) {
        // A fresh Timer per call, and so one background thread per counting row.
        final Timer timer = new Timer();
        // Storing the timer before scheduling means the ownership check in the posted runnables
        // already holds on the first tick.
        viewHolder.timer = timer;
        TimerTask timeTask = new TimerTask() {
            // The task copies the starting values, so fen and miao on the adapter can change
            // without affecting this countdown.
            private long leavefen = fen;
            private long leavemiao = miao;

            @Override
            public void run() {
                // Each tick takes one second off while seconds remain and posts the new text. A
                // tick that only borrows a minute posts nothing.
                if (leavemiao > 0) {
                    leavemiao = leavemiao - 1;
                    final String left = leavefen + "分" + leavemiao + "秒）";
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder.timer != timer) return; // 行已重新绑定到别的订单
                            viewHolder.item_txt_order_state_time.setText(left);
                        }
                    });
                } else if (leavefen > 0) {
                    // Borrowing sets the seconds to 60, and the next tick drops them to 59 before
                    // showing them. From 1 min 0 s that is one silent tick, then "0分59秒）".
                    leavefen = leavefen - 1;
                    leavemiao = 60;
                }

                // Stops at 0分0秒, or once the screen is gone.
                if (leavefen * 60 + leavemiao <= 0 || ((Activity) context).isDestroyed()) {
                    // Cancelling from inside run is allowed and stops later ticks; the posted
                    // runnable then resets the row to the expired look that getView uses.
                    timer.cancel();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder.timer != timer) return; // 行已重新绑定到别的订单
                            viewHolder.item_txt_order_state.setText("等待支付");
                            viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.red));
                            viewHolder.item_btn.setVisibility(View.GONE);
                            viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                            viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                            viewHolder.item_iv_order_state.setVisibility(View.GONE);
                        }
                    });
                }
            }
        };
        // No delay for the first run, then one run every 1000 ms.
        timer.schedule(timeTask, 0, 1000);
    }

    /**
     * Schedules a Timer that asks the list to redraw every row once a second, posting each refresh
     * to the UI thread because the Timer runs on its own thread.
     */
    private void startCount1() {
        final Timer timer = new Timer();
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });


            }
        };
        // The Timer is local and never stored, so this method keeps nothing that could cancel it.
        timer.schedule(timeTask, 0, 1000);
    }

    /**
     * 退款对话框
     *
     * @param orderSn
     */
    private void showDialogs(final String orderSn) {
        // No request is sent unless the user confirms.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle("操作提示");
        builder.setMessage("您确定要申请退款吗？");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog is closed before requestDrawBack starts so that only the progress dialog is
        // left on screen.
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 开始申请退款
                        dialog.dismiss();
                        requestDrawBack(orderSn);
                    }
                });
        builder.create().show();
    }

    /**
     * 申请退款接口
     *
     * @param orderSn
     */
    private void requestDrawBack(final String orderSn) {
        // The progress dialog is created and shown only when the field is still null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context,"正在加载...");
            progressDialog.show();
        }
        // The user id, mobile number and auth code are read from stored preferences and sent as
        // form fields along with the order number and a fixed note.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        RequestParams params = new RequestParams("https://www.tripapp.example/getApi/?ak=YOUR_API_KEY&m=order&a=refund");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("order_sn", orderSn);
        params.addBodyParameter("note", "其他");
        // xUtils posts the request and reports back through this callback; onFinished follows the
        // success, error or cancel callback.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.dismiss();
                LogUtils.LogDrunk("=====申请退款:====", s);
                // The reply is parsed into PublicJson; the refund counts as done only when its
                // message is exactly "success".
                final PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // On success the list is redrawn from dataList, which this method does not change,
                // so rows show the new status only once that data changes.
                if (publicJson.getMessage().equals("success")) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Errors are logged only; the user gets no message.
            @Override
            public void onError(Throwable throwable, boolean b) {
                progressDialog.dismiss();
                Log.d("=====onError:==订单详情数据==", throwable.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                progressDialog.dismiss();
            }

            // Dismissing again here covers every outcome, including ones whose own callback
            // already dismissed the dialog.
            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });

    }

}
