/*
 * Feeds a ListView of favourited travel routes from RouteListFavModel: title, selling point, days
 * and nights, best season, score with reviews, price, picture and a row of yellow tags built from
 * the comma-separated tese field. getView inflates or reuses a row through its ViewHolder, binds
 * it, then calls checkFav to fetch the favourite state asynchronously and wires the checkbox to
 * requestFav. Both requests read user_id, mobile and auth_code from PreferencesUtils and send type
 * 2 with the route's numeric id. checkFav tags the checkbox with the id it asked about, so a late
 * reply for a row that has since been reused is dropped.
 */
package com.zalrelio.happymoments.majormodule.wo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.model.RouteListFavModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.widgetag.Tag;
import com.zalrelio.happymoments.widgetag.TagListViewYellow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyFavRouteAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, held by reference; every adapter method indexes into it, so positions must
     * stay below its size.
     */
    private List<RouteListFavModel> dataList;

    public MyFavRouteAdapter(Context context, List<RouteListFavModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Parses the model's string id, so "42" yields 42; a null or non-numeric id throws
     * NumberFormatException. Both requests and the stale-reply check rely on this value.
     */
    @Override
    public long getItemId(int position) {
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
        // Only a fresh row needs inflating and view lookups; the holder is stored as the tag for
        // later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myfav_route_lv, null);
            viewHolder = new ViewHolder();
            viewHolder.item_iv_pic = (ImageView) convertView.findViewById(R.id.item_iv_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_desc = (TextView) convertView.findViewById(R.id.item_txt_desc);
            viewHolder.item_txt_playdays = (TextView) convertView.findViewById(R.id.item_txt_playdays);
            viewHolder.item_txt_bestseason = (TextView) convertView.findViewById(R.id.item_txt_bestseason);
            viewHolder.item_txt_score_evaluate = (TextView) convertView.findViewById(R.id.item_txt_score_evaluate);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.tagview = (TagListViewYellow) convertView.findViewById(R.id.tagview);
            viewHolder.item_cb_fav = (CheckBox) convertView.findViewById(R.id.item_cb_fav);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_txt_title.setText(dataList.get(position).getTitle());
        viewHolder.item_txt_desc.setText(dataList.get(position).getSellpoint());
        // Days and nights are joined with their units, so line_day 3 and line_night 2 show as
        // 3天2晚.
        viewHolder.item_txt_playdays.setText(dataList.get(position).getLine_day() + "天" + dataList.get(position).getLine_night() + "晚");
        viewHolder.item_txt_bestseason.setText(dataList.get(position).getZuijia_jijie() + "");
        // Score and reviews share one view: 4.5 and 12 give 4.5分·12条评价.
        viewHolder.item_txt_score_evaluate.setText(dataList.get(position).getStar_count() + "分·" + dataList.get(position).getComment_count() + "条评价");
        viewHolder.item_txt_price.setText(dataList.get(position).getPrice() + "");

        // An empty or null URL loads the bundled banner_visit image, which is also the placeholder
        // while a remote picture downloads.
        String pic = dataList.get(position).getPic();
        if ("".equals(pic) || pic == null) {
            Glide.with(context).load(R.mipmap.banner_visit).asBitmap().centerCrop()
                    .placeholder(R.mipmap.banner_visit).into(new MyBitmapImageViewTarget(viewHolder.item_iv_pic));
        } else {
            Glide.with(context).load(pic).asBitmap().centerCrop()
                    .placeholder(R.mipmap.banner_visit).into(new MyBitmapImageViewTarget(viewHolder.item_iv_pic));
        }

        // split drops trailing empty parts, so "a,b," gives two tags, while an empty string gives
        // one empty tag and a null tese throws NullPointerException.
        String[] tagArray = dataList.get(position).getTese().split(",");

        List<Tag> mTags = new ArrayList<>();
        // A fresh tag list is built on each bind; each tag takes its index as id and starts
        // checked.
        for (int i = 0; i < tagArray.length; i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(tagArray[i]);
            mTags.add(tag);
        }
        viewHolder.tagview.setTags(mTags);

        // Runs on every bind, so a request goes out each time a row comes into view. Until the
        // reply lands, a recycled checkbox still shows the previous route's state.
        checkFav(position, viewHolder);

        final ViewHolder holder = viewHolder;

        // A new listener replaces the old one on each bind, so a recycled row acts on the position
        // it now shows.
        viewHolder.item_cb_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches send the same setFav request; the server's is_fav reply alone
                // picks the toast.
                if (holder.item_cb_fav.isChecked()) {
                    requestFav(position);
                } else {
                    requestFav(position);
                }
            }
        });

        return convertView;
    }

    // 检测是否被收藏
    private void checkFav(final int position, final ViewHolder viewHolder) {

        // Final so the callback can compare it against the checkbox tag when the reply arrives.
        final long item_id = getItemId(position);
        viewHolder.item_cb_fav.setTag(item_id);//记下此行当前的线路，行被复用后旧的检测结果不再改它
        int type = 2; // 1-酒店 2-路线
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=API_KEY_PLACEHOLDER&m=userInfo&a=checkFav");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("item_id", item_id + "");
        params.addBodyParameter("type", type + "");
        // The post is asynchronous; by the time it answers, the holder may belong to another
        // route.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                Log.d("=====收藏检测:====", s);
                // Example: a row asked about route 7 and was rebound to route 9 before the reply
                // came; the tag now holds 9, so the reply for 7 returns without touching the
                // checkbox. Long.valueOf boxes the id so equals matches the Long stored as the
                // tag.
                if (!Long.valueOf(item_id).equals(viewHolder.item_cb_fav.getTag())) {
                    return;
                }
                // PublicJson holds the payload as a string in data, which is parsed again into
                // DataJson; an is_fav other than 0 or 1 leaves the box unchanged.
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                int isfav = dataJson.getIs_fav();
                if (isfav == 1) {
                    viewHolder.item_cb_fav.setChecked(true);
                }
                if (isfav == 0) {
                    viewHolder.item_cb_fav.setChecked(false);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors only toast and log; unlike a success, no tag check is needed since
                // nothing in the row changes.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    // CheckBox点击
    private void requestFav(int position) {
        // Posts setFav for this row's route with the stored credentials. An is_fav of 1 shows
        // 收藏成功, 0 shows 取消成功, anything else shows nothing.
        String user_id = PreferencesUtils.getString(context, "user_id");
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        long item_id = getItemId(position);

        int type = 2; // 1-酒店 2-路线
        Log.d("===item_id===", item_id + "");

        RequestParams params = new RequestParams("https://api.example/getApi/?ak=API_KEY_PLACEHOLDER&m=userInfo&a=setFav");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("item_id", item_id + "");
        params.addBodyParameter("type", type + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                // Same two-step parse: envelope first, then the data string into DataJson.
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                int isfav = dataJson.getIs_fav();
                if (isfav == 1) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                }
                if (isfav == 0) {
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The checkbox is not rolled back on failure, so it may differ from the server
                // until checkFav next runs for this row.
                Toast.makeText(context, "操作出错:" + throwable.toString(), Toast.LENGTH_SHORT).show();
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Holds one row's views, including the tag strip and the checkbox whose tag carries the route
     * id checkFav last asked about.
     */
    class ViewHolder {
        ImageView item_iv_pic;
        TextView item_txt_title;
        TextView item_txt_desc;
        TextView item_txt_playdays;
        TextView item_txt_bestseason;
        TextView item_txt_score_evaluate;
        TextView item_txt_price;
        TagListViewYellow tagview;
        CheckBox item_cb_fav;
    }


}
