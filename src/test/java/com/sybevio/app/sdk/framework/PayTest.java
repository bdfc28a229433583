/*
 * Checks pay through the channel. CallPay sends the order JSON, and the channel's pay request
 * lands in YouaiSDK.payRequests. The PayResult for Unity is expected only after the game has been
 * paused and resumed. The confirmation test calls the channel's paymentSuccess directly and uses
 * the SDK server's markPaid to turn an order from unpaid to paid.
 */
package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appsdk.sdk.YouaiSDK;
import com.garvetix.tafang.GameTestBase;
import com.sybevio.app.sdk.PoolProxyChannel;

import org.junit.Test;

import java.util.Arrays;

/** Pay, and order confirmation for channels. */
public class PayTest extends GameTestBase {

    /**
     * The fields PayResult is expected to carry back, a subset of the order built below.
     */
    private static final String PAY_RESULT = "{\"serverId\":\"1\",\"roleId\":\"9\",\"amount\":\"6\",\"productId\":\"p1\"}";

    /**
     * The order JSON the game would send, with only the amount varying.
     */
    private static String order(String amount) {
        return "{\"amount\":\"" + amount + "\",\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"9\","
                + "\"roleLevel\":\"3\",\"roleName\":\"Hero\",\"productId\":\"p1\",\"productName\":\"Gems\","
                + "\"productDesc\":\"60 gems\",\"strExchange\":\"10\",\"custom\":\"c\"}";
    }

    @Test
    public void payCreatesAnOrderPaysThroughTheChannelAndReportsOnResume() throws Exception {
        game.CallPay(order("6"));
        host.settle();
        String[] channelPay = YouaiSDK.payRequests.get(0);
        // The test expects 60 at index 3 for amount 6 with strExchange 10, and at index 4 an order
        // id of Q followed by digits.
        assertEquals("60", channelPay[3]);
        assertTrue(channelPay[4].matches("Q\\d+"));
        assertTrue(unity("PayResult").isEmpty());
        host.pause();
        host.resume();
        assertEquals(Arrays.asList(PAY_RESULT), unity("PayResult"));
    }

    @Test
    public void refusedOrderOrMissingKeyPaysNothing() throws Exception {
        game.CallPay(order("0"));
        // The second order lacks the custom key. Only the zero amount is expected to produce an
        // OnPayFailed message, and neither order reaches the channel.
        game.CallPay(order("6").replace(",\"custom\":\"c\"", ""));
        host.settle();
        assertEquals(Arrays.asList("{\"type\":\"OnPayFailed\",\"data\":\"amount must be a positive number\"}"),
                unity("JavaToUnity"));
        assertTrue(YouaiSDK.payRequests.isEmpty());
    }

    @Test
    public void confirmationReportsUnpaidUntilTheServerMarksTheOrderPaid() throws Exception {
        PoolProxy channel = PoolProxyChannel.getInstance();
        // Before any pay, as in a fresh process: the channel singleton outlives earlier tests.
        channel.setPayListener(null);
        // Confirming with no pay listener set must send nothing to Unity, which the size check at
        // the end proves.
        channel.paymentSuccess(game, "[\"Q1\"]");
        host.settle();
        game.CallPay(order("6"));
        host.settle();
        host.pause();
        host.resume();
        // A JSON array holding the one order id the channel received.
        String ids = "[\"" + YouaiSDK.payRequests.get(0)[4] + "\"]";
        channel.paymentSuccess(game, ids);
        host.settle();
        assertEquals(Arrays.asList("{\"type\":\"OnPayFailed\",\"data\":\"unpaid\"}"), unity("JavaToUnity"));

        // Once the order is marked paid, two PayResult entries in all are expected across the
        // resume and both confirmations, and the earlier unpaid message stays the only JavaToUnity
        // entry.
        host.server.markPaid(YouaiSDK.payRequests.get(0)[4]);
        channel.paymentSuccess(game, ids);
        channel.paymentSuccess(game, "");
        host.settle();
        assertEquals(Arrays.asList(PAY_RESULT, PAY_RESULT), unity("PayResult"));
        assertEquals(1, unity("JavaToUnity").size());
    }
}
