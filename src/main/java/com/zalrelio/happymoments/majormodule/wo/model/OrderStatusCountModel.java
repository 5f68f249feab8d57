package com.zalrelio.happymoments.majormodule.wo.model;

/**
 * Declares no fields or methods, so an instance carries no state.
 */
public class OrderStatusCountModel {
}
