/*
 * Reports the pay confirmation result; PoolPayOrderConfirmHandler passes its confirm ids as
 * paramCustom.
 */
package com.sybevio.app.sdk.framework;

public interface PoolPayListener {
    void onPaySuccess(String paramCustom);

    void onPayFailed(String paramCustom, String errorMsg);
}
