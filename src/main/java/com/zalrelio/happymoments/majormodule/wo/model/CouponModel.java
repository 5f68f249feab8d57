/*
 * Holds a coupon's id, title and price as Strings. price is text, so it must be parsed before any
 * arithmetic.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 优惠券
 */
public class CouponModel {
    private String id;
    private String title;
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
