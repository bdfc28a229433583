/*
 * Static entry point the game calls for login, pay, role data, exit and channel pages. init must
 * run first: it stores the activity and the proxy from PoolProxyChannel, and every later call uses
 * them. Most calls set their listener on the proxy just before starting the action, so each new
 * listener replaces the earlier one of the same kind. The lifecycle methods check for a null proxy
 * because they can arrive before init. The action methods have no such check, so calling one
 * before init throws NullPointerException.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.sybevio.app.sdk.PoolProxyChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏调用SDK的统一入口：设置对应监听后交给渠道PoolProxyChannel
 */
public class PoolSdkHelper {

    /**
     * The activity from init. Every action except logout, switchAccount and verifyRealName runs
     * against this activity instead of one passed in.
     */
    public static Activity context;
    public static boolean hasInit = false;
    private static PoolProxy poolProxy;

    public static void init(Activity activity, PoolSDKCallBackListener callBackListener) {
        context = activity;
        poolProxy = PoolProxyChannel.getInstance();
        poolProxy.setPoolSDKCallBackListener(callBackListener);
        // The callback listener and the channel params are set on the proxy before onCreate is
        // passed on to it.
        poolProxy.getChannelParams();
        poolProxy.onCreate(activity);
    }

    public static String getGameChannelId() {
        // Returns null when the config has no channelid key.
        return PoolSdkConfig.getConfigByKey("channelid");
    }

    public static void setLogoutCallback(PoolLogoutListener listener) {
        poolProxy.setLogoutListener(listener);
    }

    public static void login(String custom, PoolLoginListener listener) {
        // The listener is set before login starts, so a callback that comes back quickly still
        // finds it.
        poolProxy.setLoginListener(listener);
        poolProxy.login(context, custom);
    }

    public static void pay(PoolPayInfo poolPayInfo, PoolPayListener listener) {
        poolProxy.setPayListener(listener);
        poolProxy.pay(context, poolPayInfo);
    }

    public static void submitRoleData(PoolRoleInfo poolRoleInfo, PoolRoleListener listener) {
        poolProxy.setRoleDataListener(listener);
        poolProxy.submitRoleData(context, poolRoleInfo);
    }

    public static void showExitDialog(PoolExitDialogListener listener) {
        poolProxy.setExitDialogListener(listener);
        poolProxy.showExitDialog(context);
    }

    public static void exitGame(PoolExitListener listener) {
        poolProxy.setExitListener(listener);
        poolProxy.exitGame(context);
    }

    public static boolean hasLogout() {
        return poolProxy.hasLogout();
    }

    public static void logout(Activity activity) {
        poolProxy.logout(activity);
    }

    public static boolean hasSwitchAccount() {
        return poolProxy.hasSwitchAccount();
    }

    public static void switchAccount(Activity activity) {
        poolProxy.switchAccount(activity);
    }

    public static boolean hasChannelCenter() {
        return poolProxy.hasChannelCenter(context);
    }

    public static void openChannelCenter() {
        poolProxy.openChannelCenter(context);
    }

    public static void openForum() {
        poolProxy.openForum(context);
    }

    public static boolean hasExitDialog() {
        return poolProxy.hasExitDialog();
    }

    public static String verifyRealName(Activity activity) {
        return poolProxy.verifyRealName(activity);
    }

    /**
     * 聊天上报，交给渠道的统计接口
     */
    public static void reportChat(String content, String type, String accountId, String accountName,
                                  int level, String serverId, String serverName) {
        Map<String, Object> chat = new HashMap<String, Object>();
        chat.put("content", content);
        chat.put("type", type);
        chat.put("accountId", accountId);
        chat.put("accountName", accountName);
        // level is boxed to Integer; the map mixes strings and numbers, which is why its value
        // type is Object.
        chat.put("level", level);
        chat.put("serverId", serverId);
        chat.put("serverName", serverName);
        // Sent to the proxy's tracking call under the event name chat.
        poolProxy.trackEvent(context, "chat", chat);
    }

    /*
     * 生命周期，部分调用会早于init（如创建Activity时窗口属性变化），此时没有渠道可交
     */
    public static void onStart() {
        // Uses the activity stored by init, not one passed in; before init the call is skipped.
        if (poolProxy != null) poolProxy.onStart(context);
    }

    public static void onResume() {
        if (poolProxy != null) poolProxy.onResume(context);
    }

    public static void onPause() {
        if (poolProxy != null) poolProxy.onPause(context);
    }

    public static void onStop() {
        if (poolProxy != null) poolProxy.onStop(context);
    }

    public static void onRestart() {
        if (poolProxy != null) poolProxy.onRestart(context);
    }

    public static void onDestroy() {
        if (poolProxy != null) poolProxy.onDestroy(context);
    }

    public static void onNewIntent(Intent intent) {
        if (poolProxy != null) poolProxy.onNewIntent(context, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on without the activity; like the other lifecycle calls it is dropped before
        // init.
        if (poolProxy != null) poolProxy.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (poolProxy != null) poolProxy.onConfigurationChanged(newConfig);
    }

    public static void onSaveInstanceState(Bundle outState) {
        if (poolProxy != null) poolProxy.onSaveInstanceState(outState);
    }

    public static void onRestoreInstanceState(Bundle savedInstanceState) {
        if (poolProxy != null) poolProxy.onRestoreInstanceState(savedInstanceState);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        if (poolProxy != null) poolProxy.onWindowFocusChanged(hasFocus);
    }

    public static void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (poolProxy != null) poolProxy.onWindowAttributesChanged(params);
    }
}
