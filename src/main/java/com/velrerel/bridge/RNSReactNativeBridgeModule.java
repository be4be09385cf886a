/*
 * Connects JS and native code in both directions through one module instance kept in a static
 * field. JS calls send with a name, and the handler registered under that name gets the current
 * activity, the arguments as a HashMap and a converting promise wrapper; with no handler or no
 * activity the promise resolves to null. Native code calls post to emit a "NativeEvent" to JS, but
 * events are queued until JS sends "BridgeInit" and then flushed in order.
 */
package com.velrerel.bridge;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RNSReactNativeBridgeModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    /**
     * Set by each constructor call, so the latest instance receives posted events; it is null
     * until the first one is built.
     */
    private static volatile RNSReactNativeBridgeModule module;

    private static final Object lock = new Object();
    private static final AtomicBoolean isReady = new AtomicBoolean(false);
    /**
     * Keyed by the name JS passes to send; put replaces any earlier handler for the same name.
     */
    private static final Map<String, RNSReactNativeBridgeHandler> handlers =
            Collections.synchronizedMap(new HashMap<String, RNSReactNativeBridgeHandler>());
    // Events posted before the JS side sends "BridgeInit" are queued here
    private static List<RNSReactNativeBridgeEvent> pendingEvents =
            Collections.synchronizedList(new ArrayList<RNSReactNativeBridgeEvent>());


    public RNSReactNativeBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        module = this;
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNSReactNativeBridge";
    }

    public static void register(String name, RNSReactNativeBridgeHandler handler) {
        // A null handler unregisters the name instead of storing null.
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    public static void post(String name, Map<String, Object> map) {

        RNSReactNativeBridgeEvent event = new RNSReactNativeBridgeEvent(name, map);
        // The check and the queue add are under the lock that send drains the queue under, so no
        // event stays queued or overtakes a queued one.
        synchronized (lock) {
            if (module != null && isReady.get()) {
                module.handlePostEvent(event);
            } else {
                pendingEvents.add(event);
            }
        }
    }

    private void handlePostEvent(RNSReactNativeBridgeEvent event) {
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NativeEvent", event.toWritableMap());
    }

    @ReactMethod
    public void send(
            String name,
            ReadableMap map,
            Promise promise
    ) {
        if (name.equals("BridgeInit")) {
            // Once set, the flag stays true; the queue is emitted oldest first and cleared under
            // the same lock, so a concurrent post waits and then emits directly.
            synchronized (lock) {
                isReady.set(true);
                for (int i = 0; i < pendingEvents.size(); i++) {
                    handlePostEvent(pendingEvents.get(i));
                }
                pendingEvents.clear();
            }
        }

        RNSReactNativeBridgeHandler handler = handlers.get(name);
        if (handler == null || getCurrentActivity() == null) {
            promise.resolve(null);
        } else {
            handler.handle(
                    getCurrentActivity(),
                    map.toHashMap(),
                    new RNSReactNativeBridgePromiseProxy(promise)
            );
        }
    }
}
