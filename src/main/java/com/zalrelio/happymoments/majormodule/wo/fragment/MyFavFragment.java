/*
 * Shows one tab of the user's favorites. The title argument selects either the saved-hostels
 * request or the saved-routes request, and each is a POST carrying the stored login values. On
 * success, the reply's data field is parsed into an object whose list field holds the entries.
 * Those entries fill the ListView through a tab-specific adapter, and tapping a row opens the
 * matching details screen. context is captured in onCreateView before init runs, because both
 * request methods and all their callbacks use it for preferences, intents and toasts.
 */
package com.zalrelio.happymoments.majormodule.wo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelListModel;
import com.zalrelio.happymoments.majormodule.route.activity.RouteDetailsActivity;
import com.zalrelio.happymoments.majormodule.route.model.RouteListFavModel;
import com.zalrelio.happymoments.majormodule.wo.adapter.MyFavHostelAdapter;
import com.zalrelio.happymoments.majormodule.wo.adapter.MyFavRouteAdapter;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFavFragment extends Fragment {
    private ListView fragment_myfav_lv;
    /**
     * Set from getContext() when the view is created, and read later by the requests and their
     * callbacks after the response arrives.
     */
    private Context context;
    private MyFavHostelAdapter favHostelAdapter;
    private MyFavRouteAdapter favRouteAdapter;

    public static final String NEWS_KEY = "titles";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myfav_list, container, false);
        context = getContext();
        init(view);
        return view;
    }

    private void init(View view) {
        fragment_myfav_lv = (ListView) view.findViewById(R.id.fragment_myfav_lv);

        String title = getArguments().getString(NEWS_KEY);
        LogUtils.LogDrunk("==title==", title);

        // Only the hostel and route titles start a request; any other title leaves the list empty,
        // and a null title makes the switch throw NullPointerException.
        switch (title) {

            case "民宿":


                setDataHostel(view);
                break;

            case "线路":


                setDataRoute(view);
                break;
        }

    }

    private void setDataHostel(View view) {

        // Login values saved in preferences, sent as form fields so the server knows whose
        // favorites to return.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");

        RequestParams params = new RequestParams("https://www.host.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=favRoomList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.LogDrunk("===民宿收藏==", s);
                final PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // The payload is nested: the top-level data field is itself JSON whose list field
                // holds the hostel array, so each level is parsed in turn.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                final List<HostelListModel> dataList = JSON.parseArray(dataJson.getList(), HostelListModel.class);

                favHostelAdapter = new MyFavHostelAdapter(getActivity(), dataList);
                fragment_myfav_lv.setAdapter(favHostelAdapter);

                // A ListView keeps a single item-click listener, so setting it again on a later
                // load replaces the earlier one.
                fragment_myfav_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        Intent intent = new Intent(context, HostelDetailsActivity.class);

                        // id is the row id the ListView takes from the adapter's getItemId for the
                        // tapped position, passed as a long under the key id.
                        intent.putExtra("id", id);

                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                // A failed request shows the throwable's text in a toast and also writes it to the
                // debug log.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

                // A cancelled request only shows a short toast; the list keeps whatever it held
                // before.
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as the hostel request, but it calls the favLineList action and parses
     * RouteListFavModel entries for the route adapter.
     */
    private void setDataRoute(View view) {
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");

        RequestParams params = new RequestParams("https://www.host.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=favLineList");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====线路收藏:====", s);
                final PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // As with hostels, data is parsed first and its list field second, because the
                // entries sit one level down.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                final List<RouteListFavModel> dataList = JSON.parseArray(dataJson.getList(), RouteListFavModel.class);

                favRouteAdapter = new MyFavRouteAdapter(getActivity(), dataList);
                fragment_myfav_lv.setAdapter(favRouteAdapter);

                fragment_myfav_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // Opens the route details screen and passes the tapped row's adapter id
                        // under the key id, just as the hostel tab does.
                        Intent intent = new Intent(context, RouteDetailsActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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
