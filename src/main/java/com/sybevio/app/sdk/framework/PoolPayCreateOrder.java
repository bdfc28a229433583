/*
 * Creates a pay order on the SDK server. createOrder copies the user id and the PoolPayInfo fields
 * into a form map on the calling thread. A new thread posts the map through postForData to the URL
 * given to the constructor and takes queryId from the reply's data. The listener then gets either
 * the order or the error message on the activity's UI thread.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 在SDK服务端创建订单，结果在UI线程回调
 */
public class PoolPayCreateOrder {

    private final PoolPayInfo poolPayInfo;
    private final String sdkUserId;
    private final String url;

    public PoolPayCreateOrder(PoolPayInfo poolPayInfo, String sdkUserId, String url) {
        this.poolPayInfo = poolPayInfo;
        this.sdkUserId = sdkUserId;
        this.url = url;
    }

    public void createOrder(final Activity activity, final PoolPayOrderListener listener) {
        PoolSdkLog.logInfo(PoolSDKCode.POOLSDK_CREATE_ORDER_LOADING_MSG);
        // The map is filled before the thread starts, so it holds the field values from the moment
        // of the call, even if poolPayInfo is changed later.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", sdkUserId);
        params.put("amount", poolPayInfo.getAmount());
        params.put("serverId", poolPayInfo.getServerID());
        params.put("serverName", poolPayInfo.getServerName());
        params.put("roleId", poolPayInfo.getRoleID());
        params.put("roleName", poolPayInfo.getRoleName());
        params.put("roleLevel", poolPayInfo.getRoleLevel());
        params.put("productId", poolPayInfo.getProductID());
        params.put("productName", poolPayInfo.getProductName());
        params.put("productDesc", poolPayInfo.getProductDesc());
        params.put("exchange", poolPayInfo.getExchange());
        params.put("custom", poolPayInfo.getCustom());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoolPayOrderInfo orderInfo = new PoolPayOrderInfo();
                String error = null;
                try {
                    orderInfo.setQueryId(OkHttpClientManager.getInstance().postForData(url, params).getString("queryId"));
                } catch (Exception e) {
                    // The message is logged here and then handed to onCreateOrderFailed on the UI
                    // thread.
                    error = e.getMessage();
                    PoolSdkLog.logError("create order failed: " + error);
                }
                final String errorMsg = error;
                // runOnUiThread moves the listener call to the main thread, so the listener can
                // update views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorMsg == null) {
                            listener.onCreateOrderSuccess(orderInfo);
                        } else {
                            listener.onCreateOrderFailed(errorMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
