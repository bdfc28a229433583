/*
 * Static anti-addiction state shared across the whole process, plus a helper that turns an ID
 * number into a birthday string.
 */
package com.sybevio.app.sdk.framework;

import android.content.Context;

/**
 * 防沉迷状态：当前用户的openID、开关，以及实名认证得到的生日
 */
public class PoolSdkAntiAddiction {

    /**
     * 防沉迷接口使用的用户openID，登录验证成功后设置
     */
    public static String userAntiAddictionOpenID = "";
    public static boolean isUseAntiAddiction = false;
    public static boolean isUsePoolSDKAntiAddictionPayCheck = false;

    /**
     * 保存用户生日(yyyyMMdd)，作为PoolProxy.verifyRealName的实名结果
     */
    public static void setUserAntiAddictionInfo(Context context, String birthday) {
        // The birthday is written straight to PoolProxy.sdkVerifyRealName, without any check of
        // its format.
        PoolProxy.sdkVerifyRealName = birthday;
    }

    /**
     * 由身份证号得到生日yyyyMMdd：18位取第7到14位，15位取第7到12位并补上19；其他长度返回空串
     */
    public static String IDcardNumChangeBirthday(String idCard) {
        if (idCard != null && idCard.length() == 18) {
            // Example: for an 18-character value this returns the characters at indexes 6 to 13.
            // The 15-character form takes indexes 6 to 11 and adds 19 in front, which also gives
            // eight characters.
            return idCard.substring(6, 14);
        }
        if (idCard != null && idCard.length() == 15) {
            return "19" + idCard.substring(6, 12);
        }
        return "";
    }
}
