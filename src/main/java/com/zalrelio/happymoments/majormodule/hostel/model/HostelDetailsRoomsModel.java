/*
 * Holds one room entry as a mutable bean of sixteen String fields, each stored and returned
 * unchanged through its own getter and setter. All fields are null until set. Several related
 * fields come in pairs that the class never keeps in step: sheshi beside sheshi_id, chuangxing_id
 * beside chuangxing_name, and pic_list beside app_pic_list.
 */
package com.zalrelio.happymoments.majormodule.hostel.model;

public class HostelDetailsRoomsModel {

    private String id;
    private String title;
    /**
     * A plain String; nothing here links it to another object, so any match against a listing's id
     * is a String comparison made by the caller.
     */
    private String minsu_id;
    private String yuding_type;
    /**
     * price, mianji, max_zhu and star_count are text, so a max_zhu of "2" can only be checked
     * against a guest count of 3 after parsing, and parsing must handle null.
     */
    private String price;
    private String mianji;
    private String max_zhu;
    private String chuangxing_id;
    /**
     * pic_list and app_pic_list are independent single Strings; setting one leaves the other
     * untouched.
     */
    private String pic_list;
    /**
     * Setting sheshi_id does not update sheshi or the reverse, so a caller that changes only one
     * gets a stale value from the other getter.
     */
    private String sheshi;
    private String sheshi_id;
    private String star_count;
    private String sortid;
    private String status;
    private String app_pic_list;
    /**
     * Not derived from chuangxing_id; both must be set together if they are meant to agree.
     */
    private String chuangxing_name;

    public String getSheshi() {
        return sheshi;
    }

    public void setSheshi(String sheshi) {
        this.sheshi = sheshi;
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

    public void setMinsu_id(String minsu_id) {
        this.minsu_id = minsu_id;
    }

    public String getMinsu_id() {
        return minsu_id;
    }

    public void setYuding_type(String yuding_type) {
        this.yuding_type = yuding_type;
    }

    public String getYuding_type() {
        return yuding_type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setMianji(String mianji) {
        this.mianji = mianji;
    }

    public String getMianji() {
        return mianji;
    }

    public void setMax_zhu(String max_zhu) {
        this.max_zhu = max_zhu;
    }

    public String getMax_zhu() {
        return max_zhu;
    }

    public void setChuangxing_id(String chuangxing_id) {
        this.chuangxing_id = chuangxing_id;
    }

    public String getChuangxing_id() {
        return chuangxing_id;
    }

    public void setPic_list(String pic_list) {
        this.pic_list = pic_list;
    }

    public String getPic_list() {
        return pic_list;
    }

    public void setSheshi_id(String sheshi_id) {
        this.sheshi_id = sheshi_id;
    }

    public String getSheshi_id() {
        return sheshi_id;
    }

    public void setStar_count(String star_count) {
        this.star_count = star_count;
    }

    public String getStar_count() {
        return star_count;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    public String getSortid() {
        return sortid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setApp_pic_list(String app_pic_list) {
        this.app_pic_list = app_pic_list;
    }

    public String getApp_pic_list() {
        return app_pic_list;
    }

    public void setChuangxing_name(String chuangxing_name) {
        this.chuangxing_name = chuangxing_name;
    }

    public String getChuangxing_name() {
        return chuangxing_name;
    }
}
