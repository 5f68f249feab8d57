/*
 * Lets the user pick insured persons from their saved guest list and sends the picked ids back to
 * the calling screen. The caller passes the required count as the int extra adultnum. onCreate
 * reads it, prompts for that many people, binds the views and calls setData. setData posts the
 * stored credentials to fetch the guests into an AddInsurencedLvAdapter. The confirm button
 * returns the ids last stored through getIdList, but only when there are exactly adultcount of
 * them.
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
import com.zalrelio.happymoments.majormodule.route.adapter.AddInsurencedLvAdapter;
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

/**
 * 添加被保人
 */
public class AddInsurencedPersonActivity extends FragmentActivity {
    private TextView title_bar_txt_title;//标题
    private ImageView title_bar_back;//标题返回
    private Button add_btn;
    private ListView add_insurencepeople_lv;

    private List<AddPersonModel> temp;
    private AddInsurencedLvAdapter adapter;
    /**
     * Selected ids, null until getIdList stores a list.
     */
    private List<CharSequence> idList;
    private AddInsurencedPersonActivity context;
    /**
     * Number of insured persons the caller requires; 0 when the adultnum extra is absent.
     */
    private int adultcount;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_insurence_person);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        adultcount = getIntent().getIntExtra("adultnum", 0);
        // The prompt is skipped when no count was passed.
        if (adultcount != 0) {
            Toast.makeText(context, "请选择" + adultcount + "个被保人", Toast.LENGTH_SHORT).show();
        }
        initView();
        setData();
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("添加被保人");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen's list uses the same view id, add_livepeople_lv, as the address screen's
        // layout.
        add_insurencepeople_lv = (ListView) findViewById(R.id.add_livepeople_lv);
        add_btn = (Button) findViewById(R.id.add_btn);
    }

    private void setData() {
        String user_id = PreferencesUtils.getString(this, "user_id");
        String mobile = PreferencesUtils.getString(this, "mobile");
        String auth_code = PreferencesUtils.getString(this, "auth_code");
        String url = "https://api.service.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=guestList";
        RequestParams params = new RequestParams(url);
        // The stored user id, mobile and auth code go in the POST body so the server returns this
        // user's guests.
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("========入住人列表==：", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // Two rounds of parsing: data is JSON text for a DataJson, whose list field holds
                // the CommonTravellerModel array.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<CommonTravellerModel> dataList = JSON.parseArray(dataJson.getList(), CommonTravellerModel.class);
                adapter = new AddInsurencedLvAdapter(context, dataList);
                add_insurencepeople_lv.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The error toast names the guest list, and the screen stays open with no rows.
                Toast.makeText(context, "操作出错:入住人列表" + throwable.toString(), Toast.LENGTH_SHORT).show();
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
        // Wired before the guest list arrives, so a tap can come while nothing has been chosen.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field back into itself, so the checks below read whatever list
                // getIdList last stored.
                getIdList(idList);
                // A missing or empty selection is rejected first with "添加失败", before the count is
                // compared.
                if (idList == null || idList.size() == 0) {
                    Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: adultnum 2 with 3 ids selected shows "请添加2个被保人" and stays open;
                    // exactly 2 ids return. When adultcount is 0, any non-empty selection fails
                    // this check.
                    if (idList.size() != adultcount) {
                        Toast.makeText(context, "请添加" + adultcount + "个被保人", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        // The stored list must be an ArrayList at runtime for this cast; the ids
                        // travel under the key "idList" with RESULT_OK.
                        intent.putCharSequenceArrayListExtra("idList", (ArrayList<CharSequence>) idList);
                        setResult(RESULT_OK, intent);
                        AddInsurencedPersonActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Public so code holding this activity can hand over the current selection; the stored list
     * replaces any earlier one.
     */
    public void getIdList(List<CharSequence> idList) {
        this.idList = idList;
    }
}
