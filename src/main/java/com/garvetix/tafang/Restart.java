/*
 * Reaches Unity's UnityPlayer by reflection to find the current activity and to send messages to a
 * named game object, and restarts the app. There are two ways to restart: start the launch intent
 * from a background thread, or schedule it with AlarmManager, then kill the process. A single
 * lazily created instance holds the reflected class, field and method, the game object name and
 * the cached activity. The constructor resolves these once, and reflection failures are only
 * logged, which leaves the matching members null.
 */
package com.garvetix.tafang;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Restart {
	private final static String TAG = "restart";

	private Class<?> _unityPlayerClass;
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;
	private String gameObject;
	/**
	 * Cached activity; getActivity refreshes it only while it is null, so a later change to
	 * currentActivity is not seen.
	 */
	public Activity _activity;

	/**
	 * Created on the first getInstance call; getInstanceInActivity returns null before that.
	 */
	private static Restart _instance;

	//获得Activity
	public Activity getActivity() {
		// currentActivity is static, so the object passed to get is ignored and the static value
		// is read.
		if (_activity == null) {
			try {
				_activity = (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "error getting currentActivity: " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i(TAG, "error getting currentActivity: " + e.getMessage());
			}
		}

		return _activity;
	}


	//注入
	void init() {
		// Repeats the constructor's lookups and overwrites _activity whatever its current value;
		// any exception is logged under the "Unity" tag.
		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");

			_activity = (Activity) _unityPlayerActivityField.get(_unityPlayerClass);

		}catch (Exception e){
			Log.d("Unity", e.toString());
		}
	}

	//重启应用
	public void  restartApplication() {
		// The background thread starts the launch intent with FLAG_ACTIVITY_CLEAR_TOP and then
		// kills the process, while the calling thread finishes _activity straight away; the order
		// between the two is not fixed.
		new Thread(){
			@Override
			public void run() {
				Intent intent = _activity.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(_activity.getBaseContext().getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				_activity.startActivity(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		_activity.finish();
	}

	public static Restart getInstanceInActivity() {
		return _instance;
	}

	/**
	 * gameObject takes effect only on the first call; later calls return the existing instance and
	 * ignore the argument.
	 */
	public static Restart getInstance(String gameObject) {
		if (_instance == null) {
			_instance = new Restart(gameObject);
		}

		return _instance;
	}
	private Restart(String gameObject) {
		this.gameObject = gameObject;

		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
		}
		catch(ClassNotFoundException e) {
			Log.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
		}
		catch(NoSuchFieldException e) {
			Log.i(TAG, "could not find currentActivity field: " + e.getMessage());
		}
		catch(NoSuchMethodException e) {
			Log.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
		}
		catch(Exception e) {
			Log.i(TAG, "unkown exception occurred locating getActivity(): " + e.getMessage());
		}

		// Caches the activity right away; if currentActivity is null at this point, later
		// getActivity calls try again.
		getActivity();
	}

	public void UnitySendMessage(String methodName, String param) {
		// Without the reflected method, the message is only logged.
		if(_unitySendMessageMethod != null) {
			try {
				// The receiver is null because the reflected UnitySendMessage is static; the
				// stored gameObject is the first argument.
				_unitySendMessageMethod.invoke(null, gameObject, methodName, param);
			} catch(IllegalArgumentException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			} catch (InvocationTargetException e) {
				Log.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
			}
		} else {
			Log.i(TAG, "UnitySendMessage: " + gameObject + ", " + methodName + ", " + param);
		}
	}

	/**
	 * restart game
	 */
	public void restart()
	{
		// Schedules the launch intent 100 ms ahead on the wall clock with RTC, then finishes and
		// kills the process, so the alarm starts a fresh process.
		Intent mStartActivity = getActivity().getPackageManager()
				.getLaunchIntentForPackage(getActivity().getPackageName());
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(),
				mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) getActivity()
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
				mPendingIntent);
		getActivity().finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	public void restart(int delay)
	{
		// delay in ms, 10000 when not positive
		int delayTime = delay>0?delay:10000;
		// Works the same as restart(), but uses delayTime as the alarm offset; for example, delay
		// -5 gives 10000 ms and delay 3000 stays 3000 ms.
		Intent mStartActivity = getActivity().getPackageManager()
				.getLaunchIntentForPackage(getActivity().getPackageName());
		int mPendingIntentId = 0;
		PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(),
				mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager mgr = (AlarmManager) getActivity()
				.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayTime,
				mPendingIntent);
		getActivity().finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
