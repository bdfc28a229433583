/*
 * Checks a channel login with the SDK server on a new background thread. startCheck posts the
 * fields of the PoolLoginInfo it was given as a form to a URL built from config and from that same
 * info. On success it stores the server's sign back into the info before reporting. The listener
 * is called on that background thread, not the UI thread, so a receiver has to change threads
 * itself before it touches views.
 */
package com.sybevio.app.sdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录验证：把渠道登录结果提交到SDK服务端，成功后填入服务端签名
 */
public class PoolLoginChecker {

    private final PoolLoginInfo poolLoginInfo;
    private final PoolLoginListener listener;

    public PoolLoginChecker(PoolLoginInfo poolLoginInfo, PoolLoginListener listener) {
        this.poolLoginInfo = poolLoginInfo;
        this.listener = listener;
    }

    public void startCheck() {
        PoolSdkLog.logInfo(PoolSDKCode.POOLSDK_LOGIN_CHECK_LOADING_MSG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", poolLoginInfo.getToken());
                params.put("timestamp", poolLoginInfo.getTimestamp());
                params.put("openid", poolLoginInfo.getOpenID());
                params.put("usertype", poolLoginInfo.getUserType());
                params.put("custom", poolLoginInfo.getCustom());
                params.put("gamesimplename", poolLoginInfo.getGameSimpleName());
                params.put("sdksimplename", poolLoginInfo.getSdkSimpleName());
                params.put("sdkversioncode", poolLoginInfo.getSdkVersionCode());
                String error;
                try {
                    JSONObject data = OkHttpClientManager.getInstance().postForData(createLoginCheckUrl(), params);
                    poolLoginInfo.setServerSign(data.getString("sign"));
                    error = null;
                } catch (Exception e) {
                    // Any failure here becomes the failure message, including a non-200 reply or a
                    // reply with no sign. The server sign is set only on success.
                    error = PoolSDKCode.$登陆失败$ + ":" + e.getMessage();
                }
                if (error == null) {
                    listener.onLoginSuccess(poolLoginInfo);
                } else {
                    PoolSdkLog.logError(error);
                    listener.onLoginFailed(error);
                }
            }
        }).start();
    }

    /*
     * 配置文件中获取到登录验证url，拼法同PoolProxy.createPayUrl
     */
    private String createLoginCheckUrl() {
        // With logincheckurl set to base, game g, sdk s and version 3, this returns base/g/s/3. A
        // missing config key is formatted as the text null.
        return String.format("%s/%s/%s/%s", PoolSdkConfig.getConfigByKey("logincheckurl"),
                poolLoginInfo.getGameSimpleName(), poolLoginInfo.getSdkSimpleName(), poolLoginInfo.getSdkVersionCode());
    }
}
