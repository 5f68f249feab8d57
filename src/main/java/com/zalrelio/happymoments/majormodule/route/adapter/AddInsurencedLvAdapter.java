/*
 * Lists travellers by real name and mobile, each with a checkbox, so that several insured persons
 * can be picked. Checked ids are kept as strings in idList, which drives two things. It sets each
 * row's checkbox state when a recycled row is rebound. It is also the list handed to
 * AddInsurencedPersonActivity.getIdList after every click. The activity receives the adapter's own
 * list object, not a copy made here.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.activity.AddInsurencedPersonActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;

import java.util.ArrayList;
import java.util.List;

public class AddInsurencedLvAdapter extends BaseAdapter{
    private AddInsurencedPersonActivity context;
    private List<CommonTravellerModel> dataList;
    /**
     * Holds the checked rows' ids as strings in click order: checking adds the id once, unchecking
     * removes it.
     */
    private List<CharSequence> idList = new ArrayList<>();
    public AddInsurencedLvAdapter(AddInsurencedPersonActivity context, List<CommonTravellerModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public long getItemId(int position) {
        String ids = dataList.get(position).getId();
        // Throws NumberFormatException if the traveller id is null, empty or not a decimal number.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            // All rows use one layout, filled with name, mobile and a checkbox.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_add_liveperson,null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_name = (TextView) convertView.findViewById(R.id.item_txt_name);
            viewHolder.item_txt_tel = (TextView)convertView.findViewById(R.id.item_txt_tel);
            viewHolder.item_cb_gouxuan = (CheckBox)convertView.findViewById(R.id.item_cb_gouxuan);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null real name or mobile is shown as the text "null" because of the string
        // concatenation.
        viewHolder.item_txt_name.setText(""+dataList.get(position).getRealname());
        viewHolder.item_txt_tel.setText(""+dataList.get(position).getMobile());
        // A recycled row shows this traveller's own state, taken from the collected ids.
        viewHolder.item_cb_gouxuan.setChecked(idList.contains(""+getItemId(position)));
        final  ViewHolder holder = viewHolder;
        viewHolder.item_cb_gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read at click time from the position captured when the row was last
                // bound.
                long id = getItemId(position);
                if (holder.item_cb_gouxuan.isChecked()){
                    // The guard keeps each id at most once, so a single remove fully clears it.
                    // For example, checking 57 gives ["57"], and unchecking it gives [].
                    if (!idList.contains(""+id)) {
                        idList.add(""+id);
                    }
                } else {
                    // remove(Object) drops the first element equal to the string and does nothing
                    // if it is absent.
                    idList.remove(""+id);
                }
                // Called on both check and uncheck, so the activity always gets the current
                // selection, even when it is empty.
                context.getIdList(idList);
            }
        });
        return convertView;
    }


    class ViewHolder{
        TextView item_txt_name;
        TextView item_txt_tel;
        CheckBox item_cb_gouxuan;
    }
}
