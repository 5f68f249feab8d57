/*
 * Fixed pair of a drawable resource id and a title, set once in the constructor and never changed,
 * since there are no setters.
 */
package com.zalrelio.happymoments.majormodule.homepage.model;

/**
 * 图标加标题的列表项
 */
public class IndexMyListModel {
    private int iconId;
    private String title;

    public IndexMyListModel(int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
