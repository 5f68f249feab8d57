/*
 * Fixed once built: the constructor sets the icon id and the text, and only getters exist, so an
 * item cannot change afterwards.
 */
package com.zalrelio.happymoments.majormodule.hostel.model;

/**
 * 评价列表项：头像图标和评价内容
 */
public class HostelEvaluateModel {
    private int iconId;
    private String title;

    public HostelEvaluateModel(int iconId, String title) {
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
