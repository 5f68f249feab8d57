/*
 * Holds one user profile record as a mutable bean of String fields, each with a getter and setter
 * that store and return the value unchanged. Identity, contact, address, *_open_id and counter
 * values all share the String type, so dates, amounts and counts arrive as text and any parsing or
 * arithmetic happens in callers. Every field is null until its setter runs, and no setter
 * validates, trims or links fields, so setting dengji_id leaves dengji_time untouched. Instances
 * come from the implicit no-arg constructor, after which setters may run in any order.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 *
 * @DESCRIPTION:个人中心实体类
 *
 ********************************************************************/

public class PersonalDataModel {

    /**
     * user_id is a String, so compare it with equals rather than ==, since two Strings with the
     * same characters may be distinct objects.
     */
    private String user_id;
    private String username;
    private String mobile;
    private String email;
    private String headimgurl;
    /**
     * dengji_id and dengji_time, and the dengji_auto pair below, are four independent fields;
     * nothing here keeps a pair consistent when one half changes.
     */
    private String dengji_id;
    private String dengji_time;
    private String dengji_auto_id;
    private String dengji_auto_time;
    private String realname ;
    private String sex;
    private String zhiye_id;
    /**
     * birthday is unparsed text with no format check, so whatever string is passed is stored as
     * given.
     */
    private String birthday;
    /**
     * province, city, area and address are stored separately and never joined here, so a full
     * address string must be assembled by callers.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String jiaoyu_id;
    private String hangye_id;
    private String aihao_id;
    private String status;
    /**
     * addtime is text; comparing two values with String.compareTo only matches time order if both
     * use the same fixed-width format.
     */
    private String addtime;
    private String my_code;
    private String recommend_id;
    private String weixinhao;
    private String reg_ip;
    /**
     * account, all_account and jifen hold amounts as Strings, so arithmetic needs parsing first:
     * "10.50" plus "0.25" as BigDecimal gives 10.75, whereas concatenating the Strings gives
     * "10.500.25".
     */
    private String account;
    private String all_account;
    private String jifen;
    /**
     * Each *_open_id field is an independent String; several may be set at once or all may be
     * null, and the class does not require any one to be present.
     */
    private String qq_open_id;
    private String weixin_open_id;
    private String weibo_open_id;
    private String baidu_open_id;
    private String wxcli_open_id;
    private String head_pic;
    /**
     * is_apply_vip and the is_reg_song_* fields are Strings, not booleans, so testing them means
     * comparing text; Boolean.parseBoolean reads "1" as false because it returns true only for
     * "true", ignoring case.
     */
    private String is_apply_vip;
    private String apply_vip_time;
    private String idcard;
    private String is_reg_song_account;
    private String is_reg_song_jifen;
    private String is_reg_song_coupon;
    /**
     * fav_count, coupon_count and the order_status_* fields are text, so a caller showing or
     * summing them must parse: Integer.parseInt("3") gives 3, but an unset field is null and
     * Integer.parseInt(null) throws NumberFormatException.
     */
    private String fav_count;
    private String coupon_count;
    /**
     * The order_status suffixes 1, 2, 3 and 8 are separate fields rather than a map or array, so
     * supporting another status means adding a field with its own getter and setter.
     */
    private String order_status_1;
    private String order_status_2;
    private String order_status_3;
    private String order_status_8;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFav_count() {
        return fav_count;
    }

    public void setFav_count(String fav_count) {
        this.fav_count = fav_count;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getOrder_status_1() {
        return order_status_1;
    }

    public void setOrder_status_1(String order_status_1) {
        this.order_status_1 = order_status_1;
    }

    public String getOrder_status_2() {
        return order_status_2;
    }

    public void setOrder_status_2(String order_status_2) {
        this.order_status_2 = order_status_2;
    }

    public String getOrder_status_3() {
        return order_status_3;
    }

    public void setOrder_status_3(String order_status_3) {
        this.order_status_3 = order_status_3;
    }

    public String getOrder_status_8() {
        return order_status_8;
    }

    public void setOrder_status_8(String order_status_8) {
        this.order_status_8 = order_status_8;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setDengji_id(String dengji_id) {
        this.dengji_id = dengji_id;
    }

    public String getDengji_id() {
        return dengji_id;
    }

    public void setDengji_time(String dengji_time) {
        this.dengji_time = dengji_time;
    }

    public String getDengji_time() {
        return dengji_time;
    }

    public void setDengji_auto_id(String dengji_auto_id) {
        this.dengji_auto_id = dengji_auto_id;
    }

    public String getDengji_auto_id() {
        return dengji_auto_id;
    }

    public void setDengji_auto_time(String dengji_auto_time) {
        this.dengji_auto_time = dengji_auto_time;
    }

    public String getDengji_auto_time() {
        return dengji_auto_time;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setZhiye_id(String zhiye_id) {
        this.zhiye_id = zhiye_id;
    }

    public String getZhiye_id() {
        return zhiye_id;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setJiaoyu_id(String jiaoyu_id) {
        this.jiaoyu_id = jiaoyu_id;
    }

    public String getJiaoyu_id() {
        return jiaoyu_id;
    }

    public void setHangye_id(String hangye_id) {
        this.hangye_id = hangye_id;
    }

    public String getHangye_id() {
        return hangye_id;
    }

    public void setAihao_id(String aihao_id) {
        this.aihao_id = aihao_id;
    }

    public String getAihao_id() {
        return aihao_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setMy_code(String my_code) {
        this.my_code = my_code;
    }

    public String getMy_code() {
        return my_code;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setWeixinhao(String weixinhao) {
        this.weixinhao = weixinhao;
    }

    public String getWeixinhao() {
        return weixinhao;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setAll_account(String all_account) {
        this.all_account = all_account;
    }

    public String getAll_account() {
        return all_account;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getJifen() {
        return jifen;
    }

    public void setQq_open_id(String qq_open_id) {
        this.qq_open_id = qq_open_id;
    }

    public String getQq_open_id() {
        return qq_open_id;
    }

    public void setWeixin_open_id(String weixin_open_id) {
        this.weixin_open_id = weixin_open_id;
    }

    public String getWeixin_open_id() {
        return weixin_open_id;
    }

    public void setWeibo_open_id(String weibo_open_id) {
        this.weibo_open_id = weibo_open_id;
    }

    public String getWeibo_open_id() {
        return weibo_open_id;
    }

    public void setBaidu_open_id(String baidu_open_id) {
        this.baidu_open_id = baidu_open_id;
    }

    public String getBaidu_open_id() {
        return baidu_open_id;
    }

    public void setWxcli_open_id(String wxcli_open_id) {
        this.wxcli_open_id = wxcli_open_id;
    }

    public String getWxcli_open_id() {
        return wxcli_open_id;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setIs_apply_vip(String is_apply_vip) {
        this.is_apply_vip = is_apply_vip;
    }

    public String getIs_apply_vip() {
        return is_apply_vip;
    }

    public void setApply_vip_time(String apply_vip_time) {
        this.apply_vip_time = apply_vip_time;
    }

    public String getApply_vip_time() {
        return apply_vip_time;
    }

    /**
     * Stores the given value unchanged, with no length or format check; null is accepted and read
     * back as null.
     */
    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIs_reg_song_account(String is_reg_song_account) {
        this.is_reg_song_account = is_reg_song_account;
    }

    public String getIs_reg_song_account() {
        return is_reg_song_account;
    }

    public void setIs_reg_song_jifen(String is_reg_song_jifen) {
        this.is_reg_song_jifen = is_reg_song_jifen;
    }

    public String getIs_reg_song_jifen() {
        return is_reg_song_jifen;
    }

    public void setIs_reg_song_coupon(String is_reg_song_coupon) {
        this.is_reg_song_coupon = is_reg_song_coupon;
    }

    /**
     * Like every getter in this class, returns the last value set, or null if the setter never
     * ran.
     */
    public String getIs_reg_song_coupon() {
        return is_reg_song_coupon;
    }
}
