/*
 * Gives each test a fresh app start. It clears the SDK's init and login state, starts a local SDK
 * server and saves its URL as sdk_host, and optionally grants the phone-state and storage
 * permissions before MainActivity is launched through Robolectric. launch wraps the game's result
 * callback to record every result, and result, requests, loadedUrl and logged read back what the
 * app did. idleUntil pumps the main looper in real time until a condition holds. Call start before
 * launch, and stop the server afterwards.
 */
package com.sdk.agent.xiangyu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.SdkManager;
import com.sdk.leoapplication.callback.CallbackManager;
import com.sdk.leoapplication.callback.SdkResultCallback;
import com.sdk.leoapplication.proxy.sdk.SdkImpl;
import com.standin.server.SdkServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of a start under Robolectric: the stand-in SDK server on 127.0.0.1, the app
 * pointed at it, the permissions, the launch of MainActivity and a bounded wait on the main looper.
 */
public final class AppHost {
    /**
     * Its requests() list, with path and params, is what the requests helper filters.
     */
    public final SdkServer server = new SdkServer();
    public ActivityController<MainActivity> controller;
    /**
     * Each entry is {Integer code, JSONObject data}; the copy-on-write list can be read while
     * results are still being added.
     */
    public final List<Object[]> results = new CopyOnWriteArrayList<>();

    public static AppHost start(boolean grantPermissions) throws Exception {
        // Each test is a new start of the app: the SDK's process-wide state starts over.
        sdkImpl().setInitStatus(false);
        SDK.getInstance().setIsLogin(false);
        AppHost host = new AppHost();
        host.server.start();
        // Must happen before launch, so the app's first requests go to this server.
        SdkManager.saveSdkConfig("sdk_host", host.server.url());
        if (grantPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return host;
    }

    /** The one SdkImpl the SDK hands on to. */
    public static SdkImpl sdkImpl() throws ReflectiveOperationException {
        // Reads the private field by reflection; renaming the field breaks every test that calls
        // start.
        Field impl = SDK.class.getDeclaredField("mSdkImpl");
        impl.setAccessible(true);
        return (SdkImpl) impl.get(SDK.getInstance());
    }

    /** Points the app at a server that answers every request with this body; shut it down after. */
    public static MockWebServer answerEverything(final String body) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        // Overwrites sdk_host, so from here on requests skip the host's own server for the rest of
        // the test.
        SdkManager.saveSdkConfig("sdk_host", server.url("/").toString());
        return server;
    }

    public MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        // Sees each result the SDK sends the game, then hands it on to MainActivity's callback.
        SdkResultCallback game = CallbackManager.mResultCallback;
        CallbackManager.mResultCallback = (code, data) -> {
            results.add(new Object[]{code, data});
            game.onResult(code, data);
        };
        // Runs the rest of the lifecycle up to a visible window and returns the activity.
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** Launches MainActivity and waits until the player is logged in and the game page loaded. */
    public MainActivity launchAndLogin() {
        MainActivity activity = launch();
        // A loaded page URL is the sign that login finished; the wait is up to 15 s of real time.
        if (!idleUntil(() -> loadedUrl() != null, 15000)) {
            throw new AssertionError("the game page was not loaded");
        }
        return activity;
    }

    /** The data of the last result with this code, or null. */
    public JSONObject result(int code) {
        // Keeps scanning to the end, so the latest result wins: with two code 3 results, the
        // second one's data is returned.
        JSONObject found = null;
        for (Object[] result : results) {
            if ((int) result[0] == code) {
                found = (JSONObject) result[1];
            }
        }
        return found;
    }

    public List<SdkServer.Request> requests(String pathStart) {
        return server.requests().stream().filter(r -> r.path.startsWith(pathStart)).collect(Collectors.toList());
    }

    /** Idles the main looper until the condition holds or the time is up; answers the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Idles before the first check, so a condition met by queued work passes without sleeping;
        // the time-out is tested only after a failed check, so every call idles at least once.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause lets work on other threads, such as network answers, post to the
                // looper between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** The system WebView that the X5 WebView falls back to when its core is not loaded. */
    public static android.webkit.WebView systemWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first, and the first WebView found wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String loadedUrl() {
        android.webkit.WebView webView = systemWebView(controller.get().findViewById(R.id.tbs_container));
        // Null while the container holds no WebView.
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    public static boolean logged(String text) {
        // Matches any captured log message that contains the text, skipping null messages.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null && log.msg.contains(text));
    }
}
