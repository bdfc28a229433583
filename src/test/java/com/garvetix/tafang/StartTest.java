/*
 * Checks what MainActivity does on start and across its lifecycle, using the activity that
 * GameHost launched. The tests cover where the Unity view sits, fullscreen, the wake lock, SDK
 * init, notice binding, the channel's logout callback and the app name. The wake lock checks rely
 * on ShadowPowerManager keeping the most recently created lock. A different lock after resume
 * therefore shows that the activity made a fresh one rather than reacquiring the old one.
 */
package com.garvetix.tafang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selvatia.notice.NotificationService;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;

/** The start, the channel's logout, the game name and the lifecycle. */
public class StartTest extends GameTestBase {

    @Test
    public void startShowsUnityHoldsWakeLockInitsSdkAndBindsNotices() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // The Unity player is expected as the first child of the content view.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(PoolSdkHelper.hasInit);
        // The init success result must be handled in Java; any JavaToUnity message here would mean
        // it was passed on to the game.
        assertTrue("init success (11) is handled, not forwarded", unity("JavaToUnity").isEmpty());
        assertNotNull(game.Service);
        // The notch check is expected to log exactly once under the Unity tag during start.
        assertEquals(1, logCount("Is this screen notch? false"));
    }

    @Test
    public void startWhileTheNoticeServiceRunsDestroysWithoutUnbinding() {
        // Reports NotificationService as already running, so a second MainActivity built now takes
        // the start path that does not bind the service.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(game, NotificationService.class);
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        // As on a device, unbinding a connection that was never bound throws.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With unbinding set to throw for connections never bound, destroy fails the test if the
        // activity unbinds a service it did not bind.
        app.setUnbindServiceShouldThrowIllegalArgument(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        } finally {
            app.setUnbindServiceShouldThrowIllegalArgument(false);
        }
    }

    @Test
    public void channelLogoutReachesTheRegisteredLogoutCallback() {
        PoolSdkHelper.logout(game);
        // report only prints and moves its own cursors; it leaves UnityPlayer.messages intact, so
        // the assertions below can still read them.
        host.report();
        assertEquals(Arrays.asList("logout"), unity("OnLogOut"));
        assertEquals(Arrays.asList("{\"type\":\"onLogoutSuccess\",\"data\":\"\"}"), unity("JavaToUnity"));
    }

    @Test
    public void gameNameIsTheAppName() {
        assertEquals("Tafang", game.GetGameName());
    }

    @Test
    public void pauseReleasesTheWakeLockAndResumeTakesItAgain() {
        PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        host.pause();
        assertFalse(first.isHeld());
        host.resume();
        PowerManager.WakeLock second = ShadowPowerManager.getLatestWakeLock();
        // assertNotSame shows that resume acquired a new lock instead of reusing the released one.
        assertNotSame(first, second);
        assertTrue(second.isHeld());
        // The other lifecycle calls reach the channel without failing.
        host.controller.configurationChange(new Configuration()).saveInstanceState(new android.os.Bundle())
                .newIntent(game.getIntent()).windowFocusChanged(false);
        // None of configurationChange, saveInstanceState, newIntent or windowFocusChanged may
        // finish the activity.
        assertFalse(game.isFinishing());
    }
}
