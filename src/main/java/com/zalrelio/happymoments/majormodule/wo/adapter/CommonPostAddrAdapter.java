/*
 * Binds a list of postal-address records to list rows, one row per record, showing name, mobile
 * number, postcode and address. The adapter keeps the caller's list by reference, and getCount,
 * getItem and getView all read it on each call, so the caller must call notifyDataSetChanged after
 * changing it. Each row view is inflated once and then reused through a ViewHolder kept in the
 * view's tag.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.model.CommonPostAddrModel;

import java.util.List;

/**
 * 常用邮寄地址的Adapter
 */

public class CommonPostAddrAdapter extends BaseAdapter {

    private List<CommonPostAddrModel> dataList;
    private Context context;
    private int itemCount = 8;

    public CommonPostAddrAdapter(Context context, List<CommonPostAddrModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {
        // The row id is parsed from the record's string id, so "42" gives 42L; Long.parseLong
        // throws NumberFormatException when the string is null or not a plain decimal number.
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
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to reuse, so a new one is inflated and its four
        // TextViews are looked up once and cached in the tag; otherwise the cached holder is taken
        // back, skipping findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_common_postaddr, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_name = (TextView) convertView.findViewById(R.id.item_txt_name);
            viewHolder.item_txt_tel = (TextView) convertView.findViewById(R.id.item_txt_tel);
            viewHolder.item_txt_addr = (TextView) convertView.findViewById(R.id.item_txt_addr);
            viewHolder.item_txt_postcode = (TextView) convertView.findViewById(R.id.item_txt_postcode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Prefixing "" turns each value into a string, so a null field shows as the text "null".
        viewHolder.item_txt_name.setText("" + dataList.get(position).getRealname());
        viewHolder.item_txt_tel.setText("" + dataList.get(position).getMobile());
        viewHolder.item_txt_postcode.setText("" + dataList.get(position).getPostcode());
        viewHolder.item_txt_addr.setText("" + dataList.get(position).getAddress());

        return convertView;
    }

    class ViewHolder {
        private TextView item_txt_name;
        private TextView item_txt_tel;
        private TextView item_txt_addr;
        private TextView item_txt_postcode;
    }
}
