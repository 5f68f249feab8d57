/*
 * Shows the user's happy-coin balance and a list of coin transactions, and starts a recharge.
 * onCreate looks up the views, then sends two independent async POSTs: one for the balance and one
 * for the records of the current type. Each request reads user_id, mobile and auth_code from
 * preferences again. Tapping one of the three record labels stores the new type, re-requests the
 * records and highlights that label. The recharge button opens an input dialog; its listener
 * stores the entered amount in count, and the confirm button reads count and passes it to
 * OrderPayActivity.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.interfaces.SettingDialogListener;
import com.zalrelio.happymoments.majormodule.route.activity.OrderPayActivity;
import com.zalrelio.happymoments.majormodule.wo.adapter.HappyCoinTransactionAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.HappyCoinTransactionModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.CustomInputDialog;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 幸福币界面
 */
public class HappyCoinActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Set to the activity itself in onCreate; the request callbacks use it for toasts and the
     * recharge dialog uses it to build the intent.
     */
    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;

    private TextView happycoin_txt_consume;//消费记录
    private TextView happycoin_txt_recharge;//充值记录
    private TextView happycoin_txt_refund;//退款记录
    private TextView happycoin_txt_money;//余额
    private Button happycoin_btn_recharge;//充值
    private MyListView happycoin_mylv_transaction;//幸福币交易记录列表

    /**
     * Current record filter, sent as the "type" body parameter; onClick sets it to "spend",
     * "recharge" or "refund", and it starts as "spend" to match the consume label that initView
     * highlights.
     */
    private String type = "spend";

    private List<HappyCoinTransactionModel> dataList;
    /**
     * Amount typed in the recharge dialog, stored by the onSetting listener and read when confirm
     * is pressed; it stays null until onSetting has fired and keeps its value across later
     * dialogs.
     */
    private String count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_coin);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());

        context = this;
        // initView must run before the two requests, because their callbacks write into the views
        // it looks up.
        initView();
        setMoney();//显示余额
        setTradeDetailData(type);
    }

    private void initView(){
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("幸福币");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        happycoin_txt_consume = (TextView) findViewById(R.id.happycoin_txt_consume);
        happycoin_txt_recharge = (TextView) findViewById(R.id.happycoin_txt_recharge);
        happycoin_txt_refund = (TextView) findViewById(R.id.happycoin_txt_refund);
        happycoin_txt_money = (TextView) findViewById(R.id.happycoin_txt_money);
        happycoin_btn_recharge = (Button) findViewById(R.id.happycoin_btn_recharge);
        happycoin_mylv_transaction = (MyListView) findViewById(R.id.happycoin_mylv_transaction);

        happycoin_txt_consume.setOnClickListener(this);
        happycoin_txt_recharge.setOnClickListener(this);
        happycoin_txt_refund.setOnClickListener(this);
        happycoin_btn_recharge.setOnClickListener(this);

        // Only the consume label starts highlighted, matching the default type "spend".
        happycoin_txt_consume.setTextColor(getResources().getColor(R.color.themecolor));
    }

    /**
     * Posts the stored credentials to the balance endpoint and, on success, shows the balance; on
     * error it only logs, so the balance view keeps whatever text the layout gives it.
     */
    private void setMoney(){
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");

        RequestParams params = new RequestParams("https://www.api-host.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=balance");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.d("=====余额:====",result);

                // The response is parsed in two steps: first the outer envelope, then its data
                // field is handed to parseObject again as DataJson, which carries the balance.
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJosn = JSON.parseObject(publicJson.getData(), DataJson.class);
                String balance = dataJosn.getBalance();
                // Concatenating with "" shows the text "null" when the balance is missing, instead
                // of passing null to setText.
                happycoin_txt_money.setText(""+balance);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("=====onError:====",ex.toString());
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
     * Posts the credentials plus the record type, then builds a new adapter from the returned list
     * and puts it on the list view, replacing whatever list was shown before.
     */
    private void setTradeDetailData(String type){
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");

        RequestParams params = new RequestParams("https://www.api-host.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=balanceRecords");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("type", type);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("=====消费记录:====",result);

                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJosn = JSON.parseObject(publicJson.getData(), DataJson.class);
                // The data object's list field is parsed as a JSON array, one
                // HappyCoinTransactionModel per record.
                List<HappyCoinTransactionModel> dataList = JSON.parseArray(dataJosn.getList(), HappyCoinTransactionModel.class);

                // The adapter gets the type this request was sent with, which is the method
                // parameter and not the field.
                HappyCoinTransactionAdapter adapter = new HappyCoinTransactionAdapter(HappyCoinActivity.this, dataList, type);
                happycoin_mylv_transaction.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike the balance request, a failed records request is also shown to the user
                // as a toast.
                Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * All three record labels are set to gray first, and each record case then re-colors only the
     * label that was tapped.
     */
    @Override
    public void onClick(View view) {
        happycoin_txt_consume.setTextColor(getResources().getColor(R.color.text_gray));
        happycoin_txt_recharge.setTextColor(getResources().getColor(R.color.text_gray));
        happycoin_txt_refund.setTextColor(getResources().getColor(R.color.text_gray));
        switch (view.getId()) {
            case R.id.happycoin_txt_consume:
                // The field is updated before the request, so it always names the records last
                // asked for.
                type = "spend";
                setTradeDetailData(type);
                happycoin_txt_consume.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.happycoin_txt_recharge:
                type = "recharge";
                setTradeDetailData(type);
                happycoin_txt_recharge.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.happycoin_txt_refund:
                type = "refund";
                setTradeDetailData(type);
                happycoin_txt_refund.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.happycoin_btn_recharge:
                showInputDialog();
                break;
        }
    }
    /**
     * Builds a CustomInputDialog titled for recharging. The setting listener saves the entered
     * amount through setCount. Confirm dismisses the dialog and starts OrderPayActivity with an
     * int extra flag of 5 and the amount as chargeMoney. Cancel only dismisses.
     */
    private void showInputDialog() {
        CustomInputDialog.Builder builder = new CustomInputDialog.Builder(this);
        builder.setTitle("幸福币充值");
        builder.setOnSettingListener(new SettingDialogListener() {

            @Override
            public void onSetting(String count) {
                setCount(count);
            }
        });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Reads the value that onSetting stored; if onSetting never ran, chargeMoney is
                // sent as null.
                count = getCount();
                Intent  intent = new Intent(context, OrderPayActivity.class);
                intent.putExtra("flag", 5);
                intent.putExtra("chargeMoney", count);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Public accessors for count, used by the dialog callbacks above.
     */
    public void setCount(String count){
        this.count = count;
    }
    public String getCount(){
        return count;
    }

}
