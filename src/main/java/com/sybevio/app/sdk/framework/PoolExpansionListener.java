/*
 * Callback with one success method that receives a custom string.
 */
package com.sybevio.app.sdk.framework;

public interface PoolExpansionListener {
    void onSuccess(String paramCustom);
}
