/*
 * Lets the user pick hostel filter options and hands them back to the calling screen as result
 * extras. onCreate binds the views and then starts separate network requests. One chain of three
 * resolves a fixed province and city into the area list for the location grid. Two single requests
 * fill the hostel-type and room-type grids. Grid taps and slider moves only store values in
 * fields. The submit button reads those fields, plus the check-in and check-out dates kept in the
 * "date" SharedPreferences, packs them into an Intent and finishes with RESULT_OK.
 */
package com.zalrelio.happymoments.majormodule.hostel.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.adapter.HostelFilterLocAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PermissionsChecker;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyGridView;
import com.zalrelio.happymoments.view.SeekBarPressure;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A result-returning screen: submit only calls setResult and finish, so the chosen values reach a
 * caller only if it started this activity for a result.
 */
public class HostelDetailsFilterActivity extends FragmentActivity implements View.OnClickListener {

    private static final String PACKAGE_URL_SCHEME = "package:";
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.READ_LOGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.INTERNET,
            Manifest.permission.CAMERA,
            Manifest.permission.GET_TASKS,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private boolean isRequireCheck;
    private final static int PERMISSION_REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker;// 权限检测器


    private ImageView title_bar_back;
    private TextView title_bar_txt_title;

    //手动搜索

    private LinearLayout hsotel_ll_choosedatein;//选择入住时间

    private LinearLayout hsotel_ll_choosedateout;//选择离店时间
    private TextView hostel_txt_datein;//入住时间

    private TextView hostel_txt_dateout;//离店时间

    //全部选择

    private TextView filter_order_txt_zonghe;//综合选择

    private TextView filter_order_txt_price;//价格选择

    private TextView filter_order_txt_sale;//销量选择

    private TextView filter_order_txt_evaluate;//评价选择

    /**
     * Name of the SharedPreferences file whose "dateIn" and "dateOut" strings are read in onStart.
     */
    private final static String DATE = "date";

    /**
     * Each holds the text of a sort label and is set only when that same label is tapped, so it
     * keeps its last value across other taps.
     */
    private String zonghe;
    private String price;
    private String sale;
    private String evaluate;

    /**
     * Empty until onStart finds a stored check-in date; submit treats the empty string as no date
     * chosen.
     */
    private String inday = "";

    private String outday = "";

    private SharedPreferences sp;

    private MyGridView filter_grid_location;//地理位置筛选GRid

    /**
     * Each adapter is created anew in its success callback, and the grid click listeners reach it
     * through its field.
     */
    private HostelFilterLocAdapter filterLocAdapter;//內容适配器

    private MyGridView filter_grid_category;// 类型筛选Grid

    private HostelFilterLocAdapter filterLocAdapter2;//類型適配器

    private MyGridView filter_grid_fangxing;//房型筛选

    private HostelFilterLocAdapter filterLocAdapter3;//房型適配器

    private SeekBarPressure seekBarPressures;//自定义选价SeekBar

    /**
     * True only while a slider drag is in progress, between the listener's before and after
     * callbacks.
     */
    private boolean isScreen;
    //底部按钮监听
    private Button submit_btn;

    private Button reset_btn;

    private String province;//省

    private String city;//城市

    /**
     * Slider bounds as last reported by SeekBarPressure; both stay 0.0 if the slider is never
     * dragged.
     */
    private double prograssLow = 0.0;//价格进度低

    private double prograssHigh = 0.0;//价格进度高

    /**
     * Each id stays 0 until a grid item is tapped, and submit leaves out the matching extra while
     * it is 0.
     */
    private long hostelTypeId = 0;//客栈类型ID
    private long cityAreaId = 0;//城市/区域ID
    private long roomTypeId = 0;//房型ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_details_filter);
        // 客栈详情-->筛选页面状态栏统一
        SystemBar.initSystemBar(this, ThemeColor.getThemeColor());
        // Must be set before onStart runs, because onStart reads both dates from this preference
        // file.
        sp = this.getSharedPreferences(DATE, Context.MODE_PRIVATE);
        // Views are bound before the requests below start, because their callbacks set adapters on
        // the grid fields.
        initView();


        //-------------------三级联动数据--------------------//

        //设置省数据
        setProvinceData();

        //设置客栈类型数据
        setHostelType();

        //设置房型数据
        sethostelRoom();

        //-------------------拖动SeekBar--------------------//
        setSeekBar();
    }

    /**
     * Runs each time the screen becomes visible, so dates saved to the preference file while
     * another screen was in front appear without recreating the activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        //获取存储入住和退房时间
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        // Only a non-empty stored date replaces the text, so the layout's own label stays when
        // nothing was saved.
        if (!"".equals(inday)) {
            hostel_txt_datein.setText(inday);
        }
        if (!"".equals(outday)) {
            hostel_txt_dateout.setText(outday);
        }
    }

    private void initView() {
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("更多筛选");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hsotel_ll_choosedatein = (LinearLayout) findViewById(R.id.hsotel_ll_choosedatein);

        hsotel_ll_choosedateout = (LinearLayout) findViewById(R.id.hsotel_ll_choosedateout);

        hostel_txt_datein = (TextView) findViewById(R.id.hostel_txt_datein);

        hostel_txt_dateout = (TextView) findViewById(R.id.hostel_txt_dateout);

        filter_grid_location = (MyGridView) findViewById(R.id.filter_grid_location);

        filter_grid_category = (MyGridView) findViewById(R.id.filter_grid_category);

        filter_grid_fangxing = (MyGridView) findViewById(R.id.filter_grid_fangxing);

        filter_order_txt_zonghe = (TextView) findViewById(R.id.filter_order_txt_zonghe);

        filter_order_txt_price = (TextView) findViewById(R.id.filter_order_txt_price);

        filter_order_txt_sale = (TextView) findViewById(R.id.filter_order_txt_sale);

        filter_order_txt_evaluate = (TextView) findViewById(R.id.filter_order_txt_evaluate);


        submit_btn = (Button) findViewById(R.id.submit_btn);


        reset_btn = (Button) findViewById(R.id.reset_btn);

        filter_order_txt_zonghe.setOnClickListener(this);

        filter_order_txt_price.setOnClickListener(this);

        filter_order_txt_sale.setOnClickListener(this);

        filter_order_txt_evaluate.setOnClickListener(this);


        reset_btn.setOnClickListener(this);

        submit_btn.setOnClickListener(this);

        hsotel_ll_choosedatein.setOnClickListener(this);

        hsotel_ll_choosedateout.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Every click first turns all four sort labels black, so at most one is highlighted
        // afterwards; only the cases for a sort label recolor the tapped one.
        ResetColor();
        switch (v.getId()) {
            case R.id.submit_btn://完成

                Intent intent2 = new Intent();
                //入住时间
                if (!inday.equals("")) {
                    intent2.putExtra("inday", inday);
                    intent2.putExtra("outday", outday);
                }
                //城市 区域
                cityAreaId = getCityAreaId();
                LogUtils.LogDrunk("===城市/区域id==", cityAreaId + "");
                if (cityAreaId != 0) {
                    intent2.putExtra("city_id", cityAreaId);
                }
                //客栈类型
                hostelTypeId = gethostelTypeId();
                if (hostelTypeId != 0) {
                    intent2.putExtra("minsu_type", hostelTypeId);
                }
                //房型
                roomTypeId = getRoomTypeId();
                if (roomTypeId != 0) {
                    intent2.putExtra("minsu_fangxing", roomTypeId);
                }

                // Unlike the ids, both prices are always put, so a caller gets 0.0 for each when
                // the slider was never moved.
                prograssLow = getLowPrice();
                prograssHigh = getHighPrice();
                intent2.putExtra("min_price", prograssLow);
                intent2.putExtra("max_price", prograssHigh);
                // setResult must come before finish, or the caller receives no data.
                setResult(RESULT_OK,intent2);

                finish();
                break;

            case R.id.hsotel_ll_choosedatein: // 选择入住时间

                // Both date rows open the same CalendarActivity without extras and without waiting
                // for a result; this screen picks up dates only through the preference file read
                // in onStart.
                Intent intent = new Intent(HostelDetailsFilterActivity.this, CalendarActivity.class);
                startActivity(intent);
                break;

            case R.id.hsotel_ll_choosedateout:// 选择离店时间

                Intent intent1 = new Intent(HostelDetailsFilterActivity.this, CalendarActivity.class);
                startActivity(intent1);
                break;
            case R.id.filter_order_txt_zonghe:
                // ResetColor has already blackened all four labels, so this leaves the tapped one
                // as the only highlighted label, and its text is kept in zonghe.
                filter_order_txt_zonghe.setTextColor(getResources().getColor(R.color.themecolor));

                zonghe = filter_order_txt_zonghe.getText().toString();
                Toast.makeText(HostelDetailsFilterActivity.this, zonghe, Toast.LENGTH_SHORT).show();
                break;
            case R.id.filter_order_txt_price:
                filter_order_txt_price.setTextColor(getResources().getColor(R.color.themecolor));

                price = filter_order_txt_price.getText().toString();
                Toast.makeText(HostelDetailsFilterActivity.this, price, Toast.LENGTH_SHORT).show();
                break;
            case R.id.filter_order_txt_sale:
                filter_order_txt_sale.setTextColor(getResources().getColor(R.color.themecolor));

                sale = filter_order_txt_sale.getText().toString();
                Toast.makeText(HostelDetailsFilterActivity.this, sale, Toast.LENGTH_SHORT).show();
                break;
            case R.id.filter_order_txt_evaluate:
                filter_order_txt_evaluate.setTextColor(getResources().getColor(R.color.themecolor));

                evaluate = filter_order_txt_evaluate.getText().toString();
                Toast.makeText(HostelDetailsFilterActivity.this, evaluate, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //重置其他颜色
    private void ResetColor() {
        // Paints all four sort labels with text_black, so onClick can recolor a single label from
        // a uniform state.
        filter_order_txt_zonghe.setTextColor(getResources().getColor(R.color.text_black));

        filter_order_txt_price.setTextColor(getResources().getColor(R.color.text_black));

        filter_order_txt_sale.setTextColor(getResources().getColor(R.color.text_black));

        filter_order_txt_evaluate.setTextColor(getResources().getColor(R.color.text_black));
    }

    private void setSeekBar() {
        SeekBarPressure seekBarPressures = (SeekBarPressure) findViewById(R.id.seekBar_tg2);
        // Each progress change is forwarded to setPrice, which stores both bounds;
        // onProgressBefore and onProgressAfter only toggle isScreen around a drag.
        seekBarPressures.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {
            @Override
            public void onProgressBefore() {
                isScreen = true;
            }

            @Override
            public void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh) {
                // Both bounds are overwritten on every move, so the fields hold the last reported
                // pair when submit is pressed.
                setPrice(progressLow, progressHigh);
            }

            @Override
            public void onProgressAfter() {
                isScreen = false;
            }
        });
    }

    private void setPrice(double progressLow, double progressHigh) {
        prograssLow = progressLow;
        prograssHigh = progressHigh;
    }

    public double getHighPrice() {
        return prograssHigh;

    }

    public double getLowPrice() {
        return prograssLow;
    }

    /**
     * 设置客栈类型数据
     */
    private void setHostelType() {
        // Posts a request for the hostel type list. On success the response is unwrapped in three
        // stages: the outer PublicJson, its data field as a DataJson, and that object's list field
        // as HostelDetailsModel items.
        RequestParams requestParams = new RequestParams("https://api.hostel.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=minsuTypeList");

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====筛选：类型=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                // Declared final so the click listener below can index it by position for the
                // toast title.
                final List<HostelDetailsModel> dataList = JSON.parseArray(dataJson.getList(), HostelDetailsModel.class);

                filterLocAdapter2 = new HostelFilterLocAdapter(HostelDetailsFilterActivity.this, dataList);
                filter_grid_category.setAdapter(filterLocAdapter2);
                filter_grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        // The row id sets the adapter's selection, and notifyDataSetChanged
                        // redraws the grid so the highlight moves. The same id becomes
                        // hostelTypeId, which submit sends as minsu_type when it is not 0.
                        filterLocAdapter2.setSeclection(id);
                        filterLocAdapter2.notifyDataSetChanged();
                        sethostelTypeId(id);
                        Toast.makeText(HostelDetailsFilterActivity.this, dataList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Failure, cancellation and completion are all ignored, so after a failed request the
            // grid stays empty and hostelTypeId stays 0.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //设置客栈类型id

    private void sethostelTypeId(long id) {
        hostelTypeId = id;
    }

    public long gethostelTypeId() {
        return hostelTypeId;
    }

    /**
     * 设置房型数据
     */
    private void sethostelRoom() {
        // Same three-stage parsing as setHostelType, but it fills the room-type grid and feeds
        // roomTypeId, which submit sends as minsu_fangxing.
        RequestParams requestParams = new RequestParams("https://api.hostel.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=minsuFangxingList");

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====筛选：房型=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                final List<HostelDetailsModel> dataList = JSON.parseArray(dataJson.getList(), HostelDetailsModel.class);

                filterLocAdapter3 = new HostelFilterLocAdapter(HostelDetailsFilterActivity.this, dataList);
                filter_grid_fangxing.setAdapter(filterLocAdapter3);
                filter_grid_fangxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        // The row id drives both the highlight and roomTypeId, as in the
                        // hostel-type grid.
                        filterLocAdapter3.setSeclection(id);
                        filterLocAdapter3.notifyDataSetChanged();
                        setRoomTypeId(id);
                        Toast.makeText(HostelDetailsFilterActivity.this, dataList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setRoomTypeId(long id) {
        roomTypeId = id;
    }

    private long getRoomTypeId() {
        return roomTypeId;
    }

    /**
     * 设置省数据
     */

    private void setProvinceData() {
        // First step of the location chain. The fixed province and city titles are matched by
        // exact text against the server lists, so a title that differs from the server's spelling
        // finds no match.
        province = "浙江省";
        city = "杭州市";
        RequestParams requestParams = new RequestParams("https://api.hostel.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=cityList");
        // The same cityList endpoint serves all three steps, and only city_id changes: here it is
        // 0, in setCityData the province id, and in setAreaData the city id.
        requestParams.addBodyParameter("city_id", "0");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====省列表=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<HostelDetailsModel> dataList = JSON.parseArray(dataJson.getList(), HostelDetailsModel.class);
                String pro_id = null;
                // The loop never breaks, so if several entries share the title the last one's id
                // wins; with no match pro_id stays null and is still passed on.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getTitle().equals(province)) {
                        pro_id = dataList.get(i).getId();
                    }
                }
                // The next request starts only here, inside this response, so the three lookups
                // always run in order and a failure stops the chain.
                setCityData(pro_id, city);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置市区数据
     */
    private void setCityData(String provinceId, final String city) {
        RequestParams requestParams = new RequestParams("https://api.hostel.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=cityList");
        // The province id found in the previous step is sent as city_id, and the returned list is
        // searched for the city title.
        requestParams.addBodyParameter("city_id", provinceId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====省市列表=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<HostelDetailsModel> dataList = JSON.parseArray(dataJson.getList(), HostelDetailsModel.class);
                String city_id = null;
                // Same matching rule as the province loop: the last match wins, and no match
                // leaves city_id null.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getTitle().equals(city)) {
                        city_id = dataList.get(i).getId();
                    }
                }
                // city_id is passed on even when null, and setAreaData turns that null into the id
                // of its 不限 entry.
                setAreaData(city_id);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置市区
     */
    private void setAreaData(final String cityId) {

        Log.d("=====市IDss=========", "" + cityId);
        RequestParams requestParams = new RequestParams("https://api.hostel.example/getApi/?ak=YOUR_APP_KEY&m=setting&a=cityList");
        requestParams.addBodyParameter("city_id", cityId);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====市区列表=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                final List<HostelDetailsModel> dataList = JSON.parseArray(dataJson.getList(), HostelDetailsModel.class);


                // A 不限 entry is inserted at index 0 so it fills the first grid cell. Every server
                // entry shifts by one position, which the toast handles because it indexes this
                // same list.
                HostelDetailsModel firstModel=new HostelDetailsModel();
                firstModel.setTitle("不限");
                // No city found: 不限 is then no area at all, the 0 that submit leaves out.
                firstModel.setId(cityId == null ? "0" : cityId);
                dataList.add(0,firstModel);

                // Reached only after all three requests succeed; if any earlier step fails, the
                // location grid is never filled and cityAreaId stays 0.
                filterLocAdapter = new HostelFilterLocAdapter(HostelDetailsFilterActivity.this, dataList);
                filter_grid_location.setAdapter(filterLocAdapter);
                filter_grid_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                            long id) {
                        // As in the other grids, the row id sets both the highlight and
                        // cityAreaId, which submit sends as city_id.
                        filterLocAdapter.setSeclection(id);
                        filterLocAdapter.notifyDataSetChanged();
                        setCityAreaId(id);
                        Toast.makeText(HostelDetailsFilterActivity.this, dataList.get(position).getTitle(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //设置区域id
    private void setCityAreaId(long id) {
        cityAreaId = id;
    }

    public long getCityAreaId() {
        return cityAreaId;
    }

}
