/*
 * Shows the signed-in user's saved guests so some can be picked as residents, then hands the
 * picked IDs back to the calling activity. onCreate inflates the layout, initView binds the title
 * bar and list, and setData both posts the guest-list request and wires the confirm button, so the
 * views must be bound before setData runs. The list arrives asynchronously: the xUtils callback
 * parses the response and installs an AddPersonLvAdapter. Selected IDs live in the idList field,
 * which only getIdList assigns, and are returned through setResult with RESULT_OK.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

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
import com.zalrelio.happymoments.majormodule.hostel.adapter.AddPersonLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.AddPersonModel;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddLivePersonActivity extends FragmentActivity {

    private AddLivePersonActivity context;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    private ListView add_livepeople_lv;
    private Button add_btn;
    /**
     * IDs to return to the caller; it stays null until something calls getIdList, and in that case
     * confirming shows the failure toast.
     */
    private List<CharSequence> idList;
    private AddPersonLvAdapter adapter;
    private List<AddPersonModel> temp;
    private int flag;
    private int adultcount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_live_person);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        initView();
        setData();
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);

        title_bar_txt_title.setText("添加入住人");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_livepeople_lv = (ListView) findViewById(R.id.add_livepeople_lv);
        add_btn = (Button) findViewById(R.id.add_btn);
    }

    private void setData() {
        //request入住人列表
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("========入住人列表==：", result);
                // The response is wrapped twice: the top-level data field is itself a JSON string
                // parsed into DataJson, whose list field is then parsed as an array of
                // CommonTravellerModel.
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                final List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                // The adapter is created only here, after the network reply, so the list view
                // shows nothing until the request succeeds.
                adapter = new AddPersonLvAdapter(context, dataList);
                add_livepeople_lv.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "操作出错:入住人列表" + ex.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current field value back into getIdList, so idList keeps whatever an
                // outside call last stored.
                getIdList(idList);
                //根据传递过来的ID返回需要添加的数据
                if (idList == null || idList.size() == 0) {
                    Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    // The cast requires idList to be an ArrayList; the caller reads the IDs from
                    // the extra named idList.
                    intent.putCharSequenceArrayListExtra("idList",(ArrayList<CharSequence>)idList);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

    }

    /**
     * Stores the given list as the IDs to return; it keeps the same reference rather than a copy,
     * so later changes to that list show up in the result.
     */
    public void getIdList(List<CharSequence> idList) {
        this.idList = idList;
    }
}
