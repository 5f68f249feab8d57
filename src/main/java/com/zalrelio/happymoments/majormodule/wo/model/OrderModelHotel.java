/*
 * Holds one order record as mutable fields, each read and written only through its own getter and
 * setter pair, with no validation, conversion or cross-field logic. Every field except total_price
 * is a String, so numeric-looking values such as price or star_count are kept as text and any
 * arithmetic is left to callers. Fields start as null, or 0 for total_price, until a setter runs;
 * instances come from the implicit no-arg constructor and are filled by setters in any order.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * *******************************************************************
 *
 * @DESCRIPTION: 订单实体类
 * <p/>
 * *******************************************************************
 */

public class OrderModelHotel {

    /**
     * id is stored as text, so comparing ids here compares strings: "10" sorts before "9" under
     * String.compareTo because '1' precedes '9'.
     */
    private String id;
    private String title;
    private String minsu_id;
    private String yuding_type;
    /**
     * price is a String while total_price is an int; the class never derives one from the other,
     * so setting price leaves total_price unchanged.
     */
    private String price;
    private String mianji;
    private String max_zhu;
    private String chuangxing_id;
    private String sheshi_id;
    private String star_count;
    private String sortid;
    private String status;
    private String app_pic_list;
    private String minsu_name;
    /**
     * total_price defaults to 0 when never set, which reads the same as a real zero total; the
     * setter accepts any int, negatives included, up to 2147483647.
     */
    private int total_price;
    private String chuangxing_name;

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

    /**
     * app_pic_list is a single String that the class never splits, so any list structure inside it
     * is for callers to parse.
     */
    public void setApp_pic_list(String app_pic_list) {
        this.app_pic_list = app_pic_list;
    }

    public String getApp_pic_list() {
        return app_pic_list;
    }

    public void setMinsu_name(String minsu_name) {
        this.minsu_name = minsu_name;
    }

    public String getMinsu_name() {
        return minsu_name;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setChuangxing_name(String chuangxing_name) {
        this.chuangxing_name = chuangxing_name;
    }

    public String getChuangxing_name() {
        return chuangxing_name;
    }

}
