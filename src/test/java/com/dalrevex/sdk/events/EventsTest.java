/*
 * Events and logs (J10): the facade's events reach the SDK's own log service and (logEvent only)
 * the plugins; install log once per install; heartbeat start/skip/stop; pre-report tasks polled,
 * stored in Room, reported and marked; the repository's operations and mapping rules.
 */
package com.dalrevex.sdk.events;

import android.app.Activity;
import android.os.Looper;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.event.SDKEventManager;
import com.dalrevex.sdk.event.bean.PreReportTask;
import com.dalrevex.sdk.event.storage.PreReportTaskEntity;
import com.dalrevex.sdk.event.storage.PreReportTaskRepository;
import com.dalrevex.sdk.firebase.UnionFirebase;
import com.dalrevex.sdk.foundation.HttpTest;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the SDK against the server from TestEnv.start() and reads back what the SDK posted to it.
 * logs() filters the bodies sent to the log path by this device's id, by type and by an optional
 * event name. awaitCount waits for a count, settles the main looper, then asserts that count
 * exactly, so late duplicates fail. Heartbeat timing is driven by moving the main looper's clock,
 * and the pre-report tests read stored rows through PreReportTaskRepository callbacks. UnionSDK,
 * LogManager and UnionFirebase.events are shared between tests, so start() stops any heartbeat and
 * clears the recorded plugin events first.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * Server paths the SDK posts to: its own log endpoint, the pre-report task poll and the
     * endpoint that marks tasks as reported.
     */
    private static final String LOGS = "/sdklog/v1/", TASKS = "/api/v1/preReport/tasks", STATUS = "/api/v1/preReport/taskStatus";
    private GameServerStub server;
    private Activity activity;

    // the game's start (AppsFlyer off: its SDK would call its own servers)
    private void start(boolean init) throws Exception {
        server = TestEnv.start();
        TestEnv.put("APPSFLYER_DEV_KEY", "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LogManager.getInstance().stopHbLogs(activity); // one left by another test
        UnionFirebase.events.clear();
        // With init false only the environment is prepared, for tests that drive LogManager
        // directly without initSDK.
        if (!init) {
            return;
        }
        HttpTest.Rec<JsonObject> got = new HttpTest.Rec<>();
        UnionSDK.getInstance().initSDK(activity.getApplication(), activity, got);
        // initSDK answers asynchronously; blocking here means later asserts see the config it
        // fetched.
        got.await();
    }

    // this install's own logs of a type (and event name)
    private List<JsonObject> logs(String type, String event) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject log : server.requests(LOGS)) {
            // Device.get(4) is matched against each body's device_id so that only this install's
            // logs count; event_name is checked only when an event is given, and bodies without
            // that key are then skipped.
            if (Device.get(4).equals(log.get("device_id").getAsString()) && type.equals(log.get("type").getAsString())
                    && (event == null || log.has("event_name") && event.equals(log.get("event_name").getAsString()))) {
                list.add(log);
            }
        }
        return list;
    }

    /**
     * Waits for at least n matches, then settles and asserts exactly n. For example, a second
     * install log after the repeated start would make the count 2 and fail the assertion of 1.
     */
    private void awaitCount(final String type, final String event, final int n) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return logs(type, event).size() >= n;
            }
        });
        settle();
        assertEquals(n, logs(type, event).size());
    }

    /**
     * Ten rounds of idling plus 30 ms sleeps, about 300 ms in all, give background threads time to
     * post their results and have them run.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    /**
     * Copies the list before iterating because plugin events may be added from other threads. It
     * matches by prefix because each entry is an event name followed by its parameters in braces.
     */
    private boolean firebaseGot(String prefix) {
        for (String e : new ArrayList<>(UnionFirebase.events)) {
            if (e.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void facadeEventsReachOwnLogAndPlugins() throws Exception {
        start(true);
        awaitCount("install", null, 1);
        assertEquals(1, logs("install", null).get(0).get("integration_adjust").getAsInt());
        start(true); // the same install starts again: no second install log
        awaitCount("install", null, 1);

        UnionEventParams params = new UnionEventParams();
        params.roleId = "r7";
        UnionSDK.getInstance().logEvent(activity, "level_up", params);
        UnionSDK.getInstance().logEventOnlySelf(activity, "tutorial_done");
        awaitCount("event", "level_up", 1);
        awaitCount("event", "tutorial_done", 1);
        // The roleId set on UnionEventParams arrives as role_id inside the log's params object.
        assertEquals("r7", logs("event", "level_up").get(0).getAsJsonObject("params").get("role_id").getAsString());
        assertTrue(firebaseGot("level_up {"));
        assertFalse(firebaseGot("tutorial_done"));

        UnionRole role = new UnionRole();
        role.setRoleId("r7");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("vip", "3");
        UnionSDK.getInstance().trackRole(activity, role, extra);
        // The wait accepts any body on the user-role path that contains both the role id and the
        // extra key, matched as raw JSON text.
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                for (JsonObject body : server.requests("/api/v1/userRole")) {
                    if (body.toString().contains("\"role_id\":\"r7\"") && body.toString().contains("\"vip\":\"3\"")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void heartbeatStartsOnceRepeatsAndStops() throws Exception {
        // initSDK is skipped here; the heartbeat reads the role set through AuthManager, so the
        // first beat carries role_id r9.
        start(false);
        UnionRole role = new UnionRole();
        role.setRoleId("r9");
        AuthManager.setUserCenterRole(role);
        LogManager.getInstance().startOrSkipUploadHbLogs(activity);
        LogManager.getInstance().startOrSkipUploadHbLogs(activity); // already running: skipped
        // An exact count of 1 also catches a second timer, which would post a second first beat.
        awaitCount("heartbeat", null, 1);
        JsonObject first = logs("heartbeat", null).get(0);
        assertEquals("r9", first.get("role_id").getAsString());
        assertEquals(1, first.getAsJsonObject("params").get("run_times").getAsInt());
        // Advancing the clock makes the next beat due; run_times counts beats in this run, so the
        // second beat carries 2.
        minute();
        awaitCount("heartbeat", null, 2);
        assertEquals(2, logs("heartbeat", null).get(1).getAsJsonObject("params").get("run_times").getAsInt());

        LogManager.getInstance().cleanRoleAndStartSkipHb(activity); // a login: role gone, no heartbeat
        assertNull(AuthManager.getUserCenterRole());
        minute();
        // The count stays at 2 after a full minute, so no beat fired while the role was cleared.
        awaitCount("heartbeat", null, 2);
        LogManager.getInstance().startOrSkipUploadHbLogs(activity); // starts again
        awaitCount("heartbeat", null, 3);
        // The restarted heartbeat's body has no role_id key at all, because the role was cleared.
        assertFalse(logs("heartbeat", null).get(2).has("role_id"));
        UnionSDK.getInstance().closeHBLogs(activity);
        minute();
        // Still 3 after another minute, so closeHBLogs on the facade stopped the timer.
        awaitCount("heartbeat", null, 3);
    }

    /**
     * Moves the main looper's clock 61 seconds and runs everything that falls due in that span.
     */
    private void minute() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void loginPollsTasksOnlyWhenTrackingIsOn() throws Exception {
        start(true);
        // Keeps the current config so tracking can be switched off for one sign-in and restored
        // afterwards.
        UnionConfig config = ConfigStorage.getCfg();
        assertTrue(SDKEventManager.getInstance().newTrackEventEnable());
        // Polls counted so far, including any from initSDK; the later check expects exactly one
        // more, so the sign-in made with tracking off must not poll.
        int polls = server.requests(TASKS).size();
        ConfigStorage.setCfg(activity, new Gson().fromJson("{\"upload_track_event\":false}", UnionConfig.class));
        signIn();
        ConfigStorage.setCfg(activity, config);
        // The returned user id is part of both task ids the test expects, t1-<uid> and t2-<uid>.
        final String uid = signIn().getUserId();
        // Done once both ids have been posted to the status endpoint and neither row is left in
        // the local store.
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String marked = server.requests(STATUS).toString();
                Map<String, PreReportTaskEntity> rows = stored();
                return marked.contains("t1-" + uid) && marked.contains("t2-" + uid) && !rows.containsKey("t1-" + uid) && !rows.containsKey("t2-" + uid);
            }
        });
        assertEquals(polls + 1, server.requests(TASKS).size());
        // These plugin events show that the tasks' names and parameters were reported through
        // UnionFirebase.
        assertTrue(firebaseGot("first_purchase {af_revenue=0.99}"));
        assertTrue(firebaseGot("level_10 {level=10}"));

        // the server has marked them: the next poll reports nothing again
        UnionFirebase.events.clear();
        // A direct poll with empty arguments. The wait counts polls, then settle() gives any
        // report time to arrive before the negative check.
        SDKEventManager.getInstance().pollTask(activity, "", "");
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests(TASKS).size() == polls + 2;
            }
        });
        settle();
        assertFalse(firebaseGot("first_purchase") || firebaseGot("level_10"));
    }

    /**
     * Signs in as a visitor, blocks until the callback fires and returns the user, whose id the
     * caller needs for task ids.
     */
    private UnionUser signIn() throws Exception {
        HttpTest.Rec<UnionUser> got = new HttpTest.Rec<>();
        UnionSDK.getInstance().signInWithVisitor(activity, got);
        got.await();
        return got.data;
    }

    // the stored tasks by id
    private Map<String, PreReportTaskEntity> stored() throws Exception {
        HttpTest.Rec<List<PreReportTaskEntity>> got = new HttpTest.Rec<>();
        PreReportTaskRepository.getInstance(activity).getAllPreReportTaskList(got);
        Map<String, PreReportTaskEntity> rows = new HashMap<>();
        // The callback may come on another thread; await blocks until it has fired, so data is
        // read only afterwards.
        got.await();
        for (PreReportTaskEntity e : got.data) {
            rows.put(e.taskId, e);
        }
        return rows;
    }

    @Test
    public void repositoryStoresMarksAndDeletesTasks() throws Exception {
        // This test needs no server, only a fresh activity as the repository's context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PreReportTaskRepository repo = PreReportTaskRepository.getInstance(activity);
        JsonObject af = JsonParser.parseString("{\"af_revenue\":\"1.5\"}").getAsJsonObject();
        // The third task has a null id and a null name; the asserts below show both are stored as
        // empty strings, and x2 keeps state 0 throughout.
        List<PreReportTask> tasks = Arrays.asList(new PreReportTask("x1", 1, "buy", af, null, null),
                new PreReportTask("x2", 2, "lvl", null, null, null), new PreReportTask(null, 3, null, null, null, null));
        HttpTest.Rec<None> added = new HttpTest.Rec<>();
        repo.addPreReportTaskList(tasks, added);
        added.await();
        Map<String, PreReportTaskEntity> rows = stored();
        // New rows start with reportState 0.
        assertEquals(0, rows.get("x1").reportState);
        assertEquals(af, rows.get("x1").appsflyer);
        assertEquals(new JsonObject(), rows.get("x1").facebook); // null parameter objects become {}
        assertEquals("", rows.get("").eventName);

        // marked as reported; adding the same task again keeps its local state
        PreReportTaskEntity x1 = rows.get("x1");
        // The update takes no callback, so the test polls the store until state 1 shows.
        x1.reportState = 1;
        repo.updatePreReportTaskList(Arrays.asList(x1));
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return stored().get("x1").reportState == 1;
            }
        });
        added = new HttpTest.Rec<>();
        // Re-adding x1 must keep its local state, so ids() then finds x1 among state 1 and x2
        // among state 0.
        repo.addPreReportTaskList(tasks.subList(0, 1), added);
        added.await();
        assertEquals(Arrays.asList("x1"), ids(repo, 1));
        assertEquals(Arrays.asList("x2"), ids(repo, 0));
        // Mapping an entity back to a task keeps its event name.
        assertEquals("buy", repo.taskEntityListToTaskList(Arrays.asList(x1)).get(0).eventName);

        repo.deletePreReportTaskList(tasks); // by id ("" for the id-less one)
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Map<String, PreReportTaskEntity> rows = stored();
                return !rows.containsKey("x1") && !rows.containsKey("x2") && !rows.containsKey("");
            }
        });
    }

    // ids of this test's rows in a state, through the repository's per-state queries
    private List<String> ids(PreReportTaskRepository repo, int state) throws Exception {
        // Both queries are issued before either is awaited.
        HttpTest.Rec<List<PreReportTaskEntity>> byState = new HttpTest.Rec<>(), list = new HttpTest.Rec<>();
        repo.findAllByState(state, byState);
        if (state == 1) {
            repo.getAllReportedTaskList(list);
        } else {
            repo.getPreReportTaskList(list);
        }
        List<String> ids = new ArrayList<>(), again = new ArrayList<>();
        byState.await();
        for (PreReportTaskEntity e : byState.data) {
            // Keeps only ids starting with x, so rows from other tests and the empty-id row are
            // ignored.
            if (e.taskId.startsWith("x")) {
                ids.add(e.taskId);
            }
        }
        list.await();
        for (PreReportTaskEntity e : list.data) {
            if (e.taskId.startsWith("x")) {
                again.add(e.taskId);
            }
        }
        // The per-state query and the dedicated list query must give the same ids in the same
        // order.
        assertEquals(ids, again);
        return ids;
    }
}
