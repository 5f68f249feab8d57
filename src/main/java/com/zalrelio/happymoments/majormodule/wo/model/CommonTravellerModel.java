/*
 * Holds one frequent traveller's details as String properties with plain getters and setters. Sex,
 * ID type, birthday and the default marker are all kept as text, so whoever displays or submits
 * them decides their format. Unset fields are null.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 常用旅客
 */
public class CommonTravellerModel {
    private String id;
    private String realname;
    private String mobile;
    private String sex;
    /**
     * idtype and idcard are stored exactly as given, with no format check.
     */
    private String idtype;
    private String idcard;
    private String birthday;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
