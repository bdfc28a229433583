/*
 * Checks local notices: CallSendNotice on MainActivity goes through the NotificationService that
 * GameHost bound, and the test polls Robolectric's NotificationManager shadow until the
 * notification appears. PushInfoMgr's singleton list holds the pending notices, so its contents
 * show whether a notice was used up, re-armed or cancelled.
 */
package com.garvetix.tafang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.selvatia.notice.PushInfo;
import com.selvatia.notice.PushInfoMgr;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Local notices through the bound NotificationService. */
public class NoticeTest extends GameTestBase {

    /**
     * Polls once a second for up to five seconds. waitSeconds moves both real time, for the
     * service's threads, and the main looper's clock, so a notice due now shows up inside the
     * loop; otherwise the test fails naming the id.
     */
    private Notification awaitNotice(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int second = 0; second < 5; second++) {
            host.waitSeconds(1);
            Notification posted = shadowOf(manager).getNotification(id);
            if (posted != null) {
                return posted;
            }
        }
        throw new AssertionError("notice " + id + " was not posted");
    }

    @Test
    public void dueNoticeIsPostedWithTheAppIconAndOpensTheGame() throws Exception {
        // The fourth argument, 7, is the id under which the test expects the notification to be
        // posted.
        game.CallSendNotice(1, "hello", "title", 7, false, 0);
        Notification notice = awaitNotice(7);
        assertEquals("title", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.app_icon, notice.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        // A one-shot notice is expected to leave no pending entry once it has been posted.
        assertTrue(PushInfoMgr.GetSingleton().GetDatas().isEmpty());
    }

    @Test
    public void noticeBelowApi16CarriesTitleTextAndOpensTheGame() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is forced to 15 by reflection and restored in finally
        // to keep later tests on the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        Notification notice;
        try {
            game.CallSendNotice(1, "old", "device", 9, false, 0);
            notice = awaitNotice(9);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("device", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("old", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void repeatingNoticeReArmsBySchedulingAndCancelDropsIt() throws Exception {
        // With true and 60 the notice repeats; after it is posted, the test expects the next
        // pending entry about 60 seconds ahead.
        game.CallSendNotice(1, "again", "loop", 8, true, 60);
        assertNotNull(awaitNotice(8));
        PushInfo next = PushInfoMgr.GetSingleton().GetDatas().get(0);
        // Timespan is compared in epoch seconds. For example, an entry re-armed at now+60 and read
        // two seconds later gives 58, inside the accepted range of 51 to 60.
        long inSeconds = next.Timespan - System.currentTimeMillis() / 1000;
        assertTrue("re-armed about 60 s on: " + inSeconds, inSeconds > 50 && inSeconds <= 60);
        // Cancelling must empty the pending list, including the re-armed entry.
        game.CallCancelNotice();
        assertTrue(PushInfoMgr.GetSingleton().GetDatas().isEmpty());
    }
}
