/*
 * Callbacks for fetched anti-addiction data, fetch failures and raw real-name responses.
 */
package com.sybevio.app.sdk.framework;

public interface PoolSdkAntiAddictionUserInfoListener {
    public void onSuccess(int userGameTime, int userPayAmount, String userBirthday);

    public void onFail(String message);

    public void onResutl(String result);

}
