package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 优惠券
 */
public class CouponModel {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
