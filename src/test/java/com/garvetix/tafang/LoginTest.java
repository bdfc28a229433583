/*
 * Checks the game's login and logout calls end to end through GameHost. Each test calls a
 * MainActivity method, waits with settle for the app's threads to end, then reads what reached
 * Unity's Starter object. withConfig swaps one entry of PoolSdkConfig's private static Properties
 * for the length of a body. That lets a test act as a build without a channel, or with a login
 * check address where nothing answers, and the old value is put back even when the body throws.
 */
package com.garvetix.tafang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsdk.sdk.YouaiSDK;
import com.sybevio.app.sdk.framework.PoolSdkConfig;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;

/** Login with and without a channel, logout and the birthday from login. */
public class LoginTest extends GameTestBase {

    /**
     * The text the game expects in JavaToUnity when login cannot finish; both failure paths in the
     * second test must produce exactly this.
     */
    private static final String LOGIN_FAILED = "{\"type\":\"onLoginFailed\",\"data\":\"\"}";

    @Test
    public void channelLoginEndsInLoginResultWithTheServerSignAndKeepsTheBirthday() throws Exception {
        game.CallLogin("ignored");
        host.settle();
        // LoginResult is one comma-separated string: a "1" flag, a run of digits, a 32-character
        // lowercase hex sign and the channel's openId, checked field by field below.
        String[] result = unity("LoginResult").get(0).split(",");
        assertEquals("1", result[0]);
        assertTrue(result[1].matches("\\d+"));
        assertTrue(result[2].matches("[0-9a-f]{32}"));
        assertEquals(YouaiSDK.openId, result[3]);
        assertEquals(YouaiSDK.birthday, game.GetBirthdayFromSDK());
    }

    @Test
    public void refusedOrFailedLoginCheckEndsInLoginFailed() throws Exception {
        String account = YouaiSDK.openId;
        YouaiSDK.openId = "";   // no account: the channel gives no token, and the server refuses
        // YouaiSDK.openId is static and launch does not reset it, so the finally restores the
        // account for later tests.
        try {
            game.CallLogin("ignored");
            host.settle();
        } finally {
            YouaiSDK.openId = account;
        }
        // Port 1 on the local host is used so that the login check gets no answer and fails,
        // rather than being refused by the server.
        withConfig("logincheckurl", "http://127.0.0.1:1/login", () -> {
            game.CallLogin("ignored");
            host.settle();
        });
        // One LOGIN_FAILED per attempt, in call order, and no LoginResult from either attempt.
        assertEquals(Arrays.asList(LOGIN_FAILED, LOGIN_FAILED), unity("JavaToUnity"));
        assertTrue(unity("LoginResult").isEmpty());
    }

    @Test
    public void withoutChannelIdLoginHandsBackTheData() throws Exception {
        // With an empty channelid the app reports no channel, and CallLogin is expected to hand
        // its argument straight back as the LoginResult.
        withConfig("channelid", "", () -> {
            assertEquals(false, MainActivity.IsHasSDKChannel());
            game.CallLogin("guest-42");
            host.settle();
        });
        assertEquals(Arrays.asList("guest-42"), unity("LoginResult"));
    }

    @Test
    public void logoutWithoutChannelLogoutOnlyTellsTheGame() throws Exception {
        game.CallLogout("");
        host.settle();
        assertEquals(Arrays.asList("{\"type\":\"OnLogout\",\"data\":\"\"}"), unity("JavaToUnity"));
        assertTrue(unity("OnLogOut").isEmpty());
    }

    interface Body {
        void run() throws Exception;
    }

    /** Runs body with one config value changed, as another build of the app would have it. */
    static void withConfig(String key, String value, Body body) throws Exception {
        // The result is discarded; the call is made only for its effect on PoolSdkConfig before
        // its private static config field is read by reflection.
        PoolSdkConfig.getConfigByKey(key);
        Field field = PoolSdkConfig.class.getDeclaredField("config");
        field.setAccessible(true);
        Properties config = (Properties) field.get(null);
        String old = config.getProperty(key);
        config.setProperty(key, value);
        try {
            body.run();
        } finally {
            config.setProperty(key, old);
        }
    }
}
