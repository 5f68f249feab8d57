/*
 * Lists the user's saved mailing addresses and sends the chosen one back to the calling screen.
 * onCreate binds the title bar, list and button, then setData posts the stored user_id, mobile and
 * auth_code to fetch the list and installs an AddAddressLvAdapter when the response arrives. The
 * confirm button returns addrId, addr and tel with RESULT_OK only when addr is non-empty. These
 * are the values most recently stored through getAddr.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.AddPersonModel;
import com.zalrelio.happymoments.majormodule.route.adapter.AddAddressLvAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.CommonPostAddrModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 常用邮寄地址
 */
public class AddAddressActivity extends FragmentActivity {
    private TextView title_bar_txt_title;//标题
    private ImageView title_bar_back;//标题返回
    private Button add_btn;
    private ListView add_livepeople_lv;

    private List<AddPersonModel> temp;
    private com.zalrelio.happymoments.majormodule.route.adapter.AddAddressLvAdapter adapter;
    private List<CharSequence> idList;
    /**
     * The activity itself, kept so the anonymous callbacks can pass it to toasts and to the
     * adapter.
     */
    private AddAddressActivity context;
    /**
     * Selection state: empty strings and 0 until getAddr stores a choice, which makes the confirm
     * button fail by default.
     */
    private String addr = "";
    private String tel = "";
    private long addrId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        initView();
        setData();
    }

    private void initView(){
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("添加邮寄地址");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_livepeople_lv = (ListView) findViewById(R.id.add_livepeople_lv);
        add_btn = (Button) findViewById(R.id.add_btn);
    }

    private  void setData(){
        // All three credentials come from preferences and go in the POST body, and the server uses
        // them to pick whose addresses to return.
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        String url = "https://api.service.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addressList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        // Asynchronous; the list stays empty until onSuccess installs the adapter.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("========邮寄地址==：", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // The response's data field is JSON text holding a DataJson, and its list field is
                // parsed again into CommonPostAddrModel items.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonPostAddrModel> dataList = JSON.parseArray(dataJson.getList(), CommonPostAddrModel.class);
                adapter = new AddAddressLvAdapter(context, dataList);
                add_livepeople_lv.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Shows the error text to the user and also logs it, so the screen stays open with
                // an empty list.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
        // The button is wired at once, before the list arrives, so it can be pressed while nothing
        // is selected.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the fields' current values, so the result below is built from whatever
                // addr, tel and addrId hold at the moment of the tap.
                getAddr(addr, tel,addrId);
                // Example: addr "" or null gives the "添加失败" toast and the screen stays open; any
                // other address returns all three values and closes.
                if (addr != null && !addr.equals("")){
                    Intent intent= new Intent();
                    intent.putExtra("addrId",addrId);
                    intent.putExtra("addr", addr);
                    intent.putExtra("tel", tel);
                    setResult(RESULT_OK,intent);
                    AddAddressActivity.this.finish();
                }else{
                    Toast.makeText(context,"添加失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Public so code holding this activity can record the chosen address; it logs the address and
     * phone, then overwrites all three fields.
     */
    public void getAddr(String addr,String tel,long addrId){
        LogUtils.LogDrunk("==选中还没传回的数据==",addr+" "+tel);
        this.addrId = addrId;
        this.addr = addr;
        this.tel = tel;
    }

}
