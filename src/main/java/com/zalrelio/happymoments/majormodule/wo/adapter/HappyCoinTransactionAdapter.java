/*
 * Binds happy-coin transaction records to list rows, with one shared row layout whose fields are
 * filled according to a type string fixed at construction. Each row's two timestamp fields are
 * converted through DateUtils.getDateToString. The type then decides which fields and which of the
 * two dates are written: spending, recharge and refund each set their own set of fields. The
 * caller's list is kept by reference and read on every call.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.wo.model.HappyCoinTransactionModel;
import com.zalrelio.happymoments.utils.DateUtils;

import java.util.List;

/**
 * 欢乐币交易明细的adapter(分为 消费明细,充值明细,退款明细)
 */
public class HappyCoinTransactionAdapter extends BaseAdapter {

    private List<HappyCoinTransactionModel> dataList;
    private Context context;
    /**
     * Picks the row format; only "spend", "recharge" and "refund" set any text, any other value
     * leaves every field as inflated or reused, and a null type throws NullPointerException in
     * getView.
     */
    private String type;

    public HappyCoinTransactionAdapter(Context context, List<HappyCoinTransactionModel> dataList, String type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id does not identify the transaction.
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
        // With no row to reuse, a new row is inflated and its four TextViews are cached in the
        // tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_happycoin_transaction, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_txt_order_sn = (TextView) convertView.findViewById(R.id.item_txt_order_sn);
            viewHolder.item_txt_date = (TextView) convertView.findViewById(R.id.item_txt_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The record carries two timestamp strings, addtime and add_time; spend and recharge rows
        // show the first, refund rows show the second.
        String addtimes = dataList.get(position).getAddtime();
        String add_times = dataList.get(position).getAdd_time();

        String addtime = "";
        String add_time = "";

        // A null or empty timestamp stays as the empty string, and a non-empty one is parsed as a
        // long, so non-numeric text throws NumberFormatException.
        if (addtimes != null && !"".equals(addtimes)) {
            addtime = DateUtils.getDateToString(Long.parseLong(addtimes));
        }

        if (add_times != null && !"".equals(add_times)) {
            add_time = DateUtils.getDateToString(Long.parseLong(add_times));
        }

        // Spending rows show the content as the title, the amount after ￥ and the addtime date,
        // and leave the order number untouched.
        if (type.equals("spend")) {//消费明细
            viewHolder.item_txt_title.setText(dataList.get(position).getContent());
            viewHolder.item_txt_price.setText("￥"+dataList.get(position).getAccount());
            viewHolder.item_txt_date.setText(addtime);
        }

        // Recharge rows set the amount, order number and addtime date, and leave the title
        // untouched.
        if (type.equals("recharge")) {//充值明细
            viewHolder.item_txt_price.setText("￥"+dataList.get(position).getAccount());
            viewHolder.item_txt_order_sn.setText("￥"+dataList.get(position).getOrder_sn());
            viewHolder.item_txt_date.setText(addtime);
        }

        // Refund rows take their title from the order content and their date from add_time instead
        // of addtime.
        if (type.equals("refund")) {//退款明细
            viewHolder.item_txt_title.setText(dataList.get(position).getOrder_content());
            viewHolder.item_txt_price.setText("￥"+dataList.get(position).getAccount());
            viewHolder.item_txt_order_sn.setText("￥"+dataList.get(position).getOrder_sn());
            viewHolder.item_txt_date.setText(add_time);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView item_txt_title;
        private TextView item_txt_price;
        private TextView item_txt_order_sn;
        private TextView item_txt_date;
    }

}
