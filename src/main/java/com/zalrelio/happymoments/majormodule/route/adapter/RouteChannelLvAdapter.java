/*
 * Renders route channels as rows, each with a category title and a nested list of routes. For each
 * channel, getView parses the channel's JSON list string with fastjson into RouteListModel
 * objects, wraps them in a new RouteChannelItemLvAdapter and attaches it to the row's MyListView.
 * A click on a nested route is routed by the isLogin flag fixed at construction, either to login
 * or to route details, and carries the clicked route's id.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.activity.RouteDetailsActivity;
import com.zalrelio.happymoments.majormodule.route.model.RouteChannelModel;
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.view.MyListView;

import java.util.List;

public class RouteChannelLvAdapter extends BaseAdapter {

    private Context context;
    private List<RouteChannelModel> dataList;
    /**
     * Set only in the constructor, so a later login has no effect until a new adapter is built.
     */
    private boolean isLogin;
    /**
     * Overwritten by each getView call with the id of the channel just bound, and shared by all
     * rows.
     */
    private long id;

    public RouteChannelLvAdapter(Context context, List<RouteChannelModel> dataList, boolean isLogin) {
        this.context = context;
        this.dataList = dataList;
        this.isLogin=isLogin;

    }

    @Override
    public long getItemId(int position) {
        // Channel ids must be numeric strings; Long.parseLong throws NumberFormatException
        // otherwise.
        String ids = dataList.get(position).getId();
        long id = Long.parseLong(ids);
        return id;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lv_routel, null);
            viewHolder = new ViewHolder();
            viewHolder.item_rl_category = (RelativeLayout) convertView.findViewById(R.id.item_rl_category);
            viewHolder.item_txt_category = (TextView) convertView.findViewById(R.id.item_txt_category);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        Log.d("=====title====",dataList.get(position).getTitle());

        viewHolder.item_txt_category.setText(""+dataList.get(position).getTitle());
        // The JSON array string is parsed again on every bind, e.g. a two-element array gives two
        // RouteListModel rows. The nested list view is looked up each time rather than cached, and
        // a new inner adapter replaces the old one on a recycled row.
        List<RouteListModel> routeListData=  com.alibaba.fastjson.JSON.parseArray(dataList.get(position).getList(), RouteListModel.class);
        MyListView item_mylv_routechannel=(MyListView) convertView.findViewById(R.id.item_mylv_routechannel);
        RouteChannelItemLvAdapter routeChannelItemLvAdapter=new RouteChannelItemLvAdapter(context,routeListData);
        item_mylv_routechannel.setAdapter(routeChannelItemLvAdapter);
        // Only logged here, because the listener below gets its own id parameter that shadows this
        // field.
        id = getItemId(position);
        Log.d("====id=======",""+id);
        // A new listener replaces the previous one on each bind. Its id argument is the inner
        // adapter's getItemId for the clicked route, so clicking a route with id "7" sends 7 as a
        // long extra, not the channel id.
        item_mylv_routechannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Without a login the user goes to LoginActivity with flag "route" and the route
                // id. Otherwise the user goes straight to RouteDetailsActivity with the same id.
                if(isLogin==false){
                    Toast.makeText(context,"您还未登录",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(context, LoginActivity.class);
                    intent.putExtra("flag","route");
                    intent.putExtra("id",id);
                    context.startActivity(intent);
                }else{
                    Intent intent=new Intent(context, RouteDetailsActivity.class);
                    intent.putExtra("id",id);
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }


    /**
     * Caches the category views of an inflated channel row.
     */
    class ViewHolder {
        ImageView pic;
        TextView item_txt_title;
        TextView  item_txt_score;
        TextView item_txt_price;
        TextView item_txt_category;
        RelativeLayout item_rl_category;
        LinearLayout  item_ll_tag;
        RatingBar route_ratingBar;
    }

}
