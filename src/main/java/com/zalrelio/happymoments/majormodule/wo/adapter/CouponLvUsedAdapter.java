/*
 * Binds used coupons to list rows showing each coupon's title and price, inflated from the
 * used-coupon layout. The caller's list is kept by reference and read on every call, so changes
 * need notifyDataSetChanged. Row views are inflated once and then reused through a ViewHolder kept
 * in the view's tag.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.model.CouponModel;

import java.util.List;

/**
 * 已使用优惠卷的Adapter
 */

public class CouponLvUsedAdapter extends BaseAdapter {

    private List<CouponModel> dataList;
    private Context context;

    public CouponLvUsedAdapter(Context context, List<CouponModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id does not identify the coupon.
        return 0;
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
        ViewHolder viewHolder = null;
        // With no row to reuse, a new row is inflated and its two TextViews are cached in the tag;
        // a reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_coupon_used, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_txt_title.setText(dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText(dataList.get(position).getPrice());

        return convertView;
    }

    /**
     * Holds the row's title and price views so a reused row skips the findViewById lookups.
     */
    class ViewHolder{
        private TextView item_txt_title;
        private TextView item_txt_price;
    }
}
