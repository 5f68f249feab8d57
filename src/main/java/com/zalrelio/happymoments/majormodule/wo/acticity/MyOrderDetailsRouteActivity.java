/*
 * Shows the details of one tour-route order and lets the user pay, cancel, delete or review it,
 * depending on the order's status. onCreate reads the order number from the launching Intent,
 * binds the views and then posts a detail request; the success callback parses the reply and fills
 * every section from the order and its embedded snapshot. That callback also starts a per-second
 * payment countdown on a java.util.Timer, which writes to the screen through runOnUiThread and is
 * cancelled when the activity is destroyed. Cancel and delete go through a confirmation dialog and
 * then a second request. A successful cancel reloads the page and a successful delete closes it.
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
import com.zalrelio.happymoments.majormodule.wo.model.OrderModelHotel;
import com.zalrelio.happymoments.majormodule.wo.model.OrderSnapshotModel;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.CustomAlertDialog;
import com.zalrelio.happymoments.utils.DateUtils;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @describe 我的--我的订单---订单详情(线路订单的)
 */
public class MyOrderDetailsRouteActivity extends FragmentActivity {
    /**
     * Activity context, set in onCreate and used by the network callbacks for toasts, adapters and
     * the pay Intent.
     */
    private Context context;

    private ImageView title_bar_back;
    private TextView title_bar_txt_title;

    /**
     * Remaining whole minutes of the payment window. startCount sets it, and the timer thread
     * counts it down.
     */
    private long leavefen;
    /**
     * Remaining seconds within the current minute. Each timer tick lowers it by one, and it is
     * refilled to 60 when a minute is borrowed from leavefen.
     */
    private long leavemiao;
    /**
     * Only one countdown runs per page: startCount cancels any earlier timer before storing a new
     * one, and onDestroy cancels the last one.
     */
    private Timer timer;      //支付倒计时，每页一个

    private LinearLayout order_details_ll_money;
    private LinearLayout order_details_ll_yellowtime;

    private TextView order_details_txt_paytype;   //支付状态
    private TextView order_details_txt_canceltag;   //是否有取消申请有售后
    private TextView order_details_txt_canceltag1;   //是否有取消申请有售后
    private TextView leave_pay_time;     //剩余支付时间


    private TextView btn_left;           //--左按钮
    private TextView btn_right;          //--右按钮
    private TextView btn_evaluate;       //--点评按钮

    //线路信息
    private TextView order_details_txt_routetitle;    //线路标题
    private TextView order_details_txt_money;         //支付尾款
    private TextView order_details_txt_ticket;        //成人票，儿童票
    private TextView order_details_txt_times;         //时间
    //酒店信息
    private LinearLayout order_details_ll_hostel;		   //--酒店模块
    private TextView order_details_txt_hosteltitle;    //酒店标题
    private TextView order_details_txt_roomargs;       //房型数据
    private TextView order_details_txt_time;           //入住时间

    //出行人信息
    private TextView order_details_txt_totalmoney;   //总金额
    private OrderDetailsZhukeLvAdapter zhukeLvAdapter;
    private MyListView orderdetails_mylv_zhukename;   //出行人名单

    //取消险信息
    private LinearLayout order_details_ll_cancelinsurence;//取消险模块
    private TextView order_details_txt_insurenceman;  //投保人
    private LinearLayout order_details_ll_goinsurence;    //出行险模块
    private OrderDetailsGoInsurenceLvAdapter goInsurenceLvAdapter;
    private MyListView orderdetails_mylv_goinsurence;    //出行险模块名单

    private TextView txt_zanwu;      //暂无保险信息

    //联系人信息
    private TextView order_details_txt_name;
    private TextView order_details_txt_tel;

    //发票信息
    private TextView invoice_txt_info; //发票信息
    private TextView invoice_txt_addr; //发票地址
    /**
     * Order number taken from the launching Intent's "order_sn" extra. The detail, cancel and
     * delete requests send it to the server.
     */
    private String orderSn;   //订单编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details_route);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context=MyOrderDetailsRouteActivity.this;
        orderSn= getIntent().getStringExtra("order_sn");
        initView();
        setData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that no further ticks post text updates for this destroyed
        // activity.
        if(timer!=null) timer.cancel();
    }

    /**
     * Looks up every view once and wires the back arrow to finish(). All later binding writes into
     * these fields.
     */
    private void initView() {
        title_bar_back = findViewById(R.id.title_bar_back);//返回按钮
        title_bar_txt_title = findViewById(R.id.title_bar_txt_title);//标题
        title_bar_txt_title.setText("我的订单");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        order_details_ll_money=findViewById(R.id.order_details_ll_money);//底部金额模块
        order_details_ll_yellowtime=findViewById(R.id.order_details_ll_yellowtime);//底部倒计时模块
        order_details_txt_paytype=findViewById(R.id.order_details_txt_paytype);//订单支付状态
        order_details_txt_canceltag=findViewById(R.id.order_details_txt_canceltag);//是否有取消订单标签和售后标签都有
        order_details_txt_canceltag1=findViewById(R.id.order_details_txt_canceltag1);//标签一般只有一项--需要另加入删除订单按钮
        btn_left=findViewById(R.id.btn_left);//左按钮
        btn_right=findViewById(R.id.btn_right);//右按钮
        btn_evaluate=findViewById(R.id.btn_evaluate);//评价按钮 仅完成待点评使用

        //线路信息相关
        order_details_txt_routetitle=findViewById(R.id.order_details_txt_routetitle);//线路标题
        order_details_txt_money=findViewById(R.id.order_details_txt_money);//尾款数据
        order_details_txt_ticket=findViewById(R.id.order_details_txt_ticket);//成人数，儿童数
        order_details_txt_times=findViewById(R.id.order_details_txt_times);//开始日期-结束日期

        //酒店模块相关
        order_details_ll_hostel=findViewById(R.id.order_details_ll_hostel);//酒店模块
        order_details_txt_hosteltitle=findViewById(R.id.order_details_txt_hosteltitle);//酒店信息的名字
        order_details_txt_roomargs=findViewById(R.id.order_details_txt_roomargs);//酒店信息的房型数据
        order_details_txt_time=findViewById(R.id.order_details_txt_time);//入住时间

        //出行人信息模块
        order_details_txt_totalmoney=findViewById(R.id.order_details_txt_totalmoney);//订单总金额
        orderdetails_mylv_zhukename = findViewById(R.id.orderdetails_mylv_zhukename);//主客姓名列表

        //取消险模块
        order_details_ll_cancelinsurence=findViewById(R.id.order_details_ll_cancelinsurence);//取消险模块
        //出行险模块
        order_details_ll_goinsurence=findViewById(R.id.order_details_ll_goinsurence);//出行险模块

        txt_zanwu=findViewById(R.id.txt_zanwu);//暂无模块

        //保险信息相关
        order_details_txt_insurenceman=findViewById(R.id.order_details_txt_insurenceman);//投保人
        orderdetails_mylv_goinsurence=findViewById(R.id.orderdetails_mylv_goinsurence);//出行险模块名单

        //发票信息相关
        invoice_txt_info=findViewById(R.id.invoice_txt_info); //发票信息
        invoice_txt_addr=findViewById(R.id.invoice_txt_addr); //发票地址

        //支付倒计时
        leave_pay_time = findViewById(R.id.leave_pay_time);//剩余支付时间

        //联系人信息相关信息
        order_details_txt_name = findViewById(R.id.order_details_txt_name);//姓名
        order_details_txt_tel = findViewById(R.id.order_details_txt_tel); //电话
    }

    /**
     *-----------------------数据请求-------------------------------
     */
    private void setData() {
        // The same three stored login values are sent with every request on this page, along with
        // the order number.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://www.trip-app.example/getApi/?ak=YOUR_API_KEY&m=order&a=lineDetail");
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("auth_code",auth_code);
        params.addBodyParameter("order_sn",orderSn);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogDrunk("=====线路订单详情:====", s);
                // The response is an envelope: a non-zero error code shows the server message as a
                // toast and skips all binding.
                PublicJson mPublicJson = JSON.parseObject(s, PublicJson.class);
                if (mPublicJson.getError() != 0) {
                    Toast.makeText(context, "" + mPublicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The envelope's data field is itself JSON text, so it is parsed a second time
                // into the order model.
                OrderModel orderModel=JSON.parseObject(mPublicJson.getData(),OrderModel.class);

                /**
                 * 支付尾款，支付时间
                 */
                String totalMoney=orderModel.getTotal_price()+"";
                // Kept as a float because OrderPayActivity receives the balance as the
                // "totalprice" float extra. The same text fills both the total and the balance
                // views.
                final float totalPrice=Float.parseFloat(totalMoney);//转为浮点
                order_details_txt_totalmoney.setText(totalMoney);
                order_details_txt_money.setText(totalMoney);

                //获取倒计时
                String timechuo=orderModel.getUpdate_time()+"000";//转时间戳为13位长度
                long timechuos=Long.parseLong(timechuo);
                String nowtime= DateUtils.getCurrentDate();//当前时间
                long nowtimel;
                try {
                    nowtimel = DateUtils.getStringToDate(nowtime);
                    // Time elapsed since the order's update time. Subtracting it from a 30-minute
                    // window gives what is left. For example, 10 minutes elapsed leaves 1800000 −
                    // 600000 = 1200000 ms.
                    long leavetime=nowtimel-timechuos;
                    long time30=30*60*1000;//30分钟的毫秒
                    long leavepaytime=time30-leavetime;
                    LogUtils.LogDrunk("==剩余支付时间戳=",leavepaytime+"");
                    // Once more than 30 minutes have passed, leavepaytime is negative, so fen and
                    // miao come out zero or negative, and the countdown task stops at once without
                    // changing the text.
                    long miaozong=leavepaytime/1000;
                    // Splits the remaining seconds into minutes and seconds. For example, 1200 s
                    // gives 20 and 0, and 725 s gives 12 and 5.
                    long fen=miaozong/60;
                    long miao=miaozong%60;
                    // If parsing the current time throws, the countdown never starts and the timer
                    // view keeps its layout text.
                    LogUtils.LogDrunk("==剩余支付时间==,",fen+":"+miao);

                    //启动倒计时
                    startCount(fen,miao);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                /**
                 * 订单快照信息
                 */
                OrderSnapshotModel snapshotModel=JSON.parseObject(orderModel.getSnapshot(),OrderSnapshotModel.class);
                /**
                 * 线路信息
                 */
                //获取线路标题，出发和结束日期(线路标签)，酒店房间天数,是否有取消险和出行险
                final String routetitle=snapshotModel.getTitle()+"";//线路标题
                // The snapshot holds the route title, dates, night count, insurance flags and
                // booker. Appending "" turns a null getter result into the text "null" rather than
                // leaving a null String.
                final String startDate=snapshotModel.getSdate()+"";//开始日期
                final String endtDate=snapshotModel.getEdate()+"";//结束日期
                final String roomdays=snapshotModel.getRoom_days()+"";//酒店房间天数


                // The two flags decide which insurance blocks appear. Any value other than 0
                // counts as bought.
                final int is_quxiaoxian= snapshotModel.getIs_quxiaoxian();//是否有取消险0为无,1为有
                final int is_chuxingxian=snapshotModel.getIs_chuxingxian();//是否有出行险0为无,1为有
                //取消险是否购买判断,0为无,1为有
                if(is_quxiaoxian==0){
                    order_details_ll_cancelinsurence.setVisibility(View.GONE);
                }else{
                    order_details_ll_cancelinsurence.setVisibility(View.VISIBLE);
                    // The cancellation-insurance policyholder is shown only when that insurance
                    // was bought.
                    order_details_txt_insurenceman.setText(snapshotModel.getQuxiaoxian_realname()+"");//投保人
                }
                //出行险是否购买判断,0为无,1为有
                if(is_chuxingxian==0){
                    order_details_ll_goinsurence.setVisibility(View.GONE);
                }else{
                    order_details_ll_goinsurence.setVisibility(View.VISIBLE);
                }

                //取消险和出行险都没有的情况下要显示暂无险种
                if(is_quxiaoxian==0&&is_chuxingxian==0){
                    // The "none" placeholder appears only when both insurance flags are 0. If
                    // either was bought, it is hidden.
                    txt_zanwu.setVisibility(View.VISIBLE);
                }else{
                    txt_zanwu.setVisibility(View.GONE);
                }

                //预定人信息
                final String buyName=snapshotModel.getBuy_name()+"";//预定人名字
                final String buyMobile=snapshotModel.getBuy_mobile()+"";//预定人电话
                //绑定联系人信息
                order_details_txt_name.setText(buyName);
                order_details_txt_tel.setText(buyMobile);


                //发票信息相关
               String invoice_title=orderModel.getInvoice_title();
                // An empty invoice title shows 暂无 and leaves the address view untouched. Otherwise
                // the info reads "content-title".
                if("".equals(invoice_title)){
                    invoice_txt_info.setText("暂无");
                }else{
                    invoice_txt_info.setText(orderModel.getInvoice_content()+"-"+orderModel.getInvoice_title());
                    invoice_txt_addr.setText(orderModel.getAddress()+"");//发票地址
                }

                //绑定
                order_details_txt_routetitle.setText(routetitle);//线路标题


                /**
                 * 出行人数信息相关
                 */
                int adultnum=snapshotModel.getNum();      //预定人数
                int childtnum=snapshotModel.getChild_num();  //儿童
                // Adults plus children. For example, num 2 and child_num 1 give total 3.
                int totalnum=adultnum+childtnum;//总人数
                final String ticketInfo;
                // With no children the child part is dropped, giving "2人票：2成人". With one child the
                // text becomes "3人票：2成人,1儿童". The same string is passed on to the payment page.
                if(childtnum==0){
                    ticketInfo=totalnum+"人票："+adultnum+"成人";
                    order_details_txt_ticket.setText(ticketInfo);
                }else{
                    ticketInfo=totalnum+"人票："+adultnum+"成人,"+childtnum+"儿童";
                    order_details_txt_ticket.setText(ticketInfo);
                }


                /**
                 * 出行时间相关模块
                 */

                //把出行时间显示到模块内
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Both calendars start at the current time. If parsing a date throws, that
                // calendar keeps today, and today's weekday is shown.
                Calendar cs = Calendar.getInstance();
                Calendar ce = Calendar.getInstance();
                try {
                    Date times = sdf.parse(startDate);
                    cs.setTime(times);
                    Date timee = sdf.parse(endtDate);
                    ce.setTime(timee);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String startWeek="";
                String endWeek="";
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so each date gets
                // exactly one weekday label here.
                if(cs.get(Calendar.DAY_OF_WEEK)==1){startWeek="周日";}
                if(cs.get(Calendar.DAY_OF_WEEK)==2){startWeek="周一";}
                if(cs.get(Calendar.DAY_OF_WEEK)==3){startWeek="周二";}
                if(cs.get(Calendar.DAY_OF_WEEK)==4){startWeek="周三";}
                if(cs.get(Calendar.DAY_OF_WEEK)==5){startWeek="周四";}
                if(cs.get(Calendar.DAY_OF_WEEK)==6){startWeek="周五";}
                if(cs.get(Calendar.DAY_OF_WEEK)==7){startWeek="周六";}
                if(ce.get(Calendar.DAY_OF_WEEK)==1){endWeek="周日";}
                if(ce.get(Calendar.DAY_OF_WEEK)==2){endWeek="周一";}
                if(ce.get(Calendar.DAY_OF_WEEK)==3){endWeek="周二";}
                if(ce.get(Calendar.DAY_OF_WEEK)==4){endWeek="周三";}
                if(ce.get(Calendar.DAY_OF_WEEK)==5){endWeek="周四";}
                if(ce.get(Calendar.DAY_OF_WEEK)==6){endWeek="周五";}
                if(ce.get(Calendar.DAY_OF_WEEK)==7){endWeek="周六";}
                // The combined text, such as "start - end  周一-周五", is shown here and also sent to
                // the payment page as the "date" extra.
                final String date=startDate+" - "+endtDate+"  "+startWeek+"-"+endWeek;//把租赁时间合成一个以便传入下一页面
                order_details_txt_times.setText(date);


                /**
                 * 主客信息
                 */
                //主客姓名
                List<InsurenceModel> zhuKeNameModelList=JSON.parseArray(orderModel.getBaoxian_people_data(),InsurenceModel.class);
                // The traveler list comes from the order's insured-people JSON and fills the
                // main-guest list in full.
                zhukeLvAdapter=new OrderDetailsZhukeLvAdapter(context,zhuKeNameModelList);
                orderdetails_mylv_zhukename.setAdapter(zhukeLvAdapter);
                /**
                 * 出行人
                 */
                if(is_chuxingxian!=0){
                    // The travel-insurance list is filtered from the same traveler list, keeping
                    // only entries whose is_buy is "1". It is built only when travel insurance was
                    // bought.
                    List<InsurenceModel> insurenceModelList = new ArrayList<>();
                    for (int i = 0; i < zhuKeNameModelList.size(); i++) {
                        if(zhuKeNameModelList.get(i).getIs_buy().equals("1")){
                            insurenceModelList.add(zhuKeNameModelList.get(i));
                        }
                    }
                    goInsurenceLvAdapter=new OrderDetailsGoInsurenceLvAdapter(context,insurenceModelList);
                    orderdetails_mylv_goinsurence.setAdapter(goInsurenceLvAdapter);
                }


                /**
                 * 酒店信息
                 */
                List<OrderModelHotel> OrderModelHotelList = JSON.parseArray(orderModel.getRoom_data(),OrderModelHotel.class);
                // A null or empty room list hides the hotel block. Otherwise only the first room
                // entry is shown.
                if(OrderModelHotelList!=null && !OrderModelHotelList.isEmpty()){//有酒店信息
                    order_details_ll_hostel.setVisibility(View.VISIBLE);
                    //请求数据
                    final String hostelTitle=OrderModelHotelList.get(0).getMinsu_name();
                    final String roomTitle=OrderModelHotelList.get(0).getTitle();
                    final String roomsquare=OrderModelHotelList.get(0).getMianji();
                    final String roomtype=OrderModelHotelList.get(0).getChuangxing_name();//床型名称
                    final String maxin=OrderModelHotelList.get(0).getMax_zhu();

                    order_details_txt_hosteltitle.setText(hostelTitle);
                    order_details_txt_roomargs.setText(roomTitle+","+roomsquare+"m²,"+roomtype+","+maxin+"人");//房间参数
                    // Check-in and check-out reuse the route's start and end dates. The night
                    // count comes from the snapshot's room_days, with one room assumed.
                    order_details_txt_time.setText(startDate+"入住，"+endtDate+"退房，1间"+roomdays+"晚");//入住时间
                }else{//无酒店信息
                    order_details_ll_hostel.setVisibility(View.GONE);
                }



                //根据订单状态显示
                final String orderState=orderModel.getOrder_status();
                // This local order number comes from the response, and it hides the field of the
                // same name. The pay and review buttons use it, while cancel and delete use the
                // field.
                final String orderSn=orderModel.getOrder_sn();//获取订单编号传入下一页面
                // The status string picks the footer, the status text and the buttons. Each case
                // sets only some views, and a status outside these cases changes none of them.
                switch (orderState){
                    case "0"://待审核
                        // Pending review: no balance, no countdown and no action buttons.
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("等待审核");
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                    case "1"://等待支付情况
                        // Awaiting payment is the only status that shows the balance and the
                        // countdown strip.
                        order_details_ll_money.setVisibility(View.VISIBLE);
                        order_details_ll_yellowtime.setVisibility(View.VISIBLE);
                        order_details_txt_paytype.setText("等待支付");
                        //处理取消订单
                        btn_left.setVisibility(View.VISIBLE);
                        btn_right.setVisibility(View.VISIBLE);
                        // The left button cancels through a confirmation dialog, and the right
                        // button opens payment.
                        btn_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogs("cancel");//取消订单
                            }
                        });

                        //处理确认支付
                        btn_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context,OrderPayActivity.class);
                                // Flag 2 is sent to OrderPayActivity together with the order
                                // number, balance, title, ticket text and date text built above.
                                intent.putExtra("flag",2);
                                intent.putExtra("orderSn",orderSn);//订单编号
                                intent.putExtra("totalprice",totalPrice);//尾款
                                intent.putExtra("routeTitle",routetitle);//线路标题
                                intent.putExtra("ticketInfo",ticketInfo);//票类信息
                                intent.putExtra("date",date);//租赁时间
                                context.startActivity(intent);

                            }
                        });

                        break;
                    case "2"://待出行
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("待出行");
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                    case "3"://待评价--订单完成待点评

                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("已完成待点评");
                        // Completed awaiting review is the only status that makes the review
                        // button visible.
                        btn_evaluate.setVisibility(View.VISIBLE);//显示条目评价按钮
                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        //评价按钮获取订单号传入
                        btn_evaluate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The review page receives the order number so that it can show
                                // this order's entry.
                                Intent intent=new Intent(MyOrderDetailsRouteActivity.this,MyOrderEvaluateActivity.class);
                                intent.putExtra("order_sn",orderSn);//订单号，用于显示当前评论的条目
                                startActivity(intent);
                            }
                        });

                        break;
                    case "7"://退款申请中
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("退款申请中");

                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);
                        break;
                    case "8"://退款订单
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("退款订单");

                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);

                        break;
                    case "9"://订单已关闭--处理删除订单
                        // A closed order hides the payment footer and both after-sales tags.
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("订单关闭");
                        //是否有取消申请有售后
                        order_details_txt_canceltag.setVisibility(View.GONE);
                        order_details_txt_canceltag1.setVisibility(View.GONE);
                        //加入删除订单按钮
                        btn_left.setVisibility(View.VISIBLE);
                        btn_right.setVisibility(View.GONE);
                        // The left button is relabelled and reused as a delete button, going
                        // through the same confirmation dialog as cancel.
                        btn_left.setText("删除订单");
                        btn_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogs("delete");//删除订单
                            }
                        });
                        break;

                    case "10"://订单已完成
                        order_details_ll_money.setVisibility(View.GONE);
                        order_details_ll_yellowtime.setVisibility(View.GONE);
                        order_details_txt_paytype.setText("订单完成");

                        btn_left.setVisibility(View.GONE);
                        btn_right.setVisibility(View.GONE);

                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("=====onError:==订单详情数据==", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //----------------------------提示对话框------------------------------

    private void showDialogs(final String flag) {
        // The flag picks the message. Only "cancel" and "delete" set one, and the same flag is
        // forwarded to the request on confirm.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("操作提示");
        if(flag.equals("cancel")){
            builder.setMessage("您确定要取消订单吗？");
        }
        if(flag.equals("delete")){
            builder.setMessage("您确定要删除订单吗？");
        }

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed first, then the cancel or delete request is sent with
                // the flag chosen earlier.
                dialog.dismiss();
                requestCancelDel(flag);
            }
        });
        builder.create().show();
    }


    //取消订单，或删除订单请求
    private void requestCancelDel(final String flag){
        // Sends the same login values and the order number as setData, choosing the endpoint by
        // flag.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        org.xutils.http.RequestParams params = null;
        // "cancel" and "delete" are the only two flags that choose an endpoint.
        if(flag.equals("cancel")){
            params = new org.xutils.http.RequestParams("https://www.trip-app.example/getApi/?ak=YOUR_API_KEY&m=order&a=orderCancel");
        }
        if(flag.equals("delete")){
            params = new org.xutils.http.RequestParams("https://www.trip-app.example/getApi/?ak=YOUR_API_KEY&m=order&a=orderDel");
        }
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("auth_code",auth_code);
        params.addBodyParameter("order_sn",orderSn);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogDrunk("=====取消和删除订单:====", s);
                PublicJson publicJson=JSON.parseObject(s,PublicJson.class);
                // Success here is judged by the message text equalling "success", not by the error
                // code that setData checks.
                if(publicJson.getMessage().equals("success")){
                    Toast.makeText(context,"操作成功",Toast.LENGTH_SHORT).show();
                    if(flag.equals("cancel")){
                        // Reloading runs the whole detail binding again, including a new countdown
                        // timer in place of the running one.
                        setData();//刷新页面
                    }
                    if(flag.equals("delete")){
                        // After a delete the page closes, since the order no longer exists to
                        // show.
                        finish();//退出页面
                    }
                }else{
                    Toast.makeText(context,"操作失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged, and the page stays as it was.
                Log.d("=====onError:==订单详情数据==", ex.toString());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //------------------------------支付倒计时启动----------------------------------------------
    private void startCount(long fen ,long miao){
        // Seeds the shared counters that the timer thread decrements and the UI thread reads for
        // display.
        leavefen=fen;
        leavemiao=miao;
        // Replacing an earlier timer keeps a reload after cancel from running two countdowns
        // against the same counters.
        if(this.timer!=null) this.timer.cancel();
        // The task captures this local timer, so it cancels the timer that runs it, even if the
        // field is later replaced. The timer starts at once and then ticks every 1000 ms.
        final Timer timer=new Timer();
        this.timer=timer;
        //定义具体的动作
        TimerTask timeTask=new TimerTask() {
            @Override
            public void run() {
                // When no time is left (minutes and seconds together), the timer stops. The last text
                // shown is 0分0秒.
                if(leavemiao>0){
                    // The timer runs on a background thread, so the text update is posted to the
                    // UI thread.
                    --leavemiao;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leave_pay_time.setText(leavefen+"分"+leavemiao+"秒");//显示剩余支付时间
                        }
                    });

                }else if(leavefen>0){
                    --leavefen;
                    // Borrowing a minute sets the seconds to 60 on a tick that shows nothing. The
                    // next tick lowers it to 59. For example, 20:00 becomes 19分59秒 after two
                    // ticks.
                    leavemiao=60;
                }
                // The total is measured in seconds. Once it reaches zero or falls below it, this
                // timer is cancelled.
                if(leavefen*60+leavemiao<=0){
                    timer.cancel();
                }

            }
        };

        //立即执行task任务，之后每秒执行一次
        timer.schedule(timeTask,0,1000);
    }

}
