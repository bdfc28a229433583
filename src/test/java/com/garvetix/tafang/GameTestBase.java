package com.garvetix.tafang;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.GameHost;

/** Launches the game through the start's host, with the SDK server stand-in, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected GameHost host;
    protected MainActivity game;

    @Before
    public void launchGame() throws Exception {
        host = GameHost.launch();
        game = (MainActivity) host.activity;
    }

    @After
    public void closeGame() {
        host.close();
    }

    /** What reached Unity's Starter under that method, oldest first. */
    protected static List<String> unity(String method) {
        List<String> found = new ArrayList<String>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                if (m[0].equals("Starter") && m[1].equals(method)) {
                    found.add(m[2]);
                }
            }
        }
        return found;
    }

    /** How often the game logged exactly that line. */
    protected static int logCount(String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            n += item.msg.equals(text) ? 1 : 0;
        }
        return n;
    }
}
