/*
 * Holds one snapshot record as a mutable bean in which each field has a plain getter and setter,
 * and no method reads or changes any other field. Numeric fields are ints that default to 0 and
 * text fields are Strings that default to null until set, so an unset count and a real zero look
 * alike. Related values are kept independently: days is not computed from sdate and edate, and
 * room_days is separate text. Instances come from the implicit no-arg constructor and are filled
 * by setters in any order.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
*
* @DESCRIPTION:订单快照列表实体类
*
********************************************************************/

public class OrderSnapshotModel {

    private int order_id;
    private int buy_item_id;
    private int minsu_id;
    /**
     * sdate and edate are unparsed strings; no format is checked and nothing compares them, so an
     * edate earlier than sdate is stored as given.
     */
    private String sdate;
    private String edate;
    /**
     * days is set on its own, and changing sdate or edate leaves it as it was, so a caller
     * updating the dates must also set days to keep the three consistent.
     */
    private int days;
    private int num;
    private int child_num;
    /**
     * The is_ fields are ints, not booleans; the class gives their values no meaning and stores
     * any int, such as 2 or -1, unchanged.
     */
    private int is_children_bed;
    private int is_quxiaoxian;
    /**
     * quxiaoxian_price is a String while chuxingxian_price below is an int, so callers handle them
     * differently: "12.5" here needs Double.parseDouble, whereas the int field cannot hold a
     * fraction at all.
     */
    private String quxiaoxian_price;
    private String quxiaoxian_realname;
    private int is_chuxingxian;
    private int chuxingxian_price;
    private int chuxingxian_count;
    private int chuxingxian_type;
    private String zhuke_name;
    private String buy_name;
    private String buy_email;
    private String buy_mobile;
    private String title;
    private String room_title;
    private String pic;
    /**
     * room_days is text held apart from the int days above; a caller reading both gets whatever
     * each setter last stored, with no check that they agree.
     */
    private String room_days;
    private String chuxing_name;

    public String getChuxing_name() {
        return chuxing_name;
    }

    public void setChuxing_name(String chuxing_name) {
        this.chuxing_name = chuxing_name;
    }

    /**
     * Returns the stored reference as is, or null if setRoom_days was never called.
     */
    public String getRoom_days() {

        return room_days;
    }

    public void setRoom_days(String room_days) {
        this.room_days = room_days;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setBuy_item_id(int buy_item_id) {
        this.buy_item_id = buy_item_id;
    }

    public int getBuy_item_id() {
        return buy_item_id;
    }

    public void setMinsu_id(int minsu_id) {
        this.minsu_id = minsu_id;
    }

    public int getMinsu_id() {
        return minsu_id;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getSdate() {
        return sdate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getEdate() {
        return edate;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setChild_num(int child_num) {
        this.child_num = child_num;
    }

    public int getChild_num() {
        return child_num;
    }

    public void setIs_children_bed(int is_children_bed) {
        this.is_children_bed = is_children_bed;
    }

    public int getIs_children_bed() {
        return is_children_bed;
    }

    public void setIs_quxiaoxian(int is_quxiaoxian) {
        this.is_quxiaoxian = is_quxiaoxian;
    }

    public int getIs_quxiaoxian() {
        return is_quxiaoxian;
    }

    public void setQuxiaoxian_price(String quxiaoxian_price) {
        this.quxiaoxian_price = quxiaoxian_price;
    }

    public String getQuxiaoxian_price() {
        return quxiaoxian_price;
    }

    public void setQuxiaoxian_realname(String quxiaoxian_realname) {
        this.quxiaoxian_realname = quxiaoxian_realname;
    }

    public String getQuxiaoxian_realname() {
        return quxiaoxian_realname;
    }

    public void setIs_chuxingxian(int is_chuxingxian) {
        this.is_chuxingxian = is_chuxingxian;
    }

    public int getIs_chuxingxian() {
        return is_chuxingxian;
    }

    public void setChuxingxian_price(int chuxingxian_price) {
        this.chuxingxian_price = chuxingxian_price;
    }

    public int getChuxingxian_price() {
        return chuxingxian_price;
    }

    public void setChuxingxian_count(int chuxingxian_count) {
        this.chuxingxian_count = chuxingxian_count;
    }

    public int getChuxingxian_count() {
        return chuxingxian_count;
    }

    public void setChuxingxian_type(int chuxingxian_type) {
        this.chuxingxian_type = chuxingxian_type;
    }

    public int getChuxingxian_type() {
        return chuxingxian_type;
    }

    public void setZhuke_name(String zhuke_name) {
        this.zhuke_name = zhuke_name;
    }

    public String getZhuke_name() {
        return zhuke_name;
    }

    public void setBuy_name(String buy_name) {
        this.buy_name = buy_name;
    }

    public String getBuy_name() {
        return buy_name;
    }

    public void setBuy_email(String buy_email) {
        this.buy_email = buy_email;
    }

    public String getBuy_email() {
        return buy_email;
    }

    public void setBuy_mobile(String buy_mobile) {
        this.buy_mobile = buy_mobile;
    }

    public String getBuy_mobile() {
        return buy_mobile;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    public String getRoom_title() {
        return room_title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}
