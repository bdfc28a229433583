/*
 * General callback set in PoolSdkHelper.init, which receives a code and a message.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSDKCallBackListener {
    void poolSdkCallBack(int code, String msg);
}
