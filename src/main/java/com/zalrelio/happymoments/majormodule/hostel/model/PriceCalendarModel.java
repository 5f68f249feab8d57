/*
 * Holds one day's entry in a price calendar as a Serializable bean. id, housenum, date and gv are
 * Strings, while price and room_id are ints that read 0 until set.
 */
package com.zalrelio.happymoments.majormodule.hostel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to read back.
 */
public class PriceCalendarModel implements Serializable{

    private String id;
    /**
     * Unlike the String prices in the other models this is an int, so a value that was never set
     * reads as 0 and cannot be told apart from a real price of 0.
     */
    private int price;
    private int room_id;
    private String housenum;
    /**
     * Stored exactly as given; nothing here parses it or checks its format, so any ordering by
     * date compares the text.
     */
    private String date;

    private String gv;

    public String getGv() {
        return gv;
    }

    public void setGv(String gv) {
        this.gv = gv;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setHousenum(String housenum) {
        this.housenum = housenum;
    }

    public String getHousenum() {
        return housenum;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
