/*
 * Holds a channel's app id and app key, filled through its two setters.
 */
package com.sybevio.app.sdk.framework;

/**
 * 渠道参数，由getChannelParams从配置中读取
 */
public class PoolChannelParams {

    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
