/*
 * Shows the outcome of a WeChat payment and reports a successful payment to the backend. The
 * result intent arrives in onCreate or onNewIntent and is passed to handleIntent, and the SDK then
 * calls onResp with an error code. A code of 0 shows the success panel and, depending on the flag
 * stored in preferences, either updates an order's status or records a recharge and then updates
 * that recharge's status. Codes -1 and -2 show the failure and cancel panels. Every request sends
 * user_id, mobile and auth_code from preferences, and the flag also picks the screen that the
 * second button opens.
 */
package com.zalrelio.happymoments.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.MainActivity;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.acticity.HappyCoinActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsHostelActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsRouteActivity;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.wechatpay.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//微信支付返回的结果显示
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	private TextView result_txt_success;
	private TextView result_txt_cancel;
	private TextView title_bar_txt_title;
	private TextView title_bar_txt_toindex;
    private ImageView title_bar_back;
	private Button payfinish_btn_toindex;
	private Button payfinish_btn_orderdetails;
	private LinearLayout pay_ll_success;
	private LinearLayout pay_ll_false;
	private LinearLayout pay_ll_cancel;
		
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private PayActivity payActivity;
    /**
     * Purchase kind read from preferences: 1 and 2 are order payments whose details open in the
     * hostel and route screens, and 5 is a recharge. It steers both the panel texts and onResp.
     */
    private int flag;
    private Context context;
    /**
     * Order number from preferences, sent when updating an order's status and passed to the detail
     * screens.
     */
    private String orderSn;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
		context = this;
		// Both values must be read before initView, which relabels the panels when flag is 5.
		orderSn = PreferencesUtils.getString(context,"order_sn");
		flag = PreferencesUtils.getInt(context,"flag");
		initView();
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Runs only after initView, because onResp writes to the panels that initView looks up.
		api.handleIntent(getIntent(), this);
	}

	private void initView() {
		title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
		title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
		title_bar_txt_title.setText("支付结果");

		title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without opening another one.
				finish();
			}
		});
		
		pay_ll_success = (LinearLayout) findViewById(R.id.pay_ll_success);
		pay_ll_false = (LinearLayout) findViewById(R.id.pay_ll_false);
		pay_ll_cancel = (LinearLayout) findViewById(R.id.pay_ll_cancel);
		result_txt_success = (TextView) findViewById(R.id.result_txt_success);
		result_txt_cancel = (TextView) findViewById(R.id.result_txt_cancel);
		payfinish_btn_toindex = (Button) findViewById(R.id.payfinish_btn_toindex);
		payfinish_btn_orderdetails = (Button) findViewById(R.id.payfinish_btn_orderdetails);

		// For a recharge (flag 5), the success and cancel texts and the second button are
		// relabelled for the balance screen; other flags keep the layout's texts.
		if(flag==5){
			result_txt_success.setText("充值成功，请到我的财富中查看余额!");
			result_txt_cancel.setText("您已经取消该订单的充值操作");
			payfinish_btn_orderdetails.setText("我的财富");
		}

		payfinish_btn_toindex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the main screen and finishes this one, so the result page is not left on
				// the back stack.
				startActivity(new Intent(WXPayEntryActivity.this,MainActivity.class));
				WXPayEntryActivity.this.finish();
			}
		});
		payfinish_btn_orderdetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes by flag: 1 and 2 open the matching order details with orderSn, and 5
				// opens the coin balance screen without it. Any other flag does nothing and leaves
				// the user here.
				if(flag==1){
					Intent intent = new Intent(context, MyOrderDetailsHostelActivity.class);
					intent.putExtra("order_sn",orderSn);
					startActivity(intent);
					WXPayEntryActivity.this.finish();
				}
				if(flag==2){
					Intent intent = new Intent(context, MyOrderDetailsRouteActivity.class);
					intent.putExtra("order_sn",orderSn);
					startActivity(intent);
					WXPayEntryActivity.this.finish();
				}
				if(flag==5){
					Intent intent = new Intent(context, HappyCoinActivity.class);
					startActivity(intent);
					WXPayEntryActivity.this.finish();
				}

			}
		});

	}
	
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest result when this activity is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Each handled code shows one of the three panels and hides the other two. A code other than
	 * 0, -1 or -2 changes no panel.
	 */
	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
			if(code==0){
				pay_ll_success.setVisibility(View.VISIBLE);
				pay_ll_false.setVisibility(View.GONE);
				pay_ll_cancel.setVisibility(View.GONE);
				// Any flag other than 1 or 2 (for example 5) is treated as a recharge; flag 1 or 2
				// updates the order saved as orderSn.
				if(flag!=1&&flag!=2){
					requestRecharge();
				}else{

					requestData(orderSn);
				}

			}
			if(code==-1){
				pay_ll_false.setVisibility(View.VISIBLE);
				pay_ll_success.setVisibility(View.GONE);
				pay_ll_cancel.setVisibility(View.GONE);
			}
			if(code==-2){
				pay_ll_cancel.setVisibility(View.VISIBLE);
				pay_ll_false.setVisibility(View.GONE);
				pay_ll_success.setVisibility(View.GONE);
			}
	}

	/**
	 * Posts order_status 2 for the given order with the stored credentials. Only a parsed reply
	 * whose error is nonzero produces feedback, shown as a toast of its message.
	 */
	private void requestData(String order_sn){
		String user_id = PreferencesUtils.getString(context, "user_id");
		String mobile = PreferencesUtils.getString(context, "mobile");
		String auth_code = PreferencesUtils.getString(context, "auth_code");

		// The query string selects the module and action, while the user fields and order data go
		// in the POST body.
		RequestParams params = new RequestParams("https://www.api.example/getApi/?ak=YOUR_API_KEY&m=order&a=update_order_status");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("mobile",mobile);
		params.addBodyParameter("auth_code",auth_code);
		params.addBodyParameter("order_sn", order_sn);
		params.addBodyParameter("order_status", "2");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.LogDrunk("===提交支付订单成功=====", result);
				PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
				int error = publicJson.getError();
				if(error!=0){
					Toast.makeText(context, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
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

	/**
	 * Records a recharge of the stored chargeMoney amount with pay_code weixin. The reply's data
	 * carries the new recharge's order_sn, which is then passed to requestStatus, so the status
	 * update runs only after the server has accepted the recharge.
	 */
	private void requestRecharge(){
		String user_id = PreferencesUtils.getString(context, "user_id");
		String mobile = PreferencesUtils.getString(context, "mobile");
		String auth_code = PreferencesUtils.getString(context, "auth_code");
		String chargeMoney = PreferencesUtils.getString(context, "chargeMoney");
		RequestParams params = new RequestParams("https://www.api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addRecharge");
		params.addBodyParameter("user_id", user_id);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("auth_code", auth_code);
		params.addBodyParameter("account", chargeMoney);
		params.addBodyParameter("pay_code", "weixin");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.LogDrunk("===充值接口=====", result);
				PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
				int error = publicJson.getError();
				if(error==0){
					Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
					// The data field is parsed a second time, as its own JSON, to read the
					// recharge order number.
					DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
					String order_sn = dataJson.getOrder_sn();
					requestStatus(order_sn);
				}else{
					// A nonzero error stops the chain here, so requestStatus is not called.
					Toast.makeText(context, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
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

	/**
	 * Posts order_status 1 for the recharge identified by order_sn. Like requestData, it shows the
	 * server message as a toast only when error is nonzero.
	 */
	private void requestStatus(String order_sn){
		String user_id = PreferencesUtils.getString(context, "user_id");
		String mobile = PreferencesUtils.getString(context, "mobile");
		String auth_code = PreferencesUtils.getString(context, "auth_code");
		RequestParams params = new RequestParams("https://www.api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=updateRechargeStatus");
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
				if(error!=0){
					Toast.makeText(context, publicJson.getMessage().toString(), Toast.LENGTH_SHORT).show();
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
}
