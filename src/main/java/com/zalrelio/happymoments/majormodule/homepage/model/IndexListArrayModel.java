/*
 * Plain bean of four text fields; each holds one home page section's array as unparsed text, left
 * for the caller to parse into item lists.
 */
package com.zalrelio.happymoments.majormodule.homepage.model;

/**
 * 首页数据：轮播图、推荐线路、目的地、精选客栈（各为数组文本）
 */
public class IndexListArrayModel {
    private String banner;
    private String recommend;
    private String place;
    private String room;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
