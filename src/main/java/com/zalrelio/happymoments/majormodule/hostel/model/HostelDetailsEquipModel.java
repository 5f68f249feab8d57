/*
 * Bean for a facility, holding its name and picture string, each with a getter and setter so it
 * can be filled and read.
 */
package com.zalrelio.happymoments.majormodule.hostel.model;

/**
 * 设施：名称和图标
 */
public class HostelDetailsEquipModel {
    private String title;
    private String pic;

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
}
