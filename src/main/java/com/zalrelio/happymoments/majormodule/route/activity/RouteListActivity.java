package com.zalrelio.happymoments.majormodule.route.activity;
public class RouteListActivity extends android.support.v4.app.FragmentActivity {}
