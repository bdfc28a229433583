/*
 * Abstract base for channel adapters: holds the game's listener objects and shared login and order
 * state, offers empty Activity lifecycle hooks, and supplies defaults that answer the game at once
 * through the matching listener. Subclasses must implement getChannelParams, login and pay, and
 * can reuse createLoginInfo and the two URL builders, which read PoolSdkConfig keys. The game
 * wires in listeners with the setters; the defaults here skip a call when the listener is null.
 * paymentSuccess hands query ids to PoolPayOrderConfirmHandler on the UI thread.
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.Map;

/**
 * sdk代理类，渠道继承该类实现自己的接口
 *
 **/
public abstract class PoolProxy {
    /**
     * All listeners start null and are filled only by the setters below; the defaults here
     * null-check before calling, but a subclass must do that itself.
     */
    protected PoolLoginListener loginListener;
    protected PoolLogoutListener logoutListener;
    protected PoolPayListener payListenter;
    protected PoolRoleListener roleDataListener;
    protected PoolAccountListener switchAccountListener;
    protected PoolExitDialogListener exitDialogListener;
    protected PoolExitListener exitListener;

    /*
     * 扩展接口
     */
    protected PoolExpansionListener expansionListener;

    /*
     * 获取渠道参数
     */
    public abstract void getChannelParams();

    /*
     * 初始化，SDK初始化
     */
    public void onCreate(Activity paramActivity) {
    }

    /*
     * proxy 共有上下文变量 这里声明
     */
    protected PoolChannelParams sdkChannelParams;
    /**
     * PoolProxyChannel calls this on init success without a null check, so it must be set before
     * the channel finishes initializing.
     */
    protected PoolSDKCallBackListener callBackListener;
    protected String loginCustomString = "";
    /**
     * Empty until a subclass stores the channel user id after login; used as the user id when
     * creating orders.
     */
    protected String sdkUserId = "";

    /**
     * Lifecycle hooks are empty so that a subclass overrides only the ones its channel needs, as
     * PoolProxyChannel does with onResume.
     */
    public void onStop(Activity paramActivity) {
    }

    public void onResume(Activity paramActivity) {
    }

    public void onPause(Activity paramActivity) {
    }

    public void onStart(Activity paramActivity) {
    }

    public void onRestart(Activity paramActivity) {
    }

    public void onDestroy(Activity paramActivity) {
    }

    public void onNewIntent(Activity paramActivity, Intent paramIntent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    public void onWindowFocusChanged(boolean hasFocus) {
    }
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Deprecated
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    /*
     * 登录
     */
    public abstract void login( Activity paramActivity, String paramCustom);

    /**
     * 如果 游戏需要登出的功能 实现该方法 返回true
     */
    public boolean hasLogout() {
        return false;
    }

    /**
     * 如果SDK本身有登出功能 需要实现该方法
     */
    public void logout(Activity paramActivity) {
        // The default reports success right away without contacting any channel, and does nothing
        // when no logout listener is set.
        if (logoutListener != null) {
            logoutListener.onLogoutSuccess();
        }
    }

    /**
     * 如果 游戏需要换账号的功能 实现该方法 返回true
     */
    public boolean hasSwitchAccount() {
        return false;
    }

    /**
     * 如果SDK本身有换账号功能 需要实现该方法
     */
    public void switchAccount(Activity paramActivity) {
    }

    /**
     * 调起支付,注意调起渠道SDK的支付之前 PayInfo中的自定义字段是否需要保留
     *
     */
    public abstract void pay(Activity paramActivity, PoolPayInfo poolPayInfo);

    /**
     * 创角，登入等游戏内状态变更调用，提交渠道数据
     */
    public void submitRoleData(Activity paramActivity, PoolRoleInfo poolRoleInfo) {
        // The default echoes the role's custom field back as success; an override that skips this,
        // like PoolProxyChannel's empty one, sends no callback.
        if (roleDataListener != null) {
            roleDataListener.onRoleDataSuccess(poolRoleInfo.getCustom());
        }
    }

    /**
     * 判断是否支持渠道中心显示 如果支持 实现该方法 返回true
     */
    public boolean hasChannelCenter(Activity paramActivity) {
        return false;
    }

    /**
     * 如果 渠道支持渠道中心 则实现该方法
     */
    public void openChannelCenter(Activity paramActivity) {

    }

    /*
     * 论坛
     */
    public void openForum(Activity paramActivity) {
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity paramActivity, String paramCustom) {
        // Unlike the one-argument switchAccount, which does nothing, this overload reports the
        // switch at once with the given custom string.
        if (switchAccountListener != null) {
            switchAccountListener.onSwitchAccount(paramCustom);
        }
    }

    /**
     * 渠道SDK是否有自己的退出框，有则返回true并实现showExitDialog
     */
    public boolean hasExitDialog() {
        return false;
    }

    /**
     * 金额是否需要用户填写
     */
    public boolean enterAmout() {
        return true;
    }

    /**
     * 统计接口
     *
     */
    public void trackEvent(Context context, String eventType, Map<String, Object> eventValue) {
    }


    /**
     * 如果渠道SDK具有退出框，则需要实现这个方法
     */
    public void showExitDialog(Activity paramActivity) {


    }

    /**
     * 退出游戏
     */
    public void exitGame(Activity paramActivity) {
        if (exitListener != null) {
            exitListener.onExitGame();
        }
    }

    /*
     * 扩展接口调用,传递的json字符串，对字符串自行解析
     */
    public void expansionInterface(Activity paramActivity, String paramCustom) {
        // Echoes the JSON string back to the game as success without parsing it.
        if (expansionListener != null) {
            expansionListener.onSuccess(paramCustom);
        }

    }

    /*
     * sdk监听设置
     */
    public void setLoginListener(PoolLoginListener loginListener) {
        // Each setter only stores the reference; a later call replaces the earlier listener, and
        // null turns that callback off.
        this.loginListener = loginListener;
    }

    public void setLogoutListener(PoolLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setPayListener(PoolPayListener payListener) {
        this.payListenter = payListener;
    }

    public void setRoleDataListener(PoolRoleListener roleDataListener) {
        this.roleDataListener = roleDataListener;
    }

    public void setExpansionListener(PoolExpansionListener expansionListener) {
        this.expansionListener = expansionListener;
    }

    public void setSwitchAccountListener(PoolAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    public void setExitDialogListener(PoolExitDialogListener exitDialogListener) {
        this.exitDialogListener = exitDialogListener;
    }

    public void setExitListener(PoolExitListener poolExitListener) {
        this.exitListener = poolExitListener;

    }

    public void setPoolSDKCallBackListener(PoolSDKCallBackListener listener) {
        this.callBackListener = listener;
    }

    /*
     * 实名验证
     */
    public String verifyRealName(Activity paramActivity) {
        // Returns the static sdkVerifyRealName, which is shared by every PoolProxy instance and
        // starts empty; the Activity is not used.
        return sdkVerifyRealName;
    }

    public boolean isUseOaid = false;
    public boolean isUseLastChannel = false;
    protected static String sdkVerifyRealName = "";


    /**
     * 创建登陆请求结果,需要扩展参数的子类覆写该方法实现自定义
     */
    protected PoolLoginInfo createLoginInfo() {
        // Subclasses call this and then add channel fields; the four values come from the config
        // keys gamesimplename, sdksimplename, sdkversioncode and usertype.
        PoolLoginInfo poolLoginInfo = new PoolLoginInfo();
        poolLoginInfo.setGameSimpleName(PoolSdkConfig.getConfigByKey("gamesimplename"));
        poolLoginInfo.setSdkSimpleName(PoolSdkConfig.getConfigByKey("sdksimplename"));
        poolLoginInfo.setSdkVersionCode(PoolSdkConfig.getConfigByKey("sdkversioncode"));
        poolLoginInfo.setUserType(PoolSdkConfig.getConfigByKey("usertype"));
        return poolLoginInfo;
    }

    /*
     * 配置文件中获取到支付检验url
     */
    protected String createPayUrl() {
        String payUrl = PoolSdkConfig.getConfigByKey("paycheckurl");
        String gameCode = PoolSdkConfig.getConfigByKey("gamesimplename");
        String sdkSimpleName = PoolSdkConfig.getConfigByKey("sdksimplename");
        String sdkVersionCode = PoolSdkConfig.getConfigByKey("sdkversioncode");
        // Joins four config values with slashes: paycheckurl "base", game "g", sdk "s" and version
        // "3" give "base/g/s/3". A null value appears as the text "null", because String.format
        // writes null that way.
        payUrl = String.format("%s/%s/%s/%s", payUrl, gameCode, sdkSimpleName, sdkVersionCode);
        return payUrl;
    }

    /*
     * 配置文件中获取到创建订单url
     */
    protected String createPayCreateOrderUrl() {
        // Same path shape as createPayUrl, but built on payorderurl; PoolProxyChannel.pay passes
        // the result to PoolPayOrderCreateOrder.
        String payUrl = PoolSdkConfig.getConfigByKey("payorderurl");
        String gameCode = PoolSdkConfig.getConfigByKey("gamesimplename");
        String sdkSimpleName = PoolSdkConfig.getConfigByKey("sdksimplename");
        String sdkVersionCode = PoolSdkConfig.getConfigByKey("sdkversioncode");
        payUrl = String.format("%s/%s/%s/%s", payUrl, gameCode, sdkSimpleName, sdkVersionCode);
        return payUrl;
    }

    /*
     * 支付成功后发起订单确认，并通知到游戏
     */
    protected void paymentSuccess(final Activity activity, final String jsonQueryIds) {
        // Only a non-null, non-empty id string starts confirmation; otherwise the value is logged
        // as an error and payListenter hears nothing.
        if (jsonQueryIds != null && jsonQueryIds.length() > 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Created inside the UI-thread runnable; the handler receives payListenter so
                    // it can report the confirmation result to the game.
                    PoolPayOrderConfirmHandler confrimHandler = PoolPayOrderConfirmHandler.getInstance(activity, 1500, 1100);
                    confrimHandler.setConfirmIdsStr(jsonQueryIds);
                    confrimHandler.startOrderConfirmOp(payListenter, 1);
                }
            });
        } else {
            PoolSdkLog.logError("game jsonQueryIds is " + jsonQueryIds);

        }


    }
}
