/*
 * Represents one row of a listing list as a mutable bean made of String fields, two separate
 * List<String> fields, and an int is_fav flag. Each field has exactly one getter/setter pair that
 * stores or returns the value as is. The implicit constructor leaves the Strings and lists null
 * and is_fav at 0.
 */
package com.zalrelio.happymoments.majormodule.hostel.model;

import java.util.List;

/**
 * Shares field names with HostelDetailsNearHostelModel but lacks comment_desc and the app_*
 * fields, and adds tags, tag_data and is_fav; the types are unrelated, so converting between them
 * is manual.
 */
public class HostelListModel {

    private String id;
    private String type_id;
    private String tese_id;
    private String sheshi_id;
    private String peitao_id;
    private String city_id;
    private String zbms_id;
    /**
     * tag_id, tags and tag_data are three independent fields; setting one never changes the
     * others, so display code must pick which one to read and cope with either list being null.
     */
    private String tag_id;
    private String ztxl_id;
    private String pic;
    private String other_memo;
    private String hot;
    private String sale_count;
    /**
     * price and the count fields are Strings; summing sale_count "5" and "7" as text would give
     * "57", so callers must parse them before doing arithmetic.
     */
    private String price;
    private String star_count;
    private String comment_count;
    private String type_name;
    private String owner_avatar;
    private String title;
    private String addtime;
    private String status;
    private String sortid;
    private String address;
    private String x_zuobiao;
    private String y_zuobiao;
    private String fangxing_id;
    /**
     * Set by reference in setTags, so the list stays shared with whoever passed it in.
     */
    private List<String> tags;
    /**
     * An int, so a row never given a value reads as 0, the same as an explicit 0.
     */
    private int is_fav;
    private String yuding_type;
    private List<String> tag_data;
    public List<String> getTag_data() {
        return tag_data;
    }
    /**
     * Keeps the caller's list object rather than a copy, so adding to or clearing that list
     * afterwards changes what getTag_data returns; passing null makes the getter return null.
     */
    public void setTag_data(List<String> tag_data) {
        this.tag_data = tag_data;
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

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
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

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_id() {
        return tag_id;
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

    /**
     * Like setTag_data, this stores the given reference as is, so later edits to the caller's list
     * show through getTags.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Accepts any int; no check limits the flag to particular values.
     */
    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getIs_fav() {
        return is_fav;
    }
}
