/*
 * Robolectric tests of the game's calls into the platform layer, checked mostly by counting log
 * lines with logCount from GameTestBase. They cover how summitType picks the role data call type
 * and how bad role data is handled. They also cover switching accounts with no channel support,
 * the anti-addiction flag, the join-group intent and the channel pass-through calls.
 */
package com.garvetix.tafang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sybevio.app.sdk.framework.PoolSdkAntiAddiction;

import org.junit.Test;

/** Role data, account switching, platform calls and the SDK pass-throughs. */
public class GameCallsTest extends GameTestBase {

    /**
     * Builds role JSON whose keys match what SubmitRoleData reads; only summitType changes between
     * calls.
     */
    private static String role(String summitType) {
        return "{\"Id\":\"9\",\"Lv\":\"3\",\"sex\":\"1\",\"name\":\"Hero\",\"serverId\":\"1\",\"serverName\":\"S1\","
                + "\"partyName\":\"P\",\"roleType\":\"w\",\"vipLv\":\"0\",\"diamon\":\"5\",\"moneyType\":\"1\","
                + "\"summitType\":\"" + summitType + "\",\"createTime\":\"1700000000\",\"custom\":\"c\"}";
    }

    @Test
    public void roleDataCallTypeFollowsSummitType() {
        game.SubmitRoleData(role("1"));
        game.SubmitRoleData(role("2"));
        game.SubmitRoleData(role("7"));
        game.SubmitRoleData(role(""));
        assertEquals(1, logCount("en game "));
        assertEquals(1, logCount("role create "));
        // "1" logs en game and "2" logs role create, while both "7" and the empty string log lv
        // up. So any value other than 1 or 2 falls to that branch, which gives two lines from four
        // calls.
        assertEquals(2, logCount("lv up "));
    }

    @Test
    public void emptyRoleDataOrAMissingKeySubmitsNothing() {
        game.SubmitRoleData("");
        // Removing one key makes reading the JSON fail with the No value message, and nothing is
        // submitted.
        game.SubmitRoleData(role("1").replace("\"partyName\":\"P\",", ""));
        assertEquals(1, logCount("can't deal with null data "));
        assertEquals(1, logCount("submit err  No value for partyName"));
        assertEquals(0, logCount("en game "));
    }

    @Test
    public void switchAccountWithNothingInTheChannelOnlyLogs() {
        game.SwitchAccount();
        assertEquals(1, logCount("noting to do for switch"));
    }

    @Test
    public void antiAddictionFlagFollowsRet() {
        game.CallUnityToPlatform("{\"type\":\"setIsUseAntiAddiction\",\"data\":\"{\\\"ret\\\":1}\"}");
        assertTrue(PoolSdkAntiAddiction.isUseAntiAddiction);
        game.CallUnityToPlatform("{\"type\":\"setIsUseAntiAddiction\",\"data\":\"{\\\"ret\\\":\\\"x\\\"}\"}");
        // A ret that is not a number leaves the earlier true in place; ret 2 then clears the flag.
        assertTrue("an unreadable ret leaves the flag", PoolSdkAntiAddiction.isUseAntiAddiction);
        game.CallUnityToPlatform("{\"type\":\"setIsUseAntiAddiction\",\"data\":\"{\\\"ret\\\":2}\"}");
        assertFalse(PoolSdkAntiAddiction.isUseAntiAddiction);
    }

    @Test
    public void joinQQOpensTheGroupIntentAndOtherTypesOnlyLog() {
        game.CallUnityToPlatform("{\"type\":\"joinqq\",\"data\":\"K123\"}");
        String uri = shadowOf(game).getNextStartedActivity().getData().toString();
        assertTrue(uri.startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // The key is URL-encoded inside the url parameter, so &k=K123 appears as %26k%3DK123.
        assertTrue(uri.endsWith("%26k%3DK123"));
        game.CallUnityToPlatform("{\"type\":\"other\",\"data\":\"\"}");
        game.CallUnityToPlatform("not json");
        assertEquals(1, logCount("else  other"));
        // Neither the unknown type nor the non-JSON string starts an activity, and only the
        // unknown type reaches the else log.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void sdkPassThroughsAnswerForTheChannel() {
        // These values come from the test channel's config, whose id is 1002.
        assertEquals("chanel_1002", game.GetChanel());
        assertEquals("1002", MainActivity.GetChannelId());
        assertTrue(MainActivity.IsHasSDKChannel());
        assertFalse(MainActivity.hasChannelCenter());
        assertFalse(game.hasExitDialog());
        game.channelCenter();
        game.openForum();
        MainActivity.ReportChat("hi", "1", "acc", "name", 3, "s1", "server one");
        assertFalse(game.isFinishing());
    }
}
