/*
 * Lists reviews for one hostel, identified by the id passed in the launching intent. onCreate
 * reads that id, binds the title bar and list in initView, then setData posts a comment-page
 * request. The xUtils callback converts the returned list with HostelDetailsActivity.evaluateList
 * and installs the adapter.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.adapter.HostelDetailsEvaluateLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelEvaluateModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HostelDetailsEvaluateActivity extends FragmentActivity {

    private Context context;
    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    private MyListView hostel_evaluate_mylv;
    private HostelDetailsEvaluateLvAdapter adapter;
    private List<HostelEvaluateModel> tempData1;
    /**
     * Hostel being reviewed; it is 0 when the intent carries no id extra, and that 0 is still sent
     * to the server as "0".
     */
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_details_evaluate);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        context = this;
        id = getIntent().getLongExtra("id", 0L);
        initView();
        setData();
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);

        title_bar_txt_title.setText("全部评价");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hostel_evaluate_mylv = (MyListView) findViewById(R.id.hostel_evaluate_mylv);
    }

    private void setData() {
        //request数据
        int type = 1; // 1-民宿 2-路线
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=comment&a=pageList");
        // Only the first page is requested, so the screen shows just that page of reviews.
        params.addBodyParameter("page", "1");
        // Numbers are sent as strings by concatenation, e.g. id 42 becomes "42"; type 1 asks for
        // hostel reviews rather than route reviews.
        params.addBodyParameter("item_id", "" + id);
        params.addBodyParameter("type", "" + type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("===*****==评价:==*****==", result);
                // Unwraps the envelope in one step: PublicJson's data string becomes a DataJson,
                // whose list string is then handed to the conversion shared with the hostel
                // details screen.
                DataJson dataJson = JSON.parseObject(JSON.parseObject(result, PublicJson.class).getData(), DataJson.class);
                tempData1 = HostelDetailsActivity.evaluateList(dataJson.getList());
                // The adapter is built for each reply, so each successful response replaces the
                // list's contents.
                adapter = new HostelDetailsEvaluateLvAdapter(context, tempData1);
                hostel_evaluate_mylv.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors surface only as a toast and a log line; the list is left without an
                // adapter.
                Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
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
    }
}
