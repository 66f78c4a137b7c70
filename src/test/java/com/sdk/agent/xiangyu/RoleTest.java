/*
 * Checks that the activity's role calls reach both the SDK server and the channel SDK. Server
 * calls show up as /sdk/event requests that carry a type parameter. Channel reports are read back
 * from the Robolectric log. Each test starts an AppHost, logs in, makes role calls, then idles up
 * to five seconds for the expected requests; stopServer stops the host's server after every test.
 */
package com.sdk.agent.xiangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.leoapplication.SDK;
import com.standin.server.SdkServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    /**
     * Assigned at the start of each test and read by stopServer once the test ends.
     */
    private AppHost host;

    @After
    public void stopServer() {
        host.server.stop();
    }

    /**
     * Gives the type parameter of every recorded /sdk/event request in sorted order, so the tests
     * compare against alphabetical lists.
     */
    private List<String> eventTypes() {
        // The requests go out at once, so they may reach the server in any order.
        return host.requests("/sdk/event").stream().map(r -> r.params.get("type")).sorted().collect(Collectors.toList());
    }

    /**
     * Keeps the lines SdkManager.reportGameRole logs under tag ChannelSdk, each ending in
     * GameRoleInfo.toString, in the order they were logged.
     */
    private static List<String> channelReports() {
        return ShadowLog.getLogsForTag("ChannelSdk").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("reportGameRole")).collect(Collectors.toList());
    }

    @Test
    public void roleReportsReachTheServerAndTheChannel() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();

        activity.role("r1", "Hero", "1", "xy1001", "Server 1", "create");
        activity.role("r1", "Hero", "1", "xy1001", "Server 1", "enter");
        activity.role("r1", "Hero", "2", "xy1001", "Server 1", "levelup");
        activity.role("r1", "Hero", "2", "xy1001", "Server 1", "logout");

        // Every assertion below reads these requests, so the wait covers both the four events and
        // the single red-packet request.
        assertTrue(AppHost.idleUntil(() -> eventTypes().size() == 4 && host.requests("/sdk/red_packet").size() == 1, 5000));
        assertEquals(List.of("create", "enter", "levelup", "logout"), eventTypes());
        SdkServer.Request levelUp = host.requests("/sdk/event").stream().filter(r -> r.params.get("type").equals("levelup")).findFirst().get();
        assertEquals("2", levelUp.params.get("role_level"));
        assertEquals("xy1001", levelUp.params.get("server_id"));
        assertEquals(SDK.getInstance().getUserInfo().getUserId(), levelUp.params.get("user_id"));
        assertEquals("2001", levelUp.params.get("partner_id"));
        List<String> reports = channelReports();
        // Four role calls give only three channel reports, so one of the four types is not passed
        // to the channel.
        assertEquals(3, reports.size());
        for (int i = 0; i < 3; i++) {
            // The trailing comma matters because serverName follows serverId in toString. It shows
            // the channel got xy1001 without its xy prefix, and not a longer id such as 10010.
            assertTrue(reports.get(i), reports.get(i).contains("serverId=1001,"));
            // uploadType is the last field in toString, so the closing brace pins the exact
            // number. The reports are matched in log order to 3, 2 and 4.
            assertTrue(reports.get(i), reports.get(i).contains("uploadType=" + new int[]{3, 2, 4}[i] + "}"));
        }
        assertEquals("1", host.requests("/sdk/red_packet").get(0).params.get("type"));
    }

    @Test
    public void levelIsALevelUpAndOtherTypesOnlyReachTheServer() throws Exception {
        host = AppHost.start(true);
        MainActivity activity = host.launchAndLogin();

        activity.role("r1", "Hero", "3", "s2", "Server 2", "level");
        activity.role("r1", "Hero", "3", "s2", "Server 2", "chat");

        assertTrue(AppHost.idleUntil(() -> eventTypes().size() == 2 && host.requests("/sdk/red_packet").size() == 1, 5000));
        // The level call is recorded as levelup and gives the one channel report, with upload type
        // 4. The chat call reaches the server under its own type but gives no channel report.
        assertEquals(List.of("chat", "levelup"), eventTypes());
        assertEquals(1, channelReports().size());
        assertTrue(channelReports().get(0).contains("uploadType=4}"));
    }
}
