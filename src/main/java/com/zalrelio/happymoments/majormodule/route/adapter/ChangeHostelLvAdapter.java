/*
 * Shows hostels as rows with a picture, title, type name and address. Under each row is a nested
 * list of rooms parsed from that hostel's JSON room data. Each row has two checkboxes: one selects
 * the hostel, and the other expands its rooms and also selects it. The selected id (checkedId) and
 * the set of expanded ids (expandedIds) are kept in the adapter, and every bind redraws rows from
 * them rather than from whatever a recycled view last showed. Checking either box passes the
 * title, type name, address, picture and id to ChangeHostelActivity.getChangeHostelData.
 */
package com.zalrelio.happymoments.majormodule.route.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelDetailsRoomsModel;
import com.zalrelio.happymoments.majormodule.route.activity.ChangeHostelActivity;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.view.MyListView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChangeHostelLvAdapter extends BaseAdapter{
    private ChangeHostelActivity context;
    private List<HostelDetailsModel> dataList;
    private String square;   //面积
    private String chuangxing; //床型
    private String maxin; //最大入住人数
    private String roomtitle; //房型
    /**
     * Starts at 0 and only changes when a box is checked. Unchecking never clears it.
     */
    private long checkedId; //选中的民宿id
    /**
     * Keyed by hostel id, not position, so expansion follows the hostel if the list order changes.
     */
    private Set<Long> expandedIds = new HashSet<>(); //展开了房型的民宿id


    public ChangeHostelLvAdapter(ChangeHostelActivity context, List<HostelDetailsModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    @Override
    public long getItemId(int position) {
        // Throws NumberFormatException when the hostel id is not a decimal number.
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
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_route_changehostel,null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView)convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_addr = (TextView) convertView.findViewById(R.id.item_txt_addr);
            viewHolder.item_txt_hostel_desc = (TextView)convertView.findViewById(R.id.item_txt_hostel_desc);
            viewHolder.item_cb_expand = (CheckBox)convertView.findViewById(R.id.item_cb_expand);
            viewHolder.item_cb_hostel_checked = (CheckBox)convertView.findViewById(R.id.item_cb_hostelchecked);
            // MyListView holds the room rows for this hostel inside the outer row.
            viewHolder.route_change_hostel_room_lv = (MyListView)convertView.findViewById(R.id.route_change_hostel_room_lv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.item_txt_title.setText(""+dataList.get(position).getTitle());
        viewHolder.item_txt_hostel_desc.setText(""+dataList.get(position).getType_name());
        viewHolder.item_txt_addr.setText(""+dataList.get(position).getAddress());
        String pic = dataList.get(position).getPic();
        // With no picture URL, the bundled hostel drawable is loaded directly. Otherwise the URL
        // is loaded and the same drawable shows while it arrives.
        if (pic == null || pic.equals("")){
            Glide.with(context).load(R.mipmap.hostel1)
                    .asBitmap().centerCrop().placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }else {
            Glide.with(context).load(pic)
                    .asBitmap().centerCrop().placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }
        // The room JSON is parsed on every bind, and a fresh room adapter is set, so a recycled
        // row never keeps another hostel's rooms.
        List<HostelDetailsRoomsModel> roomList = JSON.parseArray(dataList.get(position).getRoom_data(),HostelDetailsRoomsModel.class);
        // The room adapter is given the activity, so room checks go straight to
        // ChangeHostelActivity.getChangeRoomData rather than through this adapter.
        ChangeHostelLvRoomLvAdapter adapter = new ChangeHostelLvRoomLvAdapter(context,roomList);
        viewHolder.route_change_hostel_room_lv.setAdapter(adapter);
        // A recycled row shows this hostel's own selection and expansion.
        viewHolder.item_cb_hostel_checked.setChecked(getItemId(position) == checkedId);
        viewHolder.item_cb_expand.setChecked(expandedIds.contains(getItemId(position)));
        // Visibility follows the state just restored. For example, with expandedIds {12}, the row
        // for hostel 12 shows its rooms and every other row hides them.
        viewHolder.route_change_hostel_room_lv.setVisibility(viewHolder.item_cb_expand.isChecked() ? View.VISIBLE : View.GONE);
        final  ViewHolder holder = viewHolder;
        viewHolder.item_cb_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding a hostel also makes it the selected one and reports it, so opening its
                // rooms always selects that hostel.
                if (holder.item_cb_expand.isChecked()){
                    holder.route_change_hostel_room_lv.setVisibility(View.VISIBLE);
                    // setChecked does not fire the hostel box's click listener, so the report
                    // below is made here directly.
                    holder.item_cb_hostel_checked.setChecked(true);
                    long id = getItemId(position);
                    checkedId = id;
                    expandedIds.add(id);
                    String title = ""+dataList.get(position).getTitle();
                    String desc = ""+dataList.get(position).getType_name();
                    String addr = ""+dataList.get(position).getAddress();
                    String pic = dataList.get(position).getPic();
                    context.getChangeHostelData(title,desc,addr,pic,id);
                }else {
                    // Collapsing only hides the rooms. The hostel stays selected and checkedId is
                    // unchanged.
                    holder.route_change_hostel_room_lv.setVisibility(View.GONE);
                    expandedIds.remove(getItemId(position));
                }
            }
        });
        viewHolder.item_cb_hostel_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the checking direction is handled. checkedId keeps the last checked hostel.
                if (holder.item_cb_hostel_checked.isChecked()){
                    long id = getItemId(position);
                    checkedId = id;
                    String title = ""+dataList.get(position).getTitle();
                    String desc = ""+dataList.get(position).getType_name();
                    String addr = ""+dataList.get(position).getAddress();
                    String pic = dataList.get(position).getPic();
                    context.getChangeHostelData(title,desc,addr,pic,id);
                }
            }
        });

        return convertView;
    }


    class ViewHolder{
        ImageView pic;
        TextView item_txt_title;
        TextView item_txt_hostel_desc;
        TextView item_txt_addr;
        CheckBox item_cb_hostel_checked;
        CheckBox item_cb_expand;
        MyListView route_change_hostel_room_lv;
    }
}
