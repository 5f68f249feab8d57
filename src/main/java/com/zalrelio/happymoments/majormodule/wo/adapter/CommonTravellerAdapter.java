/*
 * Binds a list of traveller records to list rows showing name, mobile number, sex and birthday.
 * The caller's list is kept by reference and read on every call, so changes need
 * notifyDataSetChanged. Row views are inflated once and then reused through a ViewHolder stored in
 * the view's tag.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;

import java.util.List;

/**
 * 联系人ListView的适配器
 */

public class CommonTravellerAdapter extends BaseAdapter {

    private List<CommonTravellerModel> dataList;
    private Context context;
    private int itemCount = 8;

    public CommonTravellerAdapter(Context context,List<CommonTravellerModel> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {
        // The row id is parsed from the record's string id, for example "7" gives 7L; a null or
        // non-numeric id throws NumberFormatException.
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
        // With no row to reuse, a new row is inflated and its four TextViews are cached in the
        // tag; a reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_common_traveller, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_name = (TextView) convertView.findViewById(R.id.item_txt_name);
            viewHolder.item_txt_tel = (TextView) convertView.findViewById(R.id.item_txt_tel);
            viewHolder.item_txt_sex = (TextView) convertView.findViewById(R.id.item_txt_sex);
            viewHolder.item_txt_born = (TextView) convertView.findViewById(R.id.item_txt_born);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_txt_name.setText(""+dataList.get(position).getRealname());
        viewHolder.item_txt_tel.setText(""+dataList.get(position).getMobile());

        // The sex is a string code: "1" shows 男 and "2" shows 女, checked by two separate ifs; a
        // null code throws NullPointerException at equals.
        String sexString = dataList.get(position).getSex();

        if(sexString.equals("1")){
            viewHolder.item_txt_sex.setText("男");
        }
        if(sexString.equals("2")){
            viewHolder.item_txt_sex.setText("女");
        }

        // Prefixing "" makes the birthday a string, so a null value shows as "null".
        viewHolder.item_txt_born.setText(""+dataList.get(position).getBirthday());

        return convertView;
    }

    class ViewHolder{
        private TextView item_txt_name;
        private TextView item_txt_tel;
        private TextView item_txt_sex;
        private TextView item_txt_born;
    }
}
