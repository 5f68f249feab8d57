/*
 * Holds one coin transaction record as String properties with getters and setters and no logic.
 * Amount, order number and times are all text.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 幸福币交易记录（消费、充值、退款）
 */
public class HappyCoinTransactionModel {
    private String content;
    private String account;
    private String order_sn;
    private String order_content;
    /**
     * addtime and add_time are separate properties with their own accessors, and setting one
     * leaves the other untouched.
     */
    private String addtime;
    private String add_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_content() {
        return order_content;
    }

    public void setOrder_content(String order_content) {
        this.order_content = order_content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
