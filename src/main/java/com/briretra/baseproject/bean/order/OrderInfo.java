/*
 * Holds the order's fields, all kept as strings, including price and status; it declares no
 * accessors.
 */
package com.briretra.baseproject.bean.order;

/**
 * The order Vip/payment created (OrderRootBean.order).
 */
public class OrderInfo {
    private String order_id;
    private String member_id;
    private String package_key;
    private String price;
    private String pay_type;
    private String status;
    private String create_time;
}
