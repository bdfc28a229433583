package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for the notch library's types: what NotchScreenManager reports.
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
