/*
 * Describes one nearby route as a mutable bean of ten String fields, each with a getter/setter
 * pair that passes the value through unchanged. Every field stays null until its setter runs.
 */
package com.zalrelio.happymoments.majormodule.hostel.model;

/**
 * Unlike the listing models, this type has no address, coordinate or type fields; pic_list is a
 * single String, and star_count and price are text, so any numeric display or comparison must
 * parse them first.
 */
public class HostelDetailsNearRouteModel {

    private String id;
    private String title;
    private String sellpoint;
    private String pic;
    private String pic_list;
    private String star_count;
    private String price;
    /**
     * line_day and line_night are separate Strings; nothing here ties one to the other or checks
     * that either is a number.
     */
    private String line_day;
    private String line_night;
    private String zuijia_jijie;

    public String getStar_count() {
        return star_count;
    }

    public void setStar_count(String star_count) {
        this.star_count = star_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSellpoint(String sellpoint) {
        this.sellpoint = sellpoint;
    }

    public String getSellpoint() {
        return sellpoint;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic_list(String pic_list) {
        this.pic_list = pic_list;
    }

    public String getPic_list() {
        return pic_list;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setLine_day(String line_day) {
        this.line_day = line_day;
    }

    public String getLine_day() {
        return line_day;
    }

    public void setLine_night(String line_night) {
        this.line_night = line_night;
    }

    public String getLine_night() {
        return line_night;
    }

    public void setZuijia_jijie(String zuijia_jijie) {
        this.zuijia_jijie = zuijia_jijie;
    }

    public String getZuijia_jijie() {
        return zuijia_jijie;
    }
}
