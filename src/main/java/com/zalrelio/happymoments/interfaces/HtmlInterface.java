package com.zalrelio.happymoments.interfaces;

public interface HtmlInterface {
    String ABOUT_US = "http://www.travel-app.example/wei.php?m=aboutus&is_app=1";
    String AUTUMN__DISCOUNT = "http://www.travel-app.example/wei.php?m=act_active&is_app=1";
    String JOIN = "http://www.travel-app.example/wei.php?m=act_join&is_app=1";
    String MADE_TRAVEL = "http://www.travel-app.example/wei.php?m=act_custom&is_app=1";
    String PARTNER = "http://www.travel-app.example/wei.php?m=act_partner&is_app=1";
}
