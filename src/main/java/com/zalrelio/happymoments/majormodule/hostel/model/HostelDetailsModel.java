/*
 * Holds the full detail record of one listing as a mutable bean with no validation or conversion.
 * The implicit no-argument constructor leaves every reference field null and the two int flags at
 * 0. Almost every value, including price, counts and coordinates, is kept as a String, while
 * pictures and tags are lists. Each field is reached through its own getter/setter pair, and tags
 * is also reachable through a second pair.
 */
package com.zalrelio.happymoments.majormodule.hostel.model;

import java.util.List;

/**
 * No field is final and no setter checks its argument, so whatever a caller stores, including null
 * or an empty string, is what the matching getter returns.
 */
public class HostelDetailsModel {


    private String id;
    /**
     * The *_id fields are plain Strings passed through untouched; nothing here splits, trims or
     * checks them, so any format they follow is set by whoever fills and reads them.
     */
    private String type_id;
    private String tese_id;
    private String sheshi_id;
    private String peitao_id;
    private String city_id;
    private String zbms_id;
    private String tag_id;
    private String ztxl_id;
    private String xuzhi;
    private String gjgs;
    private String pic; //封面图
    /**
     * Unlike the single image in pic, this is a List, and setPic_list keeps the caller's list
     * object itself, so later changes made to that list show through getPic_list.
     */
    private List<String> pic_list; //轮播图
    private String other_memo;
    private String hot;
    /**
     * sale_count, price, star_count and comment_count are all text, so arithmetic or sorting needs
     * the caller to parse them and handle null or non-numeric values; compared as Strings, "10"
     * sorts before "9".
     */
    private String sale_count;
    private String price; //显示的价格
    private String star_count;
    private String comment_count; //评论数量
    private String jianjie; //简介
    private String type_name; //类型 eg:酒店
    private String zhinan;
    private String owner_avatar;

    private String addtime;
    private String status;
    private String sortid;
    private String address;
    /**
     * Both coordinates stay Strings here as well; turning them into numbers for a map or distance
     * is left to whoever reads the getters.
     */
    private String x_zuobiao;
    private String y_zuobiao;

    private String city_name;

    private String fangxing_id;

    /**
     * Held as text like the other scores and kept apart from star_count; nothing in this class
     * keeps the two consistent.
     */
    private String comment_desc; //综合评分
    /**
     * Backs two accessor pairs, getTags/setTags and getString/setString, so whichever setter ran
     * last decides what both getters return.
     */
    private List<String> tags;
    /**
     * is_fav and is_buy are ints, so an object never given these values reports 0, which a caller
     * cannot tell apart from an explicit 0.
     */
    private int is_fav;
    private int is_buy;
    private String yuding_type;

    /**
     * One String rather than a list; any structure inside it is not parsed by this class.
     */
    private String room_data;

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list reference without copying, so the caller and this object share one
     * list; passing null makes both getTags and getString return null.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getRoom_data() {
        return room_data;
    }

    public void setRoom_data(String room_data) {
        this.room_data = room_data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Writes the title field declared further down among the accessors.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Declared after the accessors that use it; Java resolves fields across the whole class body,
     * so this position has no effect, and the field starts null like the others.
     */
    private String title; //标题

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public List<String> getPic_list() {
        return pic_list;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setStar_count(String star_count) {
        this.star_count = star_count;
    }

    public String getStar_count() {
        return star_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setXuzhi(String xuzhi) {
        this.xuzhi = xuzhi;
    }

    public String getXuzhi() {
        return xuzhi;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setFangxing_id(String fangxing_id) {
        this.fangxing_id = fangxing_id;
    }

    public String getFangxing_id() {
        return fangxing_id;
    }

    public void setTese_id(String tese_id) {
        this.tese_id = tese_id;
    }

    public String getTese_id() {
        return tese_id;
    }

    public void setSheshi_id(String sheshi_id) {
        this.sheshi_id = sheshi_id;
    }

    public String getSheshi_id() {
        return sheshi_id;
    }

    public void setPeitao_id(String peitao_id) {
        this.peitao_id = peitao_id;
    }

    public String getPeitao_id() {
        return peitao_id;
    }

    public void setZbms_id(String zbms_id) {
        this.zbms_id = zbms_id;
    }

    public String getZbms_id() {
        return zbms_id;
    }

    public void setZtxl_id(String ztxl_id) {
        this.ztxl_id = ztxl_id;
    }

    public String getZtxl_id() {
        return ztxl_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    public String getSortid() {
        return sortid;
    }

    public void setX_zuobiao(String x_zuobiao) {
        this.x_zuobiao = x_zuobiao;
    }

    public String getX_zuobiao() {
        return x_zuobiao;
    }

    public void setY_zuobiao(String y_zuobiao) {
        this.y_zuobiao = y_zuobiao;
    }

    public String getY_zuobiao() {
        return y_zuobiao;
    }

    public void setZhinan(String zhinan) {
        this.zhinan = zhinan;
    }

    public String getZhinan() {
        return zhinan;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getHot() {
        return hot;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getSale_count() {
        return sale_count;
    }

    public void setOther_memo(String other_memo) {
        this.other_memo = other_memo;
    }

    public String getOther_memo() {
        return other_memo;
    }

    public void setYuding_type(String yuding_type) {
        this.yuding_type = yuding_type;
    }

    public String getYuding_type() {
        return yuding_type;
    }

    public void setGjgs(String gjgs) {
        this.gjgs = gjgs;
    }

    public String getGjgs() {
        return gjgs;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setComment_desc(String comment_desc) {
        this.comment_desc = comment_desc;
    }

    public String getComment_desc() {
        return comment_desc;
    }

    public void setOwner_avatar(String owner_avatar) {
        this.owner_avatar = owner_avatar;
    }

    public String getOwner_avatar() {
        return owner_avatar;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_name() {
        return city_name;
    }

    /**
     * Despite its name, this replaces the same tags field that setTags writes with a whole list;
     * it does not add a single String.
     */
    public void setString(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns the tags list, the very object getTags returns, not a String.
     */
    public List<String> getString() {
        return tags;
    }
}
