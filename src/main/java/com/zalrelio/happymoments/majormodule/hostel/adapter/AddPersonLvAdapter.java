/*
 * Binds traveller records to rows showing a real name, a mobile number and a checkbox, reusing
 * each inflated row through a holder kept as its tag. Ticked ids are kept as strings of the parsed
 * long id. A tick adds the id once and hands the whole list to the activity's getIdList, while an
 * untick only removes it from the list.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.activity.AddLivePersonActivity;
import com.zalrelio.happymoments.majormodule.wo.model.CommonTravellerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists travellers with a checkbox each; ticking or unticking one reports every id ticked now back
 * to the owning activity.
 */
public class AddPersonLvAdapter extends BaseAdapter {
	private AddLivePersonActivity context;
	private List<CommonTravellerModel> dataList;

	public AddPersonLvAdapter(AddLivePersonActivity context,List<CommonTravellerModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}
	@Override
	public long getItemId(int position) {
		String ids=dataList.get(position).getId();
		// Throws NumberFormatException when the id is not a base-10 long, so every traveller id
		// must be numeric; an id of "007" comes back as 7.
		long id=Long.parseLong(ids);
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
	 * Lives as long as the adapter and keeps, as strings, the id of each row ticked now.
	 */
	private List<CharSequence> idList = new ArrayList<CharSequence>();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_add_liveperson, null);
			viewHolder = new ViewHolder();

			viewHolder.item_txt_name = (TextView) convertView.findViewById(R.id.item_txt_name);
			viewHolder.item_txt_tel = (TextView) convertView.findViewById(R.id.item_txt_tel);
			viewHolder.item_cb_gouxuan = (CheckBox) convertView.findViewById(R.id.item_cb_gouxuan);
			//将创建的ViewHolder对象设置成Tag
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.item_txt_name.setText(""+dataList.get(position).getRealname());
		viewHolder.item_txt_tel.setText(""+dataList.get(position).getMobile());
		// Rows are recycled, so the tick is set from idList on each bind rather than left over
		// from the row's earlier position; the id is compared in its parsed form, so "007" is
		// looked up as "7".
		viewHolder.item_cb_gouxuan.setChecked(idList.contains(""+getItemId(position)));

		final ViewHolder holder = viewHolder;
		// A new listener is set on each bind so that it captures this call's position, not the one
		// the recycled row first showed.
		viewHolder.item_cb_gouxuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An untick takes the id out of the list the activity already holds.
					if(holder.item_cb_gouxuan.isChecked()){
						long id=getItemId(position);
						// The contains check keeps a repeated tick from adding the same id twice.
						if(!idList.contains(""+id)) idList.add(""+id);
						context.getIdList(idList);
					}else{
						idList.remove(""+getItemId(position));
					}
				}
			});

		return convertView;
	}
	class ViewHolder {
		TextView item_txt_name,item_txt_tel;
		CheckBox item_cb_gouxuan;
	}
}
