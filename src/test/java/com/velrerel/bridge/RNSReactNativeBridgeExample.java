package com.velrerel.bridge;

import android.app.Activity;

import com.facebook.react.bridge.JSSide;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * The example host: mvn -B test -Dtest=RNSReactNativeBridgeExample prints what JS receives.
 */
@RunWith(RobolectricTestRunner.class)
public class RNSReactNativeBridgeExample {

    @Test
    public void run() {
        // The host: an activity in the foreground and the package's module on a context.
        JSSide js = new JSSide();
        ReactApplicationContext context = new ReactApplicationContext(js);
        // Handlers receive this activity; with none set, a call resolves null without running the
        // handler.
        context.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        js.load(new RNSReactNativeBridgePackage(), context);

        // App code: a handler that JS can call, and an event posted before JS is ready.
        RNSReactNativeBridgeModule.register("greet", (activity, map, promise) ->
                promise.resolve(Arrays.asList("Hello, " + map.get("who"), 42L)));
        // Posted before BridgeInit, so the first print shows no events and the second print shows
        // it.
        RNSReactNativeBridgeModule.post("ready", Collections.<String, Object>singletonMap("level", 3));
        System.out.println("JS events before BridgeInit: " + js.events);

        // JS: BridgeInit, a call by name with a map, and a call to a name nothing handles.
        System.out.println("BridgeInit: " + js.call("RNSReactNativeBridge", "send", "BridgeInit", new HashMap<>()));
        System.out.println("JS events after BridgeInit: " + js.events);
        // JS receives 42L as 42.0, since every number becomes a Double.
        System.out.println("greet: " + js.call("RNSReactNativeBridge", "send", "greet",
                Collections.singletonMap("who", "JS")));
        // A name with no handler resolves with null rather than rejecting.
        System.out.println("nobody: " + js.call("RNSReactNativeBridge", "send", "nobody", new HashMap<>()));
    }
}
