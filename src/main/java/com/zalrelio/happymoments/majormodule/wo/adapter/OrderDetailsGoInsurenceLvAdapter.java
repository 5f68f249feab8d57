/*
 * Fills a ListView with one row per InsurenceModel, showing its real name and ID card number in
 * the item_lv_goinsurence layout. getCount and getItem read straight from the list given to the
 * constructor, so the caller owns that list and it must not be null. getView inflates a row only
 * when the ListView offers no recycled view; otherwise it reuses the ViewHolder stored in that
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
import com.zalrelio.happymoments.majormodule.wo.model.InsurenceModel;

import java.util.List;

public class OrderDetailsGoInsurenceLvAdapter extends BaseAdapter {
    private Context context;
    private int itemCount = 8;
    private List<InsurenceModel> dataList;
    public OrderDetailsGoInsurenceLvAdapter(Context context, List<InsurenceModel> dataList) {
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

        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if(convertView==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_goinsurence, null);

            viewHolder = new ViewHolder();
            viewHolder.item_txt_name = (TextView) convertView.findViewById(R.id.item_txt_name);
            viewHolder.item_txt_idcard = (TextView) convertView.findViewById(R.id.item_txt_idcard);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The empty-string prefix turns whatever each getter returns into text, so a null field
        // shows as the word null rather than failing.
        viewHolder.item_txt_name.setText(""+dataList.get(pos).getRealname());
        viewHolder.item_txt_idcard.setText(""+dataList.get(pos).getIdcard());

        return convertView;
    }


    /**
     * Holds the two TextViews found once at inflation, so rebinding a recycled row needs no
     * further findViewById lookups.
     */
    class ViewHolder{
        TextView  item_txt_name,
                item_txt_idcard;
    }

    public void addItemNum(int n){
        this.itemCount =n;
    }
}
