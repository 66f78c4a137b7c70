/*
 * Drives AlarmService the way MainActivity starts it and checks the hourly toasts against the main
 * looper's virtual clock. No toast appears after 59 minutes, the first appears at 60, and a second
 * comes an hour later despite a repeated start command. Nothing more appears once the activity
 * stops and the service is destroyed.
 */
package com.sdk.agent.xiangyu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sdk.leoapplication.tipsOnline.AlarmService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void playerIsToldEachFullHourOnlineUntilTheGameStops() throws Exception {
        AppHost host = AppHost.start(true);
        host.launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The host runs the service MainActivity started, as the system would.
        Intent started = app.getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
        // Delivers every further start request the launch made, which checks that repeats do not
        // post a second tick.
        while (app.getNextStartedService() != null) {
            service.startCommand(0, 2);
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("您已在线1小时，请注意休息", ShadowToast.getTextOfLatestToast());
        service.startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertEquals("您已在线2小时，请注意休息", ShadowToast.getTextOfLatestToast());

        // Stopping the activity must issue the stop request; the test then destroys the service
        // itself, as the system would.
        host.controller.pause().stop();
        assertEquals(AlarmService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        // Two more idle hours add nothing, so the count stays at the two toasts from before.
        assertEquals(2, ShadowToast.shownToastCount());
        host.server.stop();
    }
}
