/*
 * Fetches the province list with parent id "0", then sends one request per province for its
 * cities. The city list is re-sorted and redrawn after every reply, so rows appear as the replies
 * arrive. Each city gets a sort letter from the pinyin of its first character, and the adapter
 * shows that letter as a header above the first row of each run. Tapping a row returns its title
 * and its id as a long through setResult and closes the screen.
 */
package com.zalrelio.happymoments.majormodule.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.sortslidebar.PinyinComparator;
import com.zalrelio.happymoments.sortslidebar.SortModel;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择：各省城市按拼音首字母排列，选中后返回城市名称和id
 */
public class HomePageLocActivity extends FragmentActivity {
    private ImageView title_bar_back;
    private TextView title_bar_txt_title;
    private ListView loc_lv_city;
    /**
     * Holds only cities; province rows are used for their ids and are never added.
     */
    private List<SortModel> cityList = new ArrayList<>();
    private CityAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_loc);
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_txt_title.setText("选择城市");
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loc_lv_city = (ListView) findViewById(R.id.loc_lv_city);
        cityAdapter = new CityAdapter();
        loc_lv_city.setAdapter(cityAdapter);
        loc_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("title", cityList.get(position).getTitle());
                // The id arrives as text and is handed back as a long under the extra "id".
                intent.putExtra("id", Long.parseLong(cityList.get(position).getId()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Starts the chain: this top-level call lists provinces, and each province then lists its
        // cities.
        setCityData("0", true);
    }

    /**
     * 省列表（city_id为0）及各省的城市列表
     */
    private void setCityData(String parentId, final boolean isProvince) {
        RequestParams params = new RequestParams("https://api.hostel.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=cityList");
        params.addBodyParameter("city_id", parentId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("====城市列表===：", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<SortModel> list = JSON.parseArray(dataJson.getList(), SortModel.class);
                for (SortModel model : list) {
                    // Province replies only start city requests; city replies, with isProvince
                    // false, add rows and start nothing further.
                    if (isProvince) {
                        setCityData(model.getId(), false);
                    } else {
                        model.setSortLetters(getLetter(model.getTitle()));
                        cityList.add(model);
                    }
                }
                // Sorting after each reply keeps the whole list in order even though city replies
                // arrive in any order.
                Collections.sort(cityList, new PinyinComparator());
                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a log line is written; cities from other replies stay listed.
                LogUtils.LogDrunk("=====onError:====", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** 名称首字的拼音首字母，非字母为"#" */
    private String getLetter(String name) {
        // pinyin4j gives readings such as "bei3" for 北, or null for a character with no Chinese
        // reading.
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        // With no reading, the name's own first character is used: "北京" gives "B", while "3rd"
        // gives "3" and so "#".
        String letter = (pinyin != null ? pinyin[0] : name).substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    private class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused; only new rows are inflated.
                convertView = LayoutInflater.from(HomePageLocActivity.this).inflate(R.layout.item_lv_loc_city, parent, false);
            }
            TextView item_txt_letter = (TextView) convertView.findViewById(R.id.item_txt_letter);
            TextView item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            String letter = cityList.get(position).getSortLetters();
            item_txt_letter.setText(letter);
            // The letter shows on the first row or when the previous row's letter differs: for B,
            // B, C it shows on rows 0 and 2.
            item_txt_letter.setVisibility(position == 0 || !letter.equals(cityList.get(position - 1).getSortLetters()) ? View.VISIBLE : View.GONE);
            item_txt_title.setText(cityList.get(position).getTitle());
            return convertView;
        }
    }
}
