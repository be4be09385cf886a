package com.velrerel.bridge;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * One event that native code posts to JS.
 */
class RNSReactNativeBridgeEvent {

    private final String name;
    private final Map<String, Object> map;

    RNSReactNativeBridgeEvent(String name, Map<String, Object> map) {
        this.name = name;
        // Held, not copied: changes made to the map before toWritableMap runs reach JS.
        this.map = map;
    }

    /**
     * The payload that JS receives with "NativeEvent": the name under "name", the map under "map".
     */
    WritableMap toWritableMap() {
        // A null map is allowed; the events test posts one.
        Map<String, Object> payload = new HashMap<>();
        payload.put("name", name);
        payload.put("map", map);
        return Arguments.makeNativeMap(payload);
    }
}
