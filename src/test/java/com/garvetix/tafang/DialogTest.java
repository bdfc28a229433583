/*
 * Robolectric tests for the game's quit dialog and update prompt, driven through the game and host
 * fixtures from GameTestBase. The quit test checks that cancelling leaves the activity running and
 * that only confirming finishes it. The update test installs a SecurityManager that turns
 * System.exit into an exception, so the test can see the confirm without the test JVM ending. It
 * then checks the view intent that was started.
 */
package com.garvetix.tafang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** The quit dialog and the update prompt. */
public class DialogTest extends GameTestBase {

    private static AlertDialog showing() {
        // Takes the most recent dialog and fails unless it is showing; the cast throws if that
        // dialog is not an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void quitAsksAndOnlyConfirmFinishes() throws Exception {
        game.CallQuit("");
        assertEquals("提示", shadowOf(showing()).getTitle());
        assertEquals("是否退出游戏?", shadowOf(showing()).getMessage());
        host.click("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(game.isFinishing());
        game.CallQuit("");
        host.click("确定");
        assertTrue(game.isFinishing());
    }

    @Test
    public void updatePromptOpensTheUrlAndExits() throws Exception {
        game.OpenURL("http://127.0.0.1/new.apk", "更新", "有新版本");
        host.settle();
        assertEquals("更新", shadowOf(showing()).getTitle());
        assertEquals("有新版本", shadowOf(showing()).getMessage());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed so the test can still set and restore the manager; only
            // exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.click("确定");
            fail("the prompt exits");
        } catch (SecurityException e) {
            // Shows that exit was requested with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so a failed assertion cannot leave exit blocked for later
            // tests.
            System.setSecurityManager(before);
        }
        // The view intent was started before the exit attempt, so it is already recorded.
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/new.apk", view.getDataString());
    }
}
