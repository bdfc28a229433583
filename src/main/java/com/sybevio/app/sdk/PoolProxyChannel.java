/*
 * Adapts the pool SDK framework to one channel SDK: a lazily created singleton subclass of
 * PoolProxy that forwards login and payment to the channel SDK and turns its callbacks into pool
 * listener calls. onCreate must run first, because it stores the Activity and builds the single
 * event listener that login and pay hand to the channel SDK. A login result flows from that
 * listener into loginCheck, then through PoolLoginChecker, then to anti-addiction setup and
 * loginListener. A payment first creates a server order, then starts the channel payment and sets
 * isPay, which the next onResume turns into a success report.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Intent;

import com.appsdk.sdk.YouaiSDK;
import com.appsdk.sdk.YouaiSDKEventsListener;
import com.sybevio.app.sdk.framework.PoolChannelParams;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSDKCode;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddiction;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddictionUserInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

/**
 * 原始渠道
 * <p>
 * 根据渠道的情况继承PoolProxy进行实现
 */
public class PoolProxyChannel extends PoolProxy {

    /**
     * Activity given to onCreate, kept for the anti-addiction setup after a successful login
     * check.
     */
    private Activity mContext;
    /**
     * Created once in onCreate and passed to init, login and pay, so every channel event reaches
     * this one dispatcher; before onCreate it is null.
     */
    private YouaiSDKEventsListener finishLoginListener;

    /**
     * Package-private, so code outside this package reaches the object through getInstance.
     */
    PoolProxyChannel() {

    }

    private static PoolProxyChannel instance;
    /**
     * Set when a server order is created and the channel payment starts; cleared by the first
     * onResume afterwards.
     */
    private boolean isPay = false;

    /**
     * The first onResume after pay reports onPaySuccess once and clears the flag; the flag alone
     * decides the report.
     */
    public void onResume(Activity paramActivity) {
        if (isPay) {
            isPay = false;
            if (payListenter != null) {
                payListenter.onPaySuccess("支付成功");
            }
        }
    }

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads from each creating one.
     */
    public static PoolProxyChannel getInstance() {
        if (instance == null) {
            synchronized (PoolProxyChannel.class) {
                if (instance == null) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void getChannelParams() {
        sdkChannelParams = new PoolChannelParams();
        //渠道参数获取
        sdkChannelParams.setAppId(PoolSdkConfig.getConfigByKey("appId"));
        sdkChannelParams.setAppKey(PoolSdkConfig.getConfigByKey("appClientKey"));
        //如果需要其他的，自行添加.在init中自取值使用
    }

    @Override
    public void onCreate(final Activity paramActivity) {
        PoolSdkHelper.hasInit = true;
        mContext = paramActivity;
        /*
         * 统一一些渠道上的问题放在这里进行初始化
         */
        //初始化SDK事件监听,登录、支付、初始化等回调都由这里分发
        finishLoginListener = new YouaiSDKEventsListener() {
            @Override
            public void onEventDispatch(int code, Intent data) {
                // LOGIN_ACTION_CODE starts the server-side login check; an exception from
                // loginCheck is printed here, and loginListener gets no callback in that case.
                if (code == YouaiSDK.LOGIN_ACTION_CODE) {
                    try {
                        //登陆获取token
                        loginCheck(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (code == YouaiSDK.INIT_SUCCESS_CODE) {
                    //SDK初始化回调后通知游戏初始化成功
                    paramActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread; callBackListener must already be set through
                            // setPoolSDKCallBackListener, since it is dereferenced without a
                            // check.
                            callBackListener.poolSdkCallBack(PoolSDKCode.POOLSDK_INIT_SUCCESS, PoolSDKCode.$初始化成功$);
                        }
                    });
                }
            }
        };
        PoolSdkConfig.getConfigByKey("isAutoLogin").equals("NO");
        String isAlipayChange = PoolSdkConfig.getConfigByKey("isAlipayChange");
        // Only the exact value "1" turns this switch on; any other value leaves the channel SDK's
        // default.
        if (isAlipayChange.equals("1")) {
            YouaiSDK.setisAlipayChange(true);
        }
        YouaiSDK.setisOnlyReadAssestSDKResource(true);
        YouaiSDK.LoginType = YouaiSDK.LOGIN_MODE_REGISTER;
        String appId = PoolSdkConfig.getConfigByKey("appId");
        String appKey = PoolSdkConfig.getConfigByKey("appClientKey");
        // Init success comes back through finishLoginListener as INIT_SUCCESS_CODE.
        YouaiSDK.init(appId, appKey, "", mContext, "sdk", finishLoginListener);

        /*
         * poolsdk 扩展功能相关
         */
        // 防沉迷用户信息接口地址
        PoolSdkAntiAddictionUserInfo.getUserInfoUrl = "https://cid.publisher.example/api/v1/game/cid?oid=";
        PoolSdkAntiAddictionUserInfo.updateUserInfoUrl = "https://cid.publisher.example/api/v1/game/update";
        PoolSdkAntiAddictionUserInfo.setUserInfoUrl = "https://cid.publisher.example/api/v1/game/cid";

        PoolSdkAntiAddiction.isUsePoolSDKAntiAddictionPayCheck = false;

    }


    @Override
    public void login(Activity paramActivity, String paramCustom) {
        // Stored so loginCheck can attach it to the login info once the channel reports the login.
        loginCustomString = paramCustom;
        //直接登录
        YouaiSDK.login(1111, finishLoginListener, paramActivity);
    }


    @Override
    public void pay(final Activity paramActivity, final PoolPayInfo poolPayInfo) {
        // sdkUserId is the open_id saved by loginCheck; before any login it is the inherited empty
        // string.
        PoolPayCreateOrder payOrder = new PoolPayCreateOrder(poolPayInfo, this.sdkUserId, createPayCreateOrderUrl());
        payOrder.createOrder(paramActivity, new PoolPayOrderListener() {

            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                isPay = true;

                String serverID = poolPayInfo.getServerID();
                String roleID = poolPayInfo.getRoleName();
                String price = poolPayInfo.getAmount();
                String orderID = poolOrderInfo.getQueryId();
                // The channel receives amount times exchange as integers; for example, amount "6"
                // and exchange "10" give 60. A non-integer string in either field makes
                // Integer.valueOf throw NumberFormatException.
                Integer exchange = Integer.valueOf(poolPayInfo.getExchange());
                YouaiSDK.pay(1111, serverID,
                        poolPayInfo.getServerName(), roleID, (Integer.valueOf(price) *exchange), orderID, finishLoginListener,
                        paramActivity);
            }

            @Override
            public void onCreateOrderFailed(String errorMsg) {
                // Passes the caller's custom field back with the server's message.
                if (payListenter != null) {
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
            }
        });
    }

    /**
     * Hides PoolProxy's protected field of the same name; login writes it and loginCheck reads it,
     * so the inherited field keeps its empty default.
     */
    private String loginCustomString;

    /**
     * 登录验证：取渠道登录返回的token、timestamp、open_id、ymd，交给PoolLoginChecker校验
     *
     * @param data 渠道登录回调数据
     * @throws Exception
     */
    private void loginCheck(Intent data) throws Exception {
        String token = data.getStringExtra("token");
        String timestamp = data.getStringExtra("timestamp");
        // The "0" default survives only if getStringExtra throws; an absent extra makes
        // getStringExtra return null, which replaces it.
        String ymd = "0";
        try {
            ymd = data.getStringExtra("ymd");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saved in the shared sdkUserId so later pay calls create orders for this user.
        sdkUserId = data.getStringExtra("open_id");
        PoolSdkLog.logInfo("timestamp = " + timestamp + " openid = " + sdkUserId + " ymd = " + ymd);

        PoolLoginInfo poolLoginInfo = createLoginInfo();
        poolLoginInfo.setToken(token);
        poolLoginInfo.setTimestamp(timestamp);
        poolLoginInfo.setOpenId(sdkUserId);
        poolLoginInfo.setCustom(this.loginCustomString);

        final String finalYmd = ymd;

        PoolLoginChecker poolLoginChecker = new PoolLoginChecker(poolLoginInfo, new PoolLoginListener() {

            @Override
            public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
                //以下获取防沉迷状态，必须放到登录验证之后
                //在设置防沉迷信息前，需要设置用户的openID
                PoolSdkAntiAddiction.userAntiAddictionOpenID = poolLoginInfo.getOpenID();
                // Runs before loginListener, so the game hears of the login only after the
                // anti-addiction info is set.
                PoolSdkAntiAddiction.setUserAntiAddictionInfo(mContext, finalYmd);
                PoolSdkLog.logError("isUseAntiAddiction:" + PoolSdkAntiAddiction.isUseAntiAddiction);

                loginListener.onLoginSuccess(poolLoginInfo);
            }

            @Override
            public void onLoginFailed(String errormsg) {
                loginListener.onLoginFailed(errormsg);
            }
        });

        // The result reaches one of the two listener methods above.
        poolLoginChecker.startCheck();

    }

    /**
     * 个别渠道有渠道中心，需要单独判断
     */
    @Override
    public boolean hasChannelCenter(Activity paramActivity) {
        return false;
    }

    /**
     * 打开渠道中心
     */
    @Override
    public void openChannelCenter(Activity paramActivity) {

    }

    /**
     * 创角，登入等游戏内状态变更调用，提交渠道数据
     */
    @Override
    public void submitRoleData(Activity paramActivity, PoolRoleInfo poolRoleInfo) {

    }

}
