/*
 * Bean for one insurance option with only string fields and getter/setter pairs. price and
 * max_buy_count are text, so callers have to parse them before adding prices or applying a
 * purchase limit.
 */
package com.zalrelio.happymoments.majormodule.route.model;

/**
 * 出行意外险、取消险
 */
public class TravelInsurencedModel {
    private String id;
    private String title;
    private String price;
    private String app_memo;
    private String max_buy_count;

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

    public String getApp_memo() {
        return app_memo;
    }

    public void setApp_memo(String app_memo) {
        this.app_memo = app_memo;
    }

    public String getMax_buy_count() {
        return max_buy_count;
    }

    public void setMax_buy_count(String max_buy_count) {
        this.max_buy_count = max_buy_count;
    }
}
