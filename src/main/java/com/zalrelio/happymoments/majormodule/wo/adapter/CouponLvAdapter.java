/*
 * Binds unused coupons to list rows showing the title, the price and a condition line built from
 * that same price. The caller's list is kept by reference and read on every call. Row views are
 * inflated once and then reused through a ViewHolder kept in the view's tag.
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
 * 未使用优惠卷的Adapter
 */

public class CouponLvAdapter extends BaseAdapter {

    private List<CouponModel> dataList;
    private Context context;

    public CouponLvAdapter(Context context, List<CouponModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0; the id is not taken from the coupon.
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
        // With no row to reuse, a new row is inflated from the unused-coupon layout and its three
        // TextViews are cached in the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_coupon_notused, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_txt_fullcut = (TextView) convertView.findViewById(R.id.item_txt_fullcut);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The price becomes a string once and fills both the amount and the condition text; for
        // example, a price of 50 shows "50" and "单笔满50可用".
        String price = ""+dataList.get(position).getPrice();

        viewHolder.item_txt_title.setText(dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText(price);
        viewHolder.item_txt_fullcut.setText("单笔满"+price+"可用");

        return convertView;
    }

    class ViewHolder{
        private TextView item_txt_title;
        private TextView item_txt_price;
        private TextView item_txt_fullcut;
    }
}
