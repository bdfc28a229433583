/*
 * Base activity for the Unity host that keeps the screen bright while in the foreground, forwards
 * lifecycle callbacks to PoolSdkHelper (and to ReYunGame on resume and stop), and sends results to
 * Unity's "Starter" object through UnitySendMessage. Subclasses supply Init, which onCreate runs
 * after the base activity setup, and GetChanel. Local notifications go through the public Service
 * field, which must be set from outside; until then the notice calls only log an error. The static
 * context always points at the activity whose onCreate last got past its setup.
 */
package com.selvatia.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.reyun.sdk.ReYunGame;
import com.selvatia.notice.NotificationService;
import com.selvatia.util.Util;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonActivity extends UnityPlayerActivity
{
	/**
	 * Set in onCreate after Init returns and read by CallInstallApp, so it is null until some
	 * instance has finished that setup.
	 */
	protected static Context context;
	boolean isActive = true;
	boolean isCheckMemory = true;
	boolean isService = true;
	
	private String Tag = "Unity";
	/**
	 * Set true at the end of onCreate; when already true, onCreate returns before any setup, so
	 * the wake lock, Init and voice init run once per instance.
	 */
	private boolean isStarter = false;
	/**
	 * Acquired in onCreate, or in onResume when null, and released and nulled in onPause, so a
	 * lock is held only while the activity is in the foreground.
	 */
	private PowerManager.WakeLock mWakeLock;
	public NotificationService Service;
	
	public abstract String GetChanel();
	public abstract void Init();
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		Log.v(Tag, "CommonActivity start ");
		
		try
		{
			if(isStarter)
				return;
			PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);  
	        // A bright-screen wake lock keeps the display on at full brightness while held.
	        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "XYTEST");  
	        mWakeLock.acquire();
	        Log.v(Tag, "CommonActivity PowerManager ");
	        // The base activity is set up before Init so that subclass setup runs against a
	        // created activity.
	        super.onCreate(savedInstanceState);
	        
	        Log.v(Tag, "CommonActivity init ");
	        this.Init();
	        Log.v(Tag, "CommonActivity context ");
	        context = this;
	        Log.v(Tag, "CommonActivity oncreate " + isStarter);
		} 
		catch (Exception e)
		{
			// String.valueOf turns a null exception message into the text "null" instead of
			// throwing again.
			Log.e("Unity", String.valueOf(e.getMessage()));
		}
		// Reached even when the setup above threw, so a failed first run is not retried by a later
		// onCreate.
		isStarter = true;
		Log.v(Tag, "end oncreate1");
        GCloudVoiceEngine.getInstance().init(getApplicationContext(), this); 
        Log.v(Tag, "end oncreate2");
    }
	
	protected void onResume()
	{
		Log.v(Tag, "onResume");
		super.onResume();
		PoolSdkHelper.onResume();
		// onCreate already took a lock, so the first onResume skips this; only resumes after an
		// onPause, which nulls the field, take a new one.
		if(mWakeLock == null)
		{
			PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);  
	        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK , "XYTEST");  
	        mWakeLock.acquire();
		}
		Log.v(Tag, "end onResume");
		//渠道统计	
		ReYunGame.onResume();
	}
	
	protected void onStop()
	{
		Log.v(Tag, " onStop");
		super.onStop();
		PoolSdkHelper.onStop();
		Log.v(Tag, "end onStop");
		ReYunGame.onStop();
	}
	
	protected void onStart()
	{
		Log.v(Tag, " onStart");
		super.onStart();
		PoolSdkHelper.onStart();
		Log.v(Tag, "end onStart");
	}
	
	protected void onDestroy()
	{
		Log.v(Tag, " onDestroy");
		super.onDestroy();
		PoolSdkHelper.onDestroy();
		Log.v(Tag, "end onDestroy");
	}
	
	protected void onPause()
	{
		super.onPause();
		PoolSdkHelper.onPause();
		
        // Released here so the screen can turn off while the game is in the background.
        if (null != mWakeLock)
        {
        	mWakeLock.release();
        	mWakeLock = null;
        }
	}

	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		PoolSdkHelper.onNewIntent(intent);
	}

	public void onRestart()
	{
		super.onRestart();
		PoolSdkHelper.onRestart();
	}

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        PoolSdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
		super.onConfigurationChanged(newConfig);
		PoolSdkHelper.onConfigurationChanged(newConfig);
	}

    protected void onSaveInstanceState(Bundle outState)
	{
	    super.onSaveInstanceState(outState);
	    PoolSdkHelper.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
        super.onRestoreInstanceState(savedInstanceState);
        PoolSdkHelper.onRestoreInstanceState(savedInstanceState);
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
       super.onWindowFocusChanged(hasFocus);
       PoolSdkHelper.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		PoolSdkHelper.onWindowAttributesChanged(params);
	}
	
	//添加本地提醒
	public void CallSendNotice(int timeSpan, String noticeText, String titleText, int noticeId, boolean isLoop, int schedule)
	{
		// Schedules a notice through Service.Add; timeSpan is the delay in seconds before the
		// first show, schedule the repeat step in seconds, and noticeId and isLoop are passed in
		// swapped order to match Add's parameters.
		Log.i("CallSendNotice", "timeSpan="+timeSpan+" noticeText="+noticeText+" titleText="+titleText+" noticeId="+noticeId+" isLoop="+isLoop);
		Log.v("CallSendNotice", "activity hash:" + hashCode());
		if(Service != null)
		{
			Service.Add(timeSpan, noticeText, titleText, isLoop, noticeId, schedule);
		}
		else
		{
			Log.e(Tag, "Service is null");
		}
	}
	
	//取消本地通知
	public void CallCancelNotice(){
		// Clear empties the whole pending list, so every scheduled notice is dropped, not one id.
		Log.v("notify", "CallCancelNotice");
		if(Service != null)
			Service.Clear();
		else
			Log.e(Tag, "Service is null");
	}

	public void OnLoginResult(final String data)
	{
		Log.v(Tag, "OnLoginResult " + data);
		// UnitySendMessage is posted to the UI thread; when this is called from another thread the
		// log below can run before Unity receives the message.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					UnityPlayer.UnitySendMessage("Starter", "LoginResult", data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		Log.v(Tag, "end OnLoginResult " + data);
	}
	
	/**
	 * Same path as OnLoginResult, delivered to the "PayResult" method of "Starter".
	 */
	public void OnPayResult(final String data)
	{
		Log.v(Tag, "OnPayResult " + data);
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					UnityPlayer.UnitySendMessage("Starter", "PayResult", data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void OnLogOutNotifyGame(final String data)
	{
		Log.v(Tag, "Log out notify ");
		//登出
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Sends the logout payload to the "OnLogOut" method of "Starter" on the UI
					// thread.
					UnityPlayer.UnitySendMessage("Starter", "OnLogOut", data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void CallInstallApp(String filePath)
	{
		// Uses the static context, that is, the most recently created instance, not necessarily
		// this one.
		Util.CallInstallApp(filePath, context);
	}
	
	public int GetNetSpeed()
	{
		return Util.getNetSpeed();
	}

	/**
	 * Wraps both strings in one JSON object before sending, e.g. type "pay" and data "ok" become
	 * {"type":"pay","data":"ok"}, with the values escaped by JSONObject.
	 */
	public void OnJavaToUnity(final String type, final String data){
		Log.v(Tag, "OnJavaToUnity " + type + data);
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					JSONObject obj = new JSONObject();
					obj.put("type", type);
					obj.put("data", data);
					String result = obj.toString();
					
					UnityPlayer.UnitySendMessage("Starter", "JavaToUnity", result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Log.v(Tag, "end JavaToUnity " + type + data);
	}
	
		
}
