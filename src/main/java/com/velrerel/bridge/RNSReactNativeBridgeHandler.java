/*
 * Contract for a native handler that answers one named JS request through the given promise.
 */
package com.velrerel.bridge;

import android.app.Activity;

import com.facebook.react.bridge.Promise;

import java.util.Map;

public interface RNSReactNativeBridgeHandler {


    void handle(
            Activity currentActivity,
            Map<String, Object> map,
            Promise promise);

}
