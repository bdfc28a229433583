/*
 * Process-wide singleton holding the pending-notice list shared by NotificationService's Add and
 * Clear and its polling thread. AddInfo, Clear and the thread's scan all lock the list object
 * itself. GetDatas returns the live list, so any other caller must lock it too.
 */
package com.selvatia.notice;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class PushInfoMgr {
	private static final String TAG = "NotificationService";

	private static volatile PushInfoMgr singleton = null;
	private List<PushInfo> _datas = new LinkedList<PushInfo>();

	private PushInfoMgr() {
	}

	public static PushInfoMgr GetSingleton() {
		// Double-checked creation: the volatile field plus the class lock ensure only one instance
		// is built, even under concurrent first calls.
		if (singleton == null) {
			synchronized (PushInfoMgr.class) {
				if (singleton == null) {
					singleton = new PushInfoMgr();
				}
			}
		}

		return singleton;
	}

	public void AddInfo(PushInfo info){
		synchronized(_datas){
			_datas.add(info);
		}
	}

	public void Clear(){
		synchronized(_datas){
			_datas.clear();
		}
	}

	public List<PushInfo> GetDatas(){
		return _datas;
	}

	public void LogHash(String flag){
		Log.i(TAG, flag + "=>LogHash: data hash: " + _datas.hashCode() + ", data size" + _datas.size());
	}

	public static void _logSelf(){
		Log.i(TAG, "_logSelf: hash: " + singleton.hashCode());
	}
}
