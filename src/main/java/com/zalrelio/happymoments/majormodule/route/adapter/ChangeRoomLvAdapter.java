/*
 * Shows the rooms of one hostel for ChangeHostelRoomActivity, with the same row content as the
 * nested room list. The differences are a cached inflater, its own layout and a price shown
 * without a currency sign. The id of the last checked room is kept in checkedId, and every bind
 * sets each row's checkbox from it, so recycled rows show the right state. Checking a room first
 * updates checkedId and then reports the room to the activity. Unchecking is not reported and
 * leaves checkedId unchanged.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsRoomsModel;
import com.zalrelio.happymoments.majormodule.route.activity.ChangeHostelRoomActivity;

import java.util.List;

/**
 * Room list for ChangeHostelRoomActivity. Checking a room reports title, area, bed type, max
 * occupancy, price and id.
 */
public class ChangeRoomLvAdapter extends BaseAdapter {
    /**
     * The activity receives room choices through getChangeRoomData.
     */
    private ChangeHostelRoomActivity context;
    private List<HostelDetailsRoomsModel> dataList;
    private List<HostelDetailsModel> dataListHostel;
    private String hostelName;
    private String inday;
    private String outday;
    /**
     * Created once in the constructor from the activity and reused for every newly inflated row.
     */
    private LayoutInflater inflater;
    /**
     * Starts at 0, so before any click only a room whose id parses to 0 would show as checked.
     */
    private long checkedId; //最后勾选的房型id，与activity拿到的一致

    /**
     * Only the activity and the room list come from the arguments.
     */
    public ChangeRoomLvAdapter(ChangeHostelRoomActivity context, List<HostelDetailsRoomsModel> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.dataListHostel = dataListHostel;
        this.hostelName = hostelName;
        this.inday = inday;
        this.outday = outday;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the stored check-in and check-out day strings.
     */
    public void getDay(String inday,String outday) {
        this.inday = inday;
        this.outday = outday;
    }

    @Override
    public long getItemId(int position) {
        // Throws NumberFormatException if the room id is null, empty or non-numeric.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated without a parent, so no layout parameters are taken from the
            // list.
            convertView = inflater.inflate(R.layout.item_lv_changehostel_rooms, null);
            viewHolder = new ViewHolder();
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_roomargs = (TextView) convertView.findViewById(R.id.item_txt_roomargs);
            viewHolder.item_cb_checked = (CheckBox) convertView.findViewById(R.id.item_cb_checked);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String title = "" + dataList.get(position).getTitle();
        // For example, area 30, bed name B and max 3 give "30m²  B  3人", with two spaces between
        // parts.
        String mianji = dataList.get(position).getMianji() + "m²" + "  ";
        String chuangxing = dataList.get(position).getChuangxing_name() + "  ";
        String maxin = dataList.get(position).getMax_zhu() + "人";
        viewHolder.item_txt_title.setText(title);
        viewHolder.item_txt_roomargs.setText(mianji + chuangxing + maxin);
        // Unlike the nested room list, the price has no ￥ prefix.
        viewHolder.item_txt_price.setText(""+dataList.get(position).getPrice());
        // A recycled row shows this room's own state.
        viewHolder.item_cb_checked.setChecked(getItemId(position) == checkedId);

        final ViewHolder holder = viewHolder;
        // A new listener is set on each bind, so a recycled row reports the room at its current
        // position.
        viewHolder.item_cb_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the checking direction is handled, because isChecked already holds the
                // post-click state.
                if (holder.item_cb_checked.isChecked()) {
                    String roomtitle = "" + dataList.get(position).getTitle();
                    String square = ""+dataList.get(position).getMianji();
                    String chuangxing = ""+dataList.get(position).getChuangxing_name();
                    String maxin = ""+dataList.get(position).getMax_zhu();
                    String price = ""+dataList.get(position).getPrice();
                    String id = ""+dataList.get(position).getId();
                    // Both values come from the same getId. For example, "305" is stored here as
                    // 305 and sent to the activity as "305".
                    checkedId = getItemId(position);
                    context.getChangeRoomData(roomtitle,square,chuangxing,maxin,price,id);
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView item_txt_title;
        TextView item_txt_roomargs;
        TextView item_txt_price;
        CheckBox item_cb_checked;
    }
}
