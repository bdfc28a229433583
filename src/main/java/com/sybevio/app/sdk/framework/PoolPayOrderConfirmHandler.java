/*
 * Polls the pay check URL to learn whether orders have been paid. The caller gets a handler from
 * getInstance, sets the ids with setConfirmIdsStr and then calls startOrderConfirmOp. That method
 * uses a new thread to wait, post the ids and repeat until the reply's data says paid or the tries
 * run out. The last result goes to the listener on the activity's UI thread.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

import com.sybevio.app.sdk.PoolProxyChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功后向支付检验地址确认订单，结果在UI线程回调
 */
public class PoolPayOrderConfirmHandler {

    private final Activity activity;
    // getInstance(activity, firstDelay, retryDelay) and startOrderConfirmOp(listener, times): both
    // delays are in milliseconds, first before the first check and then between checks; times is
    // how many checks are made before the order counts as unpaid.
    private final int firstDelay;
    private final int retryDelay;
    /**
     * Must be set before startOrderConfirmOp. It is read on the worker thread and passed back to
     * the listener as paramCustom.
     */
    private String confirmIds;

    private PoolPayOrderConfirmHandler(Activity activity, int firstDelay, int retryDelay) {
        this.activity = activity;
        this.firstDelay = firstDelay;
        this.retryDelay = retryDelay;
    }

    /**
     * Each call builds a new handler, so ids set on one handler do not carry over to the next.
     */
    public static PoolPayOrderConfirmHandler getInstance(Activity activity, int firstDelay, int retryDelay) {
        return new PoolPayOrderConfirmHandler(activity, firstDelay, retryDelay);
    }

    public void setConfirmIdsStr(String confirmIds) {
        this.confirmIds = confirmIds;
    }

    public void startOrderConfirmOp(final PoolPayListener listener, final int times) {
        final String url = PoolProxyChannel.getInstance().createPayUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ids", confirmIds);
                // This default is kept when times is 0 or less: no request is made and the
                // listener gets a failure.
                String error = PoolSDKCode.$支付失败$;
                for (int i = 0; i < times; i++) {
                    try {
                        // Example: with firstDelay 2000, retryDelay 3000 and times 3, the thread
                        // sleeps 2s, then 3s, then 3s, so the last check starts about 8s after the
                        // call.
                        Thread.sleep(i == 0 ? firstDelay : retryDelay);
                        if (OkHttpClientManager.getInstance().postForData(url, params).getBoolean("paid")) {
                            error = null;
                            break;
                        }
                        // An unpaid reply is retried as well; only paid:true stops the loop early,
                        // and the error reported is the one from the last attempt.
                        error = "unpaid";
                    } catch (Exception e) {
                        error = e.getMessage();
                    }
                }
                final String errorMsg = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the polling still runs, and only the report is
                        // dropped.
                        if (listener == null) {
                            return;
                        }
                        if (errorMsg == null) {
                            listener.onPaySuccess(confirmIds);
                        } else {
                            listener.onPayFailed(confirmIds, errorMsg);
                        }
                    }
                });
            }
        }).start();
    }
}
