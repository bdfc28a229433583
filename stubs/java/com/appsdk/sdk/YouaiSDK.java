package com.appsdk.sdk;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and billing SDK: sign-in and billing can't be had here. It
 * signs in the one account it holds, and billing keeps each request and answers unpaid.
 */
public class YouaiSDK {

    public static final int INIT_SUCCESS_CODE = 1;
    public static final int LOGIN_ACTION_CODE = 2;
    public static final int EXIT_ACTION_CODE = 3;
    public static final int PAY_ACTION_CODE = 4;
    public static final int LOGIN_MODE_REGISTER = 1;

    public static int LoginType;

    /** The account that login signs in; a run or test may set it. An empty open id gets no token. */
    public static String openId = "youai_10001";
    public static String birthday = "20000101";

    /** What billing answers; only a test's own call may set it. */
    public static boolean paid = false;

    /** Every pay request, as {serverId, serverName, role, amount, orderId}, oldest first. */
    public static final List<String[]> payRequests = new ArrayList<String[]>();

    /** Payment and resource options change nothing here. */
    public static void setisAlipayChange(boolean change) {
    }

    public static void setisOnlyReadAssestSDKResource(boolean onlyRead) {
    }

    public static void init(String appId, String appKey, String extra, Activity activity, String type,
                            YouaiSDKEventsListener listener) {
        listener.onEventDispatch(INIT_SUCCESS_CODE, new Intent());
    }

    public static void login(int gameId, YouaiSDKEventsListener listener, Activity activity) {
        Intent data = new Intent();
        data.putExtra("token", openId.isEmpty() ? "" : UUID.randomUUID().toString());
        data.putExtra("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.putExtra("open_id", openId);
        data.putExtra("ymd", birthday);
        listener.onEventDispatch(LOGIN_ACTION_CODE, data);
    }

    public static void pay(int gameId, String serverId, String serverName, String role, int amount, String orderId,
                           YouaiSDKEventsListener listener, Activity activity) {
        synchronized (payRequests) {
            payRequests.add(new String[] {serverId, serverName, role, String.valueOf(amount), orderId});
        }
        Intent data = new Intent();
        data.putExtra("order_id", orderId);
        data.putExtra("paid", paid);
        listener.onEventDispatch(PAY_ACTION_CODE, data);
    }
}
