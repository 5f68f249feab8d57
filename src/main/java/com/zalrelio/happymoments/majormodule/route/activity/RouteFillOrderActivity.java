/*
 * Fills in and submits an order for a travel route, optionally with a hostel room attached.
 * onCreate reads the route, room, date, traveller-count and price extras, binds the views, shows
 * the summary and per-night room prices, and starts two background loads: the user's saved
 * traveller list, which supplies default traveller and insured names, and the insurance catalogue
 * of four accident plans plus one cancellation cover. Each tap on an insurance checkbox, plan tile
 * or copy counter, and each invoice or coupon result, recomputes totalPrice from the fields
 * inittotalPrice, cancelInsurenced, accidentinsurencedtotal, couponPrice and invoiceprice.
 * Traveller and insured choices come back from picker screens as id lists, which onResume resolves
 * against a fresh guest list. Submitting validates the insurance inputs, posts the order and, when
 * the server reports error 0, opens OrderPayActivity with the order number and the current total.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.activity.AddLivePersonActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.InvoiceInfoActivity;
import com.zalrelio.happymoments.majormodule.hostel.adapter.InsuredPeopleLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.LivePersonLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.OrderDetailsCostDetsilsLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.CostDetailsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.PriceCalendarModel;
import com.zalrelio.happymoments.majormodule.route.model.TravelInsurencedModel;
import com.zalrelio.happymoments.majormodule.wo.acticity.CouponActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.StringUtils;
import com.zalrelio.happymoments.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 路线填写订单
 */
public class RouteFillOrderActivity extends FragmentActivity implements View.OnClickListener {

    private TextView title_bar_txt_title;
    private ImageView title_bar_back;

    /**
     * Total shown in the footer; every recomputation writes the same value here and to
     * fillorder_txt_costdetails, so the two always move together.
     */
    private TextView fillorder_txt_totalprice;
    private MyListView fillorder_mylv_roomcost;
    private RelativeLayout fillorder_rl_addperson;
    private RelativeLayout fillorder_rl_addinsured;
    private MyListView fillorder_lv_livepeople;
    private MyListView fillorder_lv_insuredpeople;
    /**
     * Route title, ticket text and date string, filled once in setData from the launching intent.
     */
    private TextView fillorder_route_txt_routetitle,fillorder_route_txt_ticket, fillorder_route_txt_date;
    private EditText fillorder_edt_insurename;
    private TextView fillorder_txt_goinsurence; //出行意外险
    /**
     * Hostel block texts; setData fills these only when ifCheckedHostel is non-zero and otherwise
     * hides the whole block.
     */
    private TextView fillorder_route_txt_hosteltitle, fillorder_route_fangxing, fillorder_route_ruzhu; //民宿标题，入住时间
    private TextView fillorder_txt_costdetails;
    private TextView fillorder_txt_routecosts;
    private TextView fillorder_txt_roomcosts;
    private TextView fillorder_txt_insurencecosts;
    private TextView fillorder_txt_costcoupon;
    private ImageView iv_down;
    private LinearLayout fillorder_route_ll_hostel;
    private RelativeLayout fillorder_rl_costdetails;
    private LinearLayout fillorder_ll_costdetails;
    private CheckBox fillorder_cb_childbad;
    private CheckBox fillorder_cb_cancelinsurance, fillorder_cb_accidentlinsurance;
    /**
     * The four accident-plan tiles. Tile order matches dataList indexes 0 to 3, and onClick pairs
     * them with plan ids 2, 3, 4, 5 and per-copy prices 7, 12, 25, 36.
     */
    private LinearLayout fillorder_ll_normal,fillorder_ll_classic, fillorder_ll_high, fillorder_ll_extreme;
    /**
     * Each tile has a title-and-price line (…price) and a memo line (…pay); resetBackground turns
     * them black and gray, while selection turns them white on the highlighted background.
     */
    private TextView fillorder_txt_normalprice, fillorder_txt_normalpay,fillorder_txt_classicprice, fillorder_txt_classicpay,
            fillorder_txt_highprice, fillorder_txt_highpay;
    private TextView fillorder_txt_extremeprice, fillorder_txt_extremepay;
    /**
     * Invoice and coupon rows open picker screens; their results come back through
     * onActivityResult.
     */
    private RelativeLayout fillorder_rl_invoice;
    private RelativeLayout fillorder_rl_coupon;
    private TextView fillorder_txt_coupon;
    private TextView fillorder_txt_invoice;
    /**
     * Breakdown texts for the two insurance kinds; they show an amount when selected and the
     * unselected label otherwise.
     */
    private TextView details_cancelinsurenced_txt, details_accidentinsurenced_txt;
    private TextView fillorder_txt_cancelname, fillorder_txt_cancelprice, fillorder_txt_cancelcontent;
    private TextView fillorder_txt_travelname;
    private Button submit_btn;
    /**
     * Copy counter for accident insurance. Despite its name, addminus_edt_number is bound to a
     * TextView, so the count can only change through the plus and minus buttons.
     */
    private ImageButton addminus_ibtn_plus, addminus_ibtn_minus;
    private TextView addminus_edt_number;

    /**
     * Identifiers passed from the previous screen; requests send them with ""+ concatenation, so a
     * missing extra goes out as the text "null".
     */
    private String routeId, hostelId, roomId;
    private String routeTitle, ticketInfo, date, hostelTitle, typeNamme,roomInfo, playNight;
    /**
     * Route and room parts of the price, shown only in the cost breakdown; they are not added
     * again to totalPrice, which already starts from inittotalPrice.
     */
    private int hostelSelectedPrice, routeTotalCost;
    private int inittotalPrice;  //从上一个页面带过来的总价
    /**
     * Recomputed after every change as inittotalPrice + cancelInsurenced + accidentinsurencedtotal
     * - couponPrice + invoiceprice; the invoice and coupon results use variants of this that may
     * drop one term.
     */
    private int totalPrice; //点击之后每次动态改变的总价
    private String startDates,endDates;
    private String adultnum, childnum;
    private Context context;
    /**
     * Ids of the travellers chosen in AddLivePersonActivity; a non-empty list makes onResume
     * refetch and rebuild livepeopleList.
     */
    private ArrayList<CharSequence> livePeopleIdList = new ArrayList<>();
    /**
     * Ids of the insured people chosen in AddInsurencedPersonActivity; a non-empty list makes
     * onResume rebuild insuredlist.
     */
    private ArrayList<CharSequence> insuredPeopleIdList = new ArrayList<>();
    /**
     * Request codes 1 to 4 tell the four picker results apart in onActivityResult.
     */
    private int REQUEST_CODE_LIVE_PEOPLE = 1;
    private int REQUEST_CODE_INSURED_PEOPLE = 2;
    private int REQUEST_CODE_INVOICE = 3;
    private int REQUEST_CODE_COUPON = 4;
    /**
     * Non-zero when the previous screen included a hostel room; it decides which hostel extras are
     * read, shown and passed on to payment.
     */
    private int ifCheckedHostel;
    /**
     * Cancellation cover actually charged: equals cancelisurence while the checkbox is ticked and
     * 0 otherwise.
     */
    private int cancelInsurenced = 0;  //取消险投保费用
    /**
     * Cancellation cover price loaded from the server in insurenced; it stays 0 if that request
     * has not answered, so ticking the box early adds nothing.
     */
    private int cancelisurence = 0;
    private int accidentId = 2; //意外险id，传给后台；默认与默认价格7的普通计划一致
    /**
     * Per-copy accident price used in every total. Plan taps set it to 7, 12, 25 or 36, and
     * ticking the checkbox uses its current value to choose which tile to highlight.
     */
    private int accidentinsurenced = 7; //意外险价格
    /**
     * Copy of the per-copy price, used only when the accident checkbox is ticked; it is cleared to
     * 0 when the box is unticked.
     */
    private int accidentSelect; //选择的意外险价格
    /**
     * Number of accident insurance copies. It is 0 while the box is unticked, reset to 1 on
     * ticking or picking a plan, and kept between 1 and maxBuycount by the counter.
     */
    private int insuredCount = 0; //保人数
    /**
     * Sum of cancellation cover and accident copies, shown as the insurance line of the breakdown.
     */
    private int insurencedCost; //保险总费用
    /**
     * Whole-currency coupon discount. A non-zero value makes the order send is_coupon 1 with
     * couponId, whatever the coupon result's j flag was.
     */
    private int couponPrice =0 ;  //优惠券使用
    private String couponId;
    /**
     * Accident insurance cost, accidentinsurenced * insuredCount; for example 12 * 3 = 36 for
     * three classic copies.
     */
    private int accidentinsurencedtotal; //意外险价格*份数
    /**
     * Holds at most one entry, the first saved traveller, and serves as the default insured list
     * shown before any insured pick.
     */
    private List<CommonTravellerModel> defPeopleList = new ArrayList<>();
    /**
     * Resolved chosen travellers. Index 0 is a duplicate of the first traveller that fills the
     * header row, so real names start at index 1.
     */
    private List<CommonTravellerModel> livepeopleList = new ArrayList<>();
    /**
     * Resolved insured people, all real entries from index 0.
     */
    private List<CommonTravellerModel> insuredlist = new ArrayList<>();
    private LivePersonLvAdapter addPeopleAdapter;
    private InsuredPeopleLvAdapter addInsuredPeopleAdapter;
    /**
     * Defaults filled from the first saved traveller; they stay "" when the user has none and are
     * sent only when the matching id list is empty.
     */
    private String defaultLivePeopleName = "";
    private String defaultInsurencedPeopleName = "";
    /**
     * 0/1 flags written into the order request; submitOrderRequest resets them on each call and
     * sets them from the current checkbox and coupon state.
     */
    private int isCancelInsurence = 0; //是否选择取消险
    private int isGoInsurence = 0;  //是否选择出行意外险
    private int isCoupon = 0;
    /**
     * An empty invoice title means no invoice; the fp_* parameters are sent only when it is
     * non-empty.
     */
    private String invoiceTitle = ""; //发票抬头
    private String invoiceContent = ""; //发票内容
    private long addrId = 0;
    /**
     * Invoice fee from the invoice screen; later recomputations in onClick add it even when that
     * screen reported i other than 1.
     */
    private int invoiceprice = 0;

    private List<PriceCalendarModel> priceCalendarList;
    /**
     * Declared but not assigned anywhere in this class.
     */
    private List<CostDetailsModel> tempData;
    private OrderDetailsCostDetsilsLvAdapter adapter; //入住日期价格列表

    /**
     * Accident plans from the server, read by fixed indexes 0 to 3. It is null until the
     * travelSafe response arrives, so plan taps need that response first.
     */
    private List<TravelInsurencedModel> dataList;
    /**
     * Copy limit taken from the first plan's max_buy_count; 0 until the catalogue loads.
     */
    private int maxBuycount = 0;
    /**
     * Sent as is_children_bed; mirrors the child-bed checkbox on each click.
     */
    private int isNeedChildbed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initView because setData and the click handlers depend on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_fill_order);
        routeId = getIntent().getStringExtra("routeId");
        hostelId = getIntent().getStringExtra("hostelId");
        roomId = getIntent().getStringExtra("roomId");
        startDates = getIntent().getStringExtra("startDates");
        endDates = getIntent().getStringExtra("endDates");
        adultnum = getIntent().getStringExtra("adultnum");
        childnum = getIntent().getStringExtra("childnum");
        // The incoming total is kept unchanged in inittotalPrice so every recomputation starts
        // from the same base instead of building on an earlier adjusted total.
        inittotalPrice = getIntent().getIntExtra("totalprice", 0);
        totalPrice = inittotalPrice;
        hostelSelectedPrice = getIntent().getIntExtra("hostelSelectedPrice", 0);
        routeTotalCost = getIntent().getIntExtra("routeTotalCost", 0);
        context = this;
        Log.d("==sd,ed,roomIdtt==", startDates+"  "+endDates+" "+roomId);
        routeTitle = getIntent().getStringExtra("routeTitle");
        ticketInfo = getIntent().getStringExtra("ticketInfo");
        date = getIntent().getStringExtra("date");
        ifCheckedHostel = getIntent().getIntExtra("ifCheckedHostel", 0);
        // Hostel details are read only when a room was chosen; otherwise these fields stay null
        // and setData hides the hostel block.
        if (ifCheckedHostel != 0) {
            hostelTitle = getIntent().getStringExtra("hostelTitle");
            typeNamme = getIntent().getStringExtra("typeNamme");
            roomInfo = getIntent().getStringExtra("roomInfo");
            playNight = getIntent().getStringExtra("playNight");
        }
        // Order matters: the views must be bound before setData writes to them. addPeople and
        // insurenced return at once, and their callbacks later fill adapters and plan texts that
        // onClick relies on.
        initView();
        setData();
        addPeople();
        insurenced();
    }

    /**
     * Binds every view used by the screen and routes the interactive ones to onClick(View), which
     * tells them apart by view id.
     */
    private void initView() {
        //标题
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);

        title_bar_txt_title.setText("填写订单");

        // The title-bar back arrow closes the screen without sending anything.
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fillorder_txt_totalprice = (TextView) findViewById(R.id.fillorder_txt_totalprice);
        fillorder_mylv_roomcost = (MyListView) findViewById(R.id.fillorder_mylv_roomcost);
        fillorder_rl_addperson = (RelativeLayout) findViewById(R.id.fillorder_rl_addperson);
        fillorder_rl_addinsured = (RelativeLayout) findViewById(R.id.fillorder_rl_addinsured);
        fillorder_lv_livepeople = (MyListView) findViewById(R.id.fillorder_lv_livepeople);
        fillorder_lv_insuredpeople = (MyListView) findViewById(R.id.fillorder_lv_insuredpeople);
        fillorder_route_txt_routetitle = (TextView) findViewById(R.id.fillorder_route_txt_routetitle);
        fillorder_route_txt_ticket = (TextView) findViewById(R.id.fillorder_route_txt_ticket);
        fillorder_route_txt_date = (TextView) findViewById(R.id.fillorder_route_txt_date);
        fillorder_edt_insurename = (EditText) findViewById(R.id.fillorder_edt_insurename);
        fillorder_txt_goinsurence = (TextView) findViewById(R.id.fillorder_txt_goinsurence);
        fillorder_route_txt_hosteltitle = (TextView) findViewById(R.id.fillorder_route_txt_hosteltitle);
        fillorder_route_fangxing = (TextView) findViewById(R.id.fillorder_route_fangxing);
        fillorder_route_ruzhu = (TextView) findViewById(R.id.fillorder_route_ruzhu);
        fillorder_txt_costdetails = (TextView) findViewById(R.id.fillorder_txt_costdetails);
        fillorder_txt_routecosts = (TextView) findViewById(R.id.fillorder_txt_routecosts);
        fillorder_txt_roomcosts = (TextView) findViewById(R.id.fillorder_txt_roomcosts);
        fillorder_txt_insurencecosts = (TextView) findViewById(R.id.fillorder_txt_insurencecosts);
        fillorder_txt_costcoupon = (TextView) findViewById(R.id.fillorder_txt_costcoupon);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        fillorder_route_ll_hostel = (LinearLayout) findViewById(R.id.fillorder_route_ll_hostel);
        fillorder_rl_costdetails = (RelativeLayout) findViewById(R.id.fillorder_rl_costdetails);
        fillorder_ll_costdetails = (LinearLayout) findViewById(R.id.fillorder_ll_costdetails);
        fillorder_cb_childbad = (CheckBox) findViewById(R.id.fillorder_cb_childbad);
        fillorder_cb_cancelinsurance = (CheckBox) findViewById(R.id.fillorder_cb_cancelinsurance);
        fillorder_cb_accidentlinsurance = (CheckBox) findViewById(R.id.fillorder_cb_accidentlinsurance);
        fillorder_ll_normal = (LinearLayout) findViewById(R.id.fillorder_ll_normal);
        fillorder_ll_classic = (LinearLayout) findViewById(R.id.fillorder_ll_classic);
        fillorder_ll_high = (LinearLayout) findViewById(R.id.fillorder_ll_high);
        fillorder_ll_extreme = (LinearLayout) findViewById(R.id.fillorder_ll_extreme);
        fillorder_txt_normalprice = (TextView) findViewById(R.id.fillorder_txt_normalprice);
        fillorder_txt_normalpay = (TextView) findViewById(R.id.fillorder_txt_normalpay);
        fillorder_txt_classicprice = (TextView) findViewById(R.id.fillorder_txt_classicprice);
        fillorder_txt_classicpay = (TextView) findViewById(R.id.fillorder_txt_classicpay);
        fillorder_txt_highprice = (TextView) findViewById(R.id.fillorder_txt_highprice);
        fillorder_txt_highpay = (TextView) findViewById(R.id.fillorder_txt_highpay);
        fillorder_txt_extremeprice = (TextView) findViewById(R.id.fillorder_txt_extremeprice);
        fillorder_txt_extremepay = (TextView) findViewById(R.id.fillorder_txt_extremepay);
        fillorder_rl_invoice = (RelativeLayout) findViewById(R.id.fillorder_rl_invoice);
        fillorder_rl_coupon = (RelativeLayout) findViewById(R.id.fillorder_rl_coupon);
        fillorder_txt_coupon = (TextView) findViewById(R.id.fillorder_txt_coupon);
        fillorder_txt_invoice = (TextView) findViewById(R.id.fillorder_txt_invoice);
        details_cancelinsurenced_txt = (TextView) findViewById(R.id.details_cancelinsurenced_txt);
        details_accidentinsurenced_txt = (TextView) findViewById(R.id.details_accidentinsurenced_txt);
        fillorder_txt_cancelname = (TextView) findViewById(R.id.fillorder_txt_cancelname);
        fillorder_txt_cancelprice = (TextView) findViewById(R.id.fillorder_txt_cancelprice);
        fillorder_txt_cancelcontent = (TextView) findViewById(R.id.fillorder_txt_cancelcontent);
        fillorder_txt_travelname = (TextView) findViewById(R.id.fillorder_txt_travelname);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        //多个+ -
        addminus_ibtn_plus = (ImageButton) findViewById(R.id.addminus_ibtn_plus);
        addminus_ibtn_minus = (ImageButton) findViewById(R.id.addminus_ibtn_minus);
        // The counter's text view is looked up by addminus_txt_number.
        addminus_edt_number = (TextView) findViewById(R.id.addminus_txt_number);

        //点击事件
        addminus_ibtn_plus.setOnClickListener(this);
        addminus_ibtn_minus.setOnClickListener(this);
        fillorder_ll_normal.setOnClickListener(this);
        fillorder_ll_classic.setOnClickListener(this);
        fillorder_ll_high.setOnClickListener(this);
        fillorder_ll_extreme.setOnClickListener(this);
        fillorder_rl_addperson.setOnClickListener(this);
        fillorder_rl_addinsured.setOnClickListener(this);
        fillorder_cb_cancelinsurance.setOnClickListener(this);
        fillorder_cb_accidentlinsurance.setOnClickListener(this);
        fillorder_cb_childbad.setOnClickListener(this);
        fillorder_rl_invoice.setOnClickListener(this);
        fillorder_rl_coupon.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so id lists just returned by a picker
        // are resolved here. Because the check runs on every resume, the lists are refetched each
        // time the screen comes back to the front while they are non-empty.
        if (livePeopleIdList.size() != 0) {
            getLivePeopleData();
        }
        if (insuredPeopleIdList.size() != 0) {
            getInsurencePeopleData();
        }
    }


    //日期价格日历
    private void linePrice(){
        // Posts the route id and date range and only logs the response; no field or view is
        // changed by it.
        RequestParams params1 = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=linePage&a=priceList");
        params1.addBodyParameter("line_id", ""+routeId);
        params1.addBodyParameter("startdate", ""+startDates);
        params1.addBodyParameter("enddate", ""+endDates);
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogDrunk("=====日期价格日历==", s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //订单提交
    private void submitOrderRequest(){
        // Credentials come from stored preferences and are sent as body parameters with the order.
        final String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        final String auth_code = PreferencesUtils.getString(this, "auth_code");
        // The order form is built field by field; any early return below leaves it unsent.
        RequestParams params3 = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=order&a=newLine");   //新路线订单提交
        params3.addBodyParameter("user_id", user_id);
        params3.addBodyParameter("mobile", mobile);
        params3.addBodyParameter("auth_code", auth_code);
        params3.addBodyParameter("user_note",""); //客户留言
        params3.addBodyParameter("line_id",""+routeId);
        params3.addBodyParameter("minsu_id", ""+hostelId);
        params3.addBodyParameter("room_id",""+roomId);
        LogUtils.LogDrunk("==路线ID,开始结束日期==","路线ID:"+routeId+"  民宿ID:"+hostelId+" 房间ID:"+roomId+"  开始日期:"+startDates+"  结束日期:"+endDates);
        // The same start and end dates are sent both as the route dates and as the stay dates.
        params3.addBodyParameter("line_sdate",""+startDates); //路线开始日期
        params3.addBodyParameter("line_edate",""+endDates); //路线结束日期
        params3.addBodyParameter("sdate", ""+startDates);
        params3.addBodyParameter("edate", ""+endDates);
        params3.addBodyParameter("num",""+adultnum); //成人数量
        params3.addBodyParameter("child_num",""+childnum); // 儿童数量
        params3.addBodyParameter("is_children_bed",""+isNeedChildbed); //是否需要儿童床
        // Flags are reset first so an earlier submit attempt cannot leave a stale 1 for an option
        // that has since been turned off.
        isCoupon = isCancelInsurence = isGoInsurence = 0; //每次提交按当前选择重新设置
        //民宿发送的参数
        if (livePeopleIdList.size() == 0) {
            params3.addBodyParameter("zhuke_name", defaultLivePeopleName);//入住人姓名  真实姓名 入住人
        } else {
            // Skips index 0, the header duplicate; for example, picked ids A and B give
            // livepeopleList [A, A, B] and the array ["A", "B"].
            String[] livepeopleArr = new String[livepeopleList.size() - 1]; //第0行是"出游人"表头
            for (int i = 1; i < livepeopleList.size(); i++) {
                String name = livepeopleList.get(i).getRealname();
                livepeopleArr[i - 1] = new String(name);
            }

            String zhukeName =  StringUtils.stringArrayToString(livepeopleArr);
            params3.addBodyParameter("zhuke_name", zhukeName);//入住人姓名  真实姓名 入住人
        }

        //被保险人姓名 以逗号分隔
        if (fillorder_cb_accidentlinsurance.isChecked()) {
            if (defPeopleList.size() == 0 && insuredlist.size() == 0) {
                Toast.makeText(context, "请添加被保人", Toast.LENGTH_SHORT).show();
                return;
            }
            // When the insured picker has not been used, the default name is sent even if the copy
            // count is above 1.
            if (insuredPeopleIdList.size() == 0){
                params3.addBodyParameter("baoxian_name", defaultInsurencedPeopleName);
            } else {
                String[] insurencedpeopleArr = new String[insuredlist.size()];

                for (int i = 0 ; i < insuredlist.size(); i++) {
                    String name = insuredlist.get(i).getRealname();
                    insurencedpeopleArr[i] = new String(name);
                }
                String baoxianName = StringUtils.stringArrayToString(insurencedpeopleArr);
                params3.addBodyParameter("baoxian_name",baoxianName); //被保险人姓名 以逗号分隔
            }
        }

        // Invoice fields are sent only when a title was chosen; cancelling the invoice clears
        // invoiceTitle, so they are then left out.
        if (invoiceTitle!=null && !"".equals(invoiceTitle)) {
            params3.addBodyParameter("fp_title",""+invoiceTitle);  //发票抬头  "个人"
            params3.addBodyParameter("fp_content",""+invoiceContent);  //发票内容
            params3.addBodyParameter("kuaidi_address_id",""+addrId);//快递地址ID
        }

        // Coupon use is judged only from couponPrice; a coupon whose result had j other than 1
        // still has a non-zero couponPrice and is reported as used.
        if (couponPrice != 0) { //选择了优惠券
            isCoupon = 1;
            params3.addBodyParameter("coupon_id", couponId);  // 优惠券ID
        }

        params3.addBodyParameter("is_coupon",""+isCoupon); //是否使用优惠券


        // Cancellation cover needs a policy-holder name typed in the edit box; an empty box shows
        // a toast and aborts the whole submit.
        if (fillorder_cb_cancelinsurance.isChecked()) {
            isCancelInsurence = 1;
            if (fillorder_edt_insurename.getText().toString() == null || "".equals(fillorder_edt_insurename.getText().toString()) ) {
                Toast.makeText(context, "请填写取消险投保人", Toast.LENGTH_SHORT).show();
                return;
            }
            params3.addBodyParameter("quxiaoxian_realname",fillorder_edt_insurename.getText().toString());
            //取消险人
        }


        // The accident plan id (2 to 5) and copy count go to the server, which is sent the choice
        // rather than a price.
        if (fillorder_cb_accidentlinsurance.isChecked()) {
            isGoInsurence = 1;
            params3.addBodyParameter("chuxingxian_type",""+accidentId);
            params3.addBodyParameter("chuxingxian_num", ""+insuredCount);
            //出行险
        }

        params3.addBodyParameter("quxiaoxian",""+isCancelInsurence);
        params3.addBodyParameter("is_chuxingxian",""+isGoInsurence);
        // The callback parses PublicJson; an error code of 0 means success and data carries the
        // order number, while any other code shows the server message.
        x.http().post(params3, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogDrunk("===订单提交=====",s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                int error = publicJson.getError();
                if (error == 0) { //请求成功
                    Toast.makeText(RouteFillOrderActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
                    DataJson data = JSON.parseObject(publicJson.getData(), DataJson.class);
                    String orderSn = data.getOrder_sn();

                    //路线数据带过去
                    Intent intent1 = new Intent(context, OrderPayActivity.class);
                    // Route texts are read from the launching intent again, which gives the same
                    // values as in onCreate.
                    routeTitle = getIntent().getStringExtra("routeTitle");
                    ticketInfo = getIntent().getStringExtra("ticketInfo");
                    date = getIntent().getStringExtra("date");
                    // The total is widened to float, so the payment screen must read "totalprice"
                    // as a float extra.
                    float totalprice =  totalPrice;
                    intent1.putExtra("totalprice", totalprice);
                    // Flag 2 goes with route orders to OrderPayActivity.
                    intent1.putExtra("flag", 2);
                    intent1.putExtra("orderSn", orderSn);
                    intent1.putExtra("routeTitle", routeTitle);
                    intent1.putExtra("ticketInfo", ticketInfo);
                    intent1.putExtra("date", date);
                    //民宿
                    if (ifCheckedHostel != 0) {
                        intent1.putExtra("hostelTitle",hostelTitle);
                        intent1.putExtra("typeNamme", typeNamme);
                        intent1.putExtra("roomInfo",roomInfo);
                        intent1.putExtra("liveNight", playNight);
                    }

                    intent1.putExtra("ifCheckedHostel",ifCheckedHostel);
                    startActivity(intent1);


                } else { //请求失败
                    Toast.makeText(RouteFillOrderActivity.this, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or parse failures reach here and are shown as a toast with the
                // throwable's text.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view by id; each pricing case recomputes totalPrice and the
        // breakdown texts right away rather than waiting for submit.
        switch (v.getId()) {
            case R.id.submit_btn: //提交订单
                submitOrderRequest();
                break;

            // Only stores the flag; it has no effect on price and is sent on submit.
            case R.id.fillorder_cb_childbad: //儿童是否需要儿童床
                if (fillorder_cb_childbad.isChecked()) {
                    isNeedChildbed = 1;
                } else {
                    isNeedChildbed = 0;
                }
                break;

            // Opens the traveller picker; its id list arrives through onActivityResult and is
            // resolved in onResume.
            case R.id.fillorder_rl_addperson: //选择入住人
                Intent intent = new Intent(this, AddLivePersonActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LIVE_PEOPLE);
                break;

            // Both branches use the same formula and differ only in cancelInsurenced. For example,
            // base 500, cancellation 20, classic 12 x 2 copies, coupon 10 and no invoice gives 500
            // + 20 + 24 - 10 + 0 = 534.
            case R.id.fillorder_cb_cancelinsurance: //取消险cb
                if (fillorder_cb_cancelinsurance.isChecked()) {
                    cancelInsurenced = cancelisurence;
                    details_cancelinsurenced_txt.setText("￥"+cancelInsurenced);
                    // Accident cost is rebuilt from accidentinsurenced * insuredCount so the
                    // cancellation toggle keeps any current accident selection.
                    if (fillorder_cb_accidentlinsurance.isChecked()) {
                        accidentinsurencedtotal = accidentinsurenced * insuredCount;
                        totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥"+totalPrice);
                        fillorder_txt_costdetails.setText("￥"+totalPrice);
                        insurencedCost = cancelInsurenced+accidentinsurencedtotal; //保险总费用
                        fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    } else {
                        accidentinsurencedtotal = 0;
                        totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥"+totalPrice);
                        fillorder_txt_costdetails.setText("￥"+totalPrice);
                        insurencedCost = cancelInsurenced+accidentinsurencedtotal; //保险总费用
                        fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    }

                } else {
                    // Unticking charges no cancellation cover but keeps the loaded price in
                    // cancelisurence for a later re-tick.
                    cancelInsurenced = 0;
                    details_cancelinsurenced_txt.setText("未选择");
                    if (fillorder_cb_accidentlinsurance.isChecked()) { //选中意外险则不变

                        accidentinsurencedtotal = accidentinsurenced * insuredCount;
                        totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥"+totalPrice);
                        fillorder_txt_costdetails.setText("￥"+totalPrice);
                        insurencedCost = cancelInsurenced+ accidentinsurencedtotal; //保险总费用
                        fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    } else {
                        accidentinsurencedtotal = 0;
                        totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥"+totalPrice);
                        fillorder_txt_costdetails.setText("￥"+totalPrice);
                        insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                        fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    }
                }
                break;

            // Ticking resets the count to 1 and highlights the tile whose price equals the current
            // accidentinsurenced; dataList must already be loaded for the title lookup.
            case R.id.fillorder_cb_accidentlinsurance: //意外险cb
                if (fillorder_cb_accidentlinsurance.isChecked()) { //选中
                    insuredCount = 1;
                    addminus_edt_number.setText(""+insuredCount);
                    accidentSelect = accidentinsurenced;
                    // The default price 7 selects tile 0, so the first tick without a plan tap
                    // highlights the first plan.
                    if (accidentinsurenced == 7){
                        fillorder_ll_normal.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_normalprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_normalpay.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(0).getTitle()+")");
                    }
                    if (accidentinsurenced == 12){
                        fillorder_ll_classic.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_classicprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_classicpay.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(1).getTitle()+")");
                    }
                    if (accidentinsurenced == 25){
                        fillorder_ll_high.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_highprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_highpay.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(2).getTitle()+")");
                    }
                    if (accidentinsurenced == 36){
                        fillorder_ll_extreme.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_extremeprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_extremepay.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(3).getTitle()+")");
                    }

                    // For example, with the default plan: 7 * 1 = 7 added to the total.
                    accidentinsurencedtotal = accidentSelect * insuredCount;
                    totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                    fillorder_txt_totalprice.setText("￥"+totalPrice);
                    fillorder_txt_costdetails.setText("￥"+totalPrice);
                    insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                    fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    details_accidentinsurenced_txt.setText("￥"+accidentinsurenced+"x"+insuredCount);
                } else {
                    // Unticking clears the highlight, the per-copy selection and the count, so the
                    // total falls back to base plus cancellation cover, minus coupon, plus
                    // invoice.
                    accidentinsurencedtotal = 0;
                    resetBackground();
                    accidentSelect = 0;
                    //多个人
                    insuredCount = 0;
                    addminus_edt_number.setText(""+insuredCount);
                    totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                    fillorder_txt_totalprice.setText("￥"+totalPrice);
                    fillorder_txt_costdetails.setText("￥"+totalPrice);
                    insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                    fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    details_accidentinsurenced_txt.setText("未选择");
                    fillorder_txt_goinsurence.setText("出行意外险");

                }
                break;

            // A plan tap ticks the accident checkbox through setChecked, which does not trigger
            // the checkbox's click listener, so this case performs the whole recomputation itself
            // and resets the count to 1.
            case R.id.fillorder_ll_normal: //普通计划
                resetBackground();
                fillorder_ll_normal.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_normalprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_normalpay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);
                insuredCount = 1;
                addminus_edt_number.setText(""+insuredCount);
                // Plan id 2 with price 7; for example, with base 500 and no other extras the total
                // becomes 507.
                accidentId = 2;
                accidentinsurenced = 7;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                fillorder_txt_totalprice.setText("￥"+totalPrice);
                fillorder_txt_costdetails.setText("￥"+totalPrice);
                insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                details_accidentinsurenced_txt.setText("￥"+accidentinsurenced+"x"+insuredCount);
                fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(0).getTitle()+")");
                break;

            // Classic plan: id 3, price 12 per copy, title from dataList index 1.
            case R.id.fillorder_ll_classic: //经典计划
                resetBackground();
                fillorder_ll_classic.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_classicprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_classicpay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);
                insuredCount = 1;
                addminus_edt_number.setText(""+insuredCount);
                accidentId = 3;
                accidentinsurenced = 12;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                fillorder_txt_totalprice.setText("￥"+totalPrice);
                fillorder_txt_costdetails.setText("￥"+totalPrice);
                insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                details_accidentinsurenced_txt.setText("￥"+accidentinsurenced+"x"+insuredCount);
                fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(1).getTitle()+")");
                break;

            // High plan: id 4, price 25 per copy, title from dataList index 2.
            case R.id.fillorder_ll_high: //高端计划
                resetBackground();
                fillorder_ll_high.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_highprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_highpay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);
                insuredCount = 1;
                addminus_edt_number.setText(""+insuredCount);
                accidentId = 4;
                accidentinsurenced = 25;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                fillorder_txt_totalprice.setText("￥"+totalPrice);
                fillorder_txt_costdetails.setText("￥"+totalPrice);
                insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                details_accidentinsurenced_txt.setText("￥"+accidentinsurenced+"x"+insuredCount);
                fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(2).getTitle()+")");
                break;

            // Extreme plan: id 5, price 36 per copy, title from dataList index 3.
            case R.id.fillorder_ll_extreme: //奢华出游
                resetBackground();
                fillorder_ll_extreme.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_extremeprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_extremepay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);
                insuredCount = 1;
                addminus_edt_number.setText(""+insuredCount);
                accidentId = 5;
                accidentinsurenced = 36;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                fillorder_txt_totalprice.setText("￥"+totalPrice);
                fillorder_txt_costdetails.setText("￥"+totalPrice);
                insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                details_accidentinsurenced_txt.setText("￥"+accidentinsurenced+"x"+insuredCount);
                fillorder_txt_goinsurence.setText("出行意外险（"+dataList.get(3).getTitle()+")");
                break;

            // Changing the copy count first empties both the default and the picked insured lists,
            // so insured names must be picked again to match the new count; this happens even when
            // the tap is then rejected.
            case R.id.addminus_ibtn_minus: //多人加减 -
                if (fillorder_cb_accidentlinsurance.isChecked()) {
                    defPeopleList.removeAll(defPeopleList);
                    insuredlist.removeAll(insuredlist);
                    addInsuredPeopleAdapter.notifyDataSetChanged();
                    fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);
                    insuredCount -= 1;
                    // The count cannot fall below 1: going from 1 to 0 restores 1, shows a toast
                    // and returns before any recomputation.
                    if (insuredCount <= 0) {
                        insuredCount = 1;
                        Toast.makeText(this, "至少选择1个成人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addminus_edt_number.setText(""+insuredCount);
                    accidentinsurencedtotal = accidentinsurenced * insuredCount;
                    totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                    fillorder_txt_totalprice.setText("￥"+totalPrice);
                    fillorder_txt_costdetails.setText("￥"+totalPrice);
                    insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                    fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    details_accidentinsurenced_txt.setText("￥"+accidentinsurenced+"x"+insuredCount);
                } else {
                    Toast.makeText(this, "请先选择出行意外险", Toast.LENGTH_SHORT).show();
                }
                break;

            // Like minus, a plus tap clears the insured lists before checking the limit.
            case R.id.addminus_ibtn_plus: //多人加减 +
                if (fillorder_cb_accidentlinsurance.isChecked()) {
                    defPeopleList.removeAll(defPeopleList);
                    insuredlist.removeAll(insuredlist);
                    addInsuredPeopleAdapter.notifyDataSetChanged();
                    fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);
                    insuredCount += 1;
                    // The upper bound is maxBuycount from the catalogue; while that is still 0, a
                    // tap sets the count to 0 and returns without recomputing.
                    if (insuredCount > maxBuycount) {
                        insuredCount = maxBuycount;
                        Toast.makeText(this, "已超过最大购买数量", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addminus_edt_number.setText(""+insuredCount);
                    accidentinsurencedtotal = accidentinsurenced * insuredCount;
                    totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice + invoiceprice;
                    fillorder_txt_totalprice.setText("￥"+totalPrice);
                    fillorder_txt_costdetails.setText("￥"+totalPrice);
                    insurencedCost = cancelInsurenced + accidentinsurencedtotal; //保险总费用
                    fillorder_txt_insurencecosts.setText("￥"+insurencedCost);
                    details_accidentinsurenced_txt.setText("￥"+accidentinsurenced+"x"+insuredCount);

                } else {
                    Toast.makeText(this, "请先选择出行意外险", Toast.LENGTH_SHORT).show();

                }


                break;

            // The insured picker receives the current copy count as an int extra "adultnum".
            case R.id.fillorder_rl_addinsured: //被保险人添加
                if (!fillorder_cb_accidentlinsurance.isChecked()) {
                    Toast.makeText(this, "请先选择出行意外险", Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent1 = new Intent(this, AddInsurencedPersonActivity.class);
                    intent1.putExtra("adultnum",insuredCount);
                    startActivityForResult(intent1, REQUEST_CODE_INSURED_PEOPLE);
                }
                break;

            case R.id.fillorder_rl_invoice: //发票
                // Opens the invoice screen; its "flags", title, content, fee and address id come
                // back through onActivityResult.
                startActivityForResult(new Intent(context, InvoiceInfoActivity.class), REQUEST_CODE_INVOICE);
                break;

            case R.id.fillorder_rl_coupon: //券包
                // Opens the coupon list with flag 1, the current total and the route id, likely so
                // the list can judge which coupons apply; the choice comes back through
                // onActivityResult.
                Intent intent2 = new Intent(context, CouponActivity.class);
                intent2.putExtra("flag",1);
                intent2.putExtra("totalPrice", totalPrice);
                intent2.putExtra("routeid", this.routeId);
                startActivityForResult(intent2, REQUEST_CODE_COUPON);
                break;
        }
    }

    /**
     * Loads the user's saved travellers and uses the first entry as the default traveller and
     * default insured person, then builds both list adapters.
     */
    private void addPeople() {
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("========入住人列表==：", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                //入住人列表第一个（没有常用旅客时不设默认）
                if (dataList.size() != 0) {
                    defaultLivePeopleName = dataList.get(0).getRealname();
                    defaultInsurencedPeopleName = dataList.get(0).getRealname();
                    defPeopleList.add(dataList.get(0));
                }
                // This adapter wraps defPeopleList itself, so when plus or minus clears that list
                // and calls notifyDataSetChanged, the shown default insured row disappears.
                addInsuredPeopleAdapter = new InsuredPeopleLvAdapter(context, defPeopleList);
                fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);

                //出游人列表用自己的一份（第0行是"出游人"表头），被保人加减份数清空默认被保人时不受影响
                List<CommonTravellerModel> defLivePeopleList = new ArrayList<>(defPeopleList);
                defLivePeopleList.addAll(defPeopleList);
                addPeopleAdapter = new LivePersonLvAdapter(context, defLivePeopleList);
                fillorder_lv_livepeople.setAdapter(addPeopleAdapter);



            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Sends two independent catalogue requests. travelSafe fills the four plan tiles and the copy
     * limit; quxiaoSafe fills the cancellation cover text and price.
     */
    private void insurenced() {
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=setting&a=travelSafe");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                // The response is read at fixed indexes 0 to 3, so it must hold at least four
                // plans in tile order.
                dataList = JSON.parseArray(dataJson.getList(), TravelInsurencedModel.class);
                // The tiles show server titles and prices, while the amounts used in totals are
                // the constants 7, 12, 25 and 36 set in onClick.
                fillorder_txt_normalprice.setText(dataList.get(0).getTitle()+"￥"+dataList.get(0).getPrice()+"/份");
                fillorder_txt_classicprice.setText(dataList.get(1).getTitle()+"￥"+dataList.get(1).getPrice()+"/份");
                fillorder_txt_highprice.setText(dataList.get(2).getTitle()+"￥"+dataList.get(2).getPrice()+"/份");
                fillorder_txt_extremeprice.setText(dataList.get(3).getTitle()+"￥"+dataList.get(3).getPrice()+"/份");
                fillorder_txt_normalpay.setText(""+dataList.get(0).getApp_memo());
                fillorder_txt_classicpay.setText(""+dataList.get(1).getApp_memo());
                fillorder_txt_highpay.setText(""+dataList.get(2).getApp_memo());
                fillorder_txt_extremepay.setText(""+dataList.get(3).getApp_memo());
                // The copy limit comes from the first plan only; a value that Integer.parseInt
                // cannot read throws inside the callback.
                String max_buy = dataList.get(0).getMax_buy_count();
                maxBuycount = Integer.parseInt(max_buy);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("=====onError:====", throwable.toString());

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Cancellation cover: the price is parsed only when it is non-empty, so an empty price
        // leaves cancelisurence at 0 and the price text unchanged.
        RequestParams params1 = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=setting&a=quxiaoSafe");
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                TravelInsurencedModel dataJson = JSON.parseObject(publicJson.getData(), TravelInsurencedModel.class);
                String price = dataJson.getPrice();
                if (price != null && !"".equals(price)) {
                    cancelisurence = Integer.parseInt(price);
                    fillorder_txt_cancelprice.setText("￥" + price);
                }
                fillorder_txt_cancelname.setText(""+dataJson.getTitle());
                fillorder_txt_cancelcontent.setText(""+dataJson.getApp_memo());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Returns all four plan tiles to the gray, unselected look; callers run it before highlighting
     * one tile so that only one appears selected.
     */
    private void resetBackground() {
        fillorder_ll_normal.setBackgroundResource(R.drawable.gray_button_bg);
        fillorder_ll_classic.setBackgroundResource(R.drawable.gray_button_bg);
        fillorder_ll_high.setBackgroundResource(R.drawable.gray_button_bg);
        fillorder_ll_extreme.setBackgroundResource(R.drawable.gray_button_bg);
        fillorder_txt_normalprice.setTextColor(getResources().getColor(R.color.black));
        fillorder_txt_normalpay.setTextColor(getResources().getColor(R.color.text_gray));
        fillorder_txt_classicprice.setTextColor(getResources().getColor(R.color.black));
        fillorder_txt_classicpay.setTextColor(getResources().getColor(R.color.text_gray));
        fillorder_txt_highprice.setTextColor(getResources().getColor(R.color.black));
        fillorder_txt_highpay.setTextColor(getResources().getColor(R.color.text_gray));
        fillorder_txt_extremeprice.setTextColor(getResources().getColor(R.color.black));
        fillorder_txt_extremepay.setTextColor(getResources().getColor(R.color.text_gray));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results only replace the id lists; they are resolved into names in onResume.
        if(requestCode == REQUEST_CODE_LIVE_PEOPLE && resultCode == RESULT_OK) {
            livePeopleIdList = data.getCharSequenceArrayListExtra("idList");

        }
        if (requestCode == REQUEST_CODE_INSURED_PEOPLE && resultCode == RESULT_OK) {
            insuredPeopleIdList = data.getCharSequenceArrayListExtra("idList");
        }
        // Invoice result. "cancel" clears the title and fee; any other flag stores the fee and
        // address and adds the fee to the total only when i is 1.
        if (requestCode == REQUEST_CODE_INVOICE && resultCode == RESULT_OK) {
            String flags = data.getStringExtra("flags");
            if(flags.equals("cancel")){ //不开发票
                invoiceprice = 0;
                invoiceTitle = "";
                fillorder_txt_invoice.setText("未选择");
                // This formula has no invoice term, which matches invoiceprice having just been
                // set to 0.
                totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice;
                fillorder_txt_totalprice.setText("￥"+totalPrice);
                fillorder_txt_costdetails.setText("￥"+totalPrice);

            } else {
                // The address id is stored here and sent as kuaidi_address_id only while
                // invoiceTitle is non-empty.
                addrId = data.getLongExtra("addrId", 0);
                invoiceTitle = data.getStringExtra("invoice");
                invoiceContent = data.getStringExtra("content");
                invoiceprice = data.getIntExtra("price", 0);
                int i = data.getIntExtra("i", 0);

                if (invoiceTitle!=null && !"".equals(invoiceTitle)) {
                    // A personal title is shown as content-title; any other title is labelled as a
                    // company invoice.
                    if (invoiceTitle.equals("个人")) {
                        fillorder_txt_invoice.setText(invoiceContent+"-"+invoiceTitle);
                    } else {
                        fillorder_txt_invoice.setText(invoiceContent+"-单位");
                    }

                }


                // For example, base 500, no insurance, fee 10, i = 1 gives 510; with any other i
                // the total stays 500, yet invoiceprice keeps 10 for later onClick recomputations.
                if (i == 1) {
                    totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice - couponPrice;
                } else {
                    totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponPrice;
                }

                fillorder_txt_totalprice.setText("￥"+totalPrice);
                fillorder_txt_costdetails.setText("￥"+totalPrice);
            }


        }

        // Coupon result. "cancel" drops the discount; otherwise the money text sets couponPrice,
        // and j decides whether this recomputation subtracts it.
        if (requestCode == REQUEST_CODE_COUPON && resultCode == RESULT_OK){
            String flags = data.getStringExtra("flags");
            if (flags.equals("cancel")) { //不使用优惠券
                couponPrice = 0;
                fillorder_txt_coupon.setText("请选择");
                totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice;
                fillorder_txt_totalprice.setText("￥"+totalPrice);
                fillorder_txt_costdetails.setText("￥"+totalPrice);
            } else {
                String coupon = data.getStringExtra("money");
                couponId = data.getStringExtra("id");
                int j = data.getIntExtra("j",0);
                if (coupon != null) {
                    fillorder_txt_coupon.setText("-￥"+coupon);
                    fillorder_txt_costcoupon.setText("-￥"+coupon);
                    // The amount is parsed as a float and truncated, so "19.9" becomes a discount
                    // of 19.
                    float v = Float.parseFloat(coupon);
                    couponPrice = (int) v;

                    // For example, base 500, coupon 19 and j = 1 gives 481; couponPrice stays 19
                    // even when j is not 1.
                    if (j == 1) { //使用优惠券
                        totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice - couponPrice;
                    } else {
                        totalPrice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice;
                    }

                    fillorder_txt_totalprice.setText("￥"+totalPrice);
                    fillorder_txt_costdetails.setText("￥"+totalPrice);
                } else {
                    fillorder_txt_coupon.setText("请选择");
                }
            }

        }
    }

    /**
     * Rebuilds livepeopleList from the picked ids. It clears the old entries, refetches the guest
     * list and keeps the entries whose id equals each picked id, in picked order.
     */
    private void getLivePeopleData() {
        if (livepeopleList.size() != 0) {
            livepeopleList.removeAll(livepeopleList);
            addPeopleAdapter.notifyDataSetChanged();
        }

        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("========入住人列表==：", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                // The outer loop runs over the picked ids, so the result follows the picker's
                // order and an id with no match adds nothing.
                for (int j = 0; j < livePeopleIdList.size(); j ++) {
                    CharSequence aChar = livePeopleIdList.get(j);

                    CommonTravellerModel listData = new CommonTravellerModel();
                    for (int i = 0; i < dataList.size(); i ++) {
                        String ids = dataList.get(i).getId();
                        if (aChar.equals(ids)) {
                            listData = dataList.get(i);
                            livepeopleList.add(listData);
                        }
                    }

                }

                // Index 0 is repeated as the header row that the adapter and submitOrderRequest
                // expect; this needs at least one matched traveller, because get(0) on an empty
                // list throws.
                livepeopleList.add(0, livepeopleList.get(0));
                // A new adapter replaces the old one, so addPeopleAdapter always refers to the
                // list now on screen.
                addPeopleAdapter = new LivePersonLvAdapter(context, livepeopleList);
                fillorder_lv_livepeople.setAdapter(addPeopleAdapter);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("=====操作出错:设置入住人:====", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Rebuilds insuredlist from the picked ids, like getLivePeopleData but without a header row,
     * because submitOrderRequest reads insured names from index 0.
     */
    private void getInsurencePeopleData() {
        if (insuredlist.size() != 0) {
            insuredlist.removeAll(insuredlist);
            addInsuredPeopleAdapter.notifyDataSetChanged();
        }

        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("========入住人列表==：", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                for (int j = 0; j < insuredPeopleIdList.size(); j ++) {
                    CharSequence aChar = insuredPeopleIdList.get(j);

                    CommonTravellerModel listData = new CommonTravellerModel();
                    for (int i = 0; i < dataList.size(); i ++) {
                        String ids = dataList.get(i).getId();
                        if (aChar.equals(ids)) {
                            listData = dataList.get(i);
                            insuredlist.add(listData);
                        }
                    }

                }



                // The adapter field is replaced here, so later plus/minus taps notify the adapter
                // over insuredlist instead of the default list.
                addInsuredPeopleAdapter = new InsuredPeopleLvAdapter(context, insuredlist);
                fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);



            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("=====操作出错:设置入住人:====", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows the starting totals and summary texts, fills the hostel block, wires the expandable
     * cost breakdown and loads the room's per-day prices.
     */
    private void setData() {
        fillorder_txt_totalprice.setText("￥"+inittotalPrice);
        fillorder_txt_costdetails.setText("￥" + inittotalPrice);
        fillorder_txt_routecosts.setText("￥"+routeTotalCost);
        fillorder_txt_roomcosts.setText("￥" + hostelSelectedPrice);
        fillorder_route_txt_routetitle.setText("" + routeTitle);
        fillorder_route_txt_ticket.setText("" + ticketInfo);
        fillorder_route_txt_date.setText("" + date);
        if (ifCheckedHostel != 0) {
            fillorder_route_ll_hostel.setVisibility(View.VISIBLE);
            // Characters 5 to 9 and 16 to 20 of date become the check-in and check-out labels; a
            // date shorter than 21 characters throws here when a hostel is selected.
            String getin = date.substring(5, 10);
            String leave = date.substring(16, 21);
            fillorder_route_txt_hosteltitle.setText("" + hostelTitle);
            fillorder_route_fangxing.setText("" + roomInfo);
            fillorder_route_ruzhu.setText(getin + "入住， " + leave + "退房, 1间" + playNight + "晚");
        } else {
            fillorder_route_ll_hostel.setVisibility(View.GONE);
        }

        //点击可收缩
        fillorder_rl_costdetails.setOnClickListener(new View.OnClickListener() {
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                iv_down.clearAnimation();
                int duration = 350;
                if (isExpand) {
                    fillorder_ll_costdetails.setVisibility(View.VISIBLE);
                    // Rotates the arrow about its centre, and fillAfter keeps the end angle; the
                    // arrow image is swapped as well.
                    RotateAnimation animation = new RotateAnimation(0, 180,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(duration);
                    animation.setFillAfter(true);
                    iv_down.startAnimation(animation);
                          iv_down.setImageResource(R.mipmap.arrow_up_gray);
                } else {
                    fillorder_ll_costdetails.setVisibility(View.GONE);
                    RotateAnimation animation = new RotateAnimation(180, 0,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(duration);
                    animation.setFillAfter(true);
                    iv_down.startAnimation(animation);
                    iv_down.setImageResource(R.mipmap.arrow_down_gray);
                }
                // Starting this empty animation replaces the rotation on the same view, so the
                // arrow's final direction comes from the swapped image.
                Animation emptyAnimation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                    }
                };
                emptyAnimation.setDuration(duration);
                iv_down.startAnimation(emptyAnimation);
            }
            });

        //获取房间每日价格列表
        RequestParams params2 = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=minsuPage&a=priceList");
        params2.addBodyParameter("room_id", ""+roomId);
        params2.addBodyParameter("startdate", startDates);
        params2.addBodyParameter("enddate", endDates);
        x.http().post(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=订单提交房间价格=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson data = JSON.parseObject(publicJson.getData(), DataJson.class);
                priceCalendarList = JSON.parseArray(data.getList(), PriceCalendarModel.class);
                // For example, three dates from check-in to check-out give two charged nights in
                // the list; an empty list is left as it is.
                if (priceCalendarList.size() != 0) { //最后一天是退房日，不计房费
                    priceCalendarList.remove(priceCalendarList.size() - 1);
                }
                // The adapter wraps priceCalendarList after the checkout date has been removed, so
                // the list shows only the charged nights.
                adapter = new OrderDetailsCostDetsilsLvAdapter(RouteFillOrderActivity.this, priceCalendarList);
                fillorder_mylv_roomcost.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
