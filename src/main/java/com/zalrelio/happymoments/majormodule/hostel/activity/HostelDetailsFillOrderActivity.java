/*
 * Builds a room-booking order for one hostel room and submits it. onCreate reads the room, date
 * and price extras from the launching Intent. setData then shows them and requests the default
 * guest and the nightly price list, while insurenced requests the four accident-insurance plans
 * and the cancellation-insurance offer. Each control handled in onClick updates the shared price
 * fields (roomPrice, cancelInsurenced, accidentinsurencedtotal, couponprice, invoiceprice) and
 * writes the resulting totalprice into two text views. The guest, insured-person, invoice and
 * coupon screens answer through onActivityResult, and onResume turns the returned id lists into
 * person records before submitOrderRequest validates, posts the form and, on success, opens the
 * payment screen.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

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
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.adapter.InsuredPeopleLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.LivePersonLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.adapter.OrderDetailsCostDetsilsLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.CostDetailsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.PriceCalendarModel;
import com.zalrelio.happymoments.majormodule.route.activity.AddInsurencedPersonActivity;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.route.model.TravelInsurencedModel;
import com.zalrelio.happymoments.majormodule.wo.acticity.CouponActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.StringUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity registers itself as the click listener for most controls in initView, so onClick
 * dispatches on the view id. Only the back arrow and the cost-details header carry listeners of
 * their own.
 */
public class HostelDetailsFillOrderActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout fillorder_rl_addperson, fillorder_rl_addinsured, fillorder_rl_costdetails;
    private MyListView fillorder_lv_livepeople, fillorder_lv_insuredpeople;
    private RelativeLayout fillorder_rl_invoice, fillorder_rl_coupon;
    private Button submit_btn;
    private TextView addminus_edt_number, adultaddminus_edt_number, childaddminus_edt_number;
    private ImageButton addminus_ibtn_plus, addminus_ibtn_minus;
    private ImageButton adultaddminus_ibtn_plus, adultaddminus_ibtn_minus;
    private ImageButton childaddminus_ibtn_plus, childaddminus_ibtn_minus;
    private LinearLayout fillorder_ll_normal, fillorder_ll_classic, fillorder_ll_high, fillorder_ll_extreme, fillorder_ll_costdetails;
    private ImageView fillorder_iv_pic, iv_down;
    private TextView fillorder_txt_cancelname, fillorder_txt_cancelprice, fillorder_txt_cancelcontent;
    private TextView details_cancelinsurenced_txt, details_accidentinsurenced_txt, fillorder_txt_invoice;
    private TextView fillorder_txt_normalprice, fillorder_txt_normalpay;
    private TextView fillorder_txt_classicprice, fillorder_txt_classicpay;
    private TextView fillorder_txt_highprice, fillorder_txt_highpay;
    private TextView fillorder_txt_extremeprice, fillorder_txt_extremepay;
    private TextView fillorder_txt_hostelname, fillorder_txt_roomin_roominfo, fillorder_txt_roomin_datainfo;
    private TextView fillorder_txt_costdetails, fillorder_txt_goinsurence, fillorder_txt_coupon;
    private TextView fillorder_txt_totalprice;
    private TextView fillorder_txt_insurencecosts, fillorder_txt_roomcosts;
    private EditText fillorder_edt_insurename;
    private CheckBox fillorder_cb_childbad, fillorder_cb_cancelinsurance, fillorder_cb_accidentlinsurance;
    private Context context;
    /**
     * Ids chosen in the guest picker, replaced as a whole by onActivityResult. While it is
     * non-empty, onResume refetches the guest list, and submit sends the names of the matched
     * records instead of the default guest's name.
     */
    private ArrayList<CharSequence> livePeopleIdList = new ArrayList<>();
    /**
     * Same role for the insured-person picker: a non-empty list makes onResume rebuild
     * insuredlist, and makes submit send the joined names from insuredlist as baoxian_name.
     */
    private ArrayList<CharSequence> insuredPeopleIdList = new ArrayList<>();
    /**
     * insuredCount is the number of accident-insurance copies. It is 0 while the accident box is
     * unchecked, set to 1 whenever a plan or the box is chosen, and then moved by the copy buttons
     * between 1 and maxBuycount. Through the buttons, adultNum never drops below 1 and childNum
     * never drops below 0.
     */
    private int insuredCount = 0, adultNum = 1, childNum = 0;
    /**
     * cancelInsurenced is the cancellation premium counted in the total: either 0 or
     * initcancelInsurence, which the cancellation-offer reply fills. accidentinsurenced is the
     * per-copy price of the chosen plan (7, 12, 25 or 36, set by the plan cases in onClick).
     * accidentinsurencedtotal is that price times insuredCount, e.g. 12 × 3 = 36.
     */
    private int cancelInsurenced = 0, accidentinsurenced = 7, accidentinsurencedtotal = 0, initcancelInsurence;
    private String roomInfo = "";
    /**
     * inday and outday must be in yyyy-MM-dd form, because setData cuts them with substring and
     * parses them with java.sql.Date.valueOf. A missing extra makes substring throw
     * NullPointerException.
     */
    private String hostel_id, room_id, pic, hostelName, roomtitle, chuangxing, maxin, inday, outday, mianji;
    /**
     * days holds the night count worked out in setData and is passed on to the payment screen as
     * liveNight. An invoiceTitle that is null or empty means no invoice fields are posted.
     */
    private String price, days = "", invoiceTitle, invoiceContent;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    private int accidentId = 2, REQUEST_CODE_LIVE_PEOPLE = 1, REQUEST_CODE_INSURED_PEOPLE = 2; //意外险id默认与默认价格7的普通计划一致
    /**
     * The four request codes 1 to 4 are distinct, so onActivityResult can tell the guest,
     * insured-person, invoice and coupon answers apart. maxBuycount stays 0 until the plan reply
     * in insurenced parses it, and it caps the adult, child and copy counters.
     */
    private int REQUEST_CODE_INVOICE = 3, REQUEST_CODE_COUPON = 4, maxBuycount = 0;
    /**
     * totalprice is the figure shown in both total views and handed to the payment screen.
     * inittotalPrice is the room price parsed from the price extra. setData copies the same value
     * into roomPrice, so the cancel branches in onActivityResult that start from inittotalPrice
     * add up the same way as the other branches.
     */
    private int invoiceprice = 0, couponprice = 0, totalprice = 0, inittotalPrice = 0;
    private String couponId;
    private int roomPrice = 0;
    /**
     * Flags posted as "0" or "1". isNeedChildbed follows the child-bed box on each click, while
     * the other three are recomputed inside submitOrderRequest.
     */
    private int isNeedChildbed = 0, isCancelInsurence = 0, isGoInsurence = 0, isCoupon = 0;
    private int accidentSelect;
    /**
     * Delivery address id returned with an invoice. It is posted as kuaidi_address_id only when an
     * invoice title is set.
     */
    private long addrId;
    /**
     * Holds the first entry of the server's guest list once the setData request returns. The
     * insured adapter is first built on this same list, so the copy-count buttons that clear it
     * also empty the insured list on screen. Submit counts this list, together with insuredlist,
     * when checking that someone is insured.
     */
    private List<CommonTravellerModel> defPeopleList = new ArrayList<>();
    /**
     * livepeopleList and insuredlist hold the records matched from picker ids by getLivePeopleData
     * and getInsurencePeopleData. Each is emptied before its refetch fills it again.
     */
    private List<CommonTravellerModel> livepeopleList = new ArrayList<>();
    private List<CommonTravellerModel> insuredlist = new ArrayList<>();
    /**
     * Real name of the first guest in the server list, posted as zhuke_name when no guest was
     * picked. defaultInsurencedPeopleName is posted as baoxian_name in the same way when no
     * insured person was picked.
     */
    private String defaultLivePeopleName = "";
    private String[] livepeopleArr = new String[0];
    private String defaultInsurencedPeopleName = "";
    private String[] insurencedpeopleArr = new String[0];
    /**
     * Plan records from the first reply in insurenced, read by index: 0 for the normal plan view,
     * 1 for classic, 2 for high and 3 for extreme. It is null until that reply arrives, which is
     * why onClick checks it before reading titles.
     */
    private List<TravelInsurencedModel> dataList;
    private LivePersonLvAdapter addPeopleAdapter;
    private InsuredPeopleLvAdapter addInsuredPeopleAdapter;
    private OrderDetailsCostDetsilsLvAdapter adapter;
    private List<CostDetailsModel> tempData;
    /**
     * Nightly price rows for the stay, filled by the price-list reply in setData and shown in the
     * cost-details list.
     */
    private List<PriceCalendarModel> priceCalendarList;
    private MyListView fillorder_mylv_roomcost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the Intent extras must be read before setData parses inday, outday
        // and price, and initView must bind the views before setData and insurenced write to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_fill_order);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        Intent intent = getIntent();
        pic = intent.getStringExtra("pic");
        hostelName = intent.getStringExtra("hostelName");
        hostel_id = intent.getStringExtra("hostel_id");
        room_id = intent.getStringExtra("room_id");
        roomtitle = intent.getStringExtra("title");
        mianji = intent.getStringExtra("mianji");
        chuangxing = intent.getStringExtra("chuangxing");
        maxin = intent.getStringExtra("maxin");
        inday = intent.getStringExtra("inday");
        outday = intent.getStringExtra("outday");
        price = intent.getStringExtra("price");

        // Joins four extras with commas. An absent extra shows up as the text "null", both in the
        // room line and in the roomInfo passed to the payment screen.
        roomInfo = roomtitle + "," + mianji + "," + chuangxing + "," + maxin;

        initView();
        //房间赋值
        setData();
        //保险
        insurenced();
    }

    @Override
    protected void onResume() {
        // When the activity returns from a picker, Android calls onActivityResult before onResume,
        // so the id lists set there are resolved here. On first start both lists are empty and
        // nothing is requested. The lists are kept afterwards, so each later resume fetches again
        // and rebuilds the matches.
        super.onResume();
        if (livePeopleIdList.size() != 0) {
            getLivePeopleData();
        }
        if (insuredPeopleIdList.size() != 0) {
            getInsurencePeopleData();
        }
    }

    private void initView() {
        // Only binds views and wires listeners. All values come later, from setData and the
        // replies in insurenced.
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("填写订单");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fillorder_rl_addperson = (RelativeLayout) findViewById(R.id.fillorder_rl_addperson);
        fillorder_rl_addinsured = (RelativeLayout) findViewById(R.id.fillorder_rl_addinsured);
        fillorder_cb_childbad = (CheckBox) findViewById(R.id.fillorder_cb_childbad);
        fillorder_cb_cancelinsurance = (CheckBox) findViewById(R.id.fillorder_cb_cancelinsurance);
        fillorder_cb_accidentlinsurance = (CheckBox) findViewById(R.id.fillorder_cb_accidentlinsurance);
        fillorder_lv_livepeople = (MyListView) findViewById(R.id.fillorder_lv_livepeople);
        fillorder_lv_insuredpeople = (MyListView) findViewById(R.id.fillorder_lv_insuredpeople);
        fillorder_rl_invoice = (RelativeLayout) findViewById(R.id.fillorder_rl_invoice);
        fillorder_rl_coupon = (RelativeLayout) findViewById(R.id.fillorder_rl_coupon);
        fillorder_txt_coupon = (TextView) findViewById(R.id.fillorder_txt_coupon);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        //展开收起
        fillorder_rl_costdetails = (RelativeLayout) findViewById(R.id.fillorder_rl_costdetails);
        fillorder_ll_costdetails = (LinearLayout) findViewById(R.id.fillorder_ll_costdetails);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        // The cost-details panel starts hidden. The header listener set in setData toggles it, and
        // that listener's flag starts false to match this hidden state.
        fillorder_ll_costdetails.setVisibility(View.GONE);
        fillorder_mylv_roomcost = (MyListView) findViewById(R.id.fillorder_mylv_roomcost);

        fillorder_iv_pic = (ImageView) findViewById(R.id.fillorder_iv_pic);
        fillorder_txt_hostelname = (TextView) findViewById(R.id.fillorder_txt_hostelname);
        fillorder_txt_roomin_roominfo = (TextView) findViewById(R.id.fillorder_txt_roomin_roominfo);
        fillorder_txt_roomin_datainfo = (TextView) findViewById(R.id.fillorder_txt_roomin_datainfo);
        fillorder_txt_totalprice = (TextView) findViewById(R.id.fillorder_txt_totalprices);
        fillorder_txt_costdetails = (TextView) findViewById(R.id.fillorder_txt_costdetails);
        fillorder_txt_goinsurence = (TextView) findViewById(R.id.fillorder_txt_goinsurence);
        addminus_ibtn_plus = (ImageButton) findViewById(R.id.addminus_ibtn_plus);
        addminus_ibtn_minus = (ImageButton) findViewById(R.id.addminus_ibtn_minus);
        addminus_edt_number = (TextView) findViewById(R.id.addminus_txt_number);
        addminus_ibtn_plus.setOnClickListener(this);
        addminus_ibtn_minus.setOnClickListener(this);

        adultaddminus_ibtn_minus = (ImageButton) findViewById(R.id.adultaddminus_ibtn_minus);
        adultaddminus_ibtn_plus = (ImageButton) findViewById(R.id.adultaddminus_ibtn_plus);
        childaddminus_ibtn_minus = (ImageButton) findViewById(R.id.childaddminus_ibtn_minus);
        childaddminus_ibtn_plus = (ImageButton) findViewById(R.id.childaddminus_ibtn_plus);
        adultaddminus_edt_number = (TextView) findViewById(R.id.adultaddminus_txt_number);
        childaddminus_edt_number = (TextView) findViewById(R.id.childaddminus_txt_number);

        adultaddminus_ibtn_minus.setOnClickListener(this);
        adultaddminus_ibtn_plus.setOnClickListener(this);
        childaddminus_ibtn_minus.setOnClickListener(this);
        childaddminus_ibtn_plus.setOnClickListener(this);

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

        fillorder_txt_invoice = (TextView) findViewById(R.id.fillorder_txt_invoice);
        fillorder_txt_cancelname = (TextView) findViewById(R.id.fillorder_txt_cancelname);
        fillorder_txt_cancelprice = (TextView) findViewById(R.id.fillorder_txt_cancelprice);
        fillorder_txt_cancelcontent = (TextView) findViewById(R.id.fillorder_txt_cancelcontent);
        details_cancelinsurenced_txt = (TextView) findViewById(R.id.details_cancelinsurenced_txt);
        details_accidentinsurenced_txt = (TextView) findViewById(R.id.details_accidentinsurenced_txt);

        fillorder_txt_insurencecosts = (TextView) findViewById(R.id.fillorder_txt_insurencecosts);
        fillorder_txt_roomcosts = (TextView) findViewById(R.id.fillorder_txt_roomcosts);
        fillorder_edt_insurename = (EditText) findViewById(R.id.fillorder_edt_insurename);

        //点击事件
        fillorder_ll_normal.setOnClickListener(this);
        fillorder_ll_classic.setOnClickListener(this);
        fillorder_ll_high.setOnClickListener(this);
        fillorder_ll_extreme.setOnClickListener(this);
        fillorder_rl_addperson.setOnClickListener(this);
        fillorder_rl_addinsured.setOnClickListener(this);
        fillorder_cb_childbad.setOnClickListener(this);
        fillorder_cb_cancelinsurance.setOnClickListener(this);
        fillorder_cb_accidentlinsurance.setOnClickListener(this);
        fillorder_rl_invoice.setOnClickListener(this);
        fillorder_rl_coupon.setOnClickListener(this);
        submit_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Most cases end by recomputing totalprice = roomPrice + cancelInsurenced +
        // accidentinsurencedtotal − couponprice + invoiceprice and writing it to both total views.
        // For example, a room at 300, cancellation at 20, plan 12 with two copies (24), a 50
        // coupon and a 10 invoice fee give 300 + 20 + 24 − 50 + 10 = 304.
        switch (v.getId()) {
            //点击提交订单
            case R.id.submit_btn:
                submitOrderRequest();
                break;
            //成人人数加减
            case R.id.adultaddminus_ibtn_minus:
                // The count is decremented first and then checked. A result of 0 is put back to 1
                // with a toast and the label is left untouched, so it still shows 1.
                adultNum--;
                if (adultNum <= 0) {
                    adultNum = 1;
                    Toast.makeText(context, "至少选择1个成人", Toast.LENGTH_SHORT).show();
                } else {
                    adultaddminus_edt_number.setText("" + adultNum);
                    //住客总价
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                    //总计
                    fillorder_txt_totalprice.setText("￥" + totalprice);
                    fillorder_txt_costdetails.setText("￥" + totalprice);
                }
                break;
            case R.id.adultaddminus_ibtn_plus:
                // The cap is maxBuycount from the plan reply. Going past it sets the count back to
                // the cap with a toast and leaves the label unchanged.
                adultNum++;
                if (adultNum > maxBuycount) {
                    adultNum = maxBuycount;
                    Toast.makeText(context, "已超过最大入住人数量", Toast.LENGTH_SHORT).show();
                } else {
                    adultaddminus_edt_number.setText("" + adultNum);
                    //住客总价
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                    //总计
                    fillorder_txt_totalprice.setText("￥" + totalprice);
                    fillorder_txt_costdetails.setText("￥" + totalprice);
                }
                break;
            case R.id.childaddminus_ibtn_minus:
                // Going below zero sets the count back to 0 with a toast.
                childNum--;
                if (childNum < 0) {
                    childNum = 0;
                    Toast.makeText(context, "人数不能小于零", Toast.LENGTH_SHORT).show();
                } else {
                    childaddminus_edt_number.setText("" + childNum);
                    //住客总价
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                    //总计
                    fillorder_txt_totalprice.setText("￥" + totalprice);
                    fillorder_txt_costdetails.setText("￥" + totalprice);
                }
                break;
            case R.id.childaddminus_ibtn_plus:
                // maxBuycount caps the child count on its own, the same way it caps adults, rather
                // than capping the sum of adults and children.
                childNum++;
                if (childNum > maxBuycount) {
                    childNum = maxBuycount;
                    Toast.makeText(context, "已超过最大入住人数量", Toast.LENGTH_SHORT).show();
                } else {
                    childaddminus_edt_number.setText("" + childNum);
                    //住客总价
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                    //总计
                    fillorder_txt_totalprice.setText("￥" + totalprice);
                    fillorder_txt_costdetails.setText("￥" + totalprice);
                }
                break;
            //是否需要儿童床
            case R.id.fillorder_cb_childbad:
                // Only stores the flag for submit. The child bed adds nothing to the total on this
                // screen.
                if (fillorder_cb_childbad.isChecked() == true) {
                    isNeedChildbed = 1;
                } else {
                    isNeedChildbed = 0;
                }
                break;
            case R.id.fillorder_rl_addperson:
                // The picker's answer comes back under REQUEST_CODE_LIVE_PEOPLE as an id list,
                // handled in onActivityResult.
                Intent intent = new Intent(HostelDetailsFillOrderActivity.this, AddLivePersonActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LIVE_PEOPLE);
                break;
            //是否选择取消险
            case R.id.fillorder_cb_cancelinsurance:
                // Checking puts initcancelInsurence into the total, and unchecking puts 0. Both
                // halves then recompute accidentinsurencedtotal from the accident box: per-copy
                // price × insuredCount if it is checked, else 0. For example, cancellation at 20
                // with plan 7 and two copies gives an insurance subtotal of 20 + 14 = 34.
                if (fillorder_cb_cancelinsurance.isChecked() == true) {
                    cancelInsurenced = initcancelInsurence;
                    details_cancelinsurenced_txt.setText("￥" + initcancelInsurence);
                    if (fillorder_cb_accidentlinsurance.isChecked() == true) {
                        accidentinsurencedtotal = accidentinsurenced * insuredCount;
                        //总计
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥" + totalprice);
                        fillorder_txt_costdetails.setText("￥" + totalprice);
                        //保险费用
                        insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                        fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                    } else {
                        accidentinsurencedtotal = 0;
                        //总计
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥" + totalprice);
                        fillorder_txt_costdetails.setText("￥" + totalprice);
                        //保险费用
                        insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                        fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                    }

                } else {
                    // Unchecked: the cancellation part drops to 0 and its cost-details line reads
                    // as not selected, while the accident part is kept as it stands.
                    cancelInsurenced = 0;
                    details_cancelinsurenced_txt.setText("未选择");
                    if (fillorder_cb_accidentlinsurance.isChecked() == true) {
                        accidentinsurencedtotal = accidentinsurenced * insuredCount;
                        //总计
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥" + totalprice);
                        fillorder_txt_costdetails.setText("￥" + totalprice);
                        //保险费用
                        insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                        fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                    } else {
                        accidentinsurencedtotal = 0;
                        //总计
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥" + totalprice);
                        fillorder_txt_costdetails.setText("￥" + totalprice);
                        //保险费用
                        insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                        fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                    }

                }
                break;
            //是否选择出行意外险
            case R.id.fillorder_cb_accidentlinsurance:
                // Checking selects one copy and highlights whichever plan matches the current
                // accidentinsurenced. That is 7, the normal plan, unless another plan was picked
                // earlier. Plan titles come from dataList at the plan's index once the plan reply
                // has arrived.
                if (fillorder_cb_accidentlinsurance.isChecked() == true) {
                    insuredCount = 1;
                    addminus_edt_number.setText("" + insuredCount);

                    accidentSelect = accidentinsurenced;
                    if (accidentinsurenced == 7) {
                        fillorder_ll_normal.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_normalprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_normalpay.setTextColor(getResources().getColor(R.color.white));
                        if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(0).getTitle() + ")");
                    }
                    if (accidentinsurenced == 12) {
                        fillorder_ll_classic.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_classicprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_classicpay.setTextColor(getResources().getColor(R.color.white));
                        if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(1).getTitle() + ")");
                    }
                    if (accidentinsurenced == 25) {
                        fillorder_ll_high.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_highprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_highpay.setTextColor(getResources().getColor(R.color.white));
                        if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(2).getTitle() + ")");
                    }
                    if (accidentinsurenced == 36) {
                        fillorder_ll_extreme.setBackgroundResource(R.drawable.login_button_bg);
                        fillorder_txt_extremeprice.setTextColor(getResources().getColor(R.color.white));
                        fillorder_txt_extremepay.setTextColor(getResources().getColor(R.color.white));
                        if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(3).getTitle() + ")");
                    }

                    // With plan 25 and the copy count just set to 1, the accident part is 25 × 1 =
                    // 25.
                    accidentinsurencedtotal = accidentSelect * insuredCount;
                    //总计
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                    fillorder_txt_totalprice.setText("￥" + totalprice);
                    fillorder_txt_costdetails.setText("￥" + totalprice);
                    //保险费用
                    insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                    fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                    details_accidentinsurenced_txt.setText("￥" + accidentinsurenced + "x" + insuredCount);
                } else {
                    // Unchecking clears the plan highlight, the copy count and the accident part
                    // of the total. It keeps accidentinsurenced and accidentId, so checking the
                    // box again highlights the last plan.
                    resetBackground();
                    accidentSelect = 0;
                    insuredCount = 0;
                    addminus_edt_number.setText("" + insuredCount);

                    accidentinsurencedtotal = 0;
                    //总计
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                    fillorder_txt_totalprice.setText("￥" + totalprice);
                    fillorder_txt_costdetails.setText("￥" + totalprice);
                    //保险费用
                    insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                    fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                    details_accidentinsurenced_txt.setText("未选择");
                    fillorder_txt_goinsurence.setText("出行意外险");
                }
                break;
            //四种出行险的选择
            case R.id.fillorder_ll_normal:
                // Each of the four plan cases has the same shape: clear every highlight, highlight
                // this plan, check the accident box, reset to one copy, then store the plan id and
                // per-copy price (2/7 here, then 3/12, 4/25 and 5/36). setChecked does not fire
                // the box's OnClickListener, so the checkbox case above does not run.
                resetBackground();
                fillorder_ll_normal.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_normalprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_normalpay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);

                // Choosing a plan restarts the copy count at 1 and discards any count set with the
                // copy buttons.
                insuredCount = 1;
                addminus_edt_number.setText("" + insuredCount);

                // accidentId is posted as chuxingxian_type. accidentinsurenced is the price used
                // for every later copy-count change.
                accidentId = 2;
                accidentinsurenced = 7;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                //总计
                totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
                //保险费用
                insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                details_accidentinsurenced_txt.setText("￥" + accidentinsurenced + "x" + insuredCount);
                if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(0).getTitle() + ")");
                break;
            // Classic plan: id 3, 12 per copy, title from dataList index 1.
            case R.id.fillorder_ll_classic:
                resetBackground();
                fillorder_ll_classic.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_classicprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_classicpay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);
                insuredCount = 1;
                addminus_edt_number.setText("" + insuredCount);
                accidentId = 3;
                accidentinsurenced = 12;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                //总计
                totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
                //保险费用
                insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                details_accidentinsurenced_txt.setText("￥" + accidentinsurenced + "x" + insuredCount);
                if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(1).getTitle() + ")");
                break;
            // High plan: id 4, 25 per copy, title from dataList index 2.
            case R.id.fillorder_ll_high:
                resetBackground();
                fillorder_ll_high.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_highprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_highpay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);
                insuredCount = 1;
                addminus_edt_number.setText("" + insuredCount);
                accidentId = 4;
                accidentinsurenced = 25;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                //总计
                totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
                //保险费用
                insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                details_accidentinsurenced_txt.setText("￥" + accidentinsurenced + "x" + insuredCount);
                if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(2).getTitle() + ")");
                break;
            // Extreme plan: id 5, 36 per copy, title from dataList index 3.
            case R.id.fillorder_ll_extreme:
                resetBackground();
                fillorder_ll_extreme.setBackgroundResource(R.drawable.login_button_bg);
                fillorder_txt_extremeprice.setTextColor(getResources().getColor(R.color.white));
                fillorder_txt_extremepay.setTextColor(getResources().getColor(R.color.white));
                fillorder_cb_accidentlinsurance.setChecked(true);
                insuredCount = 1;
                addminus_edt_number.setText("" + insuredCount);
                accidentId = 5;
                accidentinsurenced = 36;
                accidentinsurencedtotal = accidentinsurenced * insuredCount;
                //总计
                totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
                //保险费用
                insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                details_accidentinsurenced_txt.setText("￥" + accidentinsurenced + "x" + insuredCount);
                if (dataList != null) fillorder_txt_goinsurence.setText("出行意外险（" + dataList.get(3).getTitle() + ")");
                break;
            //出行险份数加减
            case R.id.addminus_ibtn_minus:
                // The copy buttons need the accident box checked. Any count change first empties
                // defPeopleList and insuredlist, so insured people have to be picked again to fit
                // the new count. Setting the adapter again refreshes the list view.
                if (fillorder_cb_accidentlinsurance.isChecked() == false) {
                    Toast.makeText(context, "请先选择出行意外险", Toast.LENGTH_SHORT).show();
                } else {
                    // removeAll with the list itself as its argument empties the list.
                    defPeopleList.removeAll(defPeopleList);
                    insuredlist.removeAll(insuredlist);
                    if (addInsuredPeopleAdapter != null) addInsuredPeopleAdapter.notifyDataSetChanged();
                    fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);

                    insuredCount--;
                    // Floor of one copy: reaching 0 puts the count back to 1 and leaves the
                    // display alone. The people lists above have already been emptied by this
                    // point.
                    if (insuredCount <= 0) {
                        insuredCount = 1;
                        Toast.makeText(context, "至少选择1个成人", Toast.LENGTH_SHORT).show();
                    } else {
                        addminus_edt_number.setText("" + insuredCount);
                        accidentinsurencedtotal = accidentinsurenced * insuredCount;
                        //总计
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥" + totalprice);
                        fillorder_txt_costdetails.setText("￥" + totalprice);
                        //保险费用
                        insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                        fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                        details_accidentinsurenced_txt.setText("￥" + accidentinsurenced + "x" + insuredCount);
                    }
                }
                break;
            case R.id.addminus_ibtn_plus:
                if (fillorder_cb_accidentlinsurance.isChecked() == false) {
                    Toast.makeText(context, "请先选择出行意外险", Toast.LENGTH_SHORT).show();
                } else {
                    defPeopleList.removeAll(defPeopleList);
                    insuredlist.removeAll(insuredlist);
                    if (addInsuredPeopleAdapter != null) addInsuredPeopleAdapter.notifyDataSetChanged();
                    fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);
                    insuredCount++;
                    // Capped at maxBuycount. With a cap of 5, for example, pressing plus at 5
                    // gives 6, which is set back to 5 with a toast.
                    if (insuredCount > maxBuycount) {
                        insuredCount = maxBuycount;
                        Toast.makeText(context, "已超过最大入住人数量", Toast.LENGTH_SHORT).show();
                    } else {
                        addminus_edt_number.setText("" + insuredCount);
                        accidentinsurencedtotal = accidentinsurenced * insuredCount;
                        //总计
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice + invoiceprice;
                        fillorder_txt_totalprice.setText("￥" + totalprice);
                        fillorder_txt_costdetails.setText("￥" + totalprice);
                        //保险费用
                        insurencedCost = cancelInsurenced + accidentinsurencedtotal;
                        fillorder_txt_insurencecosts.setText("￥" + insurencedCost);
                        details_accidentinsurenced_txt.setText("￥" + accidentinsurenced + "x" + insuredCount);
                    }
                }
                break;

            //被保人添加
            case R.id.fillorder_rl_addinsured:
                // The insured picker opens only with the accident box checked, and it receives the
                // current copy count as adultnum.
                if (fillorder_cb_accidentlinsurance.isChecked() == false) {
                    Toast.makeText(HostelDetailsFillOrderActivity.this, "请先选择出行意外险", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(HostelDetailsFillOrderActivity.this, AddInsurencedPersonActivity.class);
                    intent1.putExtra("adultnum", insuredCount);
                    startActivityForResult(intent1, REQUEST_CODE_INSURED_PEOPLE);
                }
                break;
            case R.id.fillorder_rl_invoice:
                // The invoice answer arrives under REQUEST_CODE_INVOICE, and its flags extra tells
                // a cancel apart from a new invoice.
                startActivityForResult(new Intent(context, InvoiceInfoActivity.class), REQUEST_CODE_INVOICE);
                break;
            case R.id.fillorder_rl_coupon:
                // flag 1 is passed to the coupon screen, and the chosen coupon comes back under
                // REQUEST_CODE_COUPON.
                Intent intent1 = new Intent(context, CouponActivity.class);
                intent1.putExtra("flag", 1);
                startActivityForResult(intent1, REQUEST_CODE_COUPON);
                break;
        }
    }

    //提交订单接口
    private void submitOrderRequest() {
        // Sends the stored user_id, mobile and auth_code with the order. The form is built field
        // by field, and two checks return before anything is posted: an accident policy with
        // nobody to insure, and cancellation insurance with an empty holder name.
        String user_id = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "user_id");
        String mobile = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "mobile");
        String auth_code = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_APP_KEY&m=order&a=newRoom");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("user_note", "");
        params.addBodyParameter("minsu_id", "" + hostel_id);
        params.addBodyParameter("room_id", "" + room_id);
        params.addBodyParameter("sdate", "" + inday);
        params.addBodyParameter("edate", "" + outday);
        params.addBodyParameter("num", "" + adultNum);
        params.addBodyParameter("child_num", "" + childNum);
        params.addBodyParameter("is_children_bed", "" + isNeedChildbed);
        // The flags below follow this submit's screen, not an earlier one.
        isCoupon = isCancelInsurence = isGoInsurence = 0;
        // Chooses the guest names by whether the picker returned ids. With none, the default
        // guest's name is sent, which is empty if the default-guest reply held nobody. Otherwise
        // the real names in livepeopleList are joined by StringUtils.stringArrayToString.
        if (livePeopleIdList.size() == 0) {
            params.addBodyParameter("zhuke_name", defaultLivePeopleName);
        } else {
            String[] livepeopleArr = new String[livepeopleList.size()];
            for (int i = 0; i < livepeopleList.size(); i++) {
                String name = livepeopleList.get(i).getRealname();
                livepeopleArr[i] = new String(name);
            }
            String zhukeName = StringUtils.stringArrayToString(livepeopleArr);
            params.addBodyParameter("zhuke_name", zhukeName);
        }
        //保险
        if (fillorder_cb_accidentlinsurance.isChecked()) {
            // Either the default person or a picked one must be present. The copy-count buttons
            // empty both lists, so after a count change a person must be picked again before
            // submit goes through.
            if (defPeopleList.size() == 0 && insuredlist.size() == 0) {
                Toast.makeText(context, "请添加被保人", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no picked ids the default name is sent and shown in a toast. Otherwise the real
            // names matched into insuredlist are joined, one entry per matched record.
            if (insuredPeopleIdList.size() == 0) {
                params.addBodyParameter("baoxian_name", defaultInsurencedPeopleName);
                Toast.makeText(context, "默认投保人：" + defaultInsurencedPeopleName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "不止一个投保人", Toast.LENGTH_SHORT).show();
                String[] insurencedpeopleArr = new String[insuredlist.size()];
                for (int j = 0; j < insuredlist.size(); j++) {
                    String name = insuredlist.get(j).getRealname();
                    insurencedpeopleArr[j] = new String(name);
                }
                String baoxianName = StringUtils.stringArrayToString(insurencedpeopleArr);
                params.addBodyParameter("baoxian_name", baoxianName);
            }
        }
        //发票
        if (invoiceTitle != null && !"".equals(invoiceTitle)) {
            params.addBodyParameter("fp_title", "" + invoiceTitle);
            params.addBodyParameter("fp_content", "" + invoiceContent);
            params.addBodyParameter("kuaidi_address_id", "" + addrId);
        }
        //计价如果选中优惠券则为1没则为0
        if (couponprice == 0) {
        } else {
            isCoupon = 1;
            params.addBodyParameter("coupon_id", couponId);
        }
        params.addBodyParameter("is_coupon", "" + isCoupon);
        //取消险，出行险
        if (fillorder_cb_cancelinsurance.isChecked()) {
            isCancelInsurence = 1;
            // The holder name is the text of fillorder_edt_insurename. An empty name stops the
            // submit with a toast before anything is posted.
            if (fillorder_edt_insurename.getText().toString() == null || "".equals(fillorder_edt_insurename.getText().toString())) {
                Toast.makeText(context, "请填写取消险投保人", Toast.LENGTH_SHORT).show();
                return;
            } else {
                params.addBodyParameter("quxiaoxian_realname", fillorder_edt_insurename.getText().toString());
            }
        }
        // accidentId and insuredCount describe the policy: the plan id, 2 to 5, and the number of
        // copies.
        if (fillorder_cb_accidentlinsurance.isChecked()) {
            isGoInsurence = 1;
            params.addBodyParameter("chuxingxian_type", "" + accidentId);//代表产品类型ID
            params.addBodyParameter("chuxingxian_num", "" + insuredCount);//代表数量
        }
        params.addBodyParameter("quxiaoxian", "" + isCancelInsurence);
        params.addBodyParameter("is_chuxingxian", "" + isGoInsurence);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Error 0 means success. The data field is parsed again for order_sn, and the
                // payment screen receives it together with the total, flag 1 and the stay details.
                // Any other error code shows the server's message in a toast.
                LogUtils.LogDrunk("===订单提交=====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                int error = publicJson.getError();
                if (error == 0) {
                    Toast.makeText(HostelDetailsFillOrderActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
                    DataJson data = JSON.parseObject(publicJson.getData(), DataJson.class);
                    String orderSn = data.getOrder_sn();
                    Intent intent = new Intent(context, OrderPayActivity.class);
                    // The int total is sent as a float extra.
                    float totalPrice = (float) totalprice;
                    intent.putExtra("totalprice", totalPrice);
                    intent.putExtra("flag", 1);
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("hostelTitle", hostelName);
                    intent.putExtra("roomInfo", roomInfo);
                    intent.putExtra("liveNight", days);
                    intent.putExtra("inday", inday);
                    intent.putExtra("outday", outday);
                    startActivity(intent);
                } else {
                    Toast.makeText(HostelDetailsFillOrderActivity.this, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setData() {
        // Fills the room header, the night count and the price, then starts the default-guest and
        // price-list requests. Without a picture URL, the placeholder image is loaded directly so
        // the view is never left empty.
        if (pic != null && !pic.equals("")) {
            Glide.with(HostelDetailsFillOrderActivity.this)
                    .load(pic)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(fillorder_iv_pic));
        } else {
            Glide.with(HostelDetailsFillOrderActivity.this)
                    .load(R.mipmap.hostel1)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(fillorder_iv_pic));
        }

        fillorder_txt_hostelname.setText(hostelName);
        fillorder_txt_roomin_roominfo.setText(roomInfo);
        //获取两个日期之间的天数
        String startday = inday.substring(5, 10);
        String endday = outday.substring(5, 10);

        // java.sql.Date.valueOf parses in local time. The night count is the millisecond gap
        // divided by 86,400,000 and rounded, so a stay that crosses a daylight-saving change, e.g.
        // 2.958 days, still counts as 3 nights.
        long indays = java.sql.Date.valueOf(inday).getTime();
        long outdays = java.sql.Date.valueOf(outday).getTime();
        int day = (int) Math.round((outdays - indays) / 86400000.0);

        days = "" + day;
        fillorder_txt_roomin_datainfo.setText(startday + "入住，  " + endday + "退房，  " + "共" + day + "晚");

        // The price extra must be whole-number text: Integer.parseInt throws NumberFormatException
        // on text such as "199.00". Without a price, the room price and both totals stay 0.
        if (price != null && !"".equals(price)) {
            inittotalPrice = Integer.parseInt(price);
            totalprice = inittotalPrice;
            roomPrice = inittotalPrice;
        }
        fillorder_txt_totalprice.setText("￥" + inittotalPrice);
        fillorder_txt_costdetails.setText("￥" + inittotalPrice);
        fillorder_txt_roomcosts.setText("￥" + inittotalPrice);

        //入住人默认
        String user_id = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "user_id");
        String mobile = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "mobile");
        String auth_code = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "auth_code");
        RequestParams params2 = new RequestParams("https://api.example/getApi/?ak=YOUR_APP_KEY&m=userInfo&a=guestList");
        params2.addBodyParameter("user_id", user_id);
        params2.addBodyParameter("mobile", mobile);
        params2.addBodyParameter("auth_code", auth_code);
        x.http().post(params2, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("========入住人列表==：", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                // The first entry becomes the default for both roles. An empty list leaves both
                // names empty and defPeopleList empty, so submit with the accident box checked is
                // refused until someone is picked.
                if (dataList.size() > 0) {
                    defPeopleList.add((CommonTravellerModel) dataList.get(0));
                    defaultLivePeopleName = ((CommonTravellerModel) dataList.get(0)).getRealname();
                    defaultInsurencedPeopleName = ((CommonTravellerModel) dataList.get(0)).getRealname();
                }
                //入住人列表用自己的一份，被保人加减份数清空默认被保人时不受影响
                addPeopleAdapter = new LivePersonLvAdapter(context, new ArrayList<>(defPeopleList));
                fillorder_lv_livepeople.setAdapter(addPeopleAdapter);
                // The insured adapter shares defPeopleList itself, so clearing that list from the
                // copy buttons empties this view.
                addInsuredPeopleAdapter = new InsuredPeopleLvAdapter(context, defPeopleList);
                fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);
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

        fillorder_rl_costdetails.setOnClickListener(new View.OnClickListener() {
            // isExpand is a field of the listener, so the open state survives between clicks. It
            // starts false, matching the hidden panel.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                iv_down.clearAnimation();
                final int durationMillis = 350;
                if (isExpand) {
                    fillorder_ll_costdetails.setVisibility(View.VISIBLE);
                    // Turns the arrow 180° about its centre over 350 ms. setFillAfter keeps the
                    // end angle after the animation stops.
                    RotateAnimation animation = new RotateAnimation(0, 180,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    iv_down.startAnimation(animation);
                    iv_down.setImageResource(R.mipmap.arrow_up_gray);
                } else {
                    fillorder_ll_costdetails.setVisibility(View.GONE);
                    RotateAnimation animation = new RotateAnimation(180, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    iv_down.startAnimation(animation);
                    iv_down.setImageResource(R.mipmap.arrow_down_gray);
                }
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        super.applyTransformation(interpolatedTime, t);
                    }
                };
                animation.setDuration(durationMillis);
                iv_down.startAnimation(animation);
            }
        });

        // Requests the nightly prices for room_id between inday and outday to fill the
        // cost-details list.
        RequestParams params5 = new RequestParams("https://api.example/getApi/?ak=YOUR_APP_KEY&m=minsuPage&a=priceList");
        params5.addBodyParameter("room_id", "" + room_id);
        params5.addBodyParameter("startdate", "" + inday);
        params5.addBodyParameter("enddate", "" + outday);
        x.http().post(params5, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("=订单提交房间价格=====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson data = JSON.parseObject(publicJson.getData(), DataJson.class);
                priceCalendarList = JSON.parseArray(data.getList(), PriceCalendarModel.class);
                /**
                 * 去掉最后一项
                 */
                if (priceCalendarList.size() > 0) priceCalendarList.remove(priceCalendarList.size() - 1);
                adapter = new OrderDetailsCostDetsilsLvAdapter(HostelDetailsFillOrderActivity.this, priceCalendarList);
                fillorder_mylv_roomcost.setAdapter(adapter);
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

    //添加入住人
    private void getLivePeopleData() {
        // Empties the previous matches, fetches the full guest list again and keeps, in picker
        // order, each record whose id equals a picked id. A picked id with no match adds nothing,
        // and two server records with the same id both get added.
        if (livepeopleList.size() != 0) {
            livepeopleList.removeAll(livepeopleList);
            addPeopleAdapter.notifyDataSetChanged();
        }
        String user_id = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "user_id");
        String mobile = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "mobile");
        String auth_code = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_APP_KEY&m=userInfo&a=guestList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("========入住人列表==：", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                // The outer loop runs over picked ids and the inner loop over server records, so
                // the result follows the picker's order rather than the server's.
                for (int j = 0; j < livePeopleIdList.size(); j++) {
                    CharSequence idc = livePeopleIdList.get(j);
                    CommonTravellerModel listData = new CommonTravellerModel();
                    for (int i = 0; i < dataList.size(); i++) {
                        String ids = dataList.get(i).getId();
                        if (idc.equals(ids)) {
                            listData = dataList.get(i);
                            livepeopleList.add(listData);
                        }
                    }
                }
                // A new adapter over livepeopleList replaces the default-guest adapter, so the
                // view now shows only the picked guests.
                addPeopleAdapter = new LivePersonLvAdapter(context, livepeopleList);
                fillorder_lv_livepeople.setAdapter(addPeopleAdapter);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("=====操作出错:设置入住人:====", throwable.toString());
            }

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
     * Works like getLivePeopleData, but for insured people: insuredlist is rebuilt from
     * insuredPeopleIdList by matching ids against a fresh copy of the same guest list.
     */
    private void getInsurencePeopleData() {
        if (insuredlist.size() != 0) {
            insuredlist.removeAll(insuredlist);
            addInsuredPeopleAdapter.notifyDataSetChanged();
        }
        String user_id = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "user_id");
        String mobile = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "mobile");
        String auth_code = PreferencesUtils.getString(HostelDetailsFillOrderActivity.this, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_APP_KEY&m=userInfo&a=guestList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("========入住人列表==：", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                for (int j = 0; j < insuredPeopleIdList.size(); j++) {
                    CharSequence idc = insuredPeopleIdList.get(j);
                    CommonTravellerModel listData = new CommonTravellerModel();
                    for (int i = 0; i < dataList.size(); i++) {
                        String ids = dataList.get(i).getId();
                        if (idc.equals(ids)) {
                            listData = dataList.get(i);
                            insuredlist.add(listData);
                        }
                    }
                }
                // The new adapter over insuredlist replaces the one built on defPeopleList.
                addInsuredPeopleAdapter = new InsuredPeopleLvAdapter(context, insuredlist);
                fillorder_lv_insuredpeople.setAdapter(addInsuredPeopleAdapter);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("=====操作出错:设置入住人:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });

    }

    private void insurenced() {
        // Sends two requests, and neither depends on the other's reply: the first fills the four
        // plan views and maxBuycount, the second fills the cancellation offer.
        RequestParams params5 = new RequestParams("https://api.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=travelSafe");
        x.http().post(params5, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("====民宿提交订单出行险==", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                dataList = JSON.parseArray(dataJson.getList(), TravelInsurencedModel.class);

                // The reply must hold at least four entries, because indexes 0 to 3 feed the
                // normal, classic, high and extreme views. With fewer, get throws
                // IndexOutOfBoundsException.
                fillorder_txt_normalprice.setText(dataList.get(0).getTitle() + "￥" + dataList.get(0).getPrice() + "/份");
                fillorder_txt_classicprice.setText(dataList.get(1).getTitle() + "￥" + dataList.get(1).getPrice() + "/份");
                fillorder_txt_highprice.setText(dataList.get(2).getTitle() + "￥" + dataList.get(2).getPrice() + "/份");
                fillorder_txt_extremeprice.setText(dataList.get(3).getTitle() + "￥" + dataList.get(3).getPrice() + "/份");

                fillorder_txt_normalpay.setText("" + dataList.get(0).getApp_memo());
                fillorder_txt_classicpay.setText("" + dataList.get(1).getApp_memo());
                fillorder_txt_highpay.setText("" + dataList.get(2).getApp_memo());
                fillorder_txt_extremepay.setText("" + dataList.get(3).getApp_memo());

                // The purchase limit is read from the first plan only, and it caps the adult,
                // child and copy counters alike. parseInt throws on text that is not a whole
                // number.
                String max_buy = dataList.get(0).getMax_buy_count();
                maxBuycount = Integer.parseInt(max_buy);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        RequestParams params6 = new RequestParams("https://api.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=quxiaoSafe");
        x.http().post(params6, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                TravelInsurencedModel dataJson = JSON.parseObject(publicJson.getData(), TravelInsurencedModel.class);
                String price = dataJson.getPrice();
                // An empty or missing price leaves initcancelInsurence at 0, so checking the
                // cancellation box then adds nothing to the total.
                if (price != null && !"".equals(price)) {
                    initcancelInsurence = Integer.parseInt(price);
                    fillorder_txt_cancelprice.setText("￥" + price);
                }
                fillorder_txt_cancelname.setText("" + dataJson.getTitle());
                fillorder_txt_cancelcontent.setText("" + dataJson.getApp_memo());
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

    /**
     * Returns all four plan views to the unselected look. It runs before one plan is highlighted
     * and when the accident box is unchecked.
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


    /**
     * Insurance subtotal shown in the cost details: cancelInsurenced + accidentinsurencedtotal,
     * updated in the same places as the total.
     */
    private int insurencedCost;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers are handled. Backing out of any of the four screens leaves the
        // state as it was.
        super.onActivityResult(requestCode, resultCode, data);
        //入住人
        if (requestCode == REQUEST_CODE_LIVE_PEOPLE && resultCode == RESULT_OK) {
            // The list is replaced, not merged. onResume turns it into records right after this
            // returns.
            livePeopleIdList = data.getCharSequenceArrayListExtra("idList");
        }
        //被保人
        if (requestCode == REQUEST_CODE_INSURED_PEOPLE && resultCode == RESULT_OK) {
            insuredPeopleIdList = data.getCharSequenceArrayListExtra("idList");
        }
        //发票添加
        if (requestCode == REQUEST_CODE_INVOICE && resultCode == RESULT_OK) {
            String result = data.getStringExtra("flags");
            // A "cancel" answer drops the invoice fee and title and recomputes the total from
            // inittotalPrice.
            if (result.equals("cancel")) {
                invoiceprice = 0;
                invoiceTitle = null;
                fillorder_txt_invoice.setText("未选择");
                totalprice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal - couponprice;
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
            } else {
                String invoice = data.getStringExtra("invoice");//抬头
                addrId = data.getLongExtra("addrId", 0);
                invoiceTitle = data.getStringExtra("invoice");
                invoiceContent = data.getStringExtra("content");
                // The fee comes from the price extra, with 0 as the default. The i extra decides
                // whether the fee enters the total: with room 300, no cancellation, accident 7, no
                // coupon and a fee of 10, i == 1 gives 317 and any other i gives 307.
                invoiceprice = data.getIntExtra("price", 0);
                int i = data.getIntExtra("i", 0);
                if (invoiceTitle != null && !"".equals(invoiceTitle)) {
                    // A personal title is shown as content-title. Any other title is shown as the
                    // content followed by the fixed suffix 单位.
                    if (invoiceTitle.equals("个人")) {
                        fillorder_txt_invoice.setText(invoiceContent + "-" + invoiceTitle);
                    } else {
                        fillorder_txt_invoice.setText(invoiceContent + "-单位");
                    }
                }
                if (i == 1) {
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice - couponprice;
                } else {
                    totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal - couponprice;
                }
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
            }
        }
        //优惠券
        if (requestCode == REQUEST_CODE_COUPON && resultCode == RESULT_OK) {
            String result = data.getStringExtra("flags");
            // A "cancel" answer drops the coupon amount, restores the prompt label and recomputes
            // the total from inittotalPrice.
            if (result.equals("cancel")) {
                couponprice = 0;
                fillorder_txt_coupon.setText("请选择");
                totalprice = inittotalPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice;
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
            } else {
                String coupon = data.getStringExtra("money");
                couponId = data.getStringExtra("id");
                int j = data.getIntExtra("j", 0);
                if (coupon != null) {
                    fillorder_txt_coupon.setText("-￥" + coupon);
                    // The money extra is parsed as a float and cut to an int, so "12.5" gives a
                    // coupon of 12, and text that is not a number throws NumberFormatException.
                    float couponpricef = Float.parseFloat(coupon);
                    couponprice = (int) couponpricef;
                    // couponprice is stored either way, but only j == 1 subtracts it. For example,
                    // with room 300, no insurance, no invoice and a 50 coupon, j == 1 gives 250
                    // and any other j gives 300.
                    if (j == 1) {
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice - couponprice;
                    } else {
                        totalprice = roomPrice + cancelInsurenced + accidentinsurencedtotal + invoiceprice;
                    }
                } else {
                    // With no money extra, the label goes back to the prompt and the unchanged
                    // total is written out again below.
                    fillorder_txt_coupon.setText("请选择");
                }
                fillorder_txt_totalprice.setText("￥" + totalprice);
                fillorder_txt_costdetails.setText("￥" + totalprice);
            }
        }
    }

}
