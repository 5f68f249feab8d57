/*
 * Shows the details of one lodging order, picked by the "order_sn" intent extra, and lets the user
 * act on it. onCreate binds the views, then setData posts the stored user_id, mobile and auth_code
 * with the order number and fills the screen from the JSON reply. The reply's snapshot field is
 * itself JSON text and is parsed a second time to get the title, room, dates and insurance flags.
 * The order status string then decides which labels and buttons appear. The buttons lead to a
 * payment screen, an evaluation screen, or a confirm dialog that calls requestCancelDel, which
 * reloads the details after a cancel or closes the screen after a delete.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.wo.adapter.OrderDetailsGoInsurenceLvAdapter;
import com.zalrelio.happymoments.majormodule.wo.adapter.OrderDetailsZhukeLvAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.InsurenceModel;
import com.zalrelio.happymoments.majormodule.wo.model.OrderModel;
import com.zalrelio.happymoments.majormodule.wo.model.OrderSnapshotModel;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.CustomAlertDialog;
import com.zalrelio.happymoments.utils.DateUtils;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the views that initView finds once, so the network callbacks can write to them later
 * without looking them up again.
 */
public class MyOrderDetailsHostelActivity extends FragmentActivity {
    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private LinearLayout order_details_ll_money,order_details_ll_yellowtime,order_details_ll_cancelinsurence,order_details_ll_goinsurence;
    private TextView order_details_txt_paytype,order_details_txt_canceltag,order_details_txt_canceltag1;
    private TextView btn_left,btn_right,btn_evaluate;
    private TextView order_details_txt_hosteltitle,order_details_txt_roomargs,order_details_txt_time;
    private TextView order_details_txt_totalmoney;
    private TextView order_details_txt_insurenceman,order_details_txt_insurencedman;
    private MyListView orderdetails_mylv_goinsurence;
    private MyListView orderdetails_mylv_zhukename;
    private TextView invoice_txt_info,invoice_txt_addr,txt_zanwu;
    /**
     * Built only when the reply has a non-empty people list; otherwise the list view keeps no
     * adapter.
     */
    private OrderDetailsZhukeLvAdapter zhukeLvAdapter;
    /**
     * Built only when the travel insurance flag is non-zero.
     */
    private OrderDetailsGoInsurenceLvAdapter goInsurenceLvAdapter;
    /**
     * Read once in onCreate and then sent with every request and handed to the payment and
     * evaluation screens; it is null when the launching intent has no "order_sn" extra.
     */
    private String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details_hostel);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        // The order number must be set before setData runs, because the request body reads it.
        orderSn = getIntent().getStringExtra("order_sn");
        // Views are bound before setData so every field the reply callback writes to is already
        // assigned.
        initView();
        setData();
    }

    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("\u6211\u7684\u8ba2\u5355");
        // The back arrow just closes this screen and returns to whatever launched it.
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        order_details_ll_money = (LinearLayout) findViewById(R.id.order_details_ll_money);
        order_details_ll_yellowtime = (LinearLayout) findViewById(R.id.order_details_ll_yellowtime);
        order_details_txt_paytype = (TextView) findViewById(R.id.order_details_txt_paytype);
        order_details_txt_canceltag = (TextView) findViewById(R.id.order_details_txt_canceltag);
        order_details_txt_canceltag1 = (TextView) findViewById(R.id.order_details_txt_canceltag1);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_evaluate = (TextView) findViewById(R.id.btn_evaluate);
        order_details_txt_hosteltitle = (TextView) findViewById(R.id.order_details_txt_hosteltitle);
        order_details_txt_roomargs = (TextView) findViewById(R.id.order_details_txt_roomargs);
        order_details_txt_time = (TextView) findViewById(R.id.order_details_txt_time);
        order_details_txt_totalmoney = (TextView) findViewById(R.id.order_details_txt_totalmoney);
        order_details_ll_cancelinsurence = (LinearLayout) findViewById(R.id.order_details_ll_cancelinsurence);
        order_details_ll_goinsurence = (LinearLayout) findViewById(R.id.order_details_ll_goinsurence);
        order_details_txt_insurenceman = (TextView) findViewById(R.id.order_details_txt_insurenceman);
        txt_zanwu = (TextView) findViewById(R.id.txt_zanwu);
        invoice_txt_info = (TextView) findViewById(R.id.invoice_txt_info);
        invoice_txt_addr = (TextView) findViewById(R.id.invoice_txt_addr);
        orderdetails_mylv_zhukename = (MyListView) findViewById(R.id.orderdetails_mylv_zhukename);
        orderdetails_mylv_goinsurence = (MyListView) findViewById(R.id.orderdetails_mylv_goinsurence);
    }

    /**
     * Loads the order from the server and renders it. The same method runs again after a
     * successful cancel to redraw the screen with the new status.
     */
    private void setData() {
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // The action in the query string selects the order detail call, while the credentials and
        // order number travel as POST body fields.
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=order&a=roomDetail");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("order_sn", orderSn);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====\u6c11\u5bbf\u8ba2\u5355\u8be6\u60c5:====",s);
                // A non-zero error code shows the server's message and stops, leaving the views as
                // the layout first drew them.
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, "" + publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The data field holds JSON text, so it needs its own parse into OrderModel.
                OrderModel orderModel = JSON.parseObject(publicJson.getData(), OrderModel.class);
                // Prefixing with "" turns the value into a string, and a null becomes the text
                // "null". The result is final because the pay button's listener captures it.
                final String totalMoney = "" + orderModel.getTotal_price();
                order_details_txt_totalmoney.setText(totalMoney);
                // The snapshot is a nested JSON string inside the order, so it gets a second
                // parse.
                OrderSnapshotModel snapshotModel = JSON.parseObject(orderModel.getSnapshot(), OrderSnapshotModel.class);
                final String hosteltitle = "" + snapshotModel.getTitle();
                String zhukeName = "" + snapshotModel.getZhuke_name();
                String roomTitle = "" +snapshotModel.getRoom_title();
                final String startDate = "" + snapshotModel.getSdate();
                final String endtDate = "" + snapshotModel.getEdate();
                final String days = "" + snapshotModel.getDays();
                order_details_txt_hosteltitle.setText(hosteltitle);
                order_details_txt_roomargs.setText(roomTitle);
                // Joins check-in date, check-out date and night count into one line with fixed
                // labels. For example, sdate A, edate B and days 2 give A, then a label, B, a
                // label, then 2 and a label.
                order_details_txt_time.setText(startDate + "\u5165\u4f4f\uff0c " + endtDate + "\u9000\u623f\uff0c \u5171"+days+"\u665a");
                // Room title plus a fixed suffix, passed only to the payment screen.
                final String roomInfo = roomTitle+",m\u00b2,,\u4eba";
                // Order creation time as a timestamp
                String timechuos = orderModel.getAdd_time();
                // add_time is parsed as a long and formatted by DateUtils. That value and the
                // current date are used only in the log line below.
                long timechuo = Long.parseLong(timechuos);
                String currentTime = DateUtils.getCurrentDate();
                String downtime = DateUtils.getDateToString(timechuo);
                LogUtils.LogDrunk("==\u4e0b\u5355\u65f6\u95f4==\uff0c\u5f53\u524d\u65f6\u95f4==",downtime+"    "+currentTime);

                // Each flag is 0 when that insurance was not chosen; any other value shows its
                // section.
                int is_quxiaoxian = snapshotModel.getIs_quxiaoxian();
                int is_chuxingxian = snapshotModel.getIs_chuxingxian();
                if(is_quxiaoxian==0){
                    order_details_ll_cancelinsurence.setVisibility(View.GONE);
                }else {
                    order_details_ll_cancelinsurence.setVisibility(View.VISIBLE);
                    // Fills the insured person's name only in the visible branch, so a hidden
                    // section keeps its layout text.
                    order_details_txt_insurenceman.setText(""+snapshotModel.getQuxiaoxian_realname());
                }
                if(is_chuxingxian==0){
                    order_details_ll_goinsurence.setVisibility(View.GONE);
                }else {
                    order_details_ll_goinsurence.setVisibility(View.VISIBLE);
                }
                // Neither insurance chosen: show the placeholder text
                if(is_quxiaoxian==0 && is_chuxingxian==0){
                    txt_zanwu.setVisibility(View.VISIBLE);
                }else {
                    txt_zanwu.setVisibility(View.GONE);
                }

                // baoxian_people_data is a JSON array string parsed into InsurenceModel rows. An
                // empty or null result sets no adapter, so the list stays empty.
                List<InsurenceModel> zhuKeNameModelList = JSON.parseArray(orderModel.getBaoxian_people_data(), InsurenceModel.class);
                if(zhuKeNameModelList!=null && zhuKeNameModelList.size()!=0){
                    zhukeLvAdapter = new OrderDetailsZhukeLvAdapter(context,zhuKeNameModelList);
                    orderdetails_mylv_zhukename.setAdapter(zhukeLvAdapter);
                }
                // The travel insurance list shows only the rows whose is_buy is "1". For example,
                // three people with is_buy "1", "0", "1" produce two rows. An empty filtered list
                // still gets an adapter.
                if(is_chuxingxian!=0){
                    // List only the people who bought travel insurance
                    List<InsurenceModel> insurenceModelList = new ArrayList<>();
                    if(zhuKeNameModelList!=null){
                        for(int i=0; i<zhuKeNameModelList.size(); i++){
                            if(zhuKeNameModelList.get(i).getIs_buy().equals("1")){
                                insurenceModelList.add(zhuKeNameModelList.get(i));
                            }
                        }
                    }
                    goInsurenceLvAdapter = new OrderDetailsGoInsurenceLvAdapter(context,insurenceModelList);
                    orderdetails_mylv_goinsurence.setAdapter(goInsurenceLvAdapter);
                }
                String invoiceTitle = orderModel.getInvoice_title();
                // Only an exactly empty title counts as no invoice: the placeholder is shown and
                // the address view is left unchanged. Otherwise the text is content, a dash, then
                // title, so content "A" and title "B" give "A-B".
                if("".equals(invoiceTitle)){
                    invoice_txt_info.setText("\u6682\u65e0");
                }else {
                    invoice_txt_info.setText(orderModel.getInvoice_content()+"-"+orderModel.getInvoice_title());
                    invoice_txt_addr.setText(""+orderModel.getAddress());
                }
                // Status codes handled are "0", "1", "2", "3", "7", "8", "9" and "10". Any other
                // value matches no case, so the status label and buttons stay as they were.
                String orderState = orderModel.getOrder_status();
                // Status label and buttons depend on the order status
                switch (orderState){
                    case "0":
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("\u7b49\u5f85\u5ba1\u6838");
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                    case "1":
                        // Status "1" is the only case that shows the amount and time rows and both
                        // action buttons.
                        order_details_ll_money.setVisibility(View.VISIBLE);
                        order_details_ll_yellowtime.setVisibility(View.VISIBLE);
                        order_details_txt_paytype.setText("\u7b49\u5f85\u652f\u4ed8");
                        btn_left.setVisibility(View.VISIBLE);
                        // The left button asks for confirmation before cancelling the order.
                        btn_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialogs("cancel");
                            }
                        });
                        btn_right.setVisibility(View.VISIBLE);
                        btn_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the payment screen with flag 1 and the order's title,
                                // room, nights and dates captured from this reply.
                                Intent intent = new Intent(context, OrderPayActivity.class);
                                intent.putExtra("flag",1);
                                intent.putExtra("orderSn",orderSn);
                                // The total travels as a float parsed from the display string, so
                                // "128.5" arrives as 128.5f.
                                intent.putExtra("totalprice",Float.parseFloat(totalMoney));
                                intent.putExtra("hostelTitle",hosteltitle);
                                intent.putExtra("roomInfo",roomInfo);
                                intent.putExtra("liveNight",days);
                                intent.putExtra("inday",startDate);
                                intent.putExtra("outday",endtDate);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case "2":
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("\u7b49\u5f85\u51fa\u884c");
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                    case "3":
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("\u5df2\u5b8c\u6210\u5f85\u70b9\u8bc4");
                        btn_evaluate.setVisibility(View.VISIBLE);
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        // Opens the evaluation screen for this order, passing the same order
                        // number under the "order_sn" key.
                        btn_evaluate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MyOrderEvaluateActivity.class);
                                intent.putExtra("order_sn", orderSn);
                                startActivity(intent);
                            }
                        });
                        break;
                    case "7":
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("\u9000\u6b3e\u7533\u8bf7\u4e2d");
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                    case "8":
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("\u9000\u6b3e\u8ba2\u5355");
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                    case "9":
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("\u8ba2\u5355\u5173\u95ed");
                        // A closed order shows both cancel tags.
                        order_details_txt_canceltag.setVisibility(View.VISIBLE);
                        order_details_txt_canceltag1.setVisibility(View.VISIBLE);
                        btn_left.setVisibility(View.VISIBLE);
                        btn_right.setVisibility(View.GONE);
                        // The left button is reused with new text, and its listener is replaced so
                        // it asks to delete instead of cancel.
                        btn_left.setText("\u5220\u9664\u8ba2\u5355");
                        btn_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDialogs("delete");
                            }
                        });
                        break;
                    case "10":
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("\u8ba2\u5355\u5b8c\u6210");
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure shows the exception text in a toast and is logged; the screen
                // keeps whatever it showed before.
                Toast.makeText(context, "\u64cd\u4f5c\u51fa\u9519:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // A cancelled request only shows a short toast.
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks for confirmation before cancelling or deleting the order.
     */
    private void showDialogs(final String flag) {
        // The message depends on the flag. Callers in this class pass only "cancel" or "delete",
        // so one of the two messages is always set.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("\u64cd\u4f5c\u63d0\u793a");
        if(flag.equals("cancel")){
            builder.setMessage("\u60a8\u786e\u5b9a\u8981\u53d6\u6d88\u8ba2\u5355\u5417\uff1f");
        }
        if(flag.equals("delete")){
            builder.setMessage("\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8ba2\u5355\u5417\uff1f");
        }
        // The negative button only closes the dialog, so nothing is sent to the server.
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The positive button closes the dialog first, then sends the request for the same flag.
        builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestCancelDel(flag);
            }
        });
        builder.create().show();
    }
    /**
     * Requests cancelling or deleting the order.
     */
    private void requestCancelDel(final String flag) {
        // The same three stored credentials as setData are posted, so the server sees the same
        // user identity for detail, cancel and delete.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");

        // The action in the query string is chosen by the flag. Because callers pass only "cancel"
        // or "delete", params is always set before the body fields are added.
        RequestParams params = null;
        if(flag.equals("cancel")){
            params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=order&a=orderCancel");
        }
        if(flag.equals("delete")){
            params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=order&a=orderDel");
        }
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("order_sn", orderSn);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogDrunk("=====\u53d6\u6d88\u548c\u5220\u9664\u8ba2\u5355:====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // Success here is judged by the message being "success", not by the error code
                // that setData checks.
                if(publicJson.getMessage().equals("success")){
                    Toast.makeText(context,"\u64cd\u4f5c\u6210\u529f",Toast.LENGTH_SHORT).show();
                    if(flag.equals("cancel")){
                        // After a cancel the details are fetched again, so the status label and
                        // buttons are redrawn for the new state.
                        setData();
                    }
                    if(flag.equals("delete")){
                        // After a delete there is nothing left to show, so the screen closes.
                        finish();
                    }
                }else {
                    // Any other message shows a generic failure toast and leaves the screen as it
                    // is.
                    Toast.makeText(context,"\u64cd\u4f5c\u5931\u8d25",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures of this request are only logged; the user sees no toast.
                Log.d("=====onError:==\u8ba2\u5355\u8be6\u60c5\u6570\u636e==", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

}
