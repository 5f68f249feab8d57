/*
 * Fragment whose view is the fragment_list layout: onCreateView inflates it, init then reads the
 * arguments and finds the ListView, and setData runs last on the same view.
 */
package com.zalrelio.happymoments.majormodule.route.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.adapter.RouteListMyLvAdapter;
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;

import java.util.List;

public class RouteListFragment extends Fragment {

    public static final String NEWS_KEY = "titles";

    private ListView routelist_lv;
    private RouteListMyLvAdapter routeListAdapter;
    private List<RouteListModel> tempData1;

    public RouteListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        init(view);
        setData(view);

        return view;
    }

    private void init(View v) {

        // getArguments() is null unless setArguments was called before the fragment was shown, and
        // the next line would then throw a NullPointerException.
        Bundle bundle = getArguments();
        bundle.getString(NEWS_KEY);

        routelist_lv = (ListView) v.findViewById(R.id.fragment_lv);
    }

    private void setData(View v) {

    }


}
