/*
 * Hands a React Native host one native module, an RNSReactNativeBridgeModule built on the host's
 * context, and no view managers.
 */
package com.velrerel.bridge;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * What a React Native host loads this library through.
 */
public class RNSReactNativeBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(new RNSReactNativeBridgeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The library adds no native views, so the host gets an empty immutable list.
        return Collections.emptyList();
    }
}
