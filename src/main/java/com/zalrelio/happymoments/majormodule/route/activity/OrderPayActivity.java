/*
 * Runs the payment screen for a holiday order or a happy-coin recharge, chosen by the flag extra
 * (1, 2 or 5), and sends the user down one of several payment paths. onCreate reads the order
 * extras, binds the views, fills the summary by flag and asks the server for the coin balance,
 * which decides whether the coin option can be picked. Submitting either confirms and pays from
 * the balance, hands off to the Alipay SDK whose result comes back on mHandler, or opens
 * PayActivity for WeChat. After an Alipay success the handler posts the new order status and opens
 * PayFinishActivity, or, for a recharge, records the recharge and then marks it paid before
 * opening HappyCoinActivity. Every server call reads user_id, mobile and auth_code from
 * preferences, and the calls share the flag, orderSn, totalprice and chargeMoney fields held on
 * the activity.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.acticity.HappyCoinActivity;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.CustomAlertDialog;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.ProgressDialog;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.wxapi.PayActivity;
import com.zalrelio.happymoments.zhifubao.AliPay;
import com.zalrelio.happymoments.zhifubao.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单支付
 */
public class OrderPayActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the network callbacks and the Alipay handler use it for
     * toasts and intents, so it must be assigned before any request is sent.
     */
    private Context context;
    //标题栏
    private TextView title_bar_txt_title; //标题
    /**
     * Tapping it only finishes this screen; no order or recharge state is changed.
     */
    private ImageView title_bar_back; //返回
    /**
     * Payment-method boxes; the per-box click handlers below uncheck the other three whenever one
     * becomes checked, and submit looks at each box in turn to pick the payment path.
     */
    private CheckBox alipay_cb, wechat_cb, wangyin_cb, happycion_cb;
    /**
     * Re-enabled by mHandler after every Alipay message it handles.
     */
    private Button submit_btn;

    //上个页面传递的数据
    private int tag = 0; //幸福币余额判断标记
    /**
     * Read from the intent with a default of 0; setData fills nothing and aliPay keeps its generic
     * goods name for any value other than 1, 2 or 5.
     */
    private int flag; // flag=1 假民宿支付，flag=2 勾选线路支付，flag=5 幸福币充值
    /**
     * Sent as order_sn to the balance-pay and status-update calls, used as the Alipay trade
     * number, and passed on to PayFinishActivity and PayActivity.
     */
    private String orderSn;//订单号
    /**
     * Float extra with a default of 0; it is displayed, formatted for Alipay, compared with the
     * coin balance and passed to the WeChat activity.
     */
    private float totalprice;
    /**
     * These values arrive as intent extras and are only displayed; date is also cut up in setData
     * to get the check-in and check-out days when a hostel is included.
     */
    private String routeTitle, ticketInfo, date; //线路、票标题，票规则，勾选线路游玩日期
    /**
     * In the route flow (flag 2), 0 hides the hostel block and any other value shows it.
     */
    private int ifCheckedHostel;//是否勾选民宿
    /**
     * Shown in the hostel block; inday and outday are used only for flag 1, while flag 2 takes its
     * days out of date instead.
     */
    private String hostelTitle, roomInfo, liveNight, inday, outday;//入住、民宿、房型

    private String adultnum, childnum, startDates, endDates, typeNamme;
    private String hostelId, roomId, routeId;
    private int hostelSelectedPrice, inittotalPrice, routeTotalCost;
    private TextView show;

    /**
     * Route summary rows, filled in setData only when routeTitle is non-empty.
     */
    private TextView fillorder_route_txt_routetitle, fillorder_route_txt_date, fillorder_route_txt_ticket;
    private TextView fillorder_route_txt_hosteltitle, fillorder_route_fangxing, fillorder_route_ruzhu;
    /**
     * Both show the amount due: the first as the bare number, the second with a yuan sign in
     * front.
     */
    private TextView pay_txt_totalprice, submit_txt_totalprice;

    /**
     * Containers toggled by setData so that only the sections relevant to the flag are visible.
     */
    private LinearLayout fillorder_route_ll_route, fillorder_route_ll_hostel;

    //幸福币
    private RelativeLayout happycoin_rl;
    /**
     * Parsed from the balance reply in setBalance; it stays 0 until that asynchronous reply
     * arrives.
     */
    private float balance; //幸福币余额

    private TextView happycion_txt;//幸福币
    private TextView happycion_txt_balance;//幸福币余额
    /**
     * Made visible instead of the coin checkbox when the balance is below totalprice.
     */
    private TextView happycion_txt_lackbalance;//额度不足，请选择其他支付方式。
    /**
     * Created lazily by happycoinPay and kept for later calls.
     */
    private ProgressDialog progressDialog;

    /**
     * WeChat API handle created when the activity object is built, before onCreate runs.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);//wx
    private PayReq req;//wx
    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Messages with this code only toast the check result carried in msg.obj.
     */
    private static final int SDK_CHECK_FLAG = 2;     //支付宝

    private Map<String, String> resultunifiedorder;//wx
    private StringBuffer sb;//wx

    /**
     * 支付宝支付结果回调
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread that built this handler, the activity's UI thread, so it can touch
        // views, show toasts and start activities directly.
        @Override
        public void handleMessage(Message msg) {
            //支付宝回文
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj must be the raw result string from the Alipay SDK; PayResult splits
                    // it into the status code and the result text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Order payments (holiday or route) report the paid status to the server
                        // first, then open the success page and close this screen; the status
                        // request keeps running after finish().
                        if (flag == 1 || flag == 2) {
                            updateOrderStatus();
                            //跳到订单支付成功
                            Intent intent = new Intent(context, PayFinishActivity.class);
                            intent.putExtra("flag", flag);
                            intent.putExtra("orderSn", orderSn);
                            startActivity(intent);
                            finish();

                        }
                        // A recharge does not go to the success page; requestRecharge registers it
                        // under the "alipay" pay code and chains the status update that then opens
                        // HappyCoinActivity.
                        if (flag == 5) {
                            requestRecharge("alipay");
                        }
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getApplicationContext(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
            // Runs after every message, including unknown codes and failed or pending payments, so
            // the user can submit again.
            submit_btn.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras must be read before initView (the title depends on flag), views
        // must be bound before setData fills them, and setBalance comes last because its reply
        // updates those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        // Default 0 means none of the flag branches below match, so the summary stays blank.
        flag = getIntent().getIntExtra("flag", 0);
        orderSn = getIntent().getStringExtra("orderSn");
        totalprice = getIntent().getFloatExtra("totalprice", 0);
        routeTitle = getIntent().getStringExtra("routeTitle");
        ticketInfo = getIntent().getStringExtra("ticketInfo");
        date = getIntent().getStringExtra("date");


        ifCheckedHostel = getIntent().getIntExtra("ifCheckedHostel", 0);//假民宿
        hostelTitle = getIntent().getStringExtra("hostelTitle");//假民宿
        roomInfo = getIntent().getStringExtra("roomInfo");//假民宿
        liveNight = getIntent().getStringExtra("liveNight");//假民宿
        inday = getIntent().getStringExtra("inday");
        outday = getIntent().getStringExtra("outday");
        // chargeMoney exists only for recharges; it is also saved to preferences under
        // "chargeMoney" and later sent as the recharge account value and shown as the price.
        if (flag == 5) {
            chargeMoney = getIntent().getStringExtra("chargeMoney");
            PreferencesUtils.putString(context, "chargeMoney", chargeMoney);
        }
        initView();
        setData();
        setBalance();
    }

    /**
     * 初始化view
     */
    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        // The title is the only place initView depends on flag.
        if (flag == 5) {
            title_bar_txt_title.setText("幸福币充值");
        } else {
            title_bar_txt_title.setText("订单支付");
        }

        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fillorder_route_txt_routetitle = (TextView) findViewById(R.id.fillorder_route_txt_routetitle);
        fillorder_route_txt_ticket = (TextView) findViewById(R.id.fillorder_route_txt_ticket);
        fillorder_route_txt_date = (TextView) findViewById(R.id.fillorder_route_txt_date);

        fillorder_route_txt_hosteltitle = (TextView) findViewById(R.id.fillorder_route_txt_hosteltitle);
        fillorder_route_fangxing = (TextView) findViewById(R.id.fillorder_route_fangxing);
        fillorder_route_ruzhu = (TextView) findViewById(R.id.fillorder_route_ruzhu);

        pay_txt_totalprice = (TextView) findViewById(R.id.pay_txt_totalprice);
        submit_txt_totalprice = (TextView) findViewById(R.id.submit_txt_totalprice);

        fillorder_route_ll_hostel = (LinearLayout) findViewById(R.id.fillorder_route_ll_hostel);
        fillorder_route_ll_route = (LinearLayout) findViewById(R.id.fillorder_route_ll_route);

        happycoin_rl = (RelativeLayout) findViewById(R.id.happycoin_rl);
        happycion_txt_balance = (TextView) findViewById(R.id.happycion_txt_balance);
        happycion_txt = (TextView) findViewById(R.id.happycion_txt);
        happycion_txt_lackbalance = (TextView) findViewById(R.id.happycion_txt_lackbalance);

        happycion_cb = (CheckBox) findViewById(R.id.happycion_cb);
        alipay_cb = (CheckBox) findViewById(R.id.alipay_cb);
        wechat_cb = (CheckBox) findViewById(R.id.wechat_cb);
        wangyin_cb = (CheckBox) findViewById(R.id.wangyin_cb);

        submit_btn = (Button) findViewById(R.id.submit_btn);

        // The activity itself handles the clicks on the four boxes, the submit button and the coin
        // row; the back arrow has its own listener.
        happycion_cb.setOnClickListener(this);
        alipay_cb.setOnClickListener(this);
        wechat_cb.setOnClickListener(this);
        wangyin_cb.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        happycoin_rl.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The IDs here must match the views registered in initView; a click from any other view
        // falls through with no action.
        switch (v.getId()) {
            case R.id.submit_btn://提交订单
                // Each box is tested separately, so the path that runs depends on which box is
                // checked at submit time; with no box checked, submit does nothing.
                if (happycion_cb.isChecked()) {
                    // Coin payment goes through a confirmation dialog first, and only its positive
                    // button starts happycoinPay.
                    showDialogs();
                }
                if (alipay_cb.isChecked()) {
                    // The Alipay result comes back later on mHandler, not here.
                    aliPay(flag);
                }
                if (wechat_cb.isChecked()) {
                    // WeChat payment is handed to PayActivity with the same flag, order number and
                    // amount; this screen stays open underneath it.
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("orderSn", orderSn);
                    intent.putExtra("totalprice", totalprice);
                    startActivity(intent);


                }
                if (wangyin_cb.isChecked()) {
                }
                break;

            case R.id.happycoin_rl://余额是否足够
                // tag is -1 only after setBalance has found the balance below totalprice; before
                // that reply it is 0 and the tap does nothing.
                if (tag == -1) {
                    Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
                } else {

                }
                break;
            case R.id.happycion_cb://幸福币
                // Checking one box clears the other three; unchecking a box leaves every box
                // clear.
                if (happycion_cb.isChecked()) {
                    alipay_cb.setChecked(false);
                    wechat_cb.setChecked(false);
                    wangyin_cb.setChecked(false);
                }
                break;
            case R.id.alipay_cb://支付宝
                if (alipay_cb.isChecked()) {
                    happycion_cb.setChecked(false);
                    wechat_cb.setChecked(false);
                    wangyin_cb.setChecked(false);
                }
                break;
            case R.id.wechat_cb://微信
                if (wechat_cb.isChecked()) {
                    happycion_cb.setChecked(false);
                    alipay_cb.setChecked(false);
                    wangyin_cb.setChecked(false);
                }
                break;
            case R.id.wangyin_cb://网银
                if (wangyin_cb.isChecked()) {
                    happycion_cb.setChecked(false);
                    alipay_cb.setChecked(false);
                    wechat_cb.setChecked(false);
                }
                break;
        }
    }

    /**
     * 幸福币支付
     * <p>flag = 1 假民宿幸福币支付</p>
     * <p>flag = 2 勾选假线路幸福币支付</p>
     ***/
    private void happycoinPay(final int flag) {
        // The dialog is built and shown only when the field is still null; later calls reuse the
        // existing instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, "正在加载...");
            progressDialog.show();
        }
        // The credentials come from preferences and are sent in the POST body together with the
        // order number to the balance-pay endpoint.
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        RequestParams params = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=order&a=balance_pay");
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("order_sn", orderSn);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("==余额支付:====", result);
                // Dismissed here and again in onFinished, so the dialog is closed on success,
                // error and cancel.
                progressDialog.dismiss();
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                // The data part is parsed before the error code is checked; it is read only when
                // error is 0.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                int error = publicJson.getError();
                String msg = publicJson.getMessage();
                int orderState = error == 0 ? dataJson.getOrder_status() : 0; //失败的回复可能不带data
                // Only error 0 together with order status 2 counts as paid. For example, a reply
                // with error 0 and status 1 shows nothing, and this screen stays open.
                if (error == 0 && orderState == 2) {
                    Intent intent = new Intent(context, PayFinishActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("orderSn", orderSn);
                    startActivity(intent);
                }
                // Only error -1 shows the server message; any other non-zero code is not reported
                // to the user.
                if (error == -1) {
                    Toast.makeText(context, "支付失败:" + msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("=====onError:====", ex.toString());
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                progressDialog.dismiss();
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     *
     * @param flag flag=1 假民宿 flag=2 勾选假线路 flag=5 幸福币充值
     */
    private void aliPay(int flag) {
        // Default goods name, replaced for flags 1, 2 and 5; any other flag keeps it.
        String goodsName = "幸福度假订单";
        if (flag == 1) {
            goodsName = "幸福度假民宿订单";
        }
        if (flag == 2) {
            goodsName = "幸福度假线路订单";
        }
        if (flag == 5) {
            goodsName = "幸福币充值";
        }

        // The pattern forces two decimals and has no minimum integer digits: 88.5 becomes "88.50",
        // 128 becomes "128.00" and 0.5 becomes ".50".
        DecimalFormat df = new DecimalFormat(".00");//格式化小数,不足的补0
        // The amount always comes from totalprice, for recharges too.
        String totalMoney = df.format(totalprice);//返回的是String类型的
        // mHandler is passed so the SDK can post its SDK_PAY_FLAG result back to the UI thread.
        AliPay aliPay = new AliPay(this, this, mHandler);
        // The second argument is the fixed body text "线路订单" whatever the flag; orderSn is the
        // trade number.
        aliPay.pay(goodsName, "线路订单", orderSn, "" + totalMoney);

    }

    //改变订单支付状态
    private void updateOrderStatus() {
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // Posts order status "2" for orderSn, the same value happycoinPay treats as paid.
        RequestParams params = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=order&a=update_order_status");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("order_sn", orderSn);
        params.addBodyParameter("order_status", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("===提交支付订单成功=====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                int error = publicJson.getError();
                // A zero error code needs no action; any other code shows the server message.
                if (error == 0) {
                } else {
                    Toast.makeText(context, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failures surface only as a toast; the status is not retried.
                Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 充值
     ************/
    private String chargeMoney;

    private void requestRecharge(final String payWay) {
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // Step one of the recharge chain: this records the recharge, and its reply supplies the
        // order_sn that requestStatus marks as paid.
        RequestParams params = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addRecharge");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        // chargeMoney is the string read from the intent in onCreate and is sent unchanged.
        params.addBodyParameter("account", chargeMoney);
        params.addBodyParameter("pay_code", payWay);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("===充值接口=====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                int error = publicJson.getError();
                //成功后修改充值状态
                if (error == 0) {
                    // The success toast appears before the status update, so it shows even if
                    // requestStatus later fails.
                    Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
                    DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                    String order_sn = dataJson.getOrder_sn();
                    // The server-issued order_sn, not this screen's orderSn, identifies the
                    // recharge in the next call.
                    requestStatus(order_sn);
                } else {
                    Toast.makeText(context, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 充值成功修改状态
     ************/
    private void requestStatus(String order_sn) {
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // Step two of the recharge chain: it sets order status "1" on the recharge order created
        // by requestRecharge.
        RequestParams params = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=updateRechargeStatus");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("order_sn", order_sn);
        params.addBodyParameter("order_status", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("===充值成功更改状态=====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                int error = publicJson.getError();
                // Only a zero error code leaves this screen for HappyCoinActivity; otherwise the
                // user stays here with the server message shown.
                if (error == 0) {
                    Intent intent = new Intent(context, HappyCoinActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(context, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Holiday order: the hostel block is shown and the route block hidden.
        if (flag == 1) {//假民宿

            fillorder_route_ll_hostel.setVisibility(View.VISIBLE);
            fillorder_route_ll_route.setVisibility(View.GONE);
            // The hostel details are filled only when hostelTitle is non-empty; the price lines
            // below are set either way.
            if (hostelTitle != null && !"".equals(hostelTitle)) {
                fillorder_route_txt_hosteltitle.setText("" + hostelTitle);
                fillorder_route_fangxing.setText("" + roomInfo);
                // For inday "03-01", outday "03-03" and liveNight "2" this reads "03-01入住，
                // 03-03退房, 共2晚".
                fillorder_route_ruzhu.setText(inday + "入住， " + outday + "退房, 共" + liveNight + "晚");
            }

            // A float is printed with Java's default conversion, so 199 shows as "199.0".
            pay_txt_totalprice.setText("" + totalprice);
            submit_txt_totalprice.setText("￥" + totalprice);
        }

        // Route order: the route block is shown, and the hostel block depends on ifCheckedHostel.
        if (flag == 2) {//假线路
            fillorder_route_ll_route.setVisibility(View.VISIBLE);
            // The route rows are filled only when routeTitle is non-empty.
            if (routeTitle != null && !"".equals(routeTitle)) {
                fillorder_route_txt_routetitle.setText("" + routeTitle);
                fillorder_route_txt_ticket.setText("" + ticketInfo);
                fillorder_route_txt_date.setText("" + date);
            }

            if (ifCheckedHostel == 0) {
                fillorder_route_ll_hostel.setVisibility(View.GONE);
            } else {
                fillorder_route_ll_hostel.setVisibility(View.VISIBLE);  //假民宿

                // 从游玩日期中截取入住和退房日期
                String getin = date.substring(5, 10);
                // Characters 5–9 and 16–20 are taken: for date laid out as yyyy-MM-dd, one
                // separator character, then yyyy-MM-dd, this yields the two MM-dd parts. date must
                // be non-null and at least 21 characters long here.
                String leave = date.substring(16, 21);

                fillorder_route_txt_hosteltitle.setText("" + hostelTitle);
                fillorder_route_fangxing.setText("" + roomInfo);
                // The room count is fixed at 1 here, unlike the flag 1 text.
                fillorder_route_ruzhu.setText(getin + "入住， " + leave + "退房, 1间" + liveNight + "晚");

            }

            pay_txt_totalprice.setText("" + totalprice);
            submit_txt_totalprice.setText("￥" + totalprice);
        }
        // Recharge: every order section and the coin row are hidden, and the amount shown is
        // chargeMoney.
        if (flag == 5) {
            fillorder_route_ll_hostel.setVisibility(View.GONE);
            fillorder_route_ll_route.setVisibility(View.GONE);
            happycoin_rl.setVisibility(View.GONE);
            pay_txt_totalprice.setText("" + chargeMoney);
            submit_txt_totalprice.setText("￥" + chargeMoney);

        }

    }

    /**
     * 幸福币余额
     ************/
    private void setBalance() {
        // Runs for every flag, including recharge, and fills the coin row when the server replies.
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");

        RequestParams params = new RequestParams("https://www.travel-api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=balance");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("=====幸福币余额:====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                // A non-zero error stops here, so tag stays 0 and the coin box keeps its layout
                // state.
                if (publicJson.getError() != 0) { //失败的回复不带data，例如登录已失效
                    Toast.makeText(context, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                DataJson dataJosn = JSON.parseObject(publicJson.getData(), DataJson.class);
                String balances = dataJosn.getBalance();
                // A null or empty balance leaves the row, tag and boxes untouched.
                if (balances != null && !"".equals(balances)) {
                    happycion_txt_balance.setText("（余额：" + balances + ")");
                    // The balance text must be numeric, or Float.parseFloat throws
                    // NumberFormatException inside the callback.
                    balance = Float.parseFloat(balances);
                    float totalPrice = totalprice;
                    // The comparison is strict, so a balance equal to the total counts as enough.
                    // For example, a balance of 50 against 88.5 sets tag to -1, hides the box and
                    // shows the shortfall note.
                    if (balance < totalPrice) {
                        tag = -1;
                        happycion_txt.setTextColor(getResources().getColor(R.color.text_gray));
                        // Unchecking before hiding keeps submit from taking the coin path with an
                        // unusable balance.
                        happycion_cb.setChecked(false);
                        happycion_cb.setVisibility(View.GONE);
                        happycion_txt_lackbalance.setVisibility(View.VISIBLE);
                    } else {
                        tag = 0;
                        happycion_txt.setTextColor(getResources().getColor(R.color.text_black));
                        // Checking the box from code does not run this activity's click handler,
                        // so the other boxes are not cleared here.
                        happycion_cb.setChecked(flag != 5); //充值时幸福币一栏隐藏，不能用幸福币付
                        happycion_cb.setVisibility(View.VISIBLE);
                        happycion_txt_lackbalance.setVisibility(View.GONE);
                    }

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(final CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 提示框
     **/
    //幸福币余额对话框
    private void showDialogs() {
        // Confirmation shown before coin payment; no payment is made until the positive button is
        // pressed.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("操作提示");
        builder.setMessage("确定支付？");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog, and every box keeps its state.
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes the field flag, which happycoinPay forwards to PayFinishActivity on
                // success.
                happycoinPay(flag);
            }
        });

        builder.create().show();
    }

}
