/*
 * Shows one destination city's details: a header image, an HTML body whose web images are saved to
 * external storage and filled in as they arrive, and a paged list of hostels. onCreate reads the
 * city id, binds the views and sends the first POST; the pull-to-refresh scroll view then sends
 * more requests, first resetting or advancing the shared page counter and then calling setData
 * again. Each response sets the title and image, renders the HTML through NetworkImageGetter, and
 * either replaces or extends the hostel adapter depending on the page. A tap on a hostel opens its
 * details when logged in, otherwise the login screen with the same id.
 */
package com.zalrelio.happymoments.majormodule.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.homepage.adapter.DestinationDetaisHostelAdapter;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexHotDestinationDetailsModel;
import com.zalrelio.happymoments.majormodule.homepage.model.IndexMyListModel;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelListModel;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 目的地详情列表
 */
public class IndexDestinationListActivity extends FragmentActivity {

    private Context context;

    /**
     * Read from the "cityId" extra in onCreate, 0 if the extra is absent, and sent as city_id on
     * every request.
     */
    private long cityId;

    private ImageView title_bar_back;
    private TextView title_bar_txt_title;

    private DestinationDetaisHostelAdapter destinationListMyLvAdapter;//热门目的地详情

    /**
     * Recreated when page 1 loads and appended to on later pages, so it holds every hostel fetched
     * since the last pull-down.
     */
    private DestinationDetaisHostelAdapter myListViewHostelAdapter;//民宿列表
    private MyListView destination_hostel_lv;
    private PullToRefreshScrollView hostel_pulltorefresh_scrollview;
    private ImageView item_txt_pic;
    /**
     * Made visible only when a response's hostel list is empty; rows already in the adapter stay
     * in place.
     */
    private TextView destination_txt_nodata;//民宿没有数据提示

    //富文本支持网络图片
    private TextView destination_htmltxt_content;//目的地富文本
    public String picName = "networkPic.jpg";
    /**
     * Kept so that AsyncLoadNetworkPic can render the same HTML again once an image file is on
     * disk.
     */
    private String htmlcontent;
    /**
     * Each URL enters at most once, so a download that fails is not started again while this
     * activity lives, and an image referenced twice is fetched once.
     */
    private Set<String> picsTried = new HashSet<>();//已下载过的网络图片，失败的不再重下

    private MyListView destination_lv;

    private List<IndexMyListModel> tempData;
    private List<IndexMyListModel> tempData1;

    /**
     * Read again in onResume so that coming back from LoginActivity changes where a hostel tap
     * leads.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_destination_list);
        SystemBar.initSystemBar(IndexDestinationListActivity.this, ThemeColor.getThemeColor());
        context = this;

        cityId = getIntent().getLongExtra("cityId", 0);

        isLogin = PreferencesUtils.getBoolean(context, "isLogin");

        // Views must be bound before setData, because its callback writes to them.
        initView();
        setData();
        // The refresh listener is attached after the first request has been sent; the first load
        // does not wait for a pull.
        setScrollViewRefresh();
    }

    private void initView() {
        //自定义title
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //热门目的地详情
        destination_hostel_lv = (MyListView) findViewById(R.id.destination_hostel_lv);
        hostel_pulltorefresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.hostel_pulltorefresh_scrollview);

        item_txt_pic = (ImageView) findViewById(R.id.item_txt_pic);
        destination_htmltxt_content = (TextView) findViewById(R.id.destination_htmltxt_content);//内容

        destination_txt_nodata = (TextView) findViewById(R.id.destination_txt_nodata);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Picks up a login made on another screen before the user taps a hostel.
        isLogin = PreferencesUtils.getBoolean(context, "isLogin");
    }

    /**
     *热门目的地详情 开始
     */
    private void setData(){
        // Uses the current value of page, which is 1 on the first call and then set by the pull
        // listeners.
        RequestParams params = new RequestParams("https://api.example/getApi/?ak=YOUR_API_KEY&m=eplace&a=getEplace");
        params.addBodyParameter("city_id",cityId+"");
        params.addBodyParameter("page",page+"");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.LogDrunk("====热门目的地详情===：",result);
                PublicJson publicJson = JSON.parseObject(result, PublicJson.class);
                int error = publicJson.getError();
                String msg = publicJson.getMessage();
                // Only -1 counts as failure; any other error value is treated as success and its
                // data is parsed.
                if(error == -1){
                    Toast.makeText(IndexDestinationListActivity.this,msg, Toast.LENGTH_SHORT).show();
                }else{
                    IndexHotDestinationDetailsModel indexHotDestinationDetailsModel = JSON.parseObject(publicJson.getData(), IndexHotDestinationDetailsModel.class);
                    String title = indexHotDestinationDetailsModel.getTitle();
                    title_bar_txt_title.setText(""+title);

                    String pic = indexHotDestinationDetailsModel.getIndex_pic();
                    // A null or empty picture falls back to the bundled destination image, which
                    // is also the placeholder while a remote one loads.
                    if(pic == null || pic.equals("")){
                        Glide.with(IndexDestinationListActivity.this)
                                .load(R.mipmap.destination_lv)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.mipmap.destination_lv)
                                .into(new MyBitmapImageViewTarget(item_txt_pic));
                    }else{
                        Glide.with(IndexDestinationListActivity.this)
                                .load(pic)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.mipmap.destination_lv)
                                .into(new MyBitmapImageViewTarget(item_txt_pic));
                    }

                    //富文本图片支持网络和本地加载
                    htmlcontent = indexHotDestinationDetailsModel.getContent();
                    // fromHtml calls the getter once per img tag; images not yet on disk come back
                    // as null on this pass and are requested in the background.
                    mImageGetter =new NetworkImageGetter();
                    destination_htmltxt_content.setText(Html.fromHtml(htmlcontent, mImageGetter,null));

                    List<HostelListModel> hostelData = JSON.parseArray(indexHotDestinationDetailsModel.getMinsuList(), HostelListModel.class);
                    if(hostelData.size() == 0){
                        destination_txt_nodata.setVisibility(View.VISIBLE);
                    }else{
                        destination_txt_nodata.setVisibility(View.GONE);

                        // Page 1 means a fresh load or a pull-down, so a new adapter replaces the
                        // old rows; the null check covers a later page arriving before any adapter
                        // exists, for example when page 1 was empty.
                        if (page == 1 || myListViewHostelAdapter == null) {
                            myListViewHostelAdapter = new DestinationDetaisHostelAdapter(IndexDestinationListActivity.this);
                            destination_hostel_lv.setAdapter(myListViewHostelAdapter);
                        }
                        myListViewHostelAdapter.addItems(hostelData);

                        // The listener is set again on each non-empty page; it reads isLogin when
                        // tapped, not when set.
                        destination_hostel_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(!isLogin){
                                    Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.putExtra("flag","hostel");
                                    // id is the row id that the adapter reports for the tapped
                                    // position; it is passed to the login screen along with the
                                    // "hostel" flag.
                                    intent.putExtra("id",id);
                                    context.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(context, HostelDetailsActivity.class);
                                    intent.putExtra("id",id);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logged; the view keeps what the last success put there.
                Log.d("=====onError:====", ex.toString());

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Stops the spinner whether the request succeeded, failed or was cancelled, so the
                // list can be pulled again.
                hostel_pulltorefresh_scrollview.onRefreshComplete();
            }
        });
    }


    //判断是否有下一页资源
    protected boolean notNext = false;
    //当前页数
    protected int page = 1;
    /**
     * BOTH lets the user pull down to reload page 1 and pull up to fetch the next page.
     */
    private void setScrollViewRefresh(){
        hostel_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        hostel_pulltorefresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("下拉刷新");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setRefreshingLabel("载入中...");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setReleaseLabel("放开刷新");

                // Together with the page check in setData's callback, this makes the reply rebuild
                // the hostel list instead of appending to it.
                page=1;//向服务器请求第一页的最新数据
                notNext = false;
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("上拉加载");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setPullLabel("上拉加载");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setRefreshingLabel("载入中...");
                hostel_pulltorefresh_scrollview.getLoadingLayoutProxy().setReleaseLabel("放开刷新");

                // For example, after pages 1 and 2 have loaded, a pull up asks for page 3, and its
                // hostels are added under the existing rows.
                page++;
                setData();
            }
        });
    }
    /**
     * 热门目的地详情 结束
     * */

    //下面是富文本支持网络
    private final class NetworkImageGetter implements Html.ImageGetter {
        /**
         * Looks for the image in a file named after the hash of its URL: if the file exists it is
         * decoded and sized, otherwise a download is started unless that URL was already tried.
         * Sources that do not start with "http" always give null.
         */
        @Override
    public Drawable getDrawable(String source) {
            Drawable drawable = null;
            File file =new File(Environment.getExternalStorageDirectory(), "目的地富文本" + source.hashCode());
            //通过http://本地存一下 如果有直接读  没有就去异步加载
            if (source.startsWith("http")) {
                if(file.exists()){
                    //本地图片存在  按屏幕宽度显示
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // Display width in pixels sets the drawn width whatever the image's own size.
                    int width = wm.getDefaultDisplay().getWidth();
                    drawable = Drawable.createFromPath(file.getAbsolutePath());
                    if (drawable != null) {
                        // Bounds use the screen width and twice the intrinsic height, so a
                        // 300-pixel-high image on a 1080-wide screen is drawn as 1080 by 600.
                        drawable.setBounds(0, 0, width, drawable.getIntrinsicHeight()*2);
                    }
                }else if (picsTried.add(source)){
                    // add returns false for a URL already in the set, so repeated renders do not
                    // start duplicate tasks.
                    new AsyncLoadNetworkPic().execute(source);
                }
            }
            // Null tells fromHtml to draw this image as a blank placeholder for now.
            return drawable;
        }

    }

    private NetworkImageGetter mImageGetter;

    //异步加载网络图片
    public final class AsyncLoadNetworkPic extends AsyncTask<String,Integer,Void>{

        /**
         * Runs off the main thread; one URL per task, as passed by getDrawable.
         */
        @Override
        protected Void doInBackground(String...params) {
            loadNetPic(params);
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);

            // Renders the whole HTML again on the main thread; getDrawable now finds the saved
            // file and returns a drawable. This runs even when the download failed, and that URL
            // then stays blank because it is in picsTried.
            destination_htmltxt_content.setText(Html.fromHtml(htmlcontent, mImageGetter,null));
        }

        /**
         * Saves the response body to the same hash-named file that getDrawable checks, so the two
         * must build the name the same way.
         */
        private void loadNetPic(String...params) {
            String path = params[0];
            InputStream inputStream = null;
            //创建本地文件
            File file = new File(Environment.getExternalStorageDirectory(), "目的地富文本" + path.hashCode());
            FileOutputStream fos = null;
            try {
                URL url = new URL(path);
                HttpURLConnection connUrl = (HttpURLConnection) url.openConnection();
                // After 5 seconds without a connection an exception is thrown, caught below, and
                // no file is written.
                connUrl.setConnectTimeout(5000);
                connUrl.setRequestMethod("GET");
                // Only an HTTP 200 is saved; any other status is logged and leaves no file.
                if (connUrl.getResponseCode() == 200) {
                    inputStream = connUrl.getInputStream();
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    // Copies 1 KB at a time until read returns -1 at the end of the stream.
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }else{
                    Log.i("富文本内容=", "" + connUrl.getResponseCode());
                }

            }catch (Exception e) {
                // Any network or file error is printed and swallowed, so the task still reaches
                // onPostExecute.
                e.printStackTrace();
            }finally {
                // Both streams are closed separately, so a failure closing one does not stop the
                // other from closing.
                if(inputStream!=null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fos!=null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
