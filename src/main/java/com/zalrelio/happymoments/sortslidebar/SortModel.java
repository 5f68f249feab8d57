/*
 * Holds a city's id and title plus sortLetters, the index letter used to group and order the list.
 * All three are Strings with plain accessors and are null until set.
 */
package com.zalrelio.happymoments.sortslidebar;

/**
 * 城市列表项：城市id、名称及其拼音首字母
 */
public class SortModel {
    private String id;
    private String title;
    private String sortLetters;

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

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
