package com.appsdk.sdk;

import android.content.Intent;

/**
 * Stand-in for the channel SDK's event listener: every result of the SDK arrives here.
 */
public interface YouaiSDKEventsListener {
    void onEventDispatch(int code, Intent data);
}
