/*
 * Robolectric tests of the payment path from MainActivity.callPayment, which first sends an order
 * request carrying the price and cp bill. A paid order leads to code 9, a delivery request and a
 * pay tracking event. An unpaid, refused or unpriced order leads to code 11, and no order at all
 * is sent before login. The After method puts SdkManager's pay result back and stops the host's
 * server, so every test starts from the same value.
 */
package com.sdk.agent.xiangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldara.game.sdk.SdkManager;
import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.model.bean.PayParam;
import com.standin.server.SdkServer;

import java.util.TreeMap;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppHost host;

    @After
    public void stopServer() {
        SdkManager.defaultSDK().setPayResult(222);
        host.server.stop();
    }

    private static void pay(MainActivity activity) {
        // Price "6" is sent as money "6.0" and comes back as price 6.0, and cp-1 is the game's
        // order id checked on both sides.
        activity.callPayment("gem60", "60 gems", "a bag of gems", "6", "r1", "Hero", "12", "cp-1", "ext-1", "xy1001", "Server 1");
    }

    @Test
    public void paidOrderTellsTheGameAndIsDelivered() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();
        // Set after login and before paying; the unpaid test keeps the value the After method
        // restores and expects code 11 instead.
        SdkManager.defaultSDK().setPayResult(223);

        pay(activity);

        // Two track posts are expected: the pay event found below plus one other.
        assertTrue(AppHost.idleUntil(() -> host.result(9) != null && !host.requests("/partner/pay/").isEmpty()
                && host.requests("/sdk/track").size() == 2, 5000));
        SdkServer.Request order = host.requests("/partner/order").get(0);
        assertEquals("6.0", order.params.get("money"));
        assertEquals("cp-1", order.params.get("cp_bill"));
        JSONObject paid = host.result(9);
        assertEquals("cp-1", paid.getString("cpOrderId"));
        assertEquals(6.0, paid.getDouble("price"), 0);
        SdkServer.Request delivery = host.requests("/partner/pay/2001/xiangyu").get(0);
        // Delivery must name the order id the game was told and the logged-in user.
        assertEquals(paid.getString("orderId"), delivery.params.get("order_id"));
        assertEquals(SDK.getInstance().getUserInfo().getUserId(), delivery.params.get("user_id"));
        SdkServer.Request payEvent = host.requests("/sdk/track").stream()
                .filter(r -> r.params.get("event").equals("xiangyu_data_pay")).findFirst().get();
        assertEquals("6.0", payEvent.params.get("price"));
        assertTrue(AppHost.idleUntil(() -> AppHost.logged("deliverProduct success"), 5000));
    }

    @Test
    public void unpaidOrderTellsTheGamePaymentFailed() throws Exception {
        host = AppHost.start(true);
        pay(host.launchAndLogin());

        assertTrue(AppHost.idleUntil(() -> host.result(11) != null, 5000));
        assertEquals("支付失败", host.result(11).getString("msg"));
        assertEquals(1, host.requests("/partner/order").size());
        assertTrue(host.requests("/partner/pay/").isEmpty());
    }

    @Test
    public void noOrderIsSentBeforeLogin() throws Exception {
        // No permission answer is given, so, as ChannelTest shows, channel init waits and the pay
        // call comes before any login.
        host = AppHost.start(false);
        MainActivity activity = host.launch();
        AppHost.idleUntil(() -> host.result(1) != null, 5000);

        pay(activity);
        // A short idle gives a wrongly sent order time to show up.
        AppHost.idleUntil(() -> false, 300);

        assertTrue(host.requests("/partner/order").isEmpty());
        assertEquals(null, host.result(11));
    }

    @Test
    public void orderRefusedByTheServerTellsTheGameWithItsMessage() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();
        // An empty user id makes the server refuse the order, and its message must reach the game
        // in msgPartnerLogin.
        SDK.getInstance().getUserInfo().setUserId("");

        pay(activity);

        assertTrue(AppHost.idleUntil(() -> host.result(11) != null, 5000));
        assertTrue(host.result(11).getString("msgPartnerLogin").contains("missing or unknown user_id"));
        assertTrue(host.requests("/partner/pay/").isEmpty());
    }

    @Test
    public void paymentWithoutANumericPriceTellsTheGameItFailed() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();

        // With an empty price the payment fails before any order request is made.
        activity.callPayment("gem60", "60 gems", "a bag of gems", "", "r1", "Hero", "", "cp-1", "ext-1", "xy1001", "Server 1");

        assertTrue(AppHost.idleUntil(() -> host.result(11) != null, 5000));
        assertTrue(host.requests("/partner/order").isEmpty());
    }

    @Test
    public void refusalsWithoutAMessageStillReachTheGame() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();
        // From here on every request, whether order, delivery or login check, gets a body with
        // state 0 and no message.
        MockWebServer refusing = AppHost.answerEverything("{\"state\":0}");

        pay(activity);
        assertTrue(AppHost.idleUntil(() -> host.result(11) != null, 5000));
        PayParam paid = new PayParam();
        paid.setOrderID("ORDER1");
        // Delivers an order directly, so the refused delivery path runs as well.
        SDK.getInstance().sendPaySuccess(paid);
        assertTrue(AppHost.idleUntil(() -> AppHost.logged("deliverProduct fail"), 5000));
        TreeMap<String, String> login = new TreeMap<>();
        login.put("access_token", "t");
        // The login check is refused in the same way and must still send the game code 4.
        SDKHelper.getInstance().verifyChannelLoginInfo(login);
        assertTrue(AppHost.idleUntil(() -> host.result(4) != null, 5000));
        refusing.shutdown();
    }
}
