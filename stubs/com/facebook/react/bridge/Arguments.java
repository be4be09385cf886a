// Stand-in for React Native's bridge (see README): converts native values into what JS receives.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        return new NativeMap(toJS(map));
    }

    public static WritableMap makeNativeMap(Bundle bundle) {
        return new NativeMap(toJS(bundle));
    }

    public static WritableArray makeNativeArray(List objects) {
        return new NativeArray(toJS(objects));
    }

    /** An array of objects or of primitives. */
    public static WritableArray makeNativeArray(Object objects) {
        return new NativeArray(toJS(objects));
    }

    /** JS has one number type, so every number becomes a Double. */
    @SuppressWarnings("unchecked")
    static <T> T toJS(Object value) {
        Object js;
        if (value == null || value instanceof Boolean || value instanceof String) {
            js = value;
        } else if (value instanceof Number) {
            js = ((Number) value).doubleValue();
        } else if (value instanceof ReadableMap) {
            js = ((ReadableMap) value).toHashMap();
        } else if (value instanceof WritableArray) {
            js = ((WritableArray) value).toArrayList();
        } else if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            HashMap<String, Object> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
            js = toJS(map);
        } else if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toJS(entry.getValue()));
            }
            js = map;
        } else if (value instanceof List) {
            js = toJS(((List<?>) value).toArray());
        } else if (value.getClass().isArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toJS(Array.get(value, i)));
            }
            js = list;
        } else {
            throw new IllegalArgumentException("JS can't receive a " + value.getClass().getName());
        }
        return (T) js;
    }

    /**
     * A plain HashMap that works in JVM tests; React Native's WritableNativeMap is backed by
     * native code.
     */
    private static class NativeMap implements WritableMap {
        private final HashMap<String, Object> values;

        NativeMap(HashMap<String, Object> values) {
            this.values = values;
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            return toJS(values);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    private static class NativeArray implements WritableArray {
        private final ArrayList<Object> values;

        NativeArray(ArrayList<Object> values) {
            this.values = values;
        }

        @Override
        public ArrayList<Object> toArrayList() {
            return toJS(values);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
