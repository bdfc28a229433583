/*
 * Carries a channel login result from the channel code through PoolLoginChecker. The checker sends
 * every field except serverSign as form parameters, then fills serverSign from the server's reply.
 * All fields are plain strings with a getter and a setter each, and none is validated. Null fields
 * go out as empty strings because the form builder replaces them.
 */
package com.sybevio.app.sdk.framework;

/**
 * 登录信息：渠道登录结果，serverSign由登录验证填入
 */
public class PoolLoginInfo {

    private String gameSimpleName;
    private String sdkSimpleName;
    private String sdkVersionCode;
    private String userType;
    private String token;
    private String timestamp;
    private String openId;
    private String custom;
    /**
     * Null until PoolLoginChecker succeeds; onLoginSuccess receives this object with the sign
     * already set.
     */
    private String serverSign;

    public String getGameSimpleName() {
        return gameSimpleName;
    }

    public void setGameSimpleName(String gameSimpleName) {
        this.gameSimpleName = gameSimpleName;
    }

    public String getSdkSimpleName() {
        return sdkSimpleName;
    }

    public void setSdkSimpleName(String sdkSimpleName) {
        this.sdkSimpleName = sdkSimpleName;
    }

    public String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getOpenID() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getServerSign() {
        return serverSign;
    }

    public void setServerSign(String serverSign) {
        this.serverSign = serverSign;
    }
}
