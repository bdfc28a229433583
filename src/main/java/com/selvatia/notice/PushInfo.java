/*
 * Mutable record of one scheduled notice: Timespan is the due time in epoch seconds, Schedule the
 * repeat step in seconds and ID the system notification id.
 */
package com.selvatia.notice;

public class PushInfo {
	public PushInfo(String appName, String title, String content, int timespan, boolean isRepeat, int id, int schedule){
		AppName = appName;
		Title = title;
		Content = content;
		Timespan = timespan;
		IsRepeat = isRepeat;
		ID = id;
		Schedule = schedule;
	}

	public String AppName;
	public String Title;
	public String Content;
	public int Timespan;
	public boolean IsRepeat;
	public int ID;
	public int Schedule;
}
