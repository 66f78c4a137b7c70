/*
 * Robolectric tests of the channel layer as MainActivity drives it. They cover channel init
 * waiting for the runtime permission answer, the floating button logging out and back in, and the
 * exit dialog on the back key. They also cover the device advertising id being stored and sent,
 * and a late device id releasing init and login exactly once. Each test starts a fresh AppHost,
 * and the After method stops its server.
 */
package com.sdk.agent.xiangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.sdk.leoapplication.SDK;
import com.sdk.leoapplication.proxy.sdk.ChannelSdkImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.server.stop();
    }

    @Test
    public void channelInitWaitsForThePermissionAnswer() throws Exception {
        host = AppHost.start(false);
        MainActivity activity = host.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Waits for code 1, the init result the game receives, so the check below runs after the
        // app's own init and shows that channel init is still waiting.
        AppHost.idleUntil(() -> host.result(1) != null, 5000);
        assertFalse(AppHost.logged("initSDK"));

        // Both permissions are denied, and init must go on all the same and load the page.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(AppHost.logged("onRequestPermissionsResult 1"));
        assertTrue(AppHost.idleUntil(() -> host.loadedUrl() != null, 5000));
        assertTrue(AppHost.logged("initSDK"));
    }

    @Test
    public void floatingButtonLogsOutAndBackIn() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();
        String firstPage = host.loadedUrl();
        Button logout = (Button) activity.getWindow().getDecorView().findViewWithTag("channel_floating_button");
        // Hidden by hand, so the VISIBLE check below proves that the click showed the login page
        // again.
        activity.findViewById(R.id.login_page).setVisibility(View.INVISIBLE);

        logout.performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_page).getVisibility());
        // Two login requests plus a page URL carrying a token mean a second login completed; the
        // test then expects two code 3 results, one for each login.
        assertTrue(AppHost.idleUntil(() -> host.requests("/partner/login/").size() == 2
                && host.loadedUrl().contains("token="), 5000));
        assertNotEquals(firstPage, host.loadedUrl());
        assertEquals(2, host.results.stream().filter(result -> (int) result[0] == 3).count());
    }

    @Test
    public void backKeyAsksThePlayerBeforeLeaving() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        // The negative button cancels, so the dialog closes and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idleUntil(() -> !dialog.isShowing(), 2000);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deviceAdvertisingIdIsKeptAndSentWithTheRequests() throws Exception {
        host = AppHost.start(true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Robolectric started the app without an id: the lookup failed and the start went on.
        assertTrue(AppHost.logged("oaid not found"));
        // Sets ANDROID_ID after the failed first lookup; the rerun of onCreate below must pick it
        // up and report it as the oaid.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        ShadowLog.clear();

        // Reruns the app start so the lookup finds the id that was just set.
        app.onCreate();
        host.launchAndLogin();

        assertTrue(AppHost.logged("oaid: device-42"));
        assertEquals("device-42", host.requests("/sdk/active").get(0).params.get("oaid"));
        assertEquals("device-42", host.requests("/partner/login/").get(0).params.get("oaid"));
    }

    @Test
    public void initAndLoginWaitForALateDeviceIdAndRunOnce() throws Exception {
        host = AppHost.start(true);
        // Past the time-out of the app's own lookup, a start where the device id has not answered
        // yet, so no activity is set either.
        AppHost.idleUntil(() -> false, 1600);
        // Forces the state of a start whose id lookup has not finished: isOAID is false and no
        // activity is stored (mActivity is static, hence set on null).
        Field oaidDone = ChannelSdkImpl.class.getDeclaredField("isOAID");
        oaidDone.setAccessible(true);
        oaidDone.set(AppHost.sdkImpl(), false);
        Field activity = ChannelSdkImpl.class.getDeclaredField("mActivity");
        activity.setAccessible(true);
        activity.set(null, null);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions thrown on any thread, so a crash in the late answers fails the test;
        // the old handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            host.launch();
            SDK.getInstance().login();
            AppHost.idleUntil(() -> false, 1300);
            // Neither init nor login may send anything while the id is outstanding.
            assertTrue(host.requests("/sdk/active").isEmpty());

            // The id answers late, twice, off the main thread (the time-out and the service).
            for (int i = 0; i < 2; i++) {
                // Each rerun of onCreate on a new thread delivers the id once more, and join makes
                // the two answers arrive one after the other.
                Thread answer = new Thread(RuntimeEnvironment.getApplication()::onCreate);
                answer.start();
                answer.join();
            }

            assertTrue(AppHost.idleUntil(() -> host.loadedUrl() != null, 5000));
            // Exactly one activation, although the id arrived twice and login was asked for before
            // it.
            assertEquals(1, host.requests("/sdk/active").size());
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
