/*
 * Robolectric tests that launch and log in MainActivity, fire one advert call per type, and
 * compare the SdkAdCallBack names that MainActivity logged with the list expected for that type.
 * The helper reads the callbacks from the captured log, so it clears the log before each call. The
 * After method stops the server that each test's AppHost started.
 */
package com.sdk.agent.xiangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.server.stop();
    }

    /** The ad callbacks MainActivity handed to the page, in order, for one advert call. */
    private static List<String> callbacks(MainActivity activity, String type) {
        ShadowLog.clear();
        activity.advert(type);
        // The condition never holds, so this idles the main looper for the full 100 ms to let the
        // ad callbacks arrive.
        AppHost.idleUntil(() -> false, 100);
        String prefix = "MainActivity -> advert -> SdkAdCallBack ";
        return ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith(prefix))
                .map(log -> log.msg.substring(prefix.length())).collect(Collectors.toList());
    }

    @Test
    public void rewardedVideoCallbacksReachTheGamePage() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();
        assertTrue(AppHost.logged("initChannel {\"channel_info\":{\"channel_name\":\"topon\""));

        assertEquals(List.of("adLoadSuccess", "adShow", "adReWord", "adClose"), callbacks(activity, "3"));

        android.webkit.WebView page = AppHost.systemWebView(activity.findViewById(R.id.tbs_container));
        // The page receives only the last callback name, so after the rewarded video its last
        // evaluated script passes adClose.
        assertEquals("javascript:window.H5_PX_JQ_WEBVIEW.advert_callback('adClose')", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void advertTypesMapToTheirKinds() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();

        // Type 0 stops after adShow, types 1 and native end with adClose, and type 2 adds adReWord
        // just like type 3.
        assertEquals(List.of("adLoadSuccess", "adShow"), callbacks(activity, "0"));
        assertEquals(List.of("adLoadSuccess", "adShow", "adClose"), callbacks(activity, "1"));
        assertEquals(List.of("adLoadSuccess", "adShow", "adReWord", "adClose"), callbacks(activity, "2"));
        assertEquals(List.of("adLoadSuccess", "adShow", "adClose"), callbacks(activity, "native"));
    }
}
