/*
 * String constants naming the purchase-data keys, including the amount and its type.
 */
package com.welnemex.sdk.frame.constant;

/**
 * Keys of the order data of a purchase.
 */
public interface PayDataField {
    String ORDER = "order";
    String PRODUCT_ID = "product_id";
    String CP_TRADE_SN = "cp_trade_sn";
    String MONEY = "money";
    String MONEY_TYPE = "money_type";
}
