/*
 * Plain Activity that hosts a UnityPlayer view and forwards lifecycle, memory, configuration,
 * focus and input events to it. When UnityPlayer.currentActivity is already set, onCreate finishes
 * this activity at once and creates no player. Otherwise the player becomes the content view and
 * takes focus, and onDestroy quits it.
 */
package com.selvatia.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class SwordUnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
	    
    protected void onCreate (Bundle savedInstanceState) {

        // The no-title feature has to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // A live Unity activity already exists, so this one closes instead of starting a second
        // player.
        if (UnityPlayer.currentActivity != null) {
        	finish();
        } else {

	        // Sets the window pixel format to RGBX_8888 before the player view is attached.
	        getWindow().setFormat(PixelFormat.RGBX_8888);
	    	mUnityPlayer = new UnityPlayer(this);
			setContentView(mUnityPlayer);
			mUnityPlayer.requestFocus();
        }

    }
    
    
    protected void onNewIntent(Intent intent) {
    	// Stores the new intent so later getIntent calls return it instead of the launch intent.
    	setIntent(intent);
    }
    
    protected void onDestroy ()
    {
        if (mUnityPlayer != null) {
            // Shuts the player down with the activity; the null check covers instances that
            // finished in onCreate without a player.
            mUnityPlayer.quit();
        }
        super.onDestroy();
    }

	// onPause()/onResume() must send the same events to mUnityPlayer.pause()/.resume()
	protected void onPause()   { super.onPause();   mUnityPlayer.pause();  }
	protected void onResume()  { super.onResume();  mUnityPlayer.resume(); }


     public void onLowMemory()
     {
         super.onLowMemory();
         mUnityPlayer.lowMemory();
     }
     
	 @Override
	 public void onTrimMemory(int level) {
		 super.onTrimMemory(level);
		 // Only the running-critical trim level is passed on, as a low-memory signal; other levels
		 // only reach the base class.
		 if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			 mUnityPlayer.lowMemory();
		 }
	 }

	 @Override
     public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
         mUnityPlayer.configurationChanged(newConfig);
     }
    
     @Override
     public void onWindowFocusChanged(boolean hasFocus) {
         super.onWindowFocusChanged(hasFocus);
         mUnityPlayer.windowFocusChanged(hasFocus);
     }
     
     @Override
     public boolean dispatchKeyEvent(KeyEvent event)
     {
    	 // ACTION_MULTIPLE key events go straight to Unity; all others take normal dispatch, which
    	 // reaches onKeyDown and onKeyUp below, which inject them too.
    	 if (event.getAction () == KeyEvent.ACTION_MULTIPLE)
    		 return mUnityPlayer.injectEvent (event);
    	 return super.dispatchKeyEvent (event);
     }
     
     @Override
     public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent (event); }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent (event); }
     
     @Override
	 public boolean onTouchEvent(MotionEvent event) {
    	return mUnityPlayer.injectEvent (event);
	}
     
	 /*API-12*/
     @Override
	 public boolean onGenericMotionEvent(MotionEvent event) {
    	return mUnityPlayer.injectEvent (event);
	}
}
