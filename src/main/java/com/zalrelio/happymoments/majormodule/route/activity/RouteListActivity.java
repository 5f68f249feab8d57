/*
 * Shows one route channel, with its title, description, picture and a paged list of routes fetched
 * from a server. setData posts the channel id and current page, then parses the JSON reply in
 * layers: the wrapper, its data, and then the channel and list parts. The reply fills the header
 * views and rebuilds the list adapter. The page field and routeList are shared state: pulling down
 * resets to page 1 and reloads, pulling up moves to the next page and appends, and picking an
 * entry in the title popup switches channel from page 1. Tapping a row opens route details when
 * logged in, or the login screen otherwise.
 */
package com.zalrelio.happymoments.majormodule.route.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.route.adapter.RouteListMyLvAdapter;
import com.zalrelio.happymoments.majormodule.route.model.RouteChannelModel;
import com.zalrelio.happymoments.majormodule.route.model.RouteListModel;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.model.DataJson;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.utils.SystemBar;
import com.zalrelio.happymoments.utils.ThemeColor;
import com.zalrelio.happymoments.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RouteListActivity extends FragmentActivity implements View.OnClickListener{

    private TextView title_bar_txt_title;
    private ImageView title_bar_back;
    /**
     * A new popup is created on every title tap. onClick dismisses the one stored here, so the
     * channel entries only act while a popup exists.
     */
    private PopupWindow popupWindow;

    private TextView route_list_txt_title;
    private TextView route_list_txt_desc;
    private TextView route_list_txt_content;
    private ImageView route_list_iv_pic;
    private MyListView route_list_lv;

    private TextView route_list_txt;

    private PullToRefreshScrollView routelist_pulltorefresh_scrollview;

    private Context context;
    private long id;

    /**
     * Login flag read from preferences in initView and again in onResume. After returning from the
     * login screen, row taps therefore follow the new state.
     */
    private boolean isLogin;
    private boolean notNext;

    private ImageView title_bar_arrow;

    //页码
    private int page = 1;
    /**
     * Replaced by a new instance on every successful reply, always wrapping the same routeList.
     */
    private RouteListMyLvAdapter routeListMyLvAdapter;
    /**
     * Holds every page loaded so far for the current channel. It is cleared only when a reply
     * arrives while page is 1, so the rows of page 2 follow those of page 1.
     */
    private List<RouteListModel> routeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list);

        //初始化状态栏颜色
        SystemBar.initSystemBar(this,ThemeColor.getThemeColor());
        context =this;
        // This is the channel id from the caller, and it is 0 when absent. Pull gestures reload the
        // channel loaded last.
        id = getIntent().getLongExtra("id",0);
        Log.d("id==-==-==",id+"");

        initView();
        setData(id);

        // The first request is already sent before the pull listener is attached. Both read the id
        // field that setData stores.
        setScrollViewRefresh();

    }

    /**
     * 初始化View
     */
    private void initView() {
        isLogin=PreferencesUtils.getBoolean(context,"isLogin");
        title_bar_txt_title = (TextView) findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) findViewById(R.id.title_bar_back);
        title_bar_arrow = (ImageView) findViewById(R.id.title_bar_arrow);
        title_bar_arrow.setVisibility(View.VISIBLE);

        //返回
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        route_list_lv = (MyListView) findViewById(R.id.route_list_lv);

        route_list_txt_title = (TextView) findViewById(R.id.route_list_txt_title);
        route_list_txt_desc = (TextView) findViewById(R.id.route_list_txt_describe);
        route_list_txt_content = (TextView) findViewById(R.id.route_list_txt_content);
        route_list_iv_pic = (ImageView) findViewById(R.id.route_list_iv_pic);

        //最外层的PullToRefreshScrollView
        routelist_pulltorefresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.routelist_pulltorefresh_scrollview);

        route_list_txt = (TextView) findViewById(R.id.route_list_txt);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read here because this screen can send the user to LoginActivity and resume
        // afterwards.
        isLogin=PreferencesUtils.getBoolean(context,"isLogin");
    }

    /**
     * 获取数据
     * @param id
     */
    private void setData(long id) {
        // Stored before the request is sent, so the field reflects the channel last requested,
        // even if its reply has not arrived. The pull handlers read it from here.
        this.id = id;

       RequestParams params = new RequestParams("https://www.travelapp.example/getApi/?ak=YOUR_APP_KEY&m=linePage&a=channelList");
        // Both values go as form fields in the POST body. page is read at send time, so a caller
        // must set it before calling.
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("=====RouteLists=====",s);
                PublicJson publicJson = JSON.parseObject(s, PublicJson.class);
                // The data field of the wrapper is itself JSON text, so it is parsed a second
                // time. Its channel and list fields are parsed again separately below.
                DataJson dataJson = JSON.parseObject(publicJson.getData(), DataJson.class);

                //channel
                //title,desc，picture，app_desc

                RouteChannelModel routeChannelModel = JSON.parseObject(dataJson.getChannel(), RouteChannelModel.class);


                // Concatenating with an empty string turns a null title into the text "null"
                // instead of throwing.
                title_bar_txt_title.setText(""+routeChannelModel.getTitle());
                route_list_txt_title.setText(""+routeChannelModel.getTitle());
                route_list_txt_desc.setText(""+routeChannelModel.getDesc());

                //替换掉字符串中不需要的标签
                String html = filter(""+routeChannelModel.getApp_desc());

                // Tags are already stripped, so fromHtml here mainly decodes entities. For
                // example, "A &amp; B" becomes "A & B".
                CharSequence charSequence1 = Html.fromHtml(html);

                // Converting to a String drops any styling spans that fromHtml produced, leaving
                // plain text.
                route_list_txt_content.setText(""+charSequence1);
                String app_pic = routeChannelModel.getApp_pic();


                // A null or empty picture URL falls back to the bundled route_1 image, the same
                // image shown as a placeholder while a remote picture loads.
                if(app_pic == null || "".equals(app_pic)){

                    Glide.with(context).load(R.mipmap.route_1).asBitmap()
                            .centerCrop()
                            .placeholder(R.mipmap.route_1)
                            .into(new MyBitmapImageViewTarget(route_list_iv_pic));

                }else{
                    Glide.with(context).load(app_pic).asBitmap()
                            .centerCrop()
                            .placeholder(R.mipmap.route_1)
                            .into(new MyBitmapImageViewTarget(route_list_iv_pic));
                }
                List<RouteListModel> routeListModelList = JSON.parseArray(dataJson.getList(), RouteListModel.class);
                // Clearing on page 1 makes a refresh or a channel switch replace the rows. Later
                // pages only append.
                if (page == 1) {
                    routeList.clear();
                }
                routeList.addAll(routeListModelList);

               routeListMyLvAdapter = new RouteListMyLvAdapter(context, routeList);

                route_list_lv.setAdapter(routeListMyLvAdapter);

                // This listener is set again on every reply. It scrolls the list to position 3.
                route_list_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setListViewPos(3);
                    }
                });


                // The refresh header is stopped here, in onError, in onCancelled and again in
                // onFinished, so it ends whichever way the request finishes.
                routelist_pulltorefresh_scrollview.onRefreshComplete();

                route_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // isLogin is read at tap time, so the value refreshed in onResume applies.
                        if(!isLogin){
                            Toast.makeText(context, "您还未登录", Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(context,LoginActivity.class);
                            // The login screen receives the marker "route" together with the row
                            // id.
                            intent.putExtra("flag","route");
                            intent.putExtra("id",id);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context,
                                    RouteDetailsActivity.class);
                            intent.putExtra("id", id);
                            context.startActivity(intent);
                        }



                    }
                });


            }



            @Override
            public void onError(Throwable throwable, boolean b) {
                routelist_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(context, "onCancelled", Toast.LENGTH_SHORT).show();
                routelist_pulltorefresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                routelist_pulltorefresh_scrollview.onRefreshComplete();
            }
        });


        //点击TitleBar  弹出PopupWindow
        title_bar_txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is attached again on each setData call, replacing the previous
                // one. It opens the channel menu below the title.
                showPopupWindow(v);
            }
        });
    }


    private void setListViewPos(int pos) {
        // Scrolls with animation to the given row and marks the list as selected. The only caller
        // shown passes 3.
        route_list_lv.smoothScrollToPosition(pos);
        route_list_lv.setSelected(true);
    }


    /**
     * 设置PopupWindow
     * @param v
     */
    private void showPopupWindow(View v) {
        //设置箭头为 上箭头
        title_bar_arrow.setImageResource(R.mipmap.arrow_themecolor_up);
        //设置一个布局的View
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_win, null);

        //PopupWindow的创建
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置PopWindow弹出窗体可点击
        popupWindow.setTouchable(true);

        //设置弹窗背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));

        //设置窗口弹出的位置
        popupWindow.showAsDropDown(v,0,15);

        //设置弹窗消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Closing the popup in any way, whether by an entry or by touching outside, sets the
            // arrow back to pointing down. Opening it set the arrow to pointing up.
            @Override
            public void onDismiss() {
                //设置显示的图标为 下箭头
                title_bar_arrow.setImageResource(R.mipmap.arrow_themecolor_down);
            }
        });


        //设置PopupWindow中的textView对应的索引
        TextView txt = (TextView) contentView.findViewById(R.id.popup_txt1);
        // Each of the five entries reports to this activity's onClick, which maps the entry's view
        // id to a channel id.
        TextView txt1 = (TextView) contentView.findViewById(R.id.popup_txt2);
        TextView txt2 = (TextView) contentView.findViewById(R.id.popup_txt3);
        TextView txt3 = (TextView) contentView.findViewById(R.id.popup_txt4);
        TextView txt4 = (TextView) contentView.findViewById(R.id.popup_txt5);

        txt.setOnClickListener(this);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);

    }

    /**
     * 替换字符串当中指定的字符串
     * @param html 待替换的字符串
     * @return
     */
    public String filter(String html) {
        // Removes everything from a "<" to the next ">". For example, "<p>Hi <b>you</b></p>"
        // becomes "Hi you". A "<" with no later ">" is kept, and entities such as "&amp;" are left
        // for fromHtml.
        String regEx = "</?[^>]+>"; // 定义HTML标签的正则表达式
        //将所有指定的HTML标签都替换成空字符串并输出
        String destStr = html.replaceAll(regEx, "");

        return destStr;
    }


    /**
     * popupWindow的textView的响应事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Resetting page before setData means the request asks for page 1. The reply then clears
        // routeList before adding the new channel's rows.
        page = 1;
        switch (v.getId()){
            case R.id.popup_txt1:
                Toast.makeText(context, "心灵旅行", Toast.LENGTH_SHORT).show();
                // Channel ids 1 to 5 are fixed per entry. The new channel starts at its first page.
                setData(1);
                // setData only starts an asynchronous request, so the popup closes straight away,
                // before the reply arrives.
                popupWindow.dismiss();
                break;
            case R.id.popup_txt2:
                Toast.makeText(context, "探索发现", Toast.LENGTH_SHORT).show();
                setData(2);
                popupWindow.dismiss();
                break;
            case R.id.popup_txt3:
                Toast.makeText(context, "浪漫爱情", Toast.LENGTH_SHORT).show();
                setData(3);
                popupWindow.dismiss();
                break;
            case R.id.popup_txt4:
                Toast.makeText(context, "人文体验", Toast.LENGTH_SHORT).show();
                setData(4);
                popupWindow.dismiss();
                break;
            case R.id.popup_txt5:
                Toast.makeText(context, "幸福度假", Toast.LENGTH_SHORT).show();
                setData(5);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void setScrollViewRefresh() {

        // BOTH turns on the pull-down and pull-up gestures handled below.
        routelist_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);

        routelist_pulltorefresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //更新label标签的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("下拉刷新");
                //刚开始下拉时的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                //松手后刷新时的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setRefreshingLabel("载入中...");
                //下拉，释放之后的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setReleaseLabel("放开刷新");
                // Pulling down starts again at page 1 of the stored channel, so the reply replaces
                // the list.
                page =1;
                notNext = false;
                setData(id);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //更新label标签的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setLastUpdatedLabel("上拉加载");
                //刚开始上拉时的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setPullLabel("上拉加载");
                //松手后刷新时的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setRefreshingLabel("载入中...");
                //释放之后的文字
                routelist_pulltorefresh_scrollview.getLoadingLayoutProxy().setReleaseLabel("放开刷新");
                // Pulling up asks for the next page of the same channel. For example, with pages 1
                // and 2 shown, page becomes 3 and its rows are appended.
                page++;

                setData(id);


            }
        });
    }

}
