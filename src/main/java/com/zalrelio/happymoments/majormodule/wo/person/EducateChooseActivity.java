/*
 * Shows a list of education levels fetched from the server and returns the tapped one to the
 * caller as an activity result. onCreate sets the layout and system bar, then initDate binds the
 * title bar, starts the asynchronous fetch in getData and attaches an adapter backed by
 * eduNameList. When the response arrives, getData replaces eduDatasList and appends each title to
 * eduNameList in the same order, so the two lists share positions. A tap reads title and id from
 * eduDatasList at the tapped position and returns them as the extras eduName and eduId.
 */
package com.zalrelio.happymoments.majormodule.wo.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.model.JobModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EducateChooseActivity extends FragmentActivity {

    private Context context;
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private ListView educate_category_lv;
    /**
     * Parsed entries from the server; the whole list is replaced in onSuccess, and row positions
     * index into it.
     */
    private List<JobModel> eduDatasList = new ArrayList<>();
    /**
     * Titles shown in the list; the adapter wraps this same list object, so appending to it and
     * notifying the adapter refreshes the rows.
     */
    private List<String> eduNameList = new ArrayList<>();
    private ArrayAdapter<String> mdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educate_choose);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        initDate();
    }

    private void initDate() {
        title_bar_back = (ImageView)findViewById(R.id.title_bar_back);
        title_bar_txt_title = (TextView)findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("教育水平选择");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        educate_category_lv = (ListView)findViewById(R.id.educate_category_lv);

        // The request is only queued here and its response is handled later, so the adapter below
        // starts with an empty list and fills in when onSuccess appends names.
        getData();
        mdapter=new ArrayAdapter<String>(EducateChooseActivity.this, android.R.layout.simple_list_item_1, eduNameList);
        educate_category_lv.setAdapter(mdapter);
        educate_category_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes eduDatasList directly, which matches the row because each name
                // was appended in the same order as the parsed entries.
                String eduName = eduDatasList.get(position).getTitle();
                String eduId = eduDatasList.get(position).getId();
                Intent intent = new Intent();
                intent.putExtra("eduName", eduName);
                intent.putExtra("eduId", eduId);
                // The caller gets RESULT_OK with both string extras, and finishing straight away
                // hands control back to it.
                setResult(RESULT_OK, intent);
                EducateChooseActivity.this.finish();
            }
        });
    }

    //获取内容列表
    private void getData(){
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=setting&a=eduList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====教育列表:====", s);
                // Parsing has three stages: the response envelope, then its data string as a
                // DataJson, then that object's list string as an array of JobModel.
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJosn = JSON.parseObject(publicJson.getData(), DataJson.class);
                eduDatasList = JSON.parseArray(dataJosn.getList(), JobModel.class);
                for(int i =0 ;i<eduDatasList.size();i++){
                    String eduName = eduDatasList.get(i).getTitle();
                    eduNameList.add(eduName);
                    mdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network failure the list stays empty and the error text is shown and
                // logged.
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
    }
}
