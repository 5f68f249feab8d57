/*
 * Binds one list row per hostel order, filling in the order number, price and stay dates, a
 * status-dependent action button, and a per-row payment countdown. getView parses each order's
 * JSON snapshot and computes the time left in a 30-minute pay window from the order's update time.
 * It then picks the row's look either from the order status code (flag "all") or from the tab flag
 * alone. Pay and review buttons open other screens with intent extras, while the refund button
 * goes through showDialogs to requestDrawBack, which posts to the server. ViewHolder carries each
 * row's views and its Timer, and the tasks that startCount schedules compare against that field
 * before touching any view.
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.chromium.base.ThreadUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功    能：全部订单/待支付/待入住/待评价/退款订单 数据的Adapter
 *
 */

public class MyHostelOrderAdapter extends BaseAdapter {
    /**
     * Created on the first refund request and reused by later ones; every network callback
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Backing orders, held by reference; changes made to this list appear on screen only after
     * notifyDataSetChanged.
     */
    private List<OrderModel> dataList;
    private Context context;
    /**
     * Selects the branch in getView: "all" switches on each order's status, while "prepay",
     * "preout", "prepoint" and "drawback" give every row the same status look; any other value
     * leaves only the common fields set.
     */
    private String flag;
    /**
     * Minutes and seconds left to pay for the row bound most recently; getView rewrites both for
     * each row before reading them, but if DateUtils throws ParseException they keep the previous
     * row's values.
     */
    private long fen;
    private long miao;

    public MyHostelOrderAdapter(Context context, List<OrderModel> list, String flag) {
        this.context = context;
        this.dataList = list;
        this.flag = flag;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Order number of the row at position; a position outside the list throws
     * IndexOutOfBoundsException, as List.get does.
     */
    public String getOrderSn(int position) {
        String order_sn = dataList.get(position).getOrder_sn();
        return order_sn;
    }

    /**
     * Rows are recycled, so every widget whose look depends on status has to be set on each bind;
     * each case of the "all" switch sets the button and all three countdown widgets for that
     * reason.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the layout_* attributes on the row layout's root
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_myorder_hostel, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_order_no = convertView.findViewById(R.id.item_txt_order_no);
            viewHolder.item_txt_order_state = convertView.findViewById(R.id.item_txt_order_state);
            viewHolder.item_txt_title = convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_time = convertView.findViewById(R.id.item_txt_time);
            viewHolder.item_txt_price = convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_btn = convertView.findViewById(R.id.item_btn);
            viewHolder.item_txt_order_kuo = convertView.findViewById(R.id.item_txt_order_kuo);
            viewHolder.item_txt_order_state_time = convertView.findViewById(R.id.item_txt_order_state_time);
            viewHolder.item_iv_order_state = convertView.findViewById(R.id.item_iv_order_state);
            // Storing the holder as the view's tag lets recycled views skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // A recycled row's countdown belongs to the order it showed before.
        if (viewHolder.timer != null) viewHolder.timer.cancel();
        // Clearing the field makes the identity check in the old timer's posted runnables fail,
        // and leaves rows without a countdown holding no timer.
        viewHolder.timer = null;

        // Concatenating with "" turns a null order number into the text "null" instead of
        // throwing.
        String order_sn = "" + dataList.get(position).getOrder_sn();
        // Kept as text and turned into a float only when the pay button is clicked;
        // Float.parseFloat throws NumberFormatException there if the text is not a number, for
        // example "null".
        final String totalMoney = "" + dataList.get(position).getTotal_price();
        viewHolder.item_txt_order_no.setText(order_sn);
        viewHolder.item_txt_price.setText("￥" + dataList.get(position).getTotal_price());
        // In the "all" branch a null status throws NullPointerException at the switch, because a
        // String switch calls hashCode on its value.
        String orderState = dataList.get(position).getOrder_status();
        //解析snapShot
        String snapshotString = dataList.get(position).getSnapshot();
        // If parseObject returns null, reading getTitle on the next line throws
        // NullPointerException.
        OrderSnapshotModel snapshotModel = JSON.parseObject(snapshotString, OrderSnapshotModel.class);
        final String title = "" + snapshotModel.getTitle();//民宿所在名称
        final String startDate = "" + snapshotModel.getSdate();//开始日期
        final String endtDate = "" + snapshotModel.getEdate();//结束日期
        final String days = "" + snapshotModel.getDays();//共几天/几晚
        String roomTitle = "" + snapshotModel.getRoom_title();//房间类型
        // Room line handed to the pay screen; only the room title part comes from the snapshot.
        final String roomInfo = roomTitle + ",m²,,人";
        viewHolder.item_txt_title.setText(title);
        viewHolder.item_txt_time.setText(startDate + "入住， " + endtDate + "退房， 共" + days + "晚");

        //剩余支付时间（自更新时间起30分钟）
        String timechuo = dataList.get(position).getUpdate_time() + "000";
        long timechuos = Long.parseLong(timechuo);
        String nowtime = DateUtils.getCurrentDate();
        try {
            long nowtimel = DateUtils.getStringToDate(nowtime);
            // Example: updated 10 minutes ago gives leavetime 600000 and leavepaytime 1200000, so
            // miaozong 1200, fen 20 and miao 0; updated 40 minutes ago gives leavepaytime -600000,
            // so fen -10 and miao 0.
            long leavetime = nowtimel - timechuos;
            long time30 = 1800000;//半小时 30*60*1000
            long leavepaytime = time30 - leavetime;
            LogUtils.LogDrunk("==剩余支付时间戳=", leavepaytime + "");
            // Integer division truncates toward zero, so the remainder keeps the sign: -90000 ms
            // gives miaozong -90, fen -1 and miao -30.
            long miaozong = leavepaytime / 1000;
            fen = miaozong / 60;
            miao = miaozong % 60;
            LogUtils.LogDrunk("==剩余支付时间==,", fen + ":" + miao);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Status codes 4, 5 and 6 and any unknown code fall to default, which shows no status and
        // no button.
        if (flag.equals("all")) {//全部
            switch (orderState) {
                case "0": //等待客服审核
                    viewHolder.item_txt_order_state.setText("等待客服审核");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.yelow));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                // In the "all" tab a pending order gets the pay button but no countdown, even
                // though fen and miao were computed above.
                case "1": //待支付
                    viewHolder.item_txt_order_state.setText("待支付");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.red));
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_btn.setText("去支付");
                    viewHolder.item_btn.setBackgroundResource(R.drawable.prepay_button_click_style);
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same extras as the prepay tab's pay button, so both paths open the
                            // pay screen with identical data.
                            Intent intent = new Intent(context, OrderPayActivity.class);
                            intent.putExtra("flag", 1);
                            intent.putExtra("orderSn", order_sn);
                            intent.putExtra("totalprice", Float.parseFloat(totalMoney));
                            intent.putExtra("hostelTitle", title);
                            intent.putExtra("roomInfo", roomInfo);
                            intent.putExtra("liveNight", days);
                            intent.putExtra("inday", startDate);
                            intent.putExtra("outday", endtDate);
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "2": //待出行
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
                            // The click only opens the confirmation dialog; the refund request is
                            // sent only if the user presses its positive button.
                            showDialogs(order_sn);
                        }
                    });
                    break;
                case "3": //待评价
                    viewHolder.item_txt_order_state.setText("待点评");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_btn.setText("去评价");
                    viewHolder.item_btn.setBackgroundResource(R.drawable.preevaluate_button_click_style);
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The review screen receives only the hostel title and the order
                            // number.
                            Intent intent = new Intent(context, MyOrderEvaluateActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("order_sn", order_sn);
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "7": //退款申请中
                    viewHolder.item_txt_order_state.setText("退款申请中");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "8": //退款订单
                    viewHolder.item_txt_order_state.setText("退款订单");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "9": //关闭订单
                    viewHolder.item_txt_order_state.setText("订单关闭");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "10": //订单完成
                    viewHolder.item_txt_order_state.setText("订单完成");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.item_txt_order_state.setText("");
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
            }
        } else {
            // orderState is not read in this branch, so every row of a given tab gets the same
            // status text and button.
            switch (flag) {
                case "prepay":  //待支付（30分钟）
                    // The window is over when no time is left (minutes and seconds together), for
                    // example fen -1 and miao 0, or fen 0 and miao -30.
                    if (fen * 60 + miao <= 0) {
                        // Once the window is over the row keeps its pending-payment status text
                        // but hides the button and every countdown widget, matching what the timer
                        // sets when it runs out.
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
                        viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, OrderPayActivity.class);
                                intent.putExtra("flag", 1);
                                intent.putExtra("orderSn", order_sn);
                                intent.putExtra("totalprice", Float.parseFloat(totalMoney));
                                intent.putExtra("hostelTitle", title);
                                intent.putExtra("roomInfo", roomInfo);
                                intent.putExtra("liveNight", days);
                                intent.putExtra("inday", startDate);
                                intent.putExtra("outday", endtDate);
                                context.startActivity(intent);
                            }
                        });
                        // Starts a new Timer thread for this row each time the row is bound; the
                        // row keeps it, and a rebind cancels it.
                        startCount(viewHolder, fen, miao);
                    }
                    break;
                case "preout":  //待出行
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
                            showDialogs(order_sn);
                        }
                    });
                    break;
                case "prepoint":  //待评价
                    viewHolder.item_txt_order_state.setText("待点评");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.VISIBLE);
                    viewHolder.item_btn.setText("去评价");
                    viewHolder.item_btn.setBackgroundResource(R.drawable.preevaluate_button_click_style);
                    viewHolder.item_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, MyOrderEvaluateActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("order_sn", order_sn);
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                case "drawback":  //退款订单
                    viewHolder.item_txt_order_state.setText("退款订单");
                    viewHolder.item_txt_order_state.setTextColor(context.getResources().getColor(R.color.text_black));
                    viewHolder.item_btn.setVisibility(View.GONE);
                    viewHolder.item_txt_order_kuo.setVisibility(View.GONE);
                    viewHolder.item_iv_order_state.setVisibility(View.GONE);
                    viewHolder.item_txt_order_state_time.setVisibility(View.GONE);
                    break;
                // An unknown flag sets none of the status widgets, so a recycled row keeps
                // whatever its previous bind showed.
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * 剩余支付时间计时开始
     */
    private void startCount(final ViewHolder viewHolder, final long fen, final long miao) {
        // Each call creates its own Timer with its own background thread and stores it in the
        // holder before scheduling, so the posted runnables can tell whether the row still belongs
        // to this countdown.
        final Timer timer = new Timer();
        viewHolder.timer = timer;
        TimerTask timeTask = new TimerTask() {
            // This row's own countdown.
            private long leavefen = fen;
            private long leavemiao = miao;

            @Override
            public void run() {
                // Example with fen 1, miao 0: tick 1 finds leavemiao 0, so leavefen becomes 0 and
                // leavemiao 60 and nothing is shown; tick 2 shows 0分59秒; tick 61 shows 0分0秒, and
                // the check below then cancels the timer.
                if (leavemiao > 0) {
                    leavemiao--;
                    // Built on the timer thread and captured as a final local, so the UI runnable
                    // shows this tick's value even if it runs after later ticks.
                    final String left = leavefen + "分" + leavemiao + "秒）";
                    // run() executes on the Timer's background thread, so the view update is
                    // posted to the main thread; by the time it runs the row may have been
                    // rebound, which the identity check catches.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolder.timer != timer) return; // 行已重新绑定到别的订单
                            viewHolder.item_txt_order_state_time.setText(left);
                        }
                    });
                } else {
                    if (leavefen > 0) {
                        leavefen--;
                        // Resetting to 60 rather than 59 means the next tick's decrement shows 59;
                        // the boundary tick itself changes no text.
                        leavemiao = 60;
                    }
                }
                // This is the only path that cancels the timer and hides the pay controls: at
                // 0分0秒, or once the screen is gone.
                if (leavefen * 60 + leavemiao <= 0 || ((Activity) context).isDestroyed()) {
                    { //取消定时器
                        // Casting context to Activity requires the adapter to be built with an
                        // Activity; any other Context throws ClassCastException on the timer
                        // thread.
                        if (leavefen * 60 + leavemiao <= 0 || ((Activity) context).isDestroyed()) {
                            // Cancelling from inside run() lets the current execution finish and
                            // stops all later ones.
                            timer.cancel();
                            // 视图只能在主线程修改
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (viewHolder.timer != timer) return; // 行已重新绑定到别的订单
                                    // Gives the same look that getView gives an expired prepay
                                    // row.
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
                }
            }
        };
        // The timer runs until cancelled above or by the row's next bind.
        timer.schedule(timeTask, 0, 1000);
    }

    //申请退款
    private void showDialogs(final String orderSn) {
        // Both buttons dismiss the dialog; only the positive one calls requestDrawBack, with the
        // order number captured when the row was bound.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle("操作提示");
        builder.setMessage("您确定要申请退款吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestDrawBack(orderSn);
            }
        });
        builder.create().show();
    }

    //申请退款
    private void requestDrawBack(String orderSn) {
        // Creates and shows the progress dialog only while the field is null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, "正在加载...");
            progressDialog.show();
        }

        // The credentials sent with the request are read from PreferencesUtils under these three
        // keys.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");

        // The request goes out as a POST with form fields, and note is always the fixed reason
        // "其他".
        RequestParams params = new RequestParams("https://www.trip.example/getApi/?ak=YOUR_API_KEY&m=order&a=refund");

        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("order_sn", orderSn);
        params.addBodyParameter("note", "其他");

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                progressDialog.dismiss();
                LogUtils.LogDrunk("=====申请退款:====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // Success is decided by the message text equalling "success"; if getMessage
                // returns null, equals throws NullPointerException.
                if (publicJson.getMessage().equals("success")) {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                    // This adapter never changes dataList, so the rebind redraws the same orders
                    // with the same data.
                    notifyDataSetChanged();
                } else {
                    // Any other outcome shows the server's message text as the toast.
                    Toast.makeText(context, publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On an error the failure is only logged; the user sees no message.
                progressDialog.dismiss();
                Log.d("=====onError:==订单详情数据==", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Item Holder
     */
    class ViewHolder {
        private TextView item_txt_order_no;
        private TextView item_txt_order_state;
        private TextView item_txt_title;
        private TextView item_txt_time;
        private TextView item_txt_price;
        /**
         * A TextView used as the row's action button; the status branches replace its text,
         * background, visibility and click listener.
         */
        private TextView item_btn;
        private TextView item_txt_order_kuo;
        /**
         * Countdown text, made visible only for prepay rows that still have time left.
         */
        private TextView item_txt_order_state_time;
        private ImageView item_iv_order_state;
        /**
         * Countdown currently owned by this row, or null; startCount's posted runnables compare
         * against it to drop updates meant for a row that has since been rebound.
         */
        private Timer timer;
    }
}
