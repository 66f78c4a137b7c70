/*
 * Launches the app without logging in and idles up to 15 seconds for a WebView URL. It then prints
 * every captured log line and that URL, which may be null.
 */
package com.sdk.agent.xiangyu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here: `mvn -B test -Dtest=StartApp`. It asserts
 * nothing; it prints the app's log and the URL the WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start(true);
        host.launch();
        AppHost.idleUntil(() -> host.loadedUrl() != null, 15000);
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // The log priority indexes the string, as android.util.Log numbers priorities: 3
            // prints D and 6 prints E.
            System.out.println("  VDIWEA".charAt(log.type) + "/" + log.tag + ": " + log.msg);
        }
        System.out.println("WebView loaded: " + host.loadedUrl());
        host.server.stop();
    }
}
