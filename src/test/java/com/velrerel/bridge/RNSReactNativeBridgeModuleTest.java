/*
 * Drives the package's module only through JSSide, the way JS would: each test registers handlers
 * or posts events through the module's static methods, then calls send by name with a map and
 * inspects the returned Settled promise or the events JSSide collected. Before each test a fresh
 * Robolectric activity becomes the context's current activity and the package is loaded, so send
 * always finds the module. The tests cover replacing and removing handlers, what a handler
 * receives, holding events until BridgeInit, and how resolved and rejected results reach JS.
 */
package com.velrerel.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSSide;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One test a job, through the package's module on a stand-in host. The module's state is static:
 * each test uses names of its own, and only the events test posts or sends "BridgeInit".
 */
@RunWith(RobolectricTestRunner.class)
public class RNSReactNativeBridgeModuleTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty event
     * list and no loaded modules.
     */
    private final JSSide js = new JSSide();
    private final ReactApplicationContext context = new ReactApplicationContext(js);
    /**
     * Kept so the handler test can check that the handler received this exact activity.
     */
    private Activity activity;

    /**
     * The activity must be set before any call that expects a handler to see it, and load must run
     * before send, because JSSide.call throws for a module name it has not loaded.
     */
    @Before
    public void loadTheHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.setCurrentActivity(activity);
        js.load(new RNSReactNativeBridgePackage(), context);
    }

    /**
     * JSSide turns the map into a ReadableMap and passes its own Settled as the trailing promise
     * argument, which is returned for inspection.
     */
    private JSSide.Settled send(String name, Map<String, Object> map) {
        return js.call("RNSReactNativeBridge", "send", name, map);
    }

    @Test
    public void packageGivesTheModuleThatJsCallsByName() {
        // Finding the module under RNSReactNativeBridge shows the package registered it by that
        // name; a name with no handler is expected to settle the promise instead of leaving it
        // pending.
        assertTrue(send("load.nobody", new HashMap<>()).settled);
        assertTrue(new RNSReactNativeBridgePackage().createViewManagers(context).isEmpty());
    }

    @Test
    public void laterRegisterReplacesAndNullRemoves() {
        // Two registrations under one name: the second handler is expected to win.
        RNSReactNativeBridgeModule.register("register.name", (a, map, promise) -> promise.resolve("first"));
        RNSReactNativeBridgeModule.register("register.name", (a, map, promise) -> promise.resolve("second"));
        assertEquals("second", send("register.name", new HashMap<>()).value);

        // Registering null is expected to remove the handler, so the same call then settles like
        // an unhandled name, with a null value.
        RNSReactNativeBridgeModule.register("register.name", null);
        JSSide.Settled removed = send("register.name", new HashMap<>());
        assertTrue(removed.settled);
        assertNull(removed.value);
    }

    @Test
    public void handlerGetsActivityAndMapElseNullResolves() {
        List<Object> seen = new ArrayList<>();
        // Records the activity and map the handler gets, so the assertions below can check both
        // and count how often it ran.
        RNSReactNativeBridgeModule.register("call.echo", (a, map, promise) -> {
            seen.add(a);
            seen.add(map);
            promise.resolve(map.get("text"));
        });
        Map<String, Object> map = new HashMap<>();
        map.put("text", "hi");
        map.put("count", 2);
        assertEquals("hi", send("call.echo", map).value);
        assertSame(activity, seen.get(0));
        // The map crossed JSSide as a ReadableMap, so the handler is expected to get a plain
        // HashMap in which the integer 2 has become 2.0, since Arguments turns every number into a
        // Double.
        assertEquals(HashMap.class, seen.get(1).getClass());
        assertEquals(2.0, ((Map<?, ?>) seen.get(1)).get("count"));

        JSSide.Settled unhandled = send("call.nobody", map);
        // With no current activity the handler is expected not to run: seen stays at the two
        // entries from the first call, and the promise resolves with null instead of being
        // rejected.
        context.setCurrentActivity(null);
        JSSide.Settled noActivity = send("call.echo", map);
        for (JSSide.Settled promise : Arrays.asList(unhandled, noActivity)) {
            assertTrue(promise.settled && !promise.rejected);
            assertNull(promise.value);
        }
        assertEquals(2, seen.size());
    }

    @Test
    public void eventsWaitForBridgeInitThenReachJsInPostingOrder() {
        List<Map<String, Object>> initMaps = new ArrayList<>();
        // BridgeInit is also a registered name, so the test can check that its handler still
        // receives the JS map while the call releases the held events.
        RNSReactNativeBridgeModule.register("BridgeInit", (a, map, promise) -> {
            initMaps.add(map);
            promise.resolve(true);
        });
        // Events posted before BridgeInit must not reach JS yet, including one with a null map, so
        // events stays empty until then.
        RNSReactNativeBridgeModule.post("first", Collections.<String, Object>singletonMap("n", 1L));
        RNSReactNativeBridgeModule.post("second", null);
        assertTrue(js.events.isEmpty());

        assertEquals(true, send("BridgeInit", Collections.<String, Object>singletonMap("from", "js")).value);
        assertEquals("js", initMaps.get(0).get("from"));
        // Posted after BridgeInit, this event is expected to reach JS directly, behind the two
        // held ones, giving the order first, second, third.
        RNSReactNativeBridgeModule.post("third", new HashMap<>());

        List<Object> names = new ArrayList<>();
        for (JSSide.Event event : js.events) {
            assertEquals("NativeEvent", event.name);
            // Each payload is a ReadableMap whose name entry is the name given to post.
            names.add(((ReadableMap) event.data).toHashMap().get("name"));
        }
        assertEquals(Arrays.asList("first", "second", "third"), names);
        // The long 1 posted with the first event arrives as 1.0, because every number becomes a
        // Double on the way to JS.
        assertEquals(Collections.singletonMap("n", 1.0), ((ReadableMap) js.events.get(0).data).toHashMap().get("map"));
    }

    @Test
    public void resolvedValuesReachJsInBridgeFormAndRejectsAsGiven() {
        Bundle bundle = new Bundle();
        bundle.putLong("b", 8L);
        // Index i reaches the handler as a Double after the map's conversion, hence the cast and
        // intValue when picking values.get(i).
        List<Object> values = Arrays.asList(1.5f, 2L, (byte) 3, (short) 4, new int[] {5},
                Arrays.asList(6L, "six"), Collections.singletonMap("m", 7L), bundle, "text", null);
        RNSReactNativeBridgeModule.register("results.resolve", (a, map, promise) ->
                promise.resolve(values.get(((Double) map.get("i")).intValue())));
        List<Object> seen = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            JSSide.Settled promise = send("results.resolve", Collections.<String, Object>singletonMap("i", i));
            assertTrue(promise.settled);
            seen.add(promise.value);
        }
        // Float, long, byte and short are all expected back as doubles, for example 1.5f as 1.5
        // and the byte 3 as 3.0.
        assertEquals(Arrays.asList(1.5, 2.0, 3.0, 4.0), seen.subList(0, 4));
        // An int array and a List are expected to become WritableArrays, and a Map and a Bundle
        // ReadableMaps, with the numbers inside also turned into doubles.
        assertEquals(Arrays.asList(5.0), ((WritableArray) seen.get(4)).toArrayList());
        assertEquals(Arrays.asList(6.0, "six"), ((WritableArray) seen.get(5)).toArrayList());
        assertEquals(Collections.singletonMap("m", 7.0), ((ReadableMap) seen.get(6)).toHashMap());
        assertEquals(Collections.singletonMap("b", 8.0), ((ReadableMap) seen.get(7)).toHashMap());
        // A String is expected to pass through as the same instance, and null to stay null.
        assertSame("text", seen.get(8));
        assertNull(seen.get(9));

        // Rejection is checked by identity: the code, message, error and userInfo given to reject
        // must reach JS unchanged.
        IllegalStateException error = new IllegalStateException("broken");
        WritableMap userInfo = Arguments.makeNativeMap(new HashMap<>());
        RNSReactNativeBridgeModule.register("results.reject", (a, map, promise) ->
                promise.reject("E_BROKEN", "it broke", error, userInfo));
        JSSide.Settled rejected = send("results.reject", new HashMap<>());
        assertTrue(rejected.rejected);
        assertEquals("E_BROKEN", rejected.code);
        assertEquals("it broke", rejected.message);
        assertSame(error, rejected.reason);
        assertSame(userInfo, rejected.userInfo);
    }
}
