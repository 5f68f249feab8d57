/*
 * Home screen fragment. When its view is created it binds its views and posts one request to the
 * home page API. The JSON reply is split into banner, recommended route, destination and hostel
 * arrays, which fill an image slider and three list views, and tapping an item opens a matching
 * activity. At each onStart the check-in and check-out dates are read from the "date" shared
 * preferences, and the search button only passes its click to the host-supplied OnButtonClick once
 * a check-in date exists. A content bar moves between a top and a bottom container as the scroll
 * offset crosses a position measured when the window gains focus.
 */
package com.zalrelio.happymoments.majormodule.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.interfaces.IOnFocusListenable;
import com.zalrelio.happymoments.majormodule.homepage.activity.HomePageLocActivity;
import com.zalrelio.happymoments.majormodule.homepage.activity.HtmlActivity;
import com.zalrelio.happymoments.majormodule.homepage.activity.IndexDestinationListActivity;
import com.zalrelio.happymoments.majormodule.homepage.adapter.IndexDestinationMyLvAdapter;
import com.zalrelio.happymoments.majormodule.homepage.adapter.IndexHostelMyLvAdapter;
import com.zalrelio.happymoments.majormodule.homepage.adapter.IndexRouteMyLvAdapter;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexListArrayModel;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexListItemModel;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexMyListModel;
import com.zalrelio.happymoments.majormodule.hostel.activity.CalendarActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.route.activity.RouteListActivity;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.view.MyListView;
import com.zalrelio.happymoments.view.MyScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class HomePageFragment extends Fragment implements MyScrollView.OnScrollListener,IOnFocusListenable,View.OnClickListener,BaseSliderView.OnSliderClickListener {
    /**
     * Keys for the arguments bundle that newInstance fills and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout homepage_ll_top, homepage_ll_bottom, homepage_ll_content, homepage_ll_loc, homepage_ll_made_travel, homepage_ll_date,index_ll_loc, index_ll_bottomtotop_view, index_ll_btot_viewgroup_bottom;
    /**
     * Top of homepage_ll_bottom, set when the window gains focus. It stays 0 until then, so any
     * positive scroll docks the content bar at the top.
     */
    private int searchLayoutTop;
    private MyScrollView homepage_scrollView;
    private MyListView index_route_mylist;
    private MyListView index_destination_mylist=null;
    private MyListView index_hostel_mylist;
    private List<IndexMyListModel> dataList=null;
    private List<IndexMyListModel> tempData1;
    private List<IndexMyListModel> tempData2;
    private FragmentTransaction ft;
    private FragmentManager manager;
    /**
     * Assigned in setSlide, not in init, so it stays null until the first successful response.
     */
    private SliderLayout mDemoSlider;
    private List<String> slideList = new ArrayList<String>();
    private RelativeLayout index_first_rl;
    private ImageView index_first_iv, index_iv_seaerch;
    private RelativeLayout homepage_rl_search;
    private TextView homepage_txt_date, homepage_txt_loccity;
    private String cityName;
    /**
     * An empty string means no date is chosen. Both values are reloaded from preferences in every
     * onStart.
     */
    private String inday = "";
    private String outday = "";
    private LinearLayout hsotel_ll_choosedateout;
    private LinearLayout hsotel_ll_choosedatein;
    private TextView hostel_txt_datein;
    private TextView hostel_txt_dateout;
    private IndexRouteMyLvAdapter indexRouteMyLvAdapter;
    private IndexDestinationMyLvAdapter indexDestinationMyLvAdapter;
    private IndexHostelMyLvAdapter indexHostelMyLvAdapter;
    private String mParam1;
    private String mParam2;
    private SharedPreferences sp;
    /**
     * Request code for the city picker. onActivityResult matches it before it reads the result.
     */
    private int REQUEST_LOC=3;
    private long cityId;
    /**
     * Read in onCreate and again in onResume. The hostel item click checks it when the tap
     * happens.
     */
    private boolean isLogin;

    /**
     * The values go into the fragment's arguments bundle rather than fields, so onCreate can read
     * them back.
     */
    public static HomePageFragment newInstance(String param1, String param2) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with its constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Measured from the host activity's default display, so getActivity() must already return
        // the attached activity here.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        manager = getFragmentManager();
        isLogin = PreferencesUtils.getBoolean(getContext(), "isLogin");
    }

    private int screenWidth;
    private int screenHeight;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Opened before init and setData because onStart reads dateIn and dateOut from it, and
        // onStart runs after onCreateView.
        sp = getActivity().getSharedPreferences("date", Context.MODE_PRIVATE);
        // init must run first: the network callback in setData uses the list views that init looks
        // up.
        init(view);
        setData(view);
        return view;
    }
    /**
     * Sets the fullscreen flag on the host activity's window, not on the fragment's own view.
     */
    private void setTitles() {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //首页向外传递点击事件的接口
    public interface OnButtonClick {
        void onClick(View v);
    }

    private OnButtonClick onButtonClick;

    public OnButtonClick getOnButtonClick() {
        return onButtonClick;
    }

    //设置回调监听
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * Looks up the views and registers this fragment as their click listener and as the scroll
     * listener. Both the date text and the date row lead to the same calendar case.
     */
    private void init(View view) {
        homepage_scrollView = (MyScrollView) view.findViewById(R.id.homepage_scrollView);
        index_route_mylist = (MyListView) view.findViewById(R.id.index_route_mylist);
        index_destination_mylist = (MyListView) view.findViewById(R.id.index_destination_mylist);
        index_hostel_mylist = (MyListView) view.findViewById(R.id.index_hostel_mylist);
        homepage_ll_top = (LinearLayout) view.findViewById(R.id.homepage_ll_top);
        homepage_ll_bottom = (LinearLayout) view.findViewById(R.id.homepage_ll_bottom);
        homepage_ll_content = (LinearLayout) view.findViewById(R.id.homepage_ll_content);
        index_first_rl = (RelativeLayout) view.findViewById(R.id.index_first_rl);
        homepage_rl_search = (RelativeLayout) view.findViewById(R.id.homepage_rl_search);
        homepage_txt_date = (TextView) view.findViewById(R.id.homepage_txt_date);
        homepage_txt_loccity = (TextView) view.findViewById(R.id.homepage_txt_loccity);
        homepage_ll_loc= (LinearLayout) view.findViewById(R.id.homepage_ll_loc);
        homepage_ll_made_travel= (LinearLayout) view.findViewById(R.id.homepage_ll_made_travel);
        homepage_ll_date= (LinearLayout) view.findViewById(R.id.homepage_ll_date);

        homepage_ll_loc.setOnClickListener(this);
        homepage_txt_date.setOnClickListener(this);
        homepage_rl_search.setOnClickListener(this);
        homepage_ll_made_travel.setOnClickListener(this);
        homepage_ll_date.setOnClickListener(this);
        homepage_scrollView.setOnScrollListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.homepage_ll_loc:
                Intent intent = new Intent(getActivity(), HomePageLocActivity.class);
                // Launched from the fragment so the result comes back to this fragment's
                // onActivityResult with REQUEST_LOC.
                startActivityForResult(intent, REQUEST_LOC);
                break;
            case R.id.homepage_txt_date:
            case R.id.homepage_ll_date:
                // No result is requested. The new dates show up because onStart reloads dateIn and
                // dateOut from preferences when the fragment becomes visible again.
                Intent intent1=new Intent(getActivity(), CalendarActivity.class);
                startActivity(intent1);
                break;
            case R.id.homepage_rl_search:
                // Only the check-in date is checked. A non-empty inday with an empty outday still
                // passes.
                if (!"".equals(inday)){
                    if (onButtonClick != null) {
                        onButtonClick.onClick(homepage_rl_search);
                    }
                }else {
                // Prompts the user to choose check-in and check-out dates.
                Toast.makeText(getContext(),"请选择入住离店日期",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.homepage_ll_made_travel:
                Intent intent2 = new Intent(getActivity(), HtmlActivity.class);
                // HtmlActivity gets only a title extra here. No address is passed.
                intent2.putExtra("title", "定制旅行");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*城市定位选择*/
        if (requestCode == REQUEST_LOC && resultCode == getActivity().RESULT_OK) {
            cityName=data.getStringExtra("title");
            // Defaults to 0 when the result has no "id" extra.
            cityId=data.getLongExtra("id",0);
            // A missing title leaves the previous city text in place.
            if (cityName!=null){
                homepage_txt_loccity.setText(cityName);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");

        // With a date set, the label shows check-in and check-out on two lines at 13sp. Otherwise
        // it shows the placeholder at 16sp.
        if (!"".equals(inday)) {
            homepage_txt_date.setText(inday + "\n" + outday);
            homepage_txt_date.setTextSize(13);
        } else {
            homepage_txt_date.setText("入住离店日期");
            homepage_txt_date.setTextSize(16);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The framework gives fragments no focus callback, so this runs only if the host activity
        // forwards it. Once focus is gained, layout has run and getTop() returns a real offset,
        // measured from the parent.
        if (hasFocus) {
            //界面加载完毕后，获取homepage_ll_bottom的top属性
            searchLayoutTop = homepage_ll_bottom.getTop();
        }
    }

    @Override
    public void onScroll(int y) {
        // Sticky-bar switch. Example: with searchLayoutTop 600, y=601 moves the content bar into
        // the top container and y=600 moves it back. The parent checks make repeated scroll events
        // do nothing, because adding a view that already has a parent throws
        // IllegalStateException.
        if (y > searchLayoutTop) {
            if (homepage_ll_content.getParent() != homepage_ll_top) {
                homepage_ll_bottom.removeView(homepage_ll_content);
                homepage_ll_top.addView(homepage_ll_content);
            }
        } else {
            if (homepage_ll_content.getParent() != homepage_ll_bottom) {
                homepage_ll_top.removeView(homepage_ll_content);
                homepage_ll_bottom.addView(homepage_ll_content);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Login can change in another activity while this one is paused, so the flag is read again
        // each time the fragment resumes.
        isLogin=PreferencesUtils.getBoolean(getContext(),"isLogin");
    }

    private void setData(View view){
        /*获取首页列表数据*/
        RequestParams params=new RequestParams("https://www.travel-app.example/getApi/?ak=YOUR_API_KEY&m=homePage&a=all ");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.LogDrunk("==首页返回数据===：",result);
                // Parsing is nested. The envelope's data is a JSON string that is parsed again,
                // and each list field in it is itself a JSON array string passed to parseArray.
                PublicJson publicJson= JSON.parseObject(result,PublicJson.class);
                IndexListArrayModel indexListArrayModel= JSON.parseObject(publicJson.getData(), IndexListArrayModel.class);
                //设置轮播图
                List<IndexListItemModel> bannarList= JSON.parseArray(indexListArrayModel.getBanner(), IndexListItemModel.class);
                // The slider is filled before the three lists.
                setSlide(bannarList,view);

                //设置推荐线路
                List<IndexListItemModel> indexListRecommend= JSON.parseArray(indexListArrayModel.getRecommend(), IndexListItemModel.class);
                // The id given to each item listener comes from the adapter's getItemId for that
                // position.
                indexRouteMyLvAdapter=new IndexRouteMyLvAdapter(getActivity(),indexListRecommend);
                index_route_mylist.setAdapter(indexRouteMyLvAdapter);
                index_route_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), RouteListActivity.class);
                        // Sent as a long extra named "id". The destination list below sends the
                        // same kind of value as "cityId".
                        intent.putExtra("id",id);
                        startActivity(intent);
                    }
                });

                //设置城市目的地
                List<IndexListItemModel> indexListPlace= JSON.parseArray(indexListArrayModel.getPlace(), IndexListItemModel.class);
                indexDestinationMyLvAdapter=new IndexDestinationMyLvAdapter(getActivity(),indexListPlace);
                index_destination_mylist.setAdapter(indexDestinationMyLvAdapter);
                index_destination_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(getActivity(), IndexDestinationListActivity.class);
                        intent.putExtra("cityId",id);
                        startActivity(intent);
                    }
                });

                //设置精选客栈
                List<IndexListItemModel> indexListHostel= JSON.parseArray(indexListArrayModel.getRoom(), IndexListItemModel.class);
                indexHostelMyLvAdapter=new IndexHostelMyLvAdapter(getActivity(),indexListHostel);
                index_hostel_mylist.setAdapter(indexHostelMyLvAdapter);
                index_hostel_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Uses the login flag as it stands at tap time, which was last refreshed
                        // in onResume.
                        if (!isLogin){
                            Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(getContext(), LoginActivity.class);
                            // Carries a "hostel" flag and the tapped item id to the login screen.
                            intent.putExtra("flag","hostel");
                            intent.putExtra("id",id);
                            // Started through the context rather than the fragment, so no result
                            // comes back here.
                            getContext().startActivity(intent);
                        }else {
                            Intent intent1=new Intent(getContext(),HostelDetailsActivity.class);
                            intent1.putExtra("id",id);
                            getContext().startActivity(intent1);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged. The slider and lists stay empty, and nothing is retried.
                Log.d("=====onError:====",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 设置轮播图
     */
    private void setSlide(List<IndexListItemModel> list,View view) {
        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);
        // An empty list gives one placeholder slide from a local image. It has no bundle and no
        // click listener, so onSliderClick never runs for it.
        if (list.size()==0){
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .image(R.mipmap.route_banner);
            mDemoSlider.addSlider(textSliderView);
        }else {
            // Each slide stores its index as a string under "extra". For example, the third banner
            // gets "2", and onSliderClick switches on that value.
            for (int i=0;i<list.size();i++){
                TextSliderView textSliderView = new TextSliderView(getContext());
                textSliderView
                        .description("")
                        .image(list.get(i).getPic())
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", ""+i);
                mDemoSlider.addSlider(textSliderView);
            }
        }
        // setPresetTransformer is called again further down with Default, and the later call
        // decides the transition in use.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
//        将自定义动画设置为null，就算恢复了默认动画
        mDemoSlider.setCustomAnimation(null);
//        将切换效果还原为默认值
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        // Each slide stays 3500 ms before the slider moves on.
        mDemoSlider.setDuration(3500);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Routing uses only the banner's position, not its content. Indices 0 to 2 open
        // HtmlActivity with a fixed title, index 3 shows a toast, and higher indices do nothing.
        String extra=slider.getBundle().getString("extra");
        switch (extra){
            case "0":
                Intent intent0 = new Intent(getActivity(), HtmlActivity.class);
                intent0.putExtra("title", "深秋钜惠");
                startActivity(intent0);
                break;
            case "1":
                Intent intent1 = new Intent(getActivity(), HtmlActivity.class);
                intent1.putExtra("title", "加盟");
                startActivity(intent1);
                break;
            case "2":
                Intent intent2 = new Intent(getActivity(), HtmlActivity.class);
                intent2.putExtra("title", "合伙人计划");
                startActivity(intent2);
                break;
            case "3":
                // Shows only the text "3" and opens no screen.
                Toast.makeText(getContext(),"3",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
