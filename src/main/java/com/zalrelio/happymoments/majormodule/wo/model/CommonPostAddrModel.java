/*
 * Holds one saved mailing address as plain String properties with getters and setters and no logic
 * of its own. Every field, including the default marker, is text, so any numeric or boolean
 * meaning has to be parsed by whoever reads it. Fields stay null until set.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 常用邮寄地址
 */
public class CommonPostAddrModel {
    /**
     * id identifies the address record and is kept as text like every other field.
     */
    private String id;
    private String realname;
    private String mobile;
    private String postcode;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * is_default is a String rather than a boolean, so any check on it must compare text.
     */
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
