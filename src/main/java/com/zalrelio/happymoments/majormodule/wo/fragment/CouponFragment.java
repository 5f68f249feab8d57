/*
 * Shows one tab of a coupon list. The fragment's arguments name the tab and carry a selection
 * flag, and the tab title picks a status code. A POST to the coupon endpoint with the stored login
 * values then returns the coupons for that status. Each status gets its own adapter, and only the
 * unused list gets a click listener. When the fragment was opened for selection, that listener
 * hands the picked coupon's id and price back to the host activity as its result and closes it.
 * Arguments must be set before the view is created, because init reads them there.
 */
package com.zalrelio.happymoments.majormodule.wo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.adapter.CouponLvAdapter;
import com.zalrelio.happymoments.majormodule.wo.adapter.CouponLvOverDateAdapter;
import com.zalrelio.happymoments.majormodule.wo.adapter.CouponLvUsedAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.CouponModel;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.PreferencesUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CouponFragment extends Fragment {
    private CouponLvAdapter couponLvAdapter;
    private CouponLvUsedAdapter couponLvUsedAdapter;
    private CouponLvOverDateAdapter couponLvOverDateAdapter;
    private ListView fragment_coupon_lv;
    /**
     * Nonzero when the host opened the list to pick a coupon; zero means the list is only for
     * viewing.
     */
    private int flag;
    private int totalprice;
    public static final String NEWS_KEY = "titles";
    public static final String FLAG = "flag";
    public static final String TOTAL_PRICE = "totalprice";
    public static final String ROUTE_ID = "routeid";
    private String routeid;
    /**
     * Click counter sent back with the result; it starts at zero and rises by one on each
     * qualifying click, so the first pick returns 1.
     */
    private int j;
    private List<CouponModel> tempData1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);

        init(view);

        return view;
    }

    private void init(View view) {
        fragment_coupon_lv = (ListView) view.findViewById(R.id.fragment_coupon_lv);
        // getArguments() must be non-null here; a missing title also fails at the switch below,
        // since switching on a null String throws NullPointerException.
        String title = getArguments().getString(NEWS_KEY);

        flag = getArguments().getInt(FLAG);
        totalprice = getArguments().getInt(TOTAL_PRICE);
        totalprice = getArguments().getInt(TOTAL_PRICE);
        routeid = getArguments().getString(ROUTE_ID);

        // Maps the tab title to the server's status code: the unused tab sends 0, the used tab 1
        // and the expired tab 9; any other title sends no request and leaves the list empty.
        switch (title) {
            case "未使用":

                setData(0);

                break;
            case "已使用":


                setData(1);

                break;
            case "已过期":

                setData(9);

                break;
        }

    }

    private void setData(final int status) {
        // The three stored login values identify the user to the server and go out as form fields
        // together with the status.
        String user_id = PreferencesUtils.getString(getContext(), "user_id");
        String mobile = PreferencesUtils.getString(getContext(), "mobile");
        String auth_code = PreferencesUtils.getString(getContext(), "auth_code");

        RequestParams params = new RequestParams("https://www.host.example/getApi/?ak=YOUR_API_KEY&m=order&a=get_coupon_list");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("status", "" + status);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                LogUtils.LogDrunk("=====优惠券=====", s);
                final PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // A nonzero error code means the server refused the request; its message is shown
                // and the list keeps whatever adapter it had.
                if (publicJson.getError() != 0) {
                    Toast.makeText(getActivity(), publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The data field is itself a JSON array string, parsed here into coupon models
                // that the chosen adapter and the click listener share.
                final List<CouponModel> dataList = JSON.parseArray(publicJson.getData(), CouponModel.class);

                //已使用、已过期的券用各自的适配器，不能选
                if (status == 1) {
                    couponLvUsedAdapter = new CouponLvUsedAdapter(getActivity(), dataList);
                    fragment_coupon_lv.setAdapter(couponLvUsedAdapter);
                    return;
                }
                if (status == 9) {
                    couponLvOverDateAdapter = new CouponLvOverDateAdapter(getActivity(), dataList);
                    fragment_coupon_lv.setAdapter(couponLvOverDateAdapter);
                    return;
                }
                couponLvAdapter = new CouponLvAdapter(getActivity(), dataList);

                fragment_coupon_lv.setAdapter(couponLvAdapter);

                fragment_coupon_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Only return the selected coupon when opened for selection
                        if (flag != 0) {
                            j++;
                            Intent intent = new Intent();
                            // Extras read by the host: id and money come from the clicked coupon,
                            // j carries the click count and flags holds the fixed value normal.
                            intent.putExtra("id",dataList.get(position).getId());
                            intent.putExtra("money",dataList.get(position).getPrice());
                            intent.putExtra("j",j);
                            intent.putExtra("flags","normal");
                            getActivity().setResult(Activity.RESULT_OK,intent);
                            getActivity().finish();
                        }
                    }
                });


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
