/*
 * Builds the "my" profile tab. It reads the login flag and stored credentials from preferences,
 * fetches the nickname, avatar and order counts with xUtils POST requests, and fills the header,
 * counters and badges from the replies. onCreateView inflates the layout, looks up the views in
 * initView and then starts those requests plus a random hostel list for a one-item-per-page
 * recycler. onResume reads the login flag again, shows either the nickname block or the
 * login/register block, and repeats the profile requests. The shared isLogin field gates most
 * clicks in onClick and the hostel item click. The id field is written both by row binding and by
 * item clicks.
 */
package com.zalrelio.happymoments.majormodule.wo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalrelio.happymoments.BaseFragment;
import com.zalrelio.happymoments.R;
import com.zalrelio.happymoments.majormodule.homepage.activity.HtmlActivity;
import com.zalrelio.happymoments.majormodule.hostel.activity.HostelDetailsActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CommonInfoActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.CouponActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.HappyCoinActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyFavActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.MyOrderActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.PersonalCenterActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.PersonalityMadeActivity;
import com.zalrelio.happymoments.majormodule.wo.acticity.VipApplyActivity;
import com.zalrelio.happymoments.majormodule.wo.model.IndexGoodsModel;
import com.zalrelio.happymoments.majormodule.wo.model.PersonalDataModel;
import com.zalrelio.happymoments.majormodule.hostel.model.HostelListModel;
import com.zalrelio.happymoments.majormodule.wo.person.LoginActivity;
import com.zalrelio.happymoments.majormodule.wo.person.RegisterActivity;
import com.zalrelio.happymoments.model.PublicJson;
import com.zalrelio.happymoments.utils.LogUtils;
import com.zalrelio.happymoments.utils.MyBitmapImageViewTarget;
import com.zalrelio.happymoments.utils.PreferencesUtils;
import com.zalrelio.happymoments.view.CustomCircleImageView;
import com.zalrelio.happymoments.view.PageRecyclerView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener{
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance writes both argument keys and onCreate reads them back, so renaming a key means
     * changing both places.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    /**
     * Filled from the arguments in onCreate. It stays null when the fragment was built with the
     * plain constructor and no arguments were set.
     */
    private String mParam2;
    //标题栏
    private TextView title_bar_txt_title;
    /**
     * initView hides this view and sets the title text, because this screen is shown as a tab and
     * not as a pushed page.
     */
    private ImageView title_bar_back;
    //昵称、头像、成为会员
    private CustomCircleImageView myfragmet_iv_headicon;
    /**
     * setPersonalData overwrites this only when the user-info request succeeds with error 0.
     * Otherwise it keeps whatever text it last had.
     */
    private TextView myfragmet_txt_nick;
    private TextView myfragmet_txt_member;
    /**
     * Opens VipApplyActivity only when isLogin is true; otherwise onClick shows a toast.
     */
    private TextView myfragment_txt_applyvip;
    //登录注册
    private TextView myfragmet_txt_login;
    private TextView myfragmet_txt_reg;
    /**
     * onResume makes exactly one of these two containers visible, based on isLogin.
     */
    private LinearLayout myfragment_ll_nick;
    private LinearLayout myfragment_ll_login_reg;
    //获取数据   统计:
    private TextView myfragment_txt_fav_count;
    private TextView myfragment_txt_coupon_count;
    private TextView myfragment_txt_score_count;
    //======统计快乐币----------------------------------------------
    private TextView my_txt_myorder;//我的订单
    /**
     * These badges are hidden when logged out, and each one is also hidden when its count comes
     * back as "0".
     */
    private TextView myfragment_txt_prepay;//待付款
    private TextView myfragment_txt_prego;//待出行
    private TextView myfragment_txt_prepoint;//待点评
    private TextView myfragment_txt_predrawback;//退款/售后
    /**
     * Quick-entry rows; onClick opens their screens only when logged in.
     */
    private LinearLayout my_ll_myfav;
    private LinearLayout my_ll_coupon;
    private LinearLayout myfragment_ll_score;
    //第一组
    private RelativeLayout my_rl_mywealth;
    //第二组
    private RelativeLayout my_rl_personaldata;//个人资料
    private RelativeLayout my_rl_commoninfo;//常用信息
    private RelativeLayout my_rl_personalitymade;//私人定制
    private RelativeLayout my_rl_aboutus;//关于我们
    //更多显示
    private LinearLayout myfragment_ll_prepay;
    private LinearLayout myfragment_ll_prego;
    private LinearLayout myfragment_ll_prepoint;
    /**
     * Opens the order list with flag "d"; the other three status rows use "a", "b" and "c".
     */
    private LinearLayout myfragment_ll_moneyout;
    //随便逛逛
    private Context context;
    /**
     * Holds a hostel id parsed to long. Each row bind overwrites it, and the item click sets it
     * again for the tapped row before sending it in an intent.
     */
    private long id=0;
    /**
     * Assigned in setRecycleViewData once the random list arrives. It is null until then, and
     * stays null if the request fails or returns no rows.
     */
    private PageRecyclerView mRecyclerView=null;//可循环recycleview
    private PageRecyclerView.PageAdapter myAdapter=null;
    private int clickTemp=0;
    private PageRecyclerView mRecyclerView1=null;//可循环recycleview
    private List<IndexGoodsModel> dataList1=null;
    private PageRecyclerView.PageAdapter myAdapter1=null;
    /**
     * 登录判断
     */
    private boolean isLogin;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static MyFragment newInstance(String param1, String param2) {
        // The arguments go in a Bundle because the framework re-creates fragments through the
        // empty constructor and then hands back the same arguments, which onCreate reads.
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was created directly instead of through
        // newInstance, and in that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * The steps run in order: inflate, read the login flag, bind the views, then start the
     * requests. The setters write into fields that initView looks up, so they must come after it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_my, container, false);
        //判断是否登录
        isLogin = PreferencesUtils.getBoolean(getContext(),"isLogin");
        // setStatisticsData branches on isLogin, which is read just above, so that read has to
        // happen before this chain.
        initView(view);
        setPersonalData();//个人信息（昵称、头像）
        setStatisticsData();//快乐币、统计信息
        // The root view is passed along so that the later callback can find the recycler once the
        // response arrives.
        getVisitData(view);//获取随便逛逛list数据
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so logging in or out on another screen is reflected when the user
        // comes back here.
        super.onResume();
        //判断是否登录
        isLogin = PreferencesUtils.getBoolean(getContext(),"isLogin");
        // The nickname block and the login/register block are toggled as a pair. A logged-out user
        // sees only the login and register links.
        if(!isLogin){
            myfragment_ll_nick.setVisibility(View.GONE);
            myfragment_ll_login_reg.setVisibility(View.VISIBLE);
        }else{
            myfragment_ll_nick.setVisibility(View.VISIBLE);
            myfragment_ll_login_reg.setVisibility(View.GONE);
        }
        setPersonalData();//个人信息（昵称、头像）
        setStatisticsData();//快乐币、统计信息
    }

    /**
     * Looks up each widget by id, sets the title to "我的" and hides the back arrow. It then
     * registers this fragment as the click listener, and onClick tells the views apart by id.
     */
    private void initView(View view) {
        title_bar_txt_title = (TextView) view.findViewById(R.id.title_bar_txt_title);
        title_bar_back = (ImageView) view.findViewById(R.id.title_bar_back);
        title_bar_txt_title.setText("我的");
        title_bar_back.setVisibility(View.GONE);
        myfragmet_txt_nick = (TextView) view.findViewById(R.id.myfragmet_txt_nick);
        myfragmet_txt_member = (TextView) view.findViewById(R.id.myfragmet_txt_member);
        //头像
        myfragmet_iv_headicon = (CustomCircleImageView) view.findViewById(R.id.myfragmet_iv_headicon);
        //===怎么样成为会员=============================================
        myfragment_txt_applyvip = (TextView) view.findViewById(R.id.myfragment_txt_applyvip);

        //==快捷点击=================================================
        my_ll_myfav = (LinearLayout) view.findViewById(R.id.my_ll_myfav);
        my_ll_coupon = (LinearLayout) view.findViewById(R.id.my_ll_coupon);
        myfragment_ll_score = (LinearLayout) view.findViewById(R.id.myfragment_ll_score);
        //我的订单
        my_txt_myorder = (TextView) view.findViewById(R.id.my_txt_myorder);
//---第一组=======================================================
        //我们的钱包
        my_rl_mywealth = (RelativeLayout) view.findViewById(R.id.my_rl_mywealth);
//---第二组=======================================================
        my_rl_personaldata = (RelativeLayout) view.findViewById(R.id.my_rl_personaldata);
        my_rl_commoninfo = (RelativeLayout) view.findViewById(R.id.my_rl_commoninfo);
        my_rl_personalitymade = (RelativeLayout) view.findViewById(R.id.my_rl_personalitymade);
        my_rl_aboutus = (RelativeLayout) view.findViewById(R.id.my_rl_aboutus);
//---更多显示=====================================================
        myfragment_ll_prepay = (LinearLayout) view.findViewById(R.id.myfragment_ll_prepay);
        myfragment_ll_prego = (LinearLayout) view.findViewById(R.id.myfragment_ll_prego);
        myfragment_ll_prepoint = (LinearLayout) view.findViewById(R.id.myfragment_ll_prepoint);
        myfragment_ll_moneyout = (LinearLayout) view.findViewById(R.id.myfragment_ll_moneyout);
        //登录注册
        myfragment_ll_login_reg = (LinearLayout) view.findViewById(R.id.myfragment_ll_login_reg);
        //昵称/头像
        myfragment_ll_nick = (LinearLayout) view.findViewById(R.id.myfragment_ll_nick);
        //登录注册
        myfragmet_txt_login = (TextView) view.findViewById(R.id.myfragmet_txt_login);
        myfragmet_txt_reg = (TextView) view.findViewById(R.id.myfragmet_txt_reg);
        //统计全局待付款...==============================================================
        myfragment_txt_fav_count = (TextView) view.findViewById(R.id.myfragment_txt_fav_count);
        myfragment_txt_coupon_count = (TextView) view.findViewById(R.id.myfragment_txt_coupon_count);
        myfragment_txt_score_count = (TextView) view.findViewById(R.id.myfragment_txt_score_count);
        //====统计小tips========================================
        myfragment_txt_prepoint = (TextView) view.findViewById(R.id.myfragment_txt_prepoint);
        myfragment_txt_prego = (TextView) view.findViewById(R.id.myfragment_txt_prego);
        myfragment_txt_prepay = (TextView) view.findViewById(R.id.myfragment_txt_prepay);
        myfragment_txt_predrawback = (TextView) view.findViewById(R.id.myfragment_txt_predrawback);
        //绑定点击事件
        myfragmet_iv_headicon.setOnClickListener(this);
        myfragment_txt_applyvip.setOnClickListener(this);

        //我的订单
        my_txt_myorder.setOnClickListener(this);
        //---第一组=======================================================
        //我们的钱包
        my_rl_mywealth.setOnClickListener(this);
        //---第二组=======================================================
        my_rl_personaldata.setOnClickListener(this);
        my_rl_commoninfo.setOnClickListener(this);
        my_rl_personalitymade.setOnClickListener(this);
        my_rl_aboutus.setOnClickListener(this);
        //快速点击
        my_ll_coupon.setOnClickListener(this);
        my_ll_myfav.setOnClickListener(this);
        //更多
        myfragment_ll_prepay.setOnClickListener(this);
        myfragment_ll_prego.setOnClickListener(this);
        myfragment_ll_prepoint.setOnClickListener(this);
        myfragment_ll_moneyout.setOnClickListener(this);
        //登录注册
        myfragment_ll_score.setOnClickListener(this);
        myfragmet_txt_login.setOnClickListener(this);
        myfragmet_txt_reg.setOnClickListener(this);
    }
    //获取呢称个人信息
    private void setPersonalData(){
        // The three credentials are read from preferences on each call, so values saved by the
        // login screen are picked up on the next resume.
        String auth_code = PreferencesUtils.getString(getActivity(), "auth_code");
        String user_id= PreferencesUtils.getString(getActivity(), "user_id");
        String mobile=PreferencesUtils.getString(getActivity(), "mobile");
        //进行网路请求昵称
        if(auth_code != null && !"".equals(auth_code) && user_id != null && mobile != null) {
            RequestParams params = new RequestParams("https://www.tripapp.example/getApi/?ak=YOUR_APP_KEY&m=member&a=getUserInfo");
            params.addBodyParameter("mobile", mobile);
            params.addBodyParameter("user_id", user_id);
            params.addBodyParameter("auth_code", auth_code);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.e("=MyFragmentSuccess:====",s);
                    // The reply is parsed in two steps: first the outer PublicJson envelope, then
                    // its data string as PersonalDataModel once error equals 0.
                    PublicJson publicJson=JSON.parseObject(s,PublicJson.class);
                    if(publicJson.getError()!=0){//拒绝时无data，昵称保持原样
                        return;
                    }
                    PersonalDataModel personalDataModel=JSON.parseObject(publicJson.getData(),PersonalDataModel.class);
                    // Concatenating with an empty string turns the username value into text before
                    // it is displayed.
                    myfragmet_txt_nick.setText(""+personalDataModel.getUsername());
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A failed request is only logged, so the header keeps its previous nickname.
                    Log.d("=====onError:====", throwable.toString());
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
        //进行网路请求头像
        if(auth_code != null && !"".equals(auth_code)) {
            RequestParams params = new RequestParams("https://www.tripapp.example/getApi/?ak=YOUR_APP_KEY&m=member&a=getAvatar");
            params.addBodyParameter("user_id", user_id);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    Log.e("=HeadIcon:====", s);
                    if(getContext() == null){//页面已离开
                        return;
                    }
                    try {
                        // The reply's data field is taken with optString and handed to Glide as
                        // the image source. The default picture is used as the placeholder while
                        // it loads.
                        JSONObject jsonObject=new JSONObject(s);
                        String data=jsonObject.optString("data");
                        //加载头像
                        Glide.with(MyFragment.this.getContext())
                                .load(data)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.mipmap.touxiang_default)
                                .into(new MyBitmapImageViewTarget(myfragmet_iv_headicon));
                    } catch (JSONException e) {
                        // Thrown when the reply is not a JSON object. It is printed, and the
                        // avatar keeps its current image.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Log.d("=====onError:====", throwable.toString());
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }else{//未登录设置默认头像
            // Without an auth_code no network call is made, so a logged-out user always gets this
            // resource right away.
            myfragmet_iv_headicon.setImageResource(R.mipmap.touxiang_default);
        }
    }
    //获取统计信息
    private void setStatisticsData(){
        // When logged out, no request is sent. The three counters are set to "0" and all four
        // order badges are hidden.
        if(!isLogin){
            myfragment_txt_fav_count.setText("0");
            myfragment_txt_coupon_count.setText("0");
            myfragment_txt_score_count.setText("0");
            myfragment_txt_prepay.setVisibility(View.GONE);
            myfragment_txt_prego.setVisibility(View.GONE);
            myfragment_txt_prepoint.setVisibility(View.GONE);
            myfragment_txt_predrawback.setVisibility(View.GONE);
        }else{
            // Uses the same credential reads and the same guard as the nickname request, so
            // missing credentials leave the counters as they were.
            String auth_code = PreferencesUtils.getString(getActivity(), "auth_code");
            String user_id= PreferencesUtils.getString(getActivity(), "user_id");
            String mobile=PreferencesUtils.getString(getActivity(), "mobile");
            //进行网路请求统计数据
            if(auth_code != null && !"".equals(auth_code) && user_id != null && mobile != null) {
                // One reply carries both the three header counters and the four order-status
                // counts.
                RequestParams params = new RequestParams("https://www.tripapp.example/getApi/?ak=YOUR_APP_KEY&m=member&a=homeCountData");
                params.addBodyParameter("mobile", mobile);
                params.addBodyParameter("user_id", user_id);
                params.addBodyParameter("auth_code", auth_code);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("=统计:====", s);
                        PublicJson publicJson=JSON.parseObject(s,PublicJson.class);
                        if(publicJson.getError()!=0){//拒绝时无data，统计保持原样
                            return;
                        }
                        PersonalDataModel personalDataModel=JSON.parseObject(publicJson.getData(),PersonalDataModel.class);
                        //全局统计
                        String fav_count=""+personalDataModel.getFav_count();
                        String coupon_count=personalDataModel.getCoupon_count();
                        String score_count=personalDataModel.getAccount();
                        //设置
                        myfragment_txt_fav_count.setText(fav_count);
                        myfragment_txt_coupon_count.setText(coupon_count);
                        myfragment_txt_score_count.setText(score_count);
                        //获取快捷图标统计
                        String order_status_1=personalDataModel.getOrder_status_1();//待付款
                        String order_status_2=personalDataModel.getOrder_status_2();//代出行
                        String order_status_3=personalDataModel.getOrder_status_3();//待点评
                        String order_status_8=personalDataModel.getOrder_status_8();//退款/售后
                        //===快捷统计=================================================================
                        //待付款
                        if("0".equals(order_status_1)){
                            // A badge is hidden only for the exact string "0". Any other value,
                            // for example "3", makes the badge visible and shows that text.
                            myfragment_txt_prepay.setVisibility(View.GONE);
                        }else{
                            myfragment_txt_prepay.setVisibility(View.VISIBLE);
                            myfragment_txt_prepay.setText(""+order_status_1);
                        }
                        //待出行
                        if("0".equals(order_status_2)){
                            myfragment_txt_prego.setVisibility(View.GONE);
                        }else{
                            myfragment_txt_prego.setVisibility(View.VISIBLE);
                            myfragment_txt_prego.setText(""+order_status_2);
                        }
                        //待点评
                        if("0".equals(order_status_3)){
                            myfragment_txt_prepoint.setVisibility(View.GONE);
                        }else{
                            myfragment_txt_prepoint.setVisibility(View.VISIBLE);
                            myfragment_txt_prepoint.setText(""+order_status_3);
                        }
                        //退款/售后
                        if("0".equals(order_status_8)){
                            myfragment_txt_predrawback.setVisibility(View.GONE);
                        }else{
                            myfragment_txt_predrawback.setVisibility(View.VISIBLE);
                            myfragment_txt_predrawback.setText(""+order_status_8);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // On failure the counters and badges keep their previous values, because
                        // nothing here resets them.
                        Log.d("=====onError:====", throwable.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }
    @Override
    public void onClick(View view) {//点击事件，未登录时提示
        // The login and register entries open their screens whatever the state. Every other
        // handled id checks isLogin, the value cached by the last onCreateView or onResume, and
        // shows a toast when it is false.
        switch (view.getId()){
            case R.id.myfragmet_txt_login://登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.myfragmet_txt_reg://注册
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.myfragment_txt_applyvip://申请会员
                if(isLogin){
                    // Reached from the apply-VIP text in the header.
                    startActivity(new Intent(getActivity(),VipApplyActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_ll_myfav://我的收藏
                if(isLogin){
                    startActivity(new Intent(getActivity(),MyFavActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_ll_coupon://优惠券
                if(isLogin){
                    startActivity(new Intent(getActivity(),CouponActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myfragment_ll_score://我们的快乐币
                // The score counter row and the wealth row further down both open
                // HappyCoinActivity.
                if(isLogin){
                    startActivity(new Intent(getActivity(),HappyCoinActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            //=========================================================================
            case R.id.my_txt_myorder://我的订单
                if(isLogin){
                    // The flag extra tells MyOrderActivity which list was chosen: "all" for the
                    // whole list, and "a" to "d" for the four status rows below.
                    Intent intent=new Intent(getActivity(),MyOrderActivity.class);
                    intent.putExtra("flag","all");
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myfragment_ll_prepay://待付款
                if(isLogin){
                    Intent intent=new Intent(getActivity(),MyOrderActivity.class);
                    // Flag "a" goes with the pending-payment row and its badge, which shows
                    // order_status_1.
                    intent.putExtra("flag","a");
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myfragment_ll_prego://待出行
                if(isLogin){
                    Intent intent=new Intent(getActivity(),MyOrderActivity.class);
                    // Flag "b" goes with the pending-travel row, whose badge shows order_status_2.
                    intent.putExtra("flag","b");
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myfragment_ll_prepoint://待点评
                if(isLogin){
                    Intent intent=new Intent(getActivity(),MyOrderActivity.class);
                    // Flag "c" goes with the pending-review row, whose badge shows order_status_3.
                    intent.putExtra("flag","c");
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.myfragment_ll_moneyout://退款售后
                if(isLogin){
                    Intent intent=new Intent(getActivity(),MyOrderActivity.class);
                    // Flag "d" goes with the refund/after-sale row, whose badge shows
                    // order_status_8.
                    intent.putExtra("flag","d");
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            //=========================================================================
            case R.id.my_rl_mywealth://第一组个人财富
                if(isLogin){
                    // Opens the same screen as the score counter row above.
                    startActivity(new Intent(getActivity(),HappyCoinActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_rl_personaldata://个人资料
                if(isLogin){
                    startActivity(new Intent(getActivity(),PersonalCenterActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            // Common-info row; it follows the same login check as the other rows.
            case R.id.my_rl_commoninfo:
                if(isLogin){
                    startActivity(new Intent(getActivity(),CommonInfoActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_rl_personalitymade://私人定制
                if(isLogin){
                    startActivity(new Intent(getActivity(),PersonalityMadeActivity.class));
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.my_rl_aboutus://关于我们
                if(isLogin){
                    // HtmlActivity gets only a title extra from this screen.
                    Intent intent=new Intent(getActivity(),HtmlActivity.class);
                    intent.putExtra("title","关于我们");
                    startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    //=====================================================================
    /**
     * 获取随便逛逛列表
     * @param view
     */
    private void getVisitData(final View view){
        // The random hostel list request sends no credentials, so it runs whether or not the user
        // is logged in.
        RequestParams params=new RequestParams("https://www.tripapp.example/getApi/?ak=YOUR_APP_KEY&m=member&a=randMinsu");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Logged through the app's own LogUtils helper, unlike the other callbacks, which
                // use android.util.Log.
                LogUtils.LogDrunk("=====随便逛逛:======",s);
                if(getContext() == null){//页面已离开
                    return;
                }
                //接口json解析
                PublicJson publicJson=JSON.parseObject(s,PublicJson.class);
                // The "data" field is parsed as a JSON array of HostelListModel.
                List<HostelListModel> dataList=JSON.parseArray(publicJson.getData(),HostelListModel.class);
                // A null or empty list shows a toast instead of building the pager, so the
                // recycler keeps no adapter in that case.
                if(dataList != null && dataList.size() != 0) {
                    //设置回掉，设置数据
                    setRecycleViewData(view,dataList);
                }else{
                    Toast.makeText(getContext(),"随便逛逛暂无数据",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On error only a log line is written. No toast is shown and no adapter is set.
                Log.d("=====onError:====", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 采用回掉的形式RecycleView传递数据
     * @param view
     */
    private void setRecycleViewData(View view, final List<HostelListModel> dataList){
        // The recycler is looked up in the root view passed through getVisitData. Each successful
        // response installs a new adapter over the new list.
        mRecyclerView = (PageRecyclerView) view.findViewById(R.id.cusom_swipe_view);
        // One row and one column per page means each page shows a single hostel.
        mRecyclerView.setPageSize(1, 1);//row col
        // The value 30 is passed to PageRecyclerView as the item margin.
        mRecyclerView.setPageMargin(30);//item margin

        // PageAdapter is an inner class of PageRecyclerView, so it is created through the recycler
        // instance. The new adapter is also kept in myAdapter.
        mRecyclerView.setAdapter(myAdapter =mRecyclerView.new PageAdapter(dataList, new PageRecyclerView.CallBack() {
            @Override
            public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each page item is inflated from item_recycleview_my and wrapped in MyHolder,
                // which looks up its child views once.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_recycleview_my, parent, false);
                return new MyHolder(view);
            }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((MyHolder) holder).name.setText(""+dataList.get(position).getTitle());
                ((MyHolder) holder).price.setText(""+dataList.get(position).getPrice());
                ((MyHolder) holder).category.setText(""+dataList.get(position).getType_name());
                ((MyHolder) holder).addr.setText(""+dataList.get(position).getAddress());
                ((MyHolder) holder).score.setText(""+dataList.get(position).getStar_count()+"分");
                // Each bind still parses its row's id; a click takes the id of the tapped row.
                String ids=dataList.get(position).getId();
                // Long.parseLong turns an id such as "12" into 12L. A non-numeric id throws
                // NumberFormatException while the row is being bound.
                id=Long.parseLong(ids);
                // A null or empty picture value falls back to the local banner_visit image. Any
                // other value is loaded as the image source.
                String pic=dataList.get(position).getPic();
                //无图片时显示默认图
                if(pic == null || "".equals(pic)){
                    // Loading the resource itself as well as using it as the placeholder makes an
                    // empty-picture row always end on the default banner.
                    Glide.with(MyFragment.this.getContext())
                            .load(R.mipmap.banner_visit)
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.mipmap.banner_visit)
                            .into(new MyBitmapImageViewTarget(((MyHolder) holder).pic));
                }else{
                    Glide.with(MyFragment.this.getContext())
                            .load(pic)
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.mipmap.banner_visit)
                            .into(new MyBitmapImageViewTarget(((MyHolder) holder).pic));
                }
            }
            @Override
            public void onItemClickListener(View view, int position) {
                // The id is parsed again from the tapped position, so the intent carries the id of
                // the row that was clicked and not the one bound last.
                id=Long.parseLong(dataList.get(position).getId());
                if(!isLogin){
                    // When logged out, the toast is followed by LoginActivity, which receives flag
                    // "hostel" and the tapped hostel id.
                    Toast.makeText(MyFragment.this.getContext(),"您还未登录",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(MyFragment.this.getContext(),LoginActivity.class);
                    intent.putExtra("flag","hostel");
                    intent.putExtra("id",id);
                    MyFragment.this.getContext().startActivity(intent);
                }else{
                    // When logged in, HostelDetailsActivity opens with the hostel id as a long
                    // extra.
                    Intent intent = new Intent(MyFragment.this.getContext(), HostelDetailsActivity.class);
                    intent.putExtra("id",id);//id传值
                    MyFragment.this.getContext().startActivity(intent);
                }
            }
            // Long presses on a page do nothing.
            @Override
            public void onItemLongClickListener(View view, int position) {
            }
        }));
    }
    //----------------------------------------------------------------------------------
    //随便逛逛
    public class MyHolder extends RecyclerView.ViewHolder {
        //-item_mylist
        public TextView name=null;
        public TextView price=null;
        public TextView category=null;
        public TextView addr=null;
        public TextView score=null;
        public TextView evaluate=null;
        public ImageView pic=null;
        /**
         * Runs once per inflated page item. The views are looked up here so that binds can set
         * text and images on the fields directly.
         */
        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_mylist_name);//名称
            score = (TextView) itemView.findViewById(R.id.item_mylist_score);//评分
            evaluate = (TextView) itemView.findViewById(R.id.item_mylist_evaluate);//评论
            price = (TextView) itemView.findViewById(R.id.item_mylist_price);//价格
            pic = (ImageView) itemView.findViewById(R.id.item_iv_pic);//图片
            category = (TextView) itemView.findViewById(R.id.item_mylist_category);//种类
            addr = (TextView) itemView.findViewById(R.id.item_mylist_addr);//地址
        }
    }
    //----------------------------------------------------------------------------------
}
