package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;

/**
 * Stand-in for the notch library: reads the window's display cutout once the decor view is
 * attached. No cutout means no notch.
 */
public class NotchScreenManager {

    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        // A posted runnable runs once the view is attached to its window.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decorView.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                info.hasNotch = cutout != null;
                info.notchRects = cutout == null ? new ArrayList<Rect>() : cutout.getBoundingRects();
                callback.onResult(info);
            }
        });
    }
}
