/*
 * Logs under one tag: info messages are dropped until setIsShowLog(true), while errors are always
 * written. The switch is a static flag, off by default and shared by all callers.
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

/**
 * SDK日志，logInfo受开关控制，logError总是输出
 */
public class PoolSdkLog {

    private static final String TAG = "PoolSdk";
    private static boolean isShowLog = false;

    public static void setIsShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public static void logInfo(String msg) {
        if (isShowLog) {
            Log.i(TAG, msg);
        }
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
