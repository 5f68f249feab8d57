/*
 * Mutable bean for one route entry: seventeen String fields, each with a getter and setter that
 * store and return the value as given, with no checks, so null or empty text passes through. Its
 * fields match RouteListModel one for one except tese, which is a single String here instead of a
 * List<String>. The get/set names follow the JavaBean pattern, so setType_id maps to a property
 * named type_id, the same as the field.
 */
package com.zalrelio.happymoments.majormodule.route.model;

public class RouteListFavModel {

    private String id;
    private String title;
    private String pic;
    /**
     * Held as text; nothing in this class parses it, so a value such as "1999.00" keeps its exact
     * formatting.
     */
    private String price;
    private String line_day;
    private String line_night;
    private String zuijia_jijie;
    /**
     * The counts are Strings too; callers that need arithmetic must parse them and handle
     * non-numeric text themselves.
     */
    private String star_count;
    private String comment_count;
    private String tese_id;
    private String type_id;
    private String splace_id;
    private String eplace_id;
    private String type_name;
    private String eplace_name;
    private String sellpoint;
    /**
     * A single String, while RouteListModel.tese is a List<String>; copying between the two
     * classes needs an explicit conversion.
     */
    private String tese;

    public String getSellpoint() {
        return sellpoint;
    }

    public void setSellpoint(String sellpoint) {
        this.sellpoint = sellpoint;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    /**
     * Every field stays null until its setter is called, since none has an initializer and there
     * is only the implicit constructor.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setLine_day(String line_day) {
        this.line_day = line_day;
    }

    public String getLine_day() {
        return this.line_day;
    }

    public void setLine_night(String line_night) {
        this.line_night = line_night;
    }

    public String getLine_night() {
        return this.line_night;
    }

    public void setZuijia_jijie(String zuijia_jijie) {
        this.zuijia_jijie = zuijia_jijie;
    }

    public String getZuijia_jijie() {
        return this.zuijia_jijie;
    }

    public void setStar_count(String star_count) {
        this.star_count = star_count;
    }

    public String getStar_count() {
        return this.star_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getComment_count() {
        return this.comment_count;
    }

    public void setTese_id(String tese_id) {
        this.tese_id = tese_id;
    }

    public String getTese_id() {
        return this.tese_id;
    }



    public void setSplace_id(String splace_id) {
        this.splace_id = splace_id;
    }

    public String getSplace_id() {
        return this.splace_id;
    }

    public void setEplace_id(String eplace_id) {
        this.eplace_id = eplace_id;
    }

    public String getEplace_id() {
        return this.eplace_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_name() {
        return this.type_name;
    }


    public void setEplace_name(String eplace_name) {
        this.eplace_name = eplace_name;
    }

    public String getEplace_name() {
        return this.eplace_name;
    }

    public String getTese() {
        return tese;
    }

    public void setTese(String tese) {
        this.tese = tese;
    }
}
