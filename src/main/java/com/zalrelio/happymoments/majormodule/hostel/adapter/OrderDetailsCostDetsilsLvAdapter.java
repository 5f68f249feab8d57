/*
 * Lists the price for each date of a stay as rows of date and price from a caller-supplied list of
 * calendar entries. The row count follows that list's size. addItemNum stores a number in
 * itemCount, while getCount reads only the list size. Rows are recycled through a holder cached in
 * each view's tag.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.PriceCalendarModel;

import java.util.List;

/**订单详情 - 费用明细
 */

public class OrderDetailsCostDetsilsLvAdapter extends BaseAdapter{

    private Context context;
    private List<PriceCalendarModel> dataList;
    /**
     * Defaults to 8. addItemNum overwrites it.
     */
    private int itemCount = 8;
    public OrderDetailsCostDetsilsLvAdapter(Context context, List<PriceCalendarModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so row ids do not distinguish dates.
        return 0;
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor, which is kept by reference rather than
        // copied.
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
                    R.layout.item_lv_cost_details, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_date = (TextView) convertView.findViewById(R.id.item_txt_date);
            viewHolder.item_txt_price = (TextView) convertView
                    .findViewById(R.id.item_txt_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The "" + prefix renders a null price or date as "null" instead of throwing.
        viewHolder.item_txt_price.setText("" + dataList.get(position).getPrice());
        viewHolder.item_txt_date.setText(""+dataList.get(position).getDate());

        return convertView;
    }
    /*设置条目数*/
    public void addItemNum(int num){
        itemCount = num;
    }
    class ViewHolder {
        TextView item_txt_date;
        TextView item_txt_price;
    }

}
