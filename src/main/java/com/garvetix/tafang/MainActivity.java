/*
 * Connects the game's engine-side calls to the Pool SDK on Android. Overridden entry points such
 * as CallLogin, CallPay, CallQuit, SubmitRoleData and CallUnityToPlatform receive strings, often
 * JSON, from the inherited CommonSdkActivity layer. They parse those strings and call
 * PoolSdkHelper, and the SDK listeners send results back through inherited methods such as
 * OnLoginResult, OnPayResult and OnJavaToUnity, usually under a fixed key. onCreate has to run
 * first because it initializes the SDK, registers the logout callback, switches to fullscreen and
 * asks for notch info that is stored in isNotch. Init binds NotificationService through conn when
 * that service is not running, and onDestroy unbinds only when isBound was set.
 */
package com.garvetix.tafang;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.sybevio.app.sdk.framework.PoolExitDialogListener;
import com.sybevio.app.sdk.framework.PoolExitListener;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolLogoutListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolRoleListener;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkAntiAddiction;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.selvatia.common.CommonSdkActivity;
import com.selvatia.notice.NotificationService;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MainActivity extends CommonSdkActivity {

    /**
     * Android log tag used by every Log call in this class; PoolSdkLog calls do not use it.
     */
    private final String tag = "Unity";

    /**
     * Action set on the Intent that binds NotificationService in startService; the explicit class
     * in that Intent picks the component.
     */
    private final String SERVICE_NAME = "com.selvatia.notice.NotificationService";
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    /**
     * Stays false until the notch callback registered in onCreate assigns hasNotch.
     */
    private boolean isNotch = false;

    @Override
    public String GetChanel() {
        return "chanel_1002";
    }

    public static String GetChannelId () {
        return PoolSdkHelper.getGameChannelId();
    }

    /**
     * Ntime is only logged. Restart.getInstance keeps the "ddd" argument only if no instance
     * exists yet, and restartApplication relaunches the launch intent and then kills this process.
     */
    public void DoRestart(int Ntime) {
        Log.d(tag, "========restart "+Ntime);
        Restart.getInstance("ddd").restartApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Codes -11 and 11 are handled here without telling the game. Any other code is sent to
        // the game as "code_msg" under the key PoolSDKCallBackListener; for example, code 5 with
        // msg "x" gives "5_x".
        PoolSdkHelper.init(this, new PoolSDKCallBackListener() {
            public void poolSdkCallBack(int code, String msg) {
                Log.v(tag, "sdk call back   ");
                PoolSdkLog.logInfo("callback: code:" + code + "msg:" + msg);
                switch (code) {
                    case -11:
                        break;
                // SDK，初始化成功
                    case 11:
                        PoolSdkLog.logInfo("游戏中POOLSDK_INIT_SUCCESS");
                        break;
                    default: {
                        String strCode = code +"_"+msg;

                        Log.v(tag, strCode);
                        OnJavaToUnity("PoolSDKCallBackListener", strCode);
                    } break;
                }
            }
        });

        Log.v(tag, "set logout call back   ");
        // A logout success reaches the game by two routes: OnLogOutNotifyGame with "logout", and
        // OnJavaToUnity with key onLogoutSuccess and an empty payload.
        PoolSdkHelper.setLogoutCallback(new PoolLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                Log.v(tag, "set logout success   ");
                OnLogOutNotifyGame("logout");
                PoolSdkLog.logInfo("游戏中logoutSuccess");
                OnJavaToUnity("onLogoutSuccess", "");
            }
        });

        // 设置是否显示SDK log
        PoolSdkLog.setIsShowLog(true);
        // Passing FLAG_FULLSCREEN as both the flags and the mask sets that one flag and leaves the
        // other window flags alone.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Copies hasNotch into isNotch and logs the bounds of each notch rectangle; nothing else
        // uses the result here.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i(tag,"Is this screen notch? " + notchScreenInfo.hasNotch);
                isNotch= notchScreenInfo.hasNotch;
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i(tag,"notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });
    }

    /**
     * Callers may be on any thread, but an AlertDialog has to be built and shown on the UI thread,
     * so TipUpdate is posted with runOnUiThread.
     */
    public void OpenURL(final String data, final String title, final String updateTip)
    {
        this.runOnUiThread(new Runnable()
        {
            public void run()
            {
                TipUpdate(data, title, updateTip);
            }
        });

    }

    /**
     * The dialog has only a positive button. Tapping it opens updateurl with ACTION_VIEW and then
     * ends the whole process with System.exit(0), so the game does not go on after the prompt is
     * accepted.
     */
    public void TipUpdate(final String updateurl, String updateTitle, String updateTip) {

        AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setTitle(updateTitle).setMessage(updateTip)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse(updateurl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        MainActivity.this.startActivity(intent);
                        System.exit(0);
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void CallLogin(String data) {
        Log.v(tag, "CallLogin java --  " + data);
        String strId = PoolSdkHelper.getGameChannelId();
        Log.v(tag, "channel id  --  " + strId);
        if (IsHasSDKChannel()) {
            login();
        }
        else {
            OnLoginResult(data);
        }
    }

    @Override
    public void CallLogout(String data) {
        logout();
    }

    @Override
    public void CallPay(String data) {
        pay(data);
    }

    @Override
    public void CallQuit(String data) {
        // Posted to the UI thread because showExitDialog may build and show an AlertDialog.
        this.runOnUiThread(new Runnable() {
            public void run() {
                showExitDialog();
            }
        });
    }


    /** Set once startService has bound conn; onDestroy unbinds only then. */
    private boolean isBound = false;

    /**
     * Casts the binder to NotificationService.NotifyBinder, so it expects that service's own
     * binder, and stores the service it returns in the inherited Service field.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(tag, "onServiceConnected " );
            Log.v(tag, "onServiceConnected service: " + service);
            NotificationService.NotifyBinder binder = (NotificationService.NotifyBinder) service;
            Service = binder.GetService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(tag,"onServiceDisconnected ");
        }
    };


    /**
     * Unbinding a connection that was never bound throws IllegalArgumentException, which is why
     * isBound guards unbindService.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (conn != null && isBound) {
            unbindService(conn);
        }
    }

    @Override
    public void Init() {
        startService();

    }

    /**
     * Binds rather than starts the service: BIND_AUTO_CREATE creates it if needed and ties its
     * life to this binding. When isRunning reports the service already running, nothing is bound
     * and isBound keeps its earlier value, so onDestroy skips the unbind.
     */
    public void startService() {
        if (!NotificationService.isRunning(this)) {
            Intent startIntent = new Intent(this, NotificationService.class);
            startIntent.setAction(SERVICE_NAME);
            bindService(startIntent, conn, Context.BIND_AUTO_CREATE);
            isBound = true;
        }
    }

    @Override
    public void SubmitRoleData(String data)
    {
        if (data == null || "".equals(data)) {
            Log.e(tag, "can't deal with null data ");
            return;
        }
        Log.v(tag, "submit roleData "+ data);
        try {
            JSONTokener jsonTokener = new JSONTokener(data);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();

            String roleId = jsonObject.getString("Id");
            String roleLevel = jsonObject.getString("Lv");
            String roleSex = jsonObject.getString("sex");
            String roleName = jsonObject.getString("name");
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String partyName = jsonObject.getString("partyName");
            String roleType = jsonObject.getString("roleType");
            String vipLevel = jsonObject.getString("vipLv");
            String diamond = jsonObject.getString("diamon");
            String moneyType = jsonObject.getString("moneyType");
            String summitType = jsonObject.getString("summitType");
            String roleCreateTime = jsonObject.getString("createTime");
            String customStr = jsonObject.getString("custom");


            PoolRoleInfo poolRoleInfo = new PoolRoleInfo();
            poolRoleInfo.setRoleID(roleId);
            poolRoleInfo.setRoleLevel(roleLevel);
            poolRoleInfo.setRoleSex(roleSex);
            poolRoleInfo.setRoleName(roleName);
            poolRoleInfo.setServerID(serverId);
            poolRoleInfo.setServerName(serverName);
            poolRoleInfo.setCustom(customStr);
            // createTime must be a plain integer string, because Long.parseLong reads it as the
            // creation time.
            poolRoleInfo.setRoleCTime(Long.parseLong(roleCreateTime));
            poolRoleInfo.setPartyName(partyName);
            poolRoleInfo.setRoleType(roleType);
            // Integer division drops milliseconds; for example, 1234567 ms becomes 1234.
            poolRoleInfo.setRoleChangeTime(System.currentTimeMillis() / 1000); // 秒
            poolRoleInfo.setVipLevel(vipLevel);
            poolRoleInfo.setDiamond(diamond);
            poolRoleInfo.setMoneyType(moneyType);
            // summitType "1" maps to call type 1 and "2" maps to 2. Any other value, such as "3",
            // "" or "x", falls through to call type 3.
            if (summitType.equals("1")) {
                Log.v(tag, "en game ");

                poolRoleInfo.setCallType("1");
            }
            else if (summitType.equals("2")) {
                Log.v(tag, "role create ");

                poolRoleInfo.setCallType("2");
            }
            else {
                Log.v(tag, "lv up ");

                poolRoleInfo.setCallType("3");
            }

            // Success is only logged; the game gets no result from role submission.
            PoolSdkHelper.submitRoleData(poolRoleInfo, new PoolRoleListener() {
                @Override
                public void onRoleDataSuccess(String paramCustom) {
                    Log.v(tag, "提交角色数据成功  = " + paramCustom);
                }
            });

        }
        catch (JSONException e) {
            Log.e(tag, "submit err  " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the same parsing pattern as SubmitRoleData, but reads 11 required keys and catches
     * every Exception, so a missing key or a payload that is not a JSON object is only logged.
     * poolPayInfo is final so that the success listener can read the parsed request values back.
     */
    private void pay(String data)
    {
        Log.v(tag, "call pay " + data);

        final PoolPayInfo poolPayInfo = new PoolPayInfo();
        try
        {
            JSONTokener jsonTokener = new JSONTokener(data);
            JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            String amount = jsonObject.getString("amount");
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String roleId = jsonObject.getString("roleId");
            String roleLevel = jsonObject.getString("roleLevel");
            String roleName = jsonObject.getString("roleName");
            String productId = jsonObject.getString("productId");
            String productName = jsonObject.getString("productName");
            String productDesc = jsonObject.getString("productDesc");
            String strExchange = jsonObject.getString("strExchange");
            String custom = jsonObject.getString("custom");

            poolPayInfo.setAmount(amount);
            poolPayInfo.setServerID(serverId);
            poolPayInfo.setServerName(serverName);
            poolPayInfo.setRoleID(roleId);
            poolPayInfo.setRoleName(roleName);
            poolPayInfo.setRoleLevel(roleLevel);
            poolPayInfo.setProductID(productId);
            poolPayInfo.setProductName(productName);
            poolPayInfo.setProductDesc(productDesc);
            poolPayInfo.setExchange(strExchange);
            poolPayInfo.setCustom(custom);

            PoolSdkHelper.pay(poolPayInfo, new PoolPayListener() {
                @Override
                public void onPaySuccess(String paramCustom) {
                    Log.v(tag, "支付成功  = " + paramCustom);
                    // When paramCustom is null or empty, nothing is sent to the game. Otherwise
                    // the game gets serverId, roleId, amount and productId taken from the request,
                    // not from the SDK response.
                    if (paramCustom != null && paramCustom.length() > 0) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("serverId", poolPayInfo.getServerID());
                            obj.put("roleId", poolPayInfo.getRoleID());
                            obj.put("amount", poolPayInfo.getAmount());
                            obj.put("productId", poolPayInfo.getProductID());

                            OnPayResult(obj.toString());
                        } catch (JSONException e2) {

                        }
                    }
                }

                @Override
                public void onPayFailed(String paramCustom, String errorMsg) {
                    Log.e(tag, "支付失败  = " + paramCustom + "; errorMsg = " + errorMsg);

                    // A failure is sent under the key OnPayFailed and carries only the SDK error
                    // message.
                    OnJavaToUnity("OnPayFailed", errorMsg);
                }
            });
        } catch (Exception e)
        {
            Log.e(tag, "pay err  " + e.getMessage());

            e.printStackTrace();
        }
    }

    public static boolean hasChannelCenter() {
        return PoolSdkHelper.hasChannelCenter();
    }

    /**
     * A null id and "" both count as having no channel. " " counts as a channel, because isEmpty
     * does not trim.
     */
    public static boolean IsHasSDKChannel() {
        String strId = PoolSdkHelper.getGameChannelId();
        if (strId == null || strId.isEmpty()) {
            return false;
        }

        return true;
    }

    public void channelCenter() {
        PoolSdkHelper.openChannelCenter();
    }

    /**
     * Login success is passed on as four comma-joined fields in the order userType, timestamp,
     * serverSign, openId, for example "a,b,c,d". String.format writes a null field as "null". On
     * failure the game gets an empty payload and the error is only logged.
     */
    private void login()
    {

        Log.v(tag, "gamechanelId" + PoolSdkHelper.getGameChannelId());

        PoolSdkHelper.login("登录自定义字段", new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo poolLoginInfo) {
                String userType = poolLoginInfo.getUserType();
                String timestamp = poolLoginInfo.getTimestamp();
                String serverSign = poolLoginInfo.getServerSign();
                String openId = poolLoginInfo.getOpenID();

                Log.v(tag, "登录成功  userType = " + userType + "; timestamp = " + timestamp + "; openId = " + openId);
                String msg = String.format("%s,%s,%s,%s", userType, timestamp, serverSign, openId);
                OnLoginResult(msg);
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                Log.e(tag, "登录失败  = " + errorMsg);
                OnJavaToUnity("onLoginFailed", "");
            }
        });
    }

    @Override
    public void SwitchAccount() {
        Log.v(tag, "call switch account  " + PoolSdkHelper.hasSwitchAccount());
        if (PoolSdkHelper.hasSwitchAccount()) {
            PoolSdkHelper.switchAccount(this);
        } else if (PoolSdkHelper.hasLogout()) {
            PoolSdkHelper.logout(this);
        } else if (PoolSdkHelper.hasChannelCenter()) {
            PoolSdkHelper.openChannelCenter();
        } else {
            Log.v(tag, "noting to do for switch");
        }
    }

    @Override
    public String GetGameName() {
        // Looks up app_name by name at runtime instead of through R. getIdentifier returns 0 when
        // no such string exists, and getString(0) then throws Resources.NotFoundException.
        return getResources().getString(getResources().getIdentifier("app_name", "string", getPackageName()));
    }

    public void openForum() {
        PoolSdkHelper.openForum();
    }

    public void logout() {
        if (PoolSdkHelper.hasLogout()) {
            PoolSdkHelper.logout(this);
        }
        // Sent even when the channel has no SDK logout, so the game is told on every call.
        OnJavaToUnity("OnLogout", "");
    }

    public static void ReportChat(String content,String type,String accountId,
                   String accountName, int level,String serverId,String serverName) {
        PoolSdkHelper.reportChat(content,type,accountId,accountName,level,serverId,serverName);
        
    }

    public boolean hasExitDialog() {
        return PoolSdkHelper.hasExitDialog();
    }

    public void showExitDialog() {
        // Only result code 1 from the channel's dialog finishes the activity; any other code
        // leaves the game running.
        if (PoolSdkHelper.hasExitDialog()) { // 渠道数据中的退出面板
            PoolSdkHelper.showExitDialog(new PoolExitDialogListener() {
                @Override
                public void onDialogResult(int code, String msg) {
                    switch (code) {
                        case 1:
                            MainActivity.this.finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            showGameExitTips(); // 客户端自定义的退出面板
        }
    }

    /**
     * 显示游戏的退出框
     */
    private void showGameExitTips() {
        Log.v(tag, "show exit tip ");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The icon is looked up by name in this package; if the drawable is absent, id 0 is passed
        // to setIcon.
        int ic_dialog_alert_id = getRedIdByName("ic_dialog_alert", "drawable");
        dialog.setIcon(ic_dialog_alert_id);
        dialog.setTitle("提示");
        dialog.setMessage("是否退出游戏?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming does not finish the activity at once; finish runs only when the SDK
                // calls onExitGame.
                PoolSdkHelper.exitGame(new PoolExitListener() {

                    @Override
                    public void onExitGame() {
                        MainActivity.this.finish();
                    }
                });
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    private int getRedIdByName(String resName, String resType) {
        return getResources().getIdentifier(resName, resType, getPackageName());
    }

    /**
     * Returns this process's private dirty memory in MB. getTotalPrivateDirty reports KB, so
     * 204800 KB / 1024f gives 200.0. Any exception leaves the -1 initial value.
     */
    public float GetMemory(){
        float memory = -1;
        try {
            int pid = android.os.Process.myPid();

            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            memory = mActivityManager.getProcessMemoryInfo(new int[] { pid })[0].getTotalPrivateDirty() / 1024f;// 占用内存
        }
        catch (Exception e)
        {
        }
        return memory;
    }

    public String GetBirthdayFromSDK() {
        String birthday = "";
        try {
            // Returns whatever verifyRealName gives; if it throws, the result stays "".
            birthday = PoolSdkHelper.verifyRealName(this);
        } catch (Exception e) {
        }
        return birthday;
    }

    @Override
    // 需提供'type','data'字段，data内容自行json后再写入“data”
    public void CallUnityToPlatform(String json) {
        Log.v(tag, "CallUnityToPlatform java --  " + json);
        //{"type":"setIsUseAntiAddiction","data":"{\"ret\":1}"}
        //{"type":"joinqq","data":"xxxx"}
        try {
            // type is required; each branch reads data itself. For setIsUseAntiAddiction, data is
            // itself a JSON string that is parsed a second time.
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.getString("type");
            Log.v(tag, "type java --  " + type);

            if(type.equals("setIsUseAntiAddiction")) {
                String data = jsonObject.getString("data");
                Log.v(tag, "data java --  " + data);

                JSONObject obj = new JSONObject(data);
                int ret = obj.getInt("ret");
                Log.v(tag, "ret java --  " + ret);

                // Only ret 1 turns the SDK flag on; 0, 2 or any other integer turns it off.
                if(ret==1){
                    PoolSdkAntiAddiction.isUseAntiAddiction = true;
                }else{
                    PoolSdkAntiAddiction.isUseAntiAddiction = false;
                }
            } else if(type.equals("joinqq")) {
                String data = jsonObject.getString("data");
                joinQQGroup(data);
            } else {
                // Unknown types are only logged.
                Log.v(tag, "else  " + type);
            }

        } catch (JSONException e) {
            Log.e(tag, e.toString());
            e.printStackTrace();
        }
    }

    /****************
     *
     * 发起添加群流程，调用后即可发起手Q客户端申请加群
     *
     * @param key
     *            由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        // key is concatenated as-is onto the end of the fixed deep-link URI. If no installed
        // activity handles that URI, startActivity throws ActivityNotFoundException and the catch
        // returns false.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }
}
