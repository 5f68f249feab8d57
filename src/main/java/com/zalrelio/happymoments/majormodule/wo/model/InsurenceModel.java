/*
 * Holds one person attached to an order as String properties: name, mobile, ID number and the
 * is_buy flag.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 订单的主客和出行险被保人（is_buy 为1表示买了出行险）
 */
public class InsurenceModel {
    private String realname;
    private String mobile;
    private String idcard;
    /**
     * is_buy is text, so a check must test it against the string form rather than a number.
     */
    private String is_buy;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }
}
