/*
 * Lists the user's saved postal addresses. setData posts the user_id, mobile and auth_code stored
 * in preferences to the addressList action, parses the reply into CommonPostAddrModel items and
 * hands them to a new CommonPostAddrAdapter on the ListView. The add button opens
 * CommonAddrAddActivity and a row tap opens CommonAddrEditActivity; because setData also runs in
 * onResume, returning from either screen reloads the list.
 */
package com.zalrelio.happymoments.majormodule.wo.acticity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.adapter.CommonPostAddrAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.CommonPostAddrModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommonAddrActivity extends FragmentActivity {

    private CommonPostAddrAdapter adapter;
    private Context context;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    private ListView commonAddrLv;
    private Button add_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_addr);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // Kept so the anonymous listeners and callback below can pass this activity, since inside
        // them this would mean the listener.
        context = this;
        initView();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first launch, so the list is requested twice then;
        // after that it runs once each time this screen comes back to the front.
        setData();
    }

    private void initView() {
        title_bar_back = (ImageView)findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView)findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("常用邮寄地址");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonAddrLv = (ListView)findViewById(R.id.common_addr_lv);
        add_btn = (Button)findViewById(R.id.add_btn);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CommonAddrAddActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setData() { //获取常用邮寄地址
        String user_id = PreferencesUtils.getString(this,"user_id");
        String mobile = PreferencesUtils.getString(this,"mobile");
        String auth_code = PreferencesUtils.getString(this,"auth_code");
        // The query parameters m and a select the action; the credentials travel in the POST body.
        RequestParams params = new RequestParams("https://www.travel-app.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=addressList");
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("auth_code",auth_code);
        // The request is asynchronous: setData returns at once and the list is filled only when
        // onSuccess runs.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("========常用邮寄地址==：",result);
                // The reply is decoded in three steps: the whole text into PublicJson, its data
                // string into DataJson, then that object's list string into address models.
                PublicJson publicJson = JSON.parseObject(result,PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(),DataJson.class);
                List<CommonPostAddrModel> dataList = JSON.parseArray(dataJson.getList(),CommonPostAddrModel.class);
                // Each response gets a fresh adapter that replaces the previous one, so the rows
                // show exactly the latest list.
                adapter = new CommonPostAddrAdapter(context,dataList);
                commonAddrLv.setAdapter(adapter);
                commonAddrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context,CommonAddrEditActivity.class);
                        // id is the row id that ListView got from the adapter's getItemId for the
                        // tapped position, sent as a long extra under the key "id".
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a log line is written, and any list already shown stays.
                Log.d("=====onError:====",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });

    }
}
