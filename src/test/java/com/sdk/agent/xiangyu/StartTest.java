/*
 * Follows the app through init, activation, login and the game page. It checks what the host
 * recorded: numbered results, requests to the SDK server, the loaded WebView URL, dialogs and
 * toasts. One test passes AppHost.answerEverything a body with state 1 and message "no adverts" to
 * drive the init failure path. stopServer stops the host's server after each test.
 */
package com.sdk.agent.xiangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.leoapplication.Loading;
import com.standin.server.SdkServer;

import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.server.stop();
    }

    @Test
    public void startInitialisesLogsInAndLoadsTheGamePage() throws Exception {
        host = AppHost.start(true);
        host.launchAndLogin();

        assertEquals("1001", host.result(1).getString("game_id"));
        assertEquals("2001", host.result(1).getString("partner_id"));
        SdkServer.Request login = host.requests("/partner/login/2001/xiangyu").get(0);
        assertTrue(login.params.containsKey("access_token"));
        JSONObject loggedIn = host.result(3);
        String userId = loggedIn.getString("userId");
        // The game URL joins the user id and token from result 3 with game_id 1001 and partner_id
        // 2001, which result 1 also reported.
        assertEquals("https://sdk.api.example/game/?ct=play&user_id=" + userId + "&token=" + loggedIn.getString("token")
                + "&game_id=1001&partner_id=2001", host.loadedUrl());
        // paramUrl must equal the loaded URL from user_id to its end, that is the whole query
        // after ct=play.
        assertEquals(loggedIn.getString("paramUrl"), host.loadedUrl().substring(host.loadedUrl().indexOf("user_id")));
        // The Loading dialog is still the latest dialog and still showing after the page has been
        // loaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof Loading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The track request can come after login has finished, hence the wait before reading its
        // event.
        assertTrue(AppHost.idleUntil(() -> !host.requests("/sdk/track").isEmpty(), 5000));
        assertEquals("xiangyu_data_login", host.requests("/sdk/track").get(0).params.get("event"));
    }

    @Test
    public void activationIsReportedAsInstallOnlyUntilTheServerAccepted() throws Exception {
        host = AppHost.start(true);
        host.launchAndLogin();
        host.launch();
        assertTrue(AppHost.idleUntil(() -> host.requests("/sdk/active").size() == 2, 5000));

        List<String> installFlags = host.requests("/sdk/active").stream().map(r -> r.params.get("is_install")).collect(Collectors.toList());
        // Two launches give two activations: the first carries is_install 1 and the second 0.
        assertEquals(List.of("1", "0"), installFlags);
        assertEquals("1.0.0", host.requests("/sdk/active").get(0).params.get("version_name"));
    }

    @Test
    public void refusedLoginTellsTheGameLoginFailed() throws Exception {
        host = AppHost.start(true);
        host.launchAndLogin();

        // An empty map carries no access_token. Result 4 must name access_token in its message,
        // and the toast must read 登录失败 (login failed).
        SDKHelper.getInstance().verifyChannelLoginInfo(new TreeMap<>());
        assertTrue(AppHost.idleUntil(() -> host.result(4) != null, 5000));

        assertTrue(host.result(4).getString("msgPartnerLogin").contains("access_token"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activationWithoutAdvertInfoTellsTheGameInitFailed() throws Exception {
        host = AppHost.start(true);
        MockWebServer gateway = AppHost.answerEverything("{\"state\":1,\"message\":\"no adverts\",\"data\":{\"service_qq\":\"1\"}}");
        host.launch();

        assertTrue(AppHost.idleUntil(() -> host.result(2) != null, 5000));
        // Init failed, so result 1 never arrives while result 2 does, and the toast shows the
        // server's message.
        assertEquals(null, host.result(1));
        assertEquals("no adverts", ShadowToast.getTextOfLatestToast());
        // The game's login waits for an init that succeeded.
        assertTrue(AppHost.idleUntil(() -> AppHost.logged("未初始化"), 5000));
        assertEquals(null, host.result(3));
        // This server is shut down here because stopServer stops only host.server.
        gateway.shutdown();
    }
}
