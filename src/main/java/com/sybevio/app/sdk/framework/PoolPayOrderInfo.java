/*
 * Holds the queryId the server returns when PoolPayCreateOrder creates an order.
 */
package com.sybevio.app.sdk.framework;

/**
 * 服务端创建的订单
 */
public class PoolPayOrderInfo {

    private String queryId;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
}
