/*
 * Holds one route channel as string fields, each with a getter and setter so it can be filled and
 * read as a bean. The list field stays raw text and must be parsed separately to obtain the
 * channel's routes.
 */
package com.zalrelio.happymoments.majormodule.route.model;

/**
 * 线路频道：标题、简介、图片，list为该频道线路的JSON数组文本
 */
public class RouteChannelModel {

    /**
     * Kept as text even when numeric.
     */
    private String id;
    private String title;
    private String list;
    private String desc;
    private String app_desc;
    private String app_pic;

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

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getApp_desc() {
        return app_desc;
    }

    public void setApp_desc(String app_desc) {
        this.app_desc = app_desc;
    }

    public String getApp_pic() {
        return app_pic;
    }

    public void setApp_pic(String app_pic) {
        this.app_pic = app_pic;
    }
}
