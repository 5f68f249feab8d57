package com.zalrelio.happymoments.majormodule.hostel.model;

/**
 * 列表项（仅作字段类型）
 */
public class CostDetailsModel {
}
