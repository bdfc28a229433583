package com.selvatia.util;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;

/**
 * Helpers the game reaches through CommonActivity.
 */
public class Util {

	private static long lastRxBytes = TrafficStats.getTotalRxBytes();
	private static long lastTime = SystemClock.elapsedRealtime();

	/**
	 * Starts the package installer on the apk at filePath.
	 */
	public static void CallInstallApp(String filePath, Context context)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Download speed in KB/s since the previous call (since the class loaded, for the first call).
	 */
	public static synchronized int getNetSpeed()
	{
		long rxBytes = TrafficStats.getTotalRxBytes();
		long now = SystemClock.elapsedRealtime();
		long millis = Math.max(1, now - lastTime);
		int speed = (int) ((rxBytes - lastRxBytes) * 1000 / millis / 1024);
		lastRxBytes = rxBytes;
		lastTime = now;
		return speed;
	}
}
