package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view: Unity can't run here. It is a plain view that
 * makes its activity the current one and keeps every message sent to the game.
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Every UnitySendMessage call, as {gameObject, method, message}, oldest first. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new String[] {gameObject, method, message});
        }
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** The engine takes every key and touch event it is handed. */
    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
