/*
 * Shows guests or travellers from a caller-supplied list as rows of real name and mobile number,
 * labelling the first row 出游人. It keeps a reference to the caller's list, so changes show after
 * notifyDataSetChanged. Row views are recycled through a holder kept in each view's tag, and item
 * ids come from parsing each model's string id.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;

import java.util.List;

/**入住人 & 出游人
 */

public class LivePersonLvAdapter extends BaseAdapter {

    private Context context;
    private List<CommonTravellerModel> dataList;


    public LivePersonLvAdapter(Context context, List<CommonTravellerModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {

        // Long.parseLong throws NumberFormatException for a null or non-numeric id.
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
        // 用于ListView的优化
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_lv_liveperson, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_name = (TextView) convertView.findViewById(R.id.item_txt_name);
            viewHolder.item_txt_tel = (TextView) convertView
                    .findViewById(R.id.item_txt_tel);
            viewHolder.item_txt_mankind = (TextView) convertView
                    .findViewById(R.id.item_txt_mankind);
            // The holder cache means name and mobile are set again on every bind, as below.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only position 0 writes the label. Other positions keep whatever text the view already
        // holds, either from the layout or from an earlier bind of a recycled view.
        if(position == 0 ) viewHolder.item_txt_mankind.setText("出游人");
        // The "" + prefix turns null values into the text "null".
        viewHolder.item_txt_name.setText("" + dataList.get(position).getRealname());
        viewHolder.item_txt_tel.setText("" + dataList.get(position).getMobile());

        return convertView;
    }

    class ViewHolder {
        TextView item_txt_name;
        TextView item_txt_mankind;
        TextView item_txt_tel;
    }
}
