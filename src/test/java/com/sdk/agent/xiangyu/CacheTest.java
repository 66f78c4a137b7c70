/*
 * Robolectric tests of MainActivity's page WebViewClient and of X5ProcessInitService. The cache
 * test serves a script from a second MockWebServer and asks the client to intercept it twice, once
 * by URL string and once through a minimal GET request. Both answers must carry the script while
 * the asset server sees only one request, and HTML and order URLs must not be intercepted. The
 * service test only checks that the service stops itself after its start command.
 */
package com.sdk.agent.xiangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.agent.xiangyu.x5.X5ProcessInitService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /**
     * Drains a response body into a UTF-8 string.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    /**
     * Fills only what the interceptor reads: the URL and the GET method, with no headers, not the
     * main frame, not a redirect and no gesture.
     */
    private static WebResourceRequest get(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void gameScriptsAreFetchedOnceAndServedFromDisk() throws Exception {
        AppHost host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();
        WebView page = AppHost.systemWebView(activity.findViewById(R.id.tbs_container));
        WebViewClient client = shadowOf(page).getWebViewClient();
        MockWebServer assets = new MockWebServer();
        assets.enqueue(new MockResponse().setBody("var game = 1;"));
        assets.start();
        String script = assets.url("/js/game.js").toString();

        WebResourceResponse first = client.shouldInterceptRequest(page, script);
        // The second call goes through the request overload, so both entry points of the client
        // are covered, and this answer must come from the cache.
        WebResourceResponse second = client.shouldInterceptRequest(page, get(script));

        assertEquals("application/javascript", first.getMimeType());
        assertEquals("var game = 1;", read(first.getData()));
        assertEquals("var game = 1;", read(second.getData()));
        assertEquals(200, second.getStatusCode());
        // One request means the second answer was served from disk, not from the network.
        assertEquals(1, assets.getRequestCount());
        assertNull(client.shouldInterceptRequest(page, assets.url("/index.html").toString()));
        assertNull(client.shouldInterceptRequest(page, get(assets.url("/partner/order").toString())));
        // Still one request: the HTML and order URLs returned null without fetching anything.
        assertEquals(1, assets.getRequestCount());
        assets.shutdown();
        host.server.stop();
    }

    @Test
    public void x5InitServicePreInitialisesAndStopsItself() {
        X5ProcessInitService service = Robolectric.buildService(X5ProcessInitService.class).create().startCommand(0, 1).get();

        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
