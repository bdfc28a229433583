/*
 * Callback called after role data is submitted, with a custom string.
 */
package com.sybevio.app.sdk.framework;

public interface PoolRoleListener {
    void onRoleDataSuccess(String paramCustom);
}
