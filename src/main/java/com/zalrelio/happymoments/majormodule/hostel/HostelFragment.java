/*
 * Shows the home-stay list tab. It loads pages of listings from a web API with xUtils, parses them
 * with fastjson, and feeds them to a list inside a pull-to-refresh scroll view. Request values
 * come from shared fields: check-in and check-out dates read from the "date" preferences, and
 * price, area and type filters returned by the filter screen. setData sends one request with
 * whatever those fields and page hold at call time. Pull gestures and onResume change page and
 * then call setData. A row tap opens the login screen or the details screen, depending on the
 * stored login flag.
 */
package com.zalrelio.happymoments.majormodule.hostel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexMyListModel;
import com.zalrelio.happymoments.majormodule.hostel.activity.CalendarActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsFilterActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.hostel.adapter.HostelMyLvAdapter;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelListModel;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PermissionsChecker;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.view.MyListView;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Home-stay list tab. It sends the list request with the date and filter values in its fields; a
 * first page replaces the list and each later page adds to it.
 */
public class HostelFragment extends Fragment implements View.OnClickListener{
    private TextView               title_bar_txt_title;
    private ImageView              title_bar_back;
    private MyListView             index_hostel_mylist;
    private PullToRefreshScrollView hostel_pulltorefresh_scrollview;
    private HostelMyLvAdapter   myListViewHostelAdapter;
    private LinearLayout           hsotel_ll_choosedatein,hsotel_ll_choosedateout;
    private TextView               hostel_txt_datein,hostel_txt_dateout,hostel_txt_filter;
    /**
     * Check-in and check-out dates as text. An empty inday means no date, so setData sends no date
     * range. onStart and onResume refill them from the "date" preferences, and the filter screen
     * result can replace them.
     */
    private String         inday = "",outday = "";
    /**
     * 1-based page number. Pull-down and onResume reset it to 1, and pull-up adds 1 before the next
     * request.
     */
    protected int     page = 1;
    protected boolean    notNext;
    /**
     * Request code of the filter screen; onActivityResult takes filter results by it.
     */
    private final int           REQUEST_FILTER = 3;
    /**
     * Price bounds from the filter screen, where 0 means unset. Only maxPrice decides whether
     * either bound is sent.
     */
    private double               minPrice           = 0;
    private double               maxPrice           = 0;
    /**
     * Filter ids from the filter screen. Each is sent only when it is not 0, so 0, including the
     * default of roomTypeId, means no filter.
     */
    private long                 hostelTypeId       = 0;
    private long                 cityAreaId       = 0;
    private long        roomTypeId;
    private List<IndexMyListModel> tempData1;
    /**
     * Login flag read from preferences in onResume. The row click handler reads it at tap time, so
     * it reflects the state at the last resume.
     */
    private boolean                isLogin;
    /**
     * The "date" preferences file holding the keys dateIn and dateOut. It is assigned in
     * onCreateView before onStart reads from it.
     */
    private SharedPreferences sp;
    // 百度定位
    private BMapManager       mBMapManager;
    private MapView           mMapView;
    private BDLocation        location;
    private MapController     mMapController     = null;
    private boolean           isRequest          = false;                                                                                            // 是否手动触发请求定位
    private boolean           isFirstLoc         = true;                                                                                               // 是否首次定位
    private LocationClient    mLocClient;
    private LocationData      mLocData;
    private String            homepageinday      = "";
    private String            homepageoutday     = "";


    private PermissionsChecker mPermissionsChecker;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_LOGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };
    private static final int PERMISSION_REQUEST_CODE = 0x00;

    private Toast      mToast;
    private View       viewCache;
    private static final String PACKAGE_URL_SCHEME = "package:";// 方案
    private static final int REQUEST_CODE = 0; // 请求码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: sp and the views from init must exist before setData runs, because
        // onStart and the request callback use them. onResume then sends a second page-1 request.
        View view = inflater.inflate(R.layout.fragment_hostel, container,false);
        sp = getActivity().getSharedPreferences("date", Activity.MODE_PRIVATE);
        init(view);
        setData();
        setScrollViewRefresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing key yields "", which leaves the label text unchanged here. onResume sets
        // placeholder text for that case.
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        if(!("").equals(inday) && inday!=null){
            hostel_txt_datein.setText(inday);
        }

        if(!("").equals(outday) && outday!=null){
            hostel_txt_dateout.setText(outday);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs before inday and outday are reloaded below. It sends whatever the fields hold
        // now, including values just set by onActivityResult, from page 1.
        page = 1;
        setData();
        setScrollViewRefresh();

        // The login flag and dates loaded below take effect for later taps and the next request,
        // not for the request just sent above.
        isLogin = PreferencesUtils.getBoolean(getContext(), "isLogin");
        sp = getActivity().getSharedPreferences("date", Activity.MODE_PRIVATE);
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        if(!("").equals(inday) && inday!=null){
            hostel_txt_datein.setText(inday);
        }else{
            // With no stored date, the labels fall back to placeholder text, so a cleared date
            // does not keep showing an old value.
            hostel_txt_datein.setText("请选择日期");
        }

        if(!("").equals(outday) && outday!=null){
            hostel_txt_dateout.setText(outday);
        }else{
            hostel_txt_dateout.setText("—");
        }

    }

    private void init(View view) {
        title_bar_txt_title = ((TextView) view.findViewById(R.id.title_bar_txt_title));
        // The title is fixed text. The back arrow is hidden with INVISIBLE, so it still keeps its
        // space in the title bar.
        title_bar_txt_title.setText("杭州");
        title_bar_back = ((ImageView) view.findViewById(R.id.title_bar_back));
        title_bar_back.setVisibility(View.INVISIBLE);
        index_hostel_mylist = (MyListView) view.findViewById(R.id.index_hostel_mylist);
        hostel_pulltorefresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.hostel_pulltorefresh_scrollview);
        hostel_txt_datein = (TextView) view.findViewById(R.id.hostel_txt_datein);
        hostel_txt_dateout = (TextView) view.findViewById(R.id.hostel_txt_dateout);
        hostel_txt_filter  = (TextView)view.findViewById(R.id.hostel_txt_filter);
        hsotel_ll_choosedatein=(LinearLayout)view.findViewById(R.id.hsotel_ll_choosedatein);
        hsotel_ll_choosedateout=(LinearLayout)view.findViewById(R.id.hsotel_ll_choosedateout);
        // Both date rows and the filter text are routed to onClick on this fragment.
        hsotel_ll_choosedatein.setOnClickListener(this);
        hsotel_ll_choosedateout.setOnClickListener(this);
        hostel_txt_filter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){

        switch (view.getId()){
            case R.id.hsotel_ll_choosedatein:
                // 选择入住时间
                Intent intent=new Intent(getActivity(), CalendarActivity.class);
                startActivity(intent);
                break;
            case R.id.hsotel_ll_choosedateout:
                // 选择退房时间
                Intent intent1=new Intent(getActivity(), CalendarActivity.class);
                startActivity(intent1);
                break;
            case R.id.hostel_txt_filter:
                // 筛选页面
                Intent intent3=new Intent(getActivity(), HostelDetailsFilterActivity.class);
                // Started for a result so that onActivityResult can copy the filter values into
                // the fields before onResume sends the next request.
                startActivityForResult(intent3,REQUEST_FILTER);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Missing numeric extras fall back to 0, which setData treats as "no filter".
            case REQUEST_FILTER:
                // Any other result code, such as a cancelled filter screen, leaves every filter
                // field as it was.
                if (getActivity().RESULT_OK == resultCode) {
                    inday = data.getStringExtra("inday");
                    outday = data.getStringExtra("outday");
                    minPrice = data.getDoubleExtra("min_price", 0);
                    maxPrice = data.getDoubleExtra("max_price", 0);
                    cityAreaId = data.getLongExtra("city_id", 0);
                    hostelTypeId = data.getLongExtra("minsu_type", 0);
                    roomTypeId = data.getLongExtra("minsu_fangxing", 0);
                }
                break;
            default:
                break;
        }
    }

    // 网络请求店铺数据
    private void setData() {
        // user_id is sent on every request and is whatever the preferences hold under that key.
        String user_id = PreferencesUtils.getString(getContext(), "user_id");
        PreferencesUtils.getString(getContext(), "mobile");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=minsuPage&a=pageList");
        params.addBodyParameter("user_id", user_id);
        // Numbers are sent as text, so page 2 becomes "2".
        params.addBodyParameter("page", page + "");
        // Only inday decides whether dates are sent. When it is set, edate goes with it even if
        // outday is empty.
        if (!"".equals(inday)) {
            params.addBodyParameter("sdate", inday);
            params.addBodyParameter("edate", outday);
        }
        // Both bounds are sent together, and only when maxPrice is not 0. For example, min 100
        // with max 0 sends no price at all, while min 0 with max 500 sends "0.0" and "500.0",
        // because a double joined to "" keeps its decimal part.
        if (maxPrice != 0) {
            params.addBodyParameter("min_price", minPrice + "");
            params.addBodyParameter("max_price", maxPrice + "");
        }
        // Ids are sent as decimal text, so 12 becomes "12".
        if (cityAreaId != 0) {
            params.addBodyParameter("city_id", cityAreaId + "");
        }
        if (hostelTypeId != 0) {
            params.addBodyParameter("minsu_type", hostelTypeId + "");
        }
        if (roomTypeId != 0) {
            params.addBodyParameter("minsu_fangxing", roomTypeId + "");
        }
        // The post runs asynchronously, and the callback reads the page field when it runs. A pull
        // gesture that changes page before a reply arrives therefore changes how that reply is
        // placed.
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 网络请求及解析数据
            @Override
            public void onSuccess(String s) {
                Log.d("=====HostelList=====", s);
                // The body is parsed in three layers: the outer object, then its data text as
                // another object, then that object's list text as an array of listings.
                PublicJson publicJson   = JSON.parseObject(s, PublicJson.class);
                DataJson   dataJson     = JSON.parseObject(publicJson.getData(), DataJson.class);
                List<HostelListModel> hostelListData = JSON.parseArray(dataJson.getList(), HostelListModel.class);
                // Page 1 starts a new adapter; later pages add their rows to it.
                if (page == 1 || myListViewHostelAdapter == null) {
                    myListViewHostelAdapter = new HostelMyLvAdapter(getActivity());
                    index_hostel_mylist.setAdapter(myListViewHostelAdapter);
                }
                // Rows are appended after the adapter is chosen. Page 1 shows only its own rows,
                // and page 3 follows the rows of pages 1 and 2.
                myListViewHostelAdapter.addItems(hostelListData);
                hostel_pulltorefresh_scrollview.onRefreshComplete();
                /**
                 * 点击事件
                 */
                index_hostel_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // 拿到id，跳转到详情页
                        // 判断用户是否登录
                        if(isLogin!=true){
                            Toast.makeText(getContext(), "您还未登录", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            //设置登录标识，从哪个fragment，点击哪个item
                            intent.putExtra("flag", "hostel");
                            intent.putExtra("id", id);
                            intent.putExtra("inday", inday);
                            intent.putExtra("outday", outday);
                            getActivity().startActivity(intent);
                        }else{
                            // 如果登录了，跳转到详情页
                            Intent intent = new Intent(getActivity(), HostelDetailsActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("inday", inday);
                            intent.putExtra("outday", outday);
                            startActivity(intent);
                        }
                    }
                });
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // Stops the refresh indicator so that a failed pull does not keep spinning.
                hostel_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // 刷新完成
                hostel_pulltorefresh_scrollview.onRefreshComplete();
            }
        });
    }

    // 设置scrollview滑动刷新
    private void setScrollViewRefresh() {
        // BOTH enables pull-down and pull-up. This runs from onCreateView and from each onResume,
        // and each call replaces the listener.
        hostel_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        hostel_pulltorefresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("下拉刷新");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy()
                        .setRefreshingLabel("载入中...");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy()
                        .setReleaseLabel("放开刷新");
                // Pull-down restarts from page 1, so its reply replaces the list instead of
                // extending it.
                page = 1;
                notNext = false;
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy()
                        .setLastUpdatedLabel("上拉加载");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setPullLabel("上拉加载");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy()
                        .setRefreshingLabel("载入中...");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy()
                        .setReleaseLabel("放开刷新");
                // Pull-up asks for the next page, for example going from 2 to 3, and that reply is
                // appended to the list.
                page++;
                setData();
            }
        });
    }

}
