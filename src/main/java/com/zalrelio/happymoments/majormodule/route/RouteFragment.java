/*
 * Shows the hot-routes screen: a banner slider above a list of route channels, both filled from
 * HTTP POST requests sent with xUtils and parsed with fastjson. onCreateView binds the views in
 * init, starts the channel request (setData) and the banner request (getViewPagerData), then wires
 * pull-to-refresh, which re-runs only the channel request. Every request callback ends the
 * pull-to-refresh animation, so the spinner stops however a request ends. The channel adapter is
 * built with the login flag stored in preferences, and onResume re-reads that flag and rebuilds
 * the adapter from the channel list already held.
 */
package com.zalrelio.happymoments.majormodule.route;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.activity.RouteListActivity;
import com.zalrelio.happymoments.majormodule.route.adapter.RouteChannelLvAdapter;
import com.zalrelio.happymoments.majormodule.route.model.RouteChannelModel;
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.view.MyListView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 常规线路
 */
public class RouteFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Context context;
    private TextView title_bar_txt_title;//标题
    private ImageView title_bar_back;//标题返回
    /**
     * Login flag read from preferences, passed to every new RouteChannelLvAdapter so the list can
     * depend on it.
     */
    private boolean isLogin;

    private PullToRefreshScrollView route_pulltorefresh_scrollview;

    private MyListView route_mylist;
    private RouteChannelLvAdapter adapter;
    /**
     * Channel list from the last successful setData response; onResume reuses it to rebuild the
     * adapter without a new request.
     */
    private List<RouteChannelModel> routeChannelModel;

    private SliderLayout mDemoSlider;

    private String mParam1;
    private String mParam2;

    private List<String> slideList = new ArrayList<String>();
    private List<RouteListModel> tempData1;


    public RouteFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the values in the arguments bundle rather than in fields, so Android hands them back
     * when it recreates the fragment.
     */
    public static RouteFragment newInstance(String param1, String param2) {
        RouteFragment fragment = new RouteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the public constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        // Kept in a field because the request callbacks and the click listener need a Context
        // later.
        context = getContext();
        isLogin = PreferencesUtils.getBoolean(context, "isLogin");
        // init must run before the two requests and setScrollViewRefresh, because their callbacks
        // and listeners use route_mylist and route_pulltorefresh_scrollview, which init assigns.
        init(view);
        setData(view);
        getViewPagerData(view);
        setScrollViewRefresh(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        isLogin = PreferencesUtils.getBoolean(context, "isLogin");
        // The adapter is null until the first channel response arrives, and rebuilding is skipped
        // until then. After that, a fresh adapter carries the login flag read just above.
        if (adapter != null) {
            adapter = new RouteChannelLvAdapter(getActivity(), routeChannelModel, isLogin);
            route_mylist.setAdapter(adapter);
        }
    }

    private void getViewPagerData(final View view) {
        String url = "https://api.service.example/getApi/?ak=YOUR_API_KEY&m=linePage&a=banner";
        RequestParams params = new RequestParams(url);
        // The post is asynchronous. onCreateView returns before the banner arrives, and the slider
        // is filled later from onSuccess.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("===8==轮播图==8=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // The data field of the response is itself JSON text holding an array, so it is
                // parsed a second time into RouteListModel items.
                List<RouteListModel> dataList = JSON.parseArray(publicJson.getData(), RouteListModel.class);
                setSlide(dataList, view);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                route_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException e) {
                route_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this ends the refresh
                // animation in every case.
                route_pulltorefresh_scrollview.onRefreshComplete();
            }
        });
    }

    /**
     * The parameter shadows the slideList field, so this method only uses the list passed in from
     * the banner response.
     */
    private void setSlide(List<RouteListModel> slideList, View view) {
        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);
        // With no banners returned, one slide shows the bundled route_banner image, so the slider
        // is never empty.
        if (slideList.size() == 0) {
            TextSliderView textSliderView = new TextSliderView(getContext());
            textSliderView
                    .image(R.mipmap.route_banner)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            mDemoSlider.addSlider(textSliderView);
        } else {
            for (int i = 0; i < slideList.size(); i++) {
                TextSliderView textSliderView = new TextSliderView(getContext());
                // Each banner's getPic value is handed to the slider as the image to load.
                textSliderView
                        .image(slideList.get(i).getPic())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                mDemoSlider.addSlider(textSliderView);
            }
        }

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(null);
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        // Each slide stays on screen for 3500 milliseconds before the slider moves on.
        mDemoSlider.setDuration(3500);
    }

    private void init(View view) {
        title_bar_txt_title = (TextView) view.findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) view.findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("热门线路");
        // The title bar is shared layout; on this screen the back arrow is hidden and only the
        // title is shown.
        title_bar_back.setVisibility(View.GONE);
        route_mylist = (MyListView) view.findViewById(R.id.route_mylist);
        route_pulltorefresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.route_pulltorefresh_scrollview);
    }

    private void setData(final View view) {
        String url = "https://api.service.example/getApi/?ak=YOUR_API_KEY&m=linePage&a=channels";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====RouteChannel=====", s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // Two levels of JSON text: the response's data string becomes a DataJson, whose
                // channel string is parsed again into the list.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                routeChannelModel = JSON.parseArray(dataJson.getChannel(), RouteChannelModel.class);
                adapter = new RouteChannelLvAdapter(getActivity(), routeChannelModel, isLogin);
                route_mylist.setAdapter(adapter);
                // The listener is attached again on each successful load, replacing the previous
                // one.
                route_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, RouteListActivity.class);
                        // id is the long row id the adapter reports for the tapped item, sent to
                        // RouteListActivity as the long extra "id".
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                });
                // Ends the refresh animation as soon as the list is shown; onFinished does the
                // same again afterwards.
                route_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                route_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException e) {
                route_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                route_pulltorefresh_scrollview.onRefreshComplete();
            }
        });
    }

    /**
     * Opens an HttpURLConnection on the calling thread and decodes the body with BitmapFactory. It
     * returns null when an IOException occurs or the data cannot be decoded. Android rejects
     * network calls on the main thread, so callers must run this on a background thread.
     */
    public Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    private void setScrollViewRefresh(final View view) {
        // Allows refresh only by pulling down from the top of the scroll view.
        route_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        route_pulltorefresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The loading-layout labels are set again each time a refresh starts.
                route_pulltorefresh_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("下拉刷新");
                // 设置下拉刷新提示
                route_pulltorefresh_scrollview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                // 设置刷新时提示
                route_pulltorefresh_scrollview.getLoadingLayoutProxy().setRefreshingLabel("载入中...");
                // 设置释放时提示描述文字
                route_pulltorefresh_scrollview.getLoadingLayoutProxy().setReleaseLabel("放开刷新");
                // Only the channel list is reloaded; the banner request is not repeated on
                // refresh.
                setData(view);
            }
        });
    }

}
