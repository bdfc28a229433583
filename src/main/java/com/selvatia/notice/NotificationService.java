/*
 * Bound service whose background thread checks the shared PushInfoMgr list once a second and posts
 * a system notification for each entry whose time has passed. One-shot entries are removed after
 * showing; repeating ones move forward by their Schedule seconds. Add turns a delay into an
 * absolute time in epoch seconds and Clear empties the list. The thread starts in onCreate, and
 * onDestroy sets its stop flag, which the loop sees after its current sleep. Each notification
 * opens the current Unity activity's class through a launcher intent.
 */
package com.selvatia.notice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.garvetix.tafang.R;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.List;

public class NotificationService extends Service {
	/**
	 * A client that binds gets this binder and reaches the service instance through it to call Add
	 * and Clear directly.
	 */
	public class NotifyBinder extends Binder {
		public NotificationService GetService(){
			return NotificationService.this;
		}
	}

	private static final String TAG = "NotificationService";
	/**
	 * Poll interval in milliseconds, so a notice can show up to about a second after its time.
	 */
	private static final int CHECK_TICK = 1000;
	/**
	 * Set to this in onCreate; the polling thread posts notifications through it.
	 */
	private NotificationService _service = null;
	private NotificationManager _notificationMgr = null;
	private NotifyThread _notifyThread = null;
	private int _lastID = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return new NotifyBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_service = this;

		_notificationMgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		if(_notificationMgr == null){
			Log.i(TAG, "NotificationService noticationMgr null");
		}

		_notifyThread = new NotifyThread();
		_notifyThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "NotificationService onDestroy...");

		if(_notifyThread != null){
			_notifyThread.stopThread();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "NotificationService onStartCommand...");
		return super.onStartCommand(intent, flags, startId);
	}

	private class NotifyThread extends Thread {
		/**
		 * Volatile so the loop sees a stop request made from another thread.
		 */
		private volatile boolean _bStop = false;

		public synchronized void stopThread(){
			_bStop = true;
		}

		@Override
		public void run() {
			Log.i(TAG, "NotifyThread run...");

			while(!_bStop){
				List<PushInfo> datas = PushInfoMgr.GetSingleton().GetDatas();

				// The same lock object that AddInfo and Clear use, so list changes wait until a
				// check finishes.
				synchronized(datas){
					if(datas.size() > 0){
						checkNotify(datas);
					}
				}

				try{
					sleep(CHECK_TICK);
				}
				catch(InterruptedException ex){
					Log.e(TAG, "NotifyThread sleep ex: " + ex.toString());
					ex.printStackTrace();
				}
			}

			Log.i(TAG, "NotifyThread stop...");
		}

		public void checkNotify(List<PushInfo> datas){
			Calendar cal = Calendar.getInstance();
			// Whole seconds since the epoch, the unit Add stores in Timespan.
			int ts = (int)(cal.getTimeInMillis() / 1000);
			int size = datas.size();

			// Walks from the end so that removing the entry at i leaves the indexes still to visit
			// unchanged.
			for(int i = size - 1; i >= 0; --i){
				PushInfo info = datas.get(i);

				// Strictly less, so an entry due at second T first shows on a check at T+1 or
				// later; e.g. Add with delay 60 at second 1000 stores 1060 and fires at 1061 or
				// after.
				if(info.Timespan < ts){
					_service.notify(info.ID, info.Title, info.Content);

					if(!info.IsRepeat){
						datas.remove(info);
					}
					else{
						// A time that is still in the past after one step stays due and fires
						// again on the next check, advancing one step per tick.
						info.Timespan += info.Schedule;
					}
				}
			}
		}
	}

	public void notify(int notifyId, String strTitle, String strMsg){
		if(null != _notificationMgr){
			// Below API 16 the notification is built through legacy fields and setLatestEventInfo;
			// from 16 on Notification.Builder.build is used.
			if(Build.VERSION.SDK_INT < 16){
				Notification localNotification = new Notification();
				localNotification.icon = R.mipmap.app_icon;
				localNotification.largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
				localNotification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				localNotification.when = System.currentTimeMillis();
				localNotification.tickerText = strMsg;

				// The component is the current Unity activity's class, so tapping the notice
				// brings that activity forward like a launcher tap.
				Activity curActivity = UnityPlayer.currentActivity;

				ComponentName comp = new ComponentName(this, curActivity.getClass());
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(comp);

				localNotification.setLatestEventInfo(this, strTitle, strMsg, PendingIntent.getActivity(this, 0, intent, 0));
				_notificationMgr.notify(notifyId, localNotification);
			}
			else{
				Notification.Builder builder = new Notification.Builder(this);
				builder.setSmallIcon(R.mipmap.app_icon);
				builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon));
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				builder.setWhen(System.currentTimeMillis());
				builder.setContentText(strMsg);
				builder.setContentTitle(strTitle);

				Activity curActivity = UnityPlayer.currentActivity;


				ComponentName comp = new ComponentName(this, curActivity.getClass());
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(comp);

				PendingIntent pintent = PendingIntent.getActivity(this, 0, intent, 0);
				builder.setContentIntent(pintent);

				// Posting with an id already showing replaces that notification instead of adding
				// one.
				_notificationMgr.notify(notifyId, builder.build());
			}
		}
	}

	/**
	 * Looks for this class by its full name among at most 50 running services; returns false when
	 * the ActivityManager is null or the list is empty.
	 */
	public static boolean isRunning(Context ctx) {
		ActivityManager activityMgr = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		
		if(activityMgr != null){
			List<ActivityManager.RunningServiceInfo> serviceList = activityMgr.getRunningServices(50);
			if (serviceList.isEmpty()) {
				return false;
			}

			int n = serviceList.size();
			for (int i = 0; i < n; i++) {
				if (serviceList.get(i).service.getClassName()
						.equals("com.selvatia.notice.NotificationService")) {
					return true;
				}
			}
		}


		return false;
	}

	// schedule 间隔秒数
	public void Add(int delay, String content, String title, boolean isRepeat, int id, int schedule) {
		// The delay in seconds is added to now, e.g. delay 300 at epoch second 1,000,000 gives
		// Timespan 1,000,300; AppName is always "tower".
		Calendar cal = Calendar.getInstance();

		cal.add(Calendar.SECOND, delay);

		int ts = (int)(cal.getTimeInMillis() / 1000);

		PushInfo info = new PushInfo("tower", title, content, ts, isRepeat, id, schedule);

		PushInfoMgr.GetSingleton().AddInfo(info);
	}

	public void	Clear() {
		// Drops every pending entry, one-shot and repeating.
		Log.i(TAG, "NotificationService Add s-hash: " + this.hashCode());
		PushInfoMgr.GetSingleton().Clear();
	}
}
