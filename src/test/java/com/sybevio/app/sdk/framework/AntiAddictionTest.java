/*
 * Checks the anti-addiction calls against the SDK server that GameHost starts, with
 * PoolSdkAntiAddictionUserInfo's static URLs pointed at it during launch. Each request gets a
 * fresh PoolSdkAntiAddictionUserInfo whose listener appends a tagged line to replies. settle waits
 * for the request threads, so replies lists the callbacks in call order.
 */
package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;

import com.garvetix.tafang.GameTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The anti-addiction record on the server, and the ID number's birthday. */
public class AntiAddictionTest extends GameTestBase {

    /**
     * Synchronized because the listener may be called from threads other than the test's.
     */
    private final List<String> replies = Collections.synchronizedList(new ArrayList<String>());

    private PoolSdkAntiAddictionUserInfo userInfo() {
        return new PoolSdkAntiAddictionUserInfo(new PoolSdkAntiAddictionUserInfoListener() {
            public void onSuccess(int userGameTime, int userPayAmount, String userBirthday) {
                replies.add("ok " + userGameTime + " " + userPayAmount + " " + userBirthday);
            }

            public void onFail(String message) {
                replies.add("fail " + message);
            }

            public void onResutl(String result) {
                replies.add("result " + result);
            }
        });
    }

    @Test
    public void playTimeAndRealNameReachTheServerAndGiveTheBirthday() throws Exception {
        // A nanoTime suffix gives each run its own account, so the server holds no earlier play
        // time or ID number for it.
        PoolSdkAntiAddiction.userAntiAddictionOpenID = "oid-" + System.nanoTime();
        userInfo().updateUserGameTime(30);
        host.settle();
        userInfo().setUserIDInfo("Zhang", "110101199003071234");
        host.settle();
        userInfo().getUserInfo();
        host.settle();
        // The three calls yield two replies: result code 200, then 30 minutes, a pay amount of 0
        // and the birthday 19900307 taken from the ID number.
        assertEquals(Arrays.asList("result {\"code\":200}", "ok 30 0 19900307"), replies);
        assertEquals("19900307", game.GetBirthdayFromSDK());
    }

    @Test
    public void refusedIdNumberOrMissingOidChangesNothing() throws Exception {
        // Sets a known birthday first, so the last assertion shows that neither refused call
        // changed it.
        PoolSdkAntiAddiction.setUserAntiAddictionInfo(game, "20000101");
        PoolSdkAntiAddiction.userAntiAddictionOpenID = "oid-" + System.nanoTime();
        userInfo().setUserIDInfo("Li", "12345");
        host.settle();
        PoolSdkAntiAddiction.userAntiAddictionOpenID = "";
        userInfo().getUserInfo();
        host.settle();
        assertEquals(Arrays.asList("result {\"code\":403,\"msg\":\"invalid ID number\"}",
                "fail {\"code\":400,\"msg\":\"no oid\"}"), replies);
        assertEquals("20000101", game.GetBirthdayFromSDK());
    }

    @Test
    public void birthdayOfEighteenAndFifteenDigitIdNumbers() {
        // Expected: 18 digits give characters 7 to 14, 19900307; 15 digits give 900307 from
        // characters 7 to 12 with 19 in front; any other length gives an empty string.
        assertEquals("19900307", PoolSdkAntiAddiction.IDcardNumChangeBirthday("11010119900307123X"));
        assertEquals("19900307", PoolSdkAntiAddiction.IDcardNumChangeBirthday("110101900307123"));
        assertEquals("", PoolSdkAntiAddiction.IDcardNumChangeBirthday("12345"));
    }
}
