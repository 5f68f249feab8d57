/*
 * Holds one destination's details: title, picture, content text, a total count, two paging numbers
 * and a list kept as text. Each value is read and written through plain getters and setters with
 * no checks.
 */
package com.zalrelio.happymoments.majormodule.homepage.model;

public class IndexHotDestinationDetailsModel {
    private String         title;
    private String         index_pic;
    private String         content;
    /**
     * The int fields start at 0 until their setters run, so a value that was never set reads as 0,
     * not as missing.
     */
    private int         minsu_total;
    private int            pageCount;
    private int            page;
    /**
     * The list is held as a single String that is never parsed here, so getMinsuList returns
     * exactly the text that was set.
     */
    private String      minsuList;

    public String getMinsuList() {
        return minsuList;
    }

    public void setMinsuList(String minsuList) {
        this.minsuList = minsuList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public String getIndex_pic() {
        return index_pic;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setMinsu_total(int minsu_total) {
        this.minsu_total = minsu_total;
    }

    public int getMinsu_total() {
        return minsu_total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
