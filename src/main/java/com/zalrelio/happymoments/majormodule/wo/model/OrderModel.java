/*
 * Holds one order as String properties with getters and setters and no logic. Status, total price
 * and times are stored as text. Three properties keep nested JSON unparsed, so a screen that needs
 * rooms, insured people or the snapshot parses those strings itself. A null property means the
 * value was never set.
 */
package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * 订单（列表和详情）；snapshot、baoxian_people_data、room_data 为JSON文本
 */
public class OrderModel {
    private String order_sn;
    /**
     * order_status is plain text, and any mapping from status to a label is done by the caller.
     */
    private String order_status;
    private String total_price;
    private String add_time;
    private String update_time;
    /**
     * The JSON properties are stored verbatim and setting them does no parsing, so malformed text
     * only surfaces when a caller parses it.
     */
    private String snapshot;
    private String baoxian_people_data;
    private String room_data;
    private String invoice_title;
    private String invoice_content;
    private String address;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public String getBaoxian_people_data() {
        return baoxian_people_data;
    }

    public void setBaoxian_people_data(String baoxian_people_data) {
        this.baoxian_people_data = baoxian_people_data;
    }

    public String getRoom_data() {
        return room_data;
    }

    public void setRoom_data(String room_data) {
        this.room_data = room_data;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
