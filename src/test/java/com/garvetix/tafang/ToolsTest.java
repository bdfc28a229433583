/*
 * Checks MainActivity's utility calls: installing an APK, network speed, memory and restart. It
 * also covers the Restart singleton's Unity messaging and SwordUnityPlayerActivity's guard against
 * a second Unity activity. Robolectric shadows supply the system side: traffic counters, the
 * clock, alarms, killed processes and started activities. A custom ActivityManager shadow gives a
 * fixed memory report for one test. newRestart sets Restart's private static _instance to null by
 * reflection before each getInstance, so every test starts from an empty singleton field.
 */
package com.garvetix.tafang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Process;
import android.view.ViewGroup;

import com.selvatia.common.SwordUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Install, net speed, memory, restart, messages by reflection and the Unity host. */
public class ToolsTest extends GameTestBase {

    /** A system that reports 200 MB of private dirty memory for the process. */
    @Implements(ActivityManager.class)
    public static class MemoryReportingActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // dalvikPrivateDirty is in kilobytes: 204800 / 1024 = 200, the megabytes the memory
            // test expects.
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 204800;
            return new Debug.MemoryInfo[] {info};
        }
    }

    private static Restart newRestart(String gameObject) throws Exception {
        Field instance = Restart.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Restart.getInstance(gameObject);
    }

    @Test
    public void installAppStartsThePackageInstaller() {
        game.CallInstallApp("/sdcard/update.apk");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file:///sdcard/update.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void netSpeedIsKilobytesPerSecondSinceThePreviousCall() {
        // Worked example: 8 * 1024 bytes received over 2 seconds of clock is 8 KB / 2 s = 4 KB/s.
        // The first call only sets the starting count and time, and its value is ignored.
        ShadowTrafficStats.setTotalRxBytes(1000);
        game.GetNetSpeed();
        ShadowTrafficStats.setTotalRxBytes(1000 + 8 * 1024);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(4, game.GetNetSpeed());
    }

    @Test
    @Config(shadows = MemoryReportingActivityManager.class)
    public void memoryIsPrivateDirtyInMegabytes() {
        assertEquals(200f, game.GetMemory(), 0f);
    }

    @Test
    public void memoryIsMinusOneWhenTheSystemGivesNone() {
        // Without MemoryReportingActivityManager the test expects -1, the answer for no memory
        // report.
        assertEquals(-1f, game.GetMemory(), 0f);
    }

    @Test
    public void doRestartRelaunchesTheGameAndEndsTheProcess() throws Exception {
        // DoRestart is tested with a Restart already created for the Starter object.
        newRestart("Starter");
        game.DoRestart(1);
        host.settle();
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch must clear the task top, finish the game and kill its own pid.
        // ShadowProcess records the kill instead of ending the JVM, so the test can check it.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartSetsAnAlarmForTheLaunchIntentAfterTheDelay() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        // Pairs of requested delay and expected alarm offset in ms: -1 is expected to become
        // 10000, while 3000 is used as given.
        int[][] delays = {{-1, 10000}, {3000, 3000}};
        for (int[] delay : delays) {
            long now = System.currentTimeMillis();
            newRestart("Starter").restart(delay[0]);
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            // The 1000 ms tolerance absorbs the time between reading now and setting the alarm.
            assertEquals(delay[1], alarm.getTriggerAtMs() - now, 1000);
            assertEquals(MainActivity.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // restart() with no argument is expected to set the alarm 100 ms ahead, then finish the
        // activity and kill the process.
        newRestart("Starter").restart();
        assertEquals(100, alarms.getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(), 1000);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartSendsUnityMessagesToItsGameObject() throws Exception {
        newRestart("Loader").UnitySendMessage("OnRestart", "p");
        // The newest entry of the shared message list, stored as game object, method and
        // parameter.
        String[] last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals(Arrays.asList("Loader", "OnRestart", "p"), Arrays.asList(last));
    }

    @Test
    public void swordActivityHostsAPlayerUnlessAUnityActivityRuns() {
        // Cleared so the first SwordUnityPlayerActivity finds no Unity activity registered.
        UnityPlayer.currentActivity = null;
        ActivityController<SwordUnityPlayerActivity> first = Robolectric.buildActivity(SwordUnityPlayerActivity.class).setup();
        ViewGroup content = first.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(first.get(), UnityPlayer.currentActivity);
        assertFalse(first.get().isFinishing());

        // Only created, not set up: the test expects this second instance to finish during
        // onCreate while the first is current.
        ActivityController<SwordUnityPlayerActivity> second = Robolectric.buildActivity(SwordUnityPlayerActivity.class).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        first.pause().stop().destroy();
    }
}
