/*
 * Plain mutable holder for a wide set of values: record ids, paging counters, comment figures,
 * order and account details, and place and listing text. Each value is read and written through a
 * getter and setter that copy nothing and check nothing. No method derives one field from another,
 * so every value is exactly what the last setter call stored. The six int fields (is_fav, total,
 * pageCount, page, order_status, account) read 0 until set, while all String and List fields read
 * null, including counts and amounts such as comment_count, star_count, price and balance.
 */
package com.zalrelio.happymoments.model;

import java.util.List;

public class DataJson {

    /**
     * Kept as int rather than boolean, so any integer can be stored; nothing here limits it to 0
     * or 1.
     */
    private int is_fav;
    private String id;
    private String user_id;
    private String type_id;
    private String tag_id;

    /**
     * The paging counters are independent ints: no code ties page to pageCount or pageCount to
     * total, so page 5 with pageCount 3 is stored as given.
     */
    private int total;
    private int pageCount;
    private int page;
    /**
     * Despite its name this is a single String, not a collection like pic_list below; a caller
     * that needs separate items must split or parse it itself.
     */
    private String list;

    private String channel;
    private String splace_id;
    private String eplace_id;
    private String tese_id;

    private String comment_desc;
    /**
     * These counts are Strings, so comparing or summing them needs parsing first; compared as
     * text, "12" sorts before "9".
     */
    private String comment_count;
    private String comment_avatar;
    private String star_count;

    /**
     * Status and account are bare ints, and this class defines no set of allowed values for them.
     */
    private int order_status;
    private int account;
    /**
     * Amount, mobile, auth_code and order_sn are stored as raw text with no format or length
     * check.
     */
    private String order_amount;
    private String mobile;
    private String auth_code;
    private String order_sn;
    private String xuzhi;

    private String minsu_data;
    private String sheshi_data;
    private String peitao_data;
    private String tese_data;
    private String balance;

    private String title;
    private String sellpoint;
    /**
     * This is the only collection field, and its setter keeps the caller's list reference, so
     * later changes to that list show up through the getter too.
     */
    private List<String> pic_list;
    private String detail;
    private String line_data;
    private String price;
    private String line_day;
    private String line_night;
    private String line_tese;
    private String tese;
    private String zuijia_jijie;
    private String fee_desc;

    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getXuzhi() {
        return xuzhi;
    }

    public void setXuzhi(String xuzhi) {
        this.xuzhi = xuzhi;
    }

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

    public String getSellpoint() {
        return sellpoint;
    }

    public void setSellpoint(String sellpoint) {
        this.sellpoint = sellpoint;
    }

    /**
     * Returns the stored reference itself, or null if setPic_list was never called, so code that
     * iterates it should handle null.
     */
    public List<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLine_day() {
        return line_day;
    }

    public void setLine_day(String line_day) {
        this.line_day = line_day;
    }

    public String getLine_night() {
        return line_night;
    }

    public void setLine_night(String line_night) {
        this.line_night = line_night;
    }

    public String getZuijia_jijie() {
        return zuijia_jijie;
    }

    public void setZuijia_jijie(String zuijia_jijie) {
        this.zuijia_jijie = zuijia_jijie;
    }

    public String getStar_count() {
        return star_count;
    }

    public void setStar_count(String star_count) {
        this.star_count = star_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_avatar() {
        return comment_avatar;
    }

    public void setComment_avatar(String comment_avatar) {
        this.comment_avatar = comment_avatar;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTese_id() {
        return tese_id;
    }

    public void setTese_id(String tese_id) {
        this.tese_id = tese_id;
    }

    public String getSplace_id() {
        return splace_id;
    }

    public void setSplace_id(String splace_id) {
        this.splace_id = splace_id;
    }

    public String getEplace_id() {
        return eplace_id;
    }

    public void setEplace_id(String eplace_id) {
        this.eplace_id = eplace_id;
    }

    /**
     * Its field is declared further down, after these accessors; Java resolves field names
     * regardless of where they are declared in the class.
     */
    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    private String miaoshu;

    public String getComment_desc() {
        return comment_desc;
    }

    public void setComment_desc(String comment_desc) {
        this.comment_desc = comment_desc;
    }

    public String getTese() {
        return tese;
    }

    public void setTese(String tese) {
        this.tese = tese;
    }

    public String getLine_tese() {
        return line_tese;
    }

    public void setLine_tese(String line_tese) {
        this.line_tese = line_tese;
    }

    public String getFee_desc() {
        return fee_desc;
    }

    public void setFee_desc(String fee_desc) {
        this.fee_desc = fee_desc;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLine_data() {
        return line_data;
    }

    public void setLine_data(String line_data) {
        this.line_data = line_data;
    }

    public String getMinsu_data() {
        return minsu_data;
    }

    public void setMinsu_data(String minsu_data) {
        this.minsu_data = minsu_data;
    }

    /**
     * Returns 0 when never set, which a caller cannot tell apart from a real total of zero.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Returns the raw String stored by setList, not parsed items.
     */
    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSheshi_data() {
        return sheshi_data;
    }

    public void setSheshi_data(String sheshi_data) {
        this.sheshi_data = sheshi_data;
    }

    public String getPeitao_data() {
        return peitao_data;
    }

    public void setPeitao_data(String peitao_data) {
        this.peitao_data = peitao_data;
    }

    /**
     * Like the other *_data fields, this passes text through unchanged; any structure inside it is
     * left for the caller to interpret.
     */
    public String getTese_data() {
        return tese_data;
    }

    public void setTese_data(String tese_data) {
        this.tese_data = tese_data;
    }
}
