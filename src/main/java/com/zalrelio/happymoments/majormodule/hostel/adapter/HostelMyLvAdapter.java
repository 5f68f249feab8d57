/*
 * Binds a growing list of hostel listings to ListView rows, each showing a picture, the owner's
 * avatar, title, price, address, star score as text and as a rating bar, up to three tags and a
 * favourite checkbox. Callers append pages through addItems, and getView reuses row views through
 * a holder kept in each view's tag. Tapping the checkbox reads a login flag from preferences. When
 * logged in, it posts a favourite request with the stored credentials through xUtils, and the
 * reply's is_fav is written back into the row's model. When logged out, it shows a toast and
 * unchecks the box locally.
 */
package com.zalrelio.happymoments.majormodule.hostel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelListModel;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.widgetag.Tag;
import com.zalrelio.happymoments.widgetag.TagListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**民宿列表
 */

public class HostelMyLvAdapter extends BaseAdapter{
    /**
     * Starts empty and only grows through addItems, so a position names the same element in
     * getView, getItemId and requestFav until the list is appended to.
     */
    private List<HostelListModel> dataList = new ArrayList<>();
    private Context context;
    public HostelMyLvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The model keeps its id as a string. Long.parseLong throws NumberFormatException for null
        // or non-numeric text, and the parsed value is also sent to the server as item_id.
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
     * Appends rather than replaces, so successive pages accumulate. notifyDataSetChanged makes the
     * ListView call getView again for visible rows.
     */
    public void addItems(List<HostelListModel> items) {
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // 用于ListView的优化
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mylistview_hostel, null);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.item_txt_pic);
            viewHolder.item_txt_title = (TextView) convertView.findViewById(R.id.item_txt_title);
            viewHolder.item_txt_score = (TextView) convertView.findViewById(R.id.item_txt_score);
            viewHolder.item_txt_price = (TextView) convertView.findViewById(R.id.item_txt_price);
            viewHolder.item_txt_addr = (TextView) convertView.findViewById(R.id.item_txt_addr);
            viewHolder.item_cb_fav = (CheckBox) convertView.findViewById(R.id.item_cb_fav);
            viewHolder.hostel_ratingBar = (RatingBar) convertView.findViewById(R.id.hostel_ratingBar);
            viewHolder.hostel_iv_headicon = (ImageView) convertView.findViewById(R.id.hostel_iv_headicon);
            viewHolder.tagview = (TagListView) convertView.findViewById(R.id.tagview);
            // The holder is cached in the view's tag so that recycled rows skip findViewById.
            // Every field below is therefore rebound on each call, because a reused holder still
            // shows the previous row's values.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same string feeds both the score text and the rating bar. For example, "4.5" becomes
        // the text "4.5分" and a rating of 4.5 further down. Float.parseFloat throws for null or
        // non-numeric text.
        final String starCount = dataList.get(position).getStar_count();
        viewHolder.item_txt_score.setText(starCount + "分");
        viewHolder.item_txt_title.setText("" + dataList.get(position).getTitle());
        viewHolder.item_txt_price.setText("" + dataList.get(position).getPrice());
        viewHolder.item_txt_addr.setText("" + dataList.get(position).getAddress());
        String pic = dataList.get(position).getPic();
        // A null or empty URL loads the bundled hostel image instead. The same image also serves
        // as the placeholder while a real URL downloads.
        if(pic == null || pic.equals("")){

            Glide.with(context)
                    .load(R.mipmap.hostel1)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }else {
            Glide.with(context)
                    .load(pic)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.hostel1)
                    .into(new MyBitmapImageViewTarget(viewHolder.pic));
        }

        String headIcon = dataList.get(position).getOwner_avatar();
        // Same fallback rule as the picture, using the default avatar drawable.
        if(headIcon == null || headIcon.equals("")){

            Glide.with(context)
                    .load(R.mipmap.touxiang_default)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.touxiang_default)
                    .into(new MyBitmapImageViewTarget(viewHolder.hostel_iv_headicon));
        }else {
            Glide.with(context)
                    .load(headIcon)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.touxiang_default)
                    .into(new MyBitmapImageViewTarget(viewHolder.hostel_iv_headicon));
        }
        //点亮星星
        viewHolder.hostel_ratingBar.setRating(Float.parseFloat(starCount));

        // Only 1 and 0 set the box. Any other value leaves it as it was, which on a recycled view
        // is the previous row's state. After requestFav updates the model, a rebind shows the
        // server's value here.
        int isfav = dataList.get(position).getIs_fav();
        if(isfav == 1) viewHolder.item_cb_fav.setChecked(true);
        if(isfav == 0) viewHolder.item_cb_fav.setChecked(false);
        // A final alias so the anonymous listener can read the box. The listener is replaced on
        // every bind, so it always carries the position currently shown by this view.
        final ViewHolder holder = viewHolder;
        viewHolder.item_cb_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The login flag is read from preferences at click time, not at bind time, so
                // logging in takes effect without a rebind.
                boolean isLogin = PreferencesUtils.getBoolean(context, "isLogin");//获取登录信息

                if(isLogin){
                    // Both branches send the same setFav request. The resulting state comes from
                    // the reply's is_fav, not from the box.
                    if(holder.item_cb_fav.isChecked()){//勾上
                        requestFav(position);
                    }else {
                        requestFav(position);
                    }
                }else {
                    Toast.makeText(context,"您还未登录",Toast.LENGTH_SHORT).show();
                    // By the time onClick runs, the CheckBox has already toggled itself, so this
                    // forces it back to unchecked for a logged-out user.
                    holder.item_cb_fav.setChecked(false);//取消勾上
                }
            }
        });

        //标签，最多显示3个
        List<String> tags = dataList.get(position).getTags();
        // Only the first three tags are shown. For example, five tags give Tag objects with ids 0,
        // 1 and 2 for the first three titles, while two tags give ids 0 and 1. A null tag list
        // throws here.
        List<Tag> mTags = new ArrayList<>();
        if(tags.size() <= 3){
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tags.get(i));
                mTags.add(tag);
            }
        }else {
            for (int i = 0; i < 3; i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(tags.get(i));
                mTags.add(tag);
            }
        }
        // Replaces the tag view's contents for this row, so tags from a recycled row do not
        // remain.
        viewHolder.tagview.setTags(mTags);


        return convertView;
    }

    /**
     * Per-row view cache. Each field is looked up once when the row is inflated.
     */
    class ViewHolder {
        ImageView pic;
        TextView item_txt_title;
        TextView item_txt_score;
        TextView item_txt_price;
        TextView item_txt_addr;
        CheckBox item_cb_fav;
        ImageView hostel_iv_headicon;
        RatingBar hostel_ratingBar;
        TagListView tagview;
    }
//////////////////////////////收藏////////////////////////////////////////////////
    /**
     * 检查是否收藏
     */
    private void checkFav(int position, final ViewHolder viewHolder){
        // Posts a checkFav request with the same credentials and item type as requestFav, then
        // sets the given holder's checkbox from the reply's is_fav.
        long item_id = getItemId(position);
        int type  = 1;
        Log.d("===item_id检===", ""+item_id);
        // 拼接请求地址
        String user_id = PreferencesUtils.getString(context, "user_id");//获取登录信息
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");

        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=checkFav");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("item_id", "" + item_id);
        params.addBodyParameter("type", "" + type);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("=====收藏检测h:====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                // The data field is parsed without looking at the response's error code, so the
                // reply's data is expected to carry is_fav.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                int isfav = dataJson.getIs_fav();
                if(isfav == 1) viewHolder.item_cb_fav.setChecked(true);
                if(isfav == 0) viewHolder.item_cb_fav.setChecked(false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("=====onError:====", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 收藏
     */
    private void requestFav(final int position){
        // 拼接请求地址
        String user_id = PreferencesUtils.getString(context, "user_id");//获取登录信息
        String mobile = PreferencesUtils.getString(context, "mobile");
        String auth_code = PreferencesUtils.getString(context, "auth_code");
        // The row's parsed id identifies the listing to the server, and type 1 is sent alongside
        // it.
        long item_id = getItemId(position);
        int type  = 1;
        Log.d("===item_id藏===", ""+item_id);

        // The server's reply, not the checkbox, decides which toast shows and is kept in the row's
        // model. A refused or failed request shows why and binds the box again from the model.
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=userInfo&a=setFav");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("auth_code", auth_code);
        params.addBodyParameter("item_id", "" + item_id);
        params.addBodyParameter("type", "" + type);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("=====收藏:====", result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                // A nonzero error leaves the model untouched. The rebind then returns the checkbox
                // to the model's last is_fav.
                if (publicJson.getError() != 0) {
                    Toast.makeText(context, "" + publicJson.getMessage(), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    return;
                }
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);
                int isfav = dataJson.getIs_fav();
                // Storing the server's value in the model keeps later rebinds and recycled views
                // in line with it. For example, a reply with is_fav 1 sets the model to 1 and
                // shows the 收藏成功 toast.
                dataList.get(position).setIs_fav(isfav);
                if(isfav == 1) Toast.makeText(context,"收藏成功",Toast.LENGTH_SHORT).show();
                if(isfav == 0) Toast.makeText(context,"取消成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport or parse failure shows the exception text, then rebinds so the box
                // again reflects the unchanged model.
                Toast.makeText(context, "操作出错:" + ex.toString(), Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
