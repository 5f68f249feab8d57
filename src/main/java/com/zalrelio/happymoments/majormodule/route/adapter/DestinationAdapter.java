/*
 * Adapter that binds a list of IndexMyListModel items to item_lv_destination rows, each showing a
 * drawable from getIconId and the item's title. Rows are reused, and the lookups for their two
 * views are cached in a ViewHolder kept as the row's tag.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexMyListModel;

import java.util.List;

/**
 * 目的地列表：每行一张图片和标题
 */
public class DestinationAdapter extends BaseAdapter {

    private Context context;
    private List<IndexMyListModel> dataList;

    public DestinationAdapter(Context context, List<IndexMyListModel> dataList) {
        this.context = context;
        this.dataList = dataList;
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
    public long getItemId(int position) {
        // Returns the row position as the id, so ids are indices into dataList, not model ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated once and their views cached in the tag; recycled rows take the
        // cached holder instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_destination, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_iv_pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getIconId is used as a drawable resource id, so it must name a resource in the app.
        viewHolder.item_iv_pic.setImageResource(dataList.get(position).getIconId());
        viewHolder.item_txt_title.setText(dataList.get(position).getTitle());
        return convertView;
    }

    class ViewHolder {
        ImageView item_iv_pic;
        TextView item_txt_title;
    }
}
