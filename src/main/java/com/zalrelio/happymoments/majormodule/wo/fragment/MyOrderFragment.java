/*
 * Shows a user's hostel or route orders in one list, filtered by status tabs. init reads the title
 * and flag arguments, shows one of two tab rows, and either loads the full list or simulates a
 * click on the tab the flag names. onClick greys all ten tab labels, highlights the chosen one and
 * calls setDataHostel or setRoute with a filter word. Those loaders post the stored user_id,
 * mobile and auth_code, parse the reply and keep the orders whose status matches the filter. They
 * then install a fresh adapter whose rows open the matching details activity with the order's
 * order_sn.
 */
package com.zalrelio.happymoments.majormodule.wo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsHostelActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderDetailsRouteActivity;
import com.zalrelio.happymoments.majormodule.wo.adapter.MyHostelOrderAdapter;
import com.zalrelio.happymoments.majormodule.wo.adapter.MyRouteOrderAdapter;
import com.zalrelio.happymoments.majormodule.wo.model.OrderModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener itself, so one onClick serves all ten tab labels, and its switch on
 * the view id decides hostel versus route.
 */
public class MyOrderFragment extends Fragment implements View.OnClickListener{


    /**
     * Argument key for the title string, which init compares with the hostel and route titles to
     * pick which tab row to show and which loader to call.
     */
    public static final String NEWS_KEY = "titles";
    /**
     * Argument key for the starting filter: "all" loads the full list, while "a" to "d" select the
     * prepay, pre-go-out, pre-comment and drawback tabs through onClick.
     */
    public static final String FLAG = "flag";
    /**
     * Set in onCreateView before init runs, because the loaders read preferences and show toasts
     * with it.
     */
    private Context context;
    private Handler mHandler;
    /**
     * Holds the starting filter read from the arguments; the loaders take their own flag
     * parameter, which shadows this field inside them.
     */
    private String flag;

    private ListView order_lv;
    /**
     * Tab labels of the hostel row; the labels ending in 1 on the next line are the same five tabs
     * for the route row.
     */
    private TextView order_txt_all, order_txt_prepay, order_txt_pregoout, order_txt_precomment, order_txt_drawback;
    private TextView order_txt_all1, order_txt_prepay1, order_txt_pregoout1, order_txt_precomment1, order_txt_drawback1;
    /**
     * Containers of the two tab rows; init makes one visible and the other gone according to the
     * title.
     */
    private LinearLayout order_ll_category_hostel, order_ll_category_route;
    /**
     * Replaced on every successful response, and the item click listeners read from whichever
     * adapter is current at tap time.
     */
    private MyHostelOrderAdapter hostelOrderAdapter;
    private MyRouteOrderAdapter routeOrderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_myorder_list, container, false);
        // init runs before the view is returned, so it may already start a request, whose callback
        // later sets the adapter on order_lv, which exists by then.
        init(view);
        SystemBar.initSystemBar(getActivity(), ThemeColor.getThemeColor());
        return view;
    }

    /**
     * Binds the views, registers the click listener and applies the starting title and flag.
     * getArguments() must carry both keys, since the flag is dereferenced with equals and the
     * title is switched on, and a switch on a null String throws.
     */
    private void init(View view){
        order_lv = (ListView)view.findViewById(R.id.order_lv);
        order_txt_all = (TextView)view.findViewById(R.id.order_txt_all);
        order_txt_prepay = (TextView)view.findViewById(R.id.order_txt_prepay);
        order_txt_pregoout = (TextView)view.findViewById(R.id.order_txt_pregoout);
        order_txt_precomment = (TextView)view.findViewById(R.id.order_txt_precomment);
        order_txt_drawback = (TextView)view.findViewById(R.id.order_txt_drawback);
        order_txt_all1 = (TextView)view.findViewById(R.id.order_txt_all1);
        order_txt_prepay1 = (TextView)view.findViewById(R.id.order_txt_prepay1);
        order_txt_pregoout1 = (TextView)view.findViewById(R.id.order_txt_pregoout1);
        order_txt_precomment1 = (TextView)view.findViewById(R.id.order_txt_precomment1);
        order_txt_drawback1 = (TextView)view.findViewById(R.id.order_txt_drawback1);

        order_ll_category_hostel = (LinearLayout)view.findViewById(R.id.order_ll_category_hostel);
        order_ll_category_route = (LinearLayout)view.findViewById(R.id.order_ll_category_route);

        order_txt_all.setOnClickListener(this);
        order_txt_prepay.setOnClickListener(this);
        order_txt_pregoout.setOnClickListener(this);
        order_txt_precomment.setOnClickListener(this);
        order_txt_drawback.setOnClickListener(this);
        order_txt_all1.setOnClickListener(this);
        order_txt_prepay1.setOnClickListener(this);
        order_txt_pregoout1.setOnClickListener(this);
        order_txt_precomment1.setOnClickListener(this);
        order_txt_drawback1.setOnClickListener(this);

        String title=getArguments().getString(NEWS_KEY);
        flag=getArguments().getString(FLAG);

        // For the "all" start, both "all" labels are highlighted here, because the loaders are
        // then called directly and onClick, which does the highlighting, is skipped.
        if(flag.equals("all")){
            order_txt_all.setTextColor(getResources().getColor(R.color.themecolor));
            order_txt_all1.setTextColor(getResources().getColor(R.color.themecolor));
        }
        // Any other title leaves both rows at their layout visibility and loads nothing at this
        // point.
        switch(title){
            case "民宿订单":
                if(flag.equals("all")) setDataHostel("all");
                order_ll_category_hostel.setVisibility(View.VISIBLE);
                order_ll_category_route.setVisibility(View.GONE);
                break;
            case "线路订单":
                if(flag.equals("all")) setRoute("all");
                order_ll_category_hostel.setVisibility(View.GONE);
                order_ll_category_route.setVisibility(View.VISIBLE);
                // Repeats the highlight above when the flag is "all"; for other flags it is set
                // here too, but the later simulated click greys it again.
                order_txt_all1.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            default:
                break;
        }

        // Non-"all" flags are routed through onClick, so the tab highlight and the loader call
        // stay in one place. Example: the route title with flag "c" calls
        // onClick(order_txt_precomment1), which calls setRoute("prepoint") and keeps orders with
        // status "3".
        if(!flag.equals("all")){
            // Any title other than the route title, including an unknown one, picks the hostel
            // labels here.
            boolean route = title.equals("线路订单");
            switch (flag){
                case "a":
                    onClick(route ? order_txt_prepay1 : order_txt_prepay);
                    break;
                case "b":
                    onClick(route ? order_txt_pregoout1 : order_txt_pregoout);
                    break;
                case "c":
                    onClick(route ? order_txt_precomment1 : order_txt_precomment);
                    break;
                case "d":
                    onClick(route ? order_txt_drawback1 : order_txt_drawback);
                    break;
                // A flag outside "all" and "a" to "d" starts with no list loaded and no tab
                // highlighted.
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Adds nothing to the superclass; the list is loaded from init and by tab clicks, not
        // refreshed on resume.
        super.onResume();

    }

    //--------------------------------------------------民宿列表----------------------------------------------------
    private void setDataHostel(final String flag){
        // Loads the hostel orders and filters them by the given word: "all" keeps everything,
        // "prepay" keeps status "1", "preout" keeps "2", "prepoint" keeps "3" and "drawback" keeps
        // "7". The credentials come from preferences saved elsewhere.
        String user_id = PreferencesUtils.getString(context,"user_id");
        String mobile = PreferencesUtils.getString(context,"mobile");
        String auth_code = PreferencesUtils.getString(context,"auth_code");

        // The query parameters select the list, roomList here against lineList in setRoute, while
        // the credentials go in the POST body.
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=order&a=roomList");
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("auth_code",auth_code);
        // The xUtils call returns at once and the callbacks run later, so the list only changes
        // when the response arrives, after onClick has already moved the highlight.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====民宿订单:====", s);
                PublicJson publicJson = com.alibaba.fastjson.JSON.parseObject(s, PublicJson.class);
                // A non-zero error code shows the server message and returns before the list is
                // touched, so the previous adapter and rows stay on screen.
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, "" + publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply nests the orders twice: data is a JSON string parsed into DataJson,
                // whose list field is in turn parsed into OrderModel objects.
                DataJson dataJson = com.alibaba.fastjson.JSON.parseObject(publicJson.getData(), DataJson.class);
                List<OrderModel> orderModelList = com.alibaba.fastjson.JSON.parseArray(dataJson.getList(), OrderModel.class);

                // Only one of the following branches matches a given filter word, and its adapter
                // replaces hostelOrderAdapter.
                if(flag.equals("all")){
                    hostelOrderAdapter = new MyHostelOrderAdapter(getActivity(),orderModelList,flag);
                }

                // Each filter builds a new list in server order. Example: statuses 1, 2, 1, 7 with
                // "prepay" give a two-row list of the two status "1" orders, and no match gives an
                // empty list and an empty screen.
                if(flag.equals("prepay")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        if(orderModelList.get(i).getOrder_status().equals("1")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    hostelOrderAdapter = new MyHostelOrderAdapter(getActivity(),dataLists,flag);
                }
                if(flag.equals("preout")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        if(orderModelList.get(i).getOrder_status().equals("2")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    hostelOrderAdapter = new MyHostelOrderAdapter(getActivity(),dataLists,flag);
                }
                if(flag.equals("prepoint")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        if(orderModelList.get(i).getOrder_status().equals("3")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    hostelOrderAdapter = new MyHostelOrderAdapter(getActivity(),dataLists,flag);
                }
                if(flag.equals("drawback")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        if(orderModelList.get(i).getOrder_status().equals("7")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    hostelOrderAdapter = new MyHostelOrderAdapter(getActivity(),dataLists,flag);
                }
                // Setting a new adapter replaces every row, so switching tabs shows only the
                // freshly filtered orders.
                order_lv.setAdapter(hostelOrderAdapter);
                // The listener is set again on each response. The position indexes the current
                // adapter's list, so on a filtered tab it points into the filtered orders, not the
                // full reply.
                order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String order_sn = hostelOrderAdapter.getOrderSn(position);
                        hostelOrderAdapter.notifyDataSetChanged();
                        // The details activity receives only the order_sn extra.
                        Intent intent = new Intent(getActivity(), MyOrderDetailsHostelActivity.class);
                        intent.putExtra("order_sn", order_sn);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Shows the failure as a toast and a log line and leaves the list unchanged.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // Shown if the request is cancelled; the Cancelable returned by post is not kept,
                // so nothing in this class cancels it.
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //--------------------------------------------------线路列表----------------------------------------------------
    private void setRoute(final String flag){
        // Same flow as setDataHostel, against the route list; the filter words map to the same
        // statuses except "drawback", which keeps status "8" instead of "7".
        String user_id = PreferencesUtils.getString(context,"user_id");
        String mobile = PreferencesUtils.getString(context,"mobile");
        String auth_code = PreferencesUtils.getString(context,"auth_code");

        // lineList selects the route orders; the credentials are posted in the body as in the
        // hostel loader.
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=order&a=lineList");
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("auth_code",auth_code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====线路订单:====", s);
                PublicJson publicJson = com.alibaba.fastjson.JSON.parseObject(s, PublicJson.class);
                // As in the hostel loader, a non-zero error keeps the previous rows and only shows
                // the server message.
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, "" + publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                DataJson dataJson = com.alibaba.fastjson.JSON.parseObject(publicJson.getData(), DataJson.class);
                List<OrderModel> orderModelList = com.alibaba.fastjson.JSON.parseArray(dataJson.getList(), OrderModel.class);

                // Only one of these branches matches a given filter word, and its adapter replaces
                // routeOrderAdapter.
                if(flag.equals("all")){
                    routeOrderAdapter = new MyRouteOrderAdapter(getActivity(),orderModelList,flag);
                }

                if(flag.equals("prepay")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        if(orderModelList.get(i).getOrder_status().equals("1")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    routeOrderAdapter = new MyRouteOrderAdapter(getActivity(),dataLists,flag);
                }
                if(flag.equals("preout")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        if(orderModelList.get(i).getOrder_status().equals("2")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    routeOrderAdapter = new MyRouteOrderAdapter(getActivity(),dataLists,flag);
                }
                if(flag.equals("prepoint")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        if(orderModelList.get(i).getOrder_status().equals("3")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    routeOrderAdapter = new MyRouteOrderAdapter(getActivity(),dataLists,flag);
                }
                if(flag.equals("drawback")){
                    List<OrderModel> dataLists = new ArrayList();
                    for(int i=0;i<orderModelList.size();i++){
                        // Route refunds use status "8", unlike the hostel "7", which matters if
                        // the two loaders are ever merged into one helper.
                        if(orderModelList.get(i).getOrder_status().equals("8")){
                            OrderModel orderModel = orderModelList.get(i);
                            dataLists.add(orderModel);
                        }
                    }
                    routeOrderAdapter = new MyRouteOrderAdapter(getActivity(),dataLists,flag);
                }
                // setRoute and setDataHostel share order_lv, so whichever response arrives last
                // decides the rows shown.
                order_lv.setAdapter(routeOrderAdapter);
                order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the order number at tap time from routeOrderAdapter, the adapter
                        // installed by the latest response.
                        String order_sn = routeOrderAdapter.getOrderSn(position);
                        routeOrderAdapter.notifyDataSetChanged();
                        Intent intent = new Intent(getActivity(), MyOrderDetailsRouteActivity.class);
                        intent.putExtra("order_sn", order_sn);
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
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Serves both tab rows and the simulated clicks from init. It greys all ten labels first so
     * that only the clicked one is highlighted afterwards, then maps the view id to a loader and a
     * filter word.
     */
    @Override
    public void onClick(View v) {
        order_txt_all.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_prepay.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_pregoout.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_precomment.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_drawback.setTextColor(getResources().getColor(R.color.text_gray));

        order_txt_all1.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_prepay1.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_pregoout1.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_precomment1.setTextColor(getResources().getColor(R.color.text_gray));
        order_txt_drawback1.setTextColor(getResources().getColor(R.color.text_gray));

        // Ids without the suffix call setDataHostel and those ending in 1 call setRoute. The
        // filter words here must match the strings the loaders compare with, and an unlisted view
        // id leaves every label grey and loads nothing.
        switch (v.getId()){
            case R.id.order_txt_all:
                // The request is sent before the highlight is set, but because the reply comes
                // back later, the highlight appears first.
                setDataHostel("all");
                order_txt_all.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_prepay:
                setDataHostel("prepay");
                order_txt_prepay.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_pregoout:
                setDataHostel("preout");
                order_txt_pregoout.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_precomment:
                setDataHostel("prepoint");
                order_txt_precomment.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_drawback:
                setDataHostel("drawback");
                order_txt_drawback.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_all1:
                setRoute("all");
                order_txt_all1.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_prepay1:
                setRoute("prepay");
                order_txt_prepay1.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_pregoout1:
                setRoute("preout");
                order_txt_pregoout1.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_precomment1:
                setRoute("prepoint");
                order_txt_precomment1.setTextColor(getResources().getColor(R.color.themecolor));
                break;
            case R.id.order_txt_drawback1:
                setRoute("drawback");
                order_txt_drawback1.setTextColor(getResources().getColor(R.color.themecolor));
                break;
        }
    }
}
