/*
 * Plain bean of seven text fields for one home page list entry, with a getter and a setter for
 * each field and no other logic.
 */
package com.zalrelio.happymoments.majormodule.homepage.model;

/**
 * 首页列表项
 */
public class IndexListItemModel {
    /**
     * Kept as text; callers that need a number must parse it.
     */
    private String id;
    private String title;
    private String pic;
    private String desc;
    private String city_id;
    private String jianjie;
    private String area;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCity_id() {
        return city_id;
    }

    /**
     * The underscore is kept in the accessor names, so bean-style binding sees the property as
     * city_id.
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
