/*
 * Callback with one method, called on an account switch with a custom string.
 */
package com.sybevio.app.sdk.framework;

public interface PoolAccountListener {
    void onSwitchAccount(String paramCustom);
}
