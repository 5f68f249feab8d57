/*
 * Holds constant web page addresses as strings. Each one picks a page through its m query
 * parameter and adds is_app=1 to mark an in-app request.
 */
package com.zalrelio.happymoments.interfaces;

public interface HtmlInterface {
    String ABOUT_US = "https://www.travel-app.example/wei.php?m=aboutus&is_app=1";
    String AUTUMN__DISCOUNT = "https://www.travel-app.example/wei.php?m=act_active&is_app=1";
    String JOIN = "https://www.travel-app.example/wei.php?m=act_join&is_app=1";
    String MADE_TRAVEL = "https://www.travel-app.example/wei.php?m=act_custom&is_app=1";
    String PARTNER = "https://www.travel-app.example/wei.php?m=act_partner&is_app=1";
}
