/*
 * Lists location titles and colours the one whose id matches the selection set through
 * setSeclection. Each bind compares the row's parsed id with the stored selection. It then paints
 * the title in the theme colour or in black, and records 101 or 100 for that position in
 * clickedList.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;

import java.util.List;

public class HostelFilterLocAdapter extends BaseAdapter {

    private Context context;
    private List<HostelDetailsModel> dataList;
    /**
     * Stays -1 until setSeclection is called, so no row matches unless an item's id parses to -1.
     */
    private long clickTemp = -1;
    private int[] clickedList;

    public HostelFilterLocAdapter(Context context, List<HostelDetailsModel> dataList) {
        this.context = context;
        this.dataList = dataList;
        // Sized from the list at construction. Because getView writes clickedList[position],
        // dataList must not grow afterwards.
        this.clickedList = new int[getCount()];
        for (int i = 0; i < getCount(); i++) {
            clickedList[i] = 100;// 默认未点击的情况
        }
    }

    @Override
    public long getItemId(int position) {
        // Long.parseLong needs a numeric id string and throws NumberFormatException otherwise.
        // getView relies on this id for its selection check.
        String ids = dataList.get(position).getId();
        long id = Long.parseLong(ids);// 转化为long类型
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

    /**
     * Only stores the id; colours change when rows are next bound. For example, after
     * setSeclection(7), the row whose id is "7" turns theme-coloured.
     */
    public void setSeclection(long id) {// 给clickTemp赋值
        clickTemp = id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mygv_location, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_txt_title.setText("" + dataList.get(position).getTitle());

        // 选中项为已点击(101)并用主题色，其余为未点击(100)并用黑色
        long id = getItemId(position);
        // Set on every bind, so a recycled or rebound row always shows whether it is the
        // selected one.
        if (clickTemp == id) {
            viewHolder.item_txt_title.setTextColor(context.getResources().getColor((R.color.themecolor)));
            clickedList[position] = 101;
        } else {
            viewHolder.item_txt_title.setTextColor(context.getResources().getColor((R.color.text_black)));
            clickedList[position] = 100;
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_txt_title;
    }
}
