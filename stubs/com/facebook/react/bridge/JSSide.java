// Stand-in for React Native's JS side (see README): JS calling native modules and receiving events.
package com.facebook.react.bridge;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSSide implements DeviceEventManagerModule.RCTDeviceEventEmitter {

    /** Each event that JS received, in the order it was emitted. */
    public final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    private final Map<String, NativeModule> modules = new HashMap<>();

    @Override
    public void emit(String eventName, Object data) {
        events.add(new Event(eventName, data));
    }

    /** Makes the package's modules callable under their names, as a host does when it starts. */
    public void load(ReactPackage reactPackage, ReactApplicationContext reactContext) {
        for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
            modules.put(module.getName(), module);
        }
    }

    /**
     * Calls a @ReactMethod with the JS arguments, a JS object arriving as a ReadableMap, and a
     * promise as the last argument where the method takes one.
     */
    public Settled call(String moduleName, String methodName, Object... args) {
        // Runs the method on the calling thread and returns when it does; React Native runs
        // @ReactMethod calls on its own native modules thread instead.
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                Settled promise = new Settled();
                Class<?>[] types = method.getParameterTypes();
                Object[] nativeArgs = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Promise.class) {
                        nativeArgs[i] = promise;
                    } else if (args[i] instanceof Map) {
                        nativeArgs[i] = Arguments.makeNativeMap((Map<String, Object>) args[i]);
                    } else {
                        nativeArgs[i] = args[i];
                    }
                }
                try {
                    method.invoke(module, nativeArgs);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                return promise;
            }
        }
        throw new IllegalArgumentException(moduleName + "." + methodName + " is not a @ReactMethod");
    }

    public static class Event {
        public final String name;
        public final Object data;

        Event(String name, Object data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public String toString() {
            return name + " " + data;
        }
    }

    /** What a promise was settled with; JS sees nothing until it is. */
    public static class Settled implements Promise {
        public boolean settled;
        public boolean rejected;
        public Object value;
        public String code;
        public String message;
        public Throwable reason;
        public WritableMap userInfo;

        @Override
        public void resolve(Object value) {
            settled = true;
            this.value = value;
        }

        @Override
        public void reject(String code, String message, Throwable reason, WritableMap userInfo) {
            settled = rejected = true;
            this.code = code;
            this.message = message;
            this.reason = reason;
            this.userInfo = userInfo;
        }

        @Override
        public String toString() {
            if (!settled) {
                return "pending";
            }
            return rejected ? "rejected " + code + ": " + message : "resolved " + value;
        }
    }
}
