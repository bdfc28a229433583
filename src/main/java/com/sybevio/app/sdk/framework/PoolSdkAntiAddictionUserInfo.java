/*
 * Fetches, reports and sets a player's anti-addiction data over HTTP, each call on a new
 * background thread. getUserInfo reads online time, pay amount and birth date for the open ID held
 * in PoolSdkAntiAddiction and hands them to the listener. updateUserGameTime posts minutes played
 * and gets no callback. setUserIDInfo posts a name and ID number, gives the raw response to the
 * listener, and on code 200 stores a birthday derived from the ID number. Listener callbacks run
 * on the worker thread, not on the caller's thread.
 */
package com.sybevio.app.sdk.framework;

import java.util.HashMap;

import org.json.JSONObject;

public class PoolSdkAntiAddictionUserInfo {

    /**
     * May be null; every callback site checks it before calling.
     */
    private PoolSdkAntiAddictionUserInfoListener mListener;

    /**
     * These three are written only by a successful getUserInfo response, on its worker thread.
     */
    private int totalGameTime;
    private int totalPayMoney;
    private String birthday;

    /**
     * 获取用户信息地址，后接用户openid
     */
    public static String getUserInfoUrl = "https://cid.antiaddiction.example/api/v1/" + PoolSdkConfig.getConfigByKey("gamesimplename") + "/cid" + "?oid=";

    /**
     * 上报用户信息地址
     */
    public static String updateUserInfoUrl = "https://cid.antiaddiction.example/api/v1/" + PoolSdkConfig.getConfigByKey("gamesimplename") + "/update";


    /**
     * 设置用户信息地址
     */
    public static String setUserInfoUrl = "https://cid.antiaddiction.example/api/v1/default/cid";

    public PoolSdkAntiAddictionUserInfo(PoolSdkAntiAddictionUserInfoListener listener) {
        this.mListener = listener;
    }

    public void getUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The open ID is read when the thread runs, so it must already be set before
                // getUserInfo is called.
                String userURL = getUserInfoUrl + PoolSdkAntiAddiction.userAntiAddictionOpenID;
                try {
                    // 发送同步的GET请求，得到返回结果
                    String data = OkHttpClientManager.getInstance().get(userURL);
                    PoolSdkLog.logError("获取用户防沉迷信息:" + userURL);
                    PoolSdkLog.logError("获取用户防沉迷信息:" + data);

                    JSONObject json;
                    json = new JSONObject(data);
                    // Any code other than 200 passes the whole raw body to onFail. A missing key
                    // or non-JSON body throws instead, and the catch reports it through onFail
                    // with the exception text.
                    if (json.getInt("code") == 200) {
                        json = json.getJSONObject("data");
                        totalGameTime = json.getInt("online");
                        totalPayMoney = json.getInt("amount");
                        birthday = json.getString("ymd");
                        PoolSdkLog.logError("userTotalGameTime:" + totalGameTime);
                        PoolSdkLog.logError("userTotalPay:" + totalPayMoney);
                        if (mListener != null) {
                            mListener.onSuccess(totalGameTime, totalPayMoney, birthday);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onFail(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mListener != null) {
                        mListener.onFail("获取用户防沉迷信息失败:" + e.toString());
                    }
                }
            }
        }).start();

    }

    /**
     * The minutes go as a decimal string under type "online", so 5 becomes "5". The response is
     * not read, and no listener method is called.
     */
    public void updateUserGameTime(int min) {
        final HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("oid", PoolSdkAntiAddiction.userAntiAddictionOpenID);
        mapData.put("type", "online");
        mapData.put("value", String.valueOf(min));
        PoolSdkLog.logError("上报地址:" + updateUserInfoUrl);
        PoolSdkLog.logError("本次上报信息:" + mapData.toString());
        // 在子线程中执行请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 发送POST请求
                OkHttpClientManager.getInstance().post(updateUserInfoUrl, mapData, null);
            }
        }).start();

    }

    public void setUserIDInfo(final String userName, final String userIDCard) {
        final HashMap<String, String> mapData = new HashMap<String, String>();
        mapData.put("oid", PoolSdkAntiAddiction.userAntiAddictionOpenID);
        mapData.put("name", userName);
        mapData.put("num", userIDCard);
        PoolSdkLog.logError("设置用户实名认证地址:" + setUserInfoUrl);
        PoolSdkLog.logError("本次设置用户信息:" + mapData.get("oid"));
        // 在子线程中执行请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 发送POST请求，得到返回结果
                    String result = OkHttpClientManager.getInstance().reportPost(setUserInfoUrl, mapData);

                    PoolSdkLog.logError("实名认证结果：" + result);
                    // The listener gets the raw result before any parsing, so it also receives
                    // bodies that later fail as JSON.
                    if (mListener != null) {
                        mListener.onResutl(result);
                    }

                    JSONObject json = new JSONObject(result);

                    // The birthday is stored only on code 200. Any exception is printed and
                    // swallowed, with no failure callback.
                    if (json.getInt("code") == 200) {
                        String birthday = PoolSdkAntiAddiction.IDcardNumChangeBirthday(userIDCard);
                        PoolSdkAntiAddiction.setUserAntiAddictionInfo(PoolSdkHelper.context, birthday);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }
}
