package com.jalsalio.watchtrade.model;

/**
 * 订单信息
 */
public class OrderInfo {
}
