/*
 * Immutable order a game hands to QxSDK.pay; SDKManager.pay passes the same object to the channel,
 * and toString prints all three fields for the log.
 */
package com.evvanor.common.model;

/**
 * An order a game pays for. The amount is in fen (1/100 yuan).
 */
public class QxOrder {
    private final String orderId;
    private final int amount;
    private final String callBackInfo;

    public QxOrder(String orderId, int amount, String callBackInfo) {
        this.orderId = orderId;
        this.amount = amount;
        this.callBackInfo = callBackInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getAmount() {
        return amount;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    @Override
    public String toString() {
        // The amount prints as stored, in fen, so an order of 600 shows as amount=600, which is 6
        // yuan.
        return "QxOrder{orderId=" + orderId + ", amount=" + amount + ", callBackInfo=" + callBackInfo + "}";
    }
}
