/*
 * Pairs an id with a display title for one entry of a selectable list. Both are Strings.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 职业、教育水平列表项
 */
public class JobModel {
    private String id;
    private String title;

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
}
