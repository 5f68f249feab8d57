/*
 * Lists the user's saved travellers and opens screens to add or edit them. setData posts the
 * stored user_id, mobile and auth_code, parses the nested reply into CommonTravellerModel items,
 * and installs a fresh CommonTravellerAdapter with an item-click handler that opens
 * CommonTravellerEditActivity. Because setData runs from both onCreate and onResume, the list
 * reloads whenever the screen comes back into view, such as after CommonTravellerAddActivity
 * finishes.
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
import com.zalrelio.happymoments.majormodule.wo.adapter.CommonTravellerAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的——常用旅客
 */
public class CommonTravellerActivity extends FragmentActivity {
    private Context context;
    private ListView commonTravellerLv;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    /**
     * Replaced on every successful load rather than updated in place.
     */
    private CommonTravellerAdapter adapter;
    private Button add_btn;
    private List<CommonTravellerModel> temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_traveller);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // context is set before setData because the response callback builds the adapter and
        // intents with it.
        context = this;
        //初始化界面
        initView();
        //加载数据
        setData();
    }

    //这是添加常用旅客之后刷新页面的生命周期
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first start, so opening the screen sends two list
        // requests.
        setData();
    }

    //初始化界面
    private void initView() {
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("常用旅客");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commonTravellerLv = (ListView) findViewById(R.id.common_traveller_lv);

        add_btn = (Button)findViewById(R.id.add_btn);
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,CommonTravellerAddActivity.class);
                startActivity(intent);
            }
        });
    }

    // 填充数据
    private void setData() {
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");

        String url = "https://api.travel.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("========常用旅客==：", s);
                // Json解析
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // data is itself a JSON string parsed as DataJson, whose list string is then
                // parsed into the models.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                final List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                // A new adapter drops the previously shown list, and the click listener is
                // attached again with each load.
                adapter = new CommonTravellerAdapter(context, dataList);
                commonTravellerLv.setAdapter(adapter);
                commonTravellerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //跳到常用旅客编辑页面时带上id
                        Intent intent = new Intent(context, CommonTravellerEditActivity.class);
                        // id is the row id that ListView takes from the adapter's getItemId for
                        // the tapped position; it is sent as a long extra named "id".
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }

                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Failures are only logged; the list keeps what it last showed, or stays empty on
                // the first load.
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
