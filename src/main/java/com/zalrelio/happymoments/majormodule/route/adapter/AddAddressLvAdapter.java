/*
 * Shows a list of saved postal addresses, each row giving the address, the mobile number and a
 * checkbox. Checking a row stores that row's numeric id in checkedId. It also passes the address,
 * mobile and id to AddAddressActivity.getAddr. On each bind a row shows as checked only if its id
 * equals checkedId. Unchecking a box is not reported and leaves checkedId as it was.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.activity.AddAddressActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CommonPostAddrModel;

import java.util.ArrayList;
import java.util.List;

public class AddAddressLvAdapter extends BaseAdapter{
    /**
     * The activity is used both to inflate rows and to receive the getAddr callback.
     */
    private AddAddressActivity context;
    /**
     * The caller's list is kept as is, so its order defines positions and therefore which id each
     * row reports.
     */
    private List<CommonPostAddrModel> dataList;
    private List<CharSequence> idList = new ArrayList<>();
    /**
     * Starts at 0, so before any click only a row whose id parses to 0 would show as checked.
     */
    private long checkedId; //最后勾选的地址id，与activity拿到的一致
    public AddAddressLvAdapter(AddAddressActivity context, List<CommonPostAddrModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public long getItemId(int position) {
        // The model id must be a decimal string such as "1024", which gives 1024. Long.parseLong
        // throws NumberFormatException on null, empty or non-numeric ids.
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

    /**
     * Rows are recycled through the ViewHolder tag, so every bind must overwrite all text, the
     * checked state and the listener. Otherwise a reused row shows or reports another position's data.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            // The row is inflated with no parent, so the view is built without taking layout
            // parameters from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_add_liveperson,null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_addr = (TextView) convertView.findViewById(R.id.item_txt_name);
            viewHolder.item_txt_tel = (TextView)convertView.findViewById(R.id.item_txt_tel);
            viewHolder.item_cb_gouxuan = (CheckBox)convertView.findViewById(R.id.item_cb_gouxuan);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with "" turns a null address into the text "null" instead of throwing.
        viewHolder.item_txt_addr.setText(""+dataList.get(position).getAddress());
        viewHolder.item_txt_tel.setText(""+dataList.get(position).getMobile());
        viewHolder.item_cb_gouxuan.setChecked(getItemId(position) == checkedId);

        // An effectively final copy is needed so the anonymous listener can reach this row's
        // views.
        final  ViewHolder holder = viewHolder;
        // A new listener is set on each bind. It replaces the one left by the row's previous
        // position and captures this bind's position.
        viewHolder.item_cb_gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the toggle made by this click, so only the checking
                // direction is acted on.
                if (holder.item_cb_gouxuan.isChecked()){
                    long id = getItemId(position);
                    // Stored before the callback so that later binds of this row show it as
                    // checked.
                    checkedId = id;
                    String addr = dataList.get(position).getAddress();
                    String tel = dataList.get(position).getMobile();
                    context.getAddr(addr,tel,id);
                }
            }
        });
        return convertView;
    }


    class ViewHolder{
        TextView item_txt_addr;
        TextView item_txt_tel;
        CheckBox item_cb_gouxuan;

    }
}
