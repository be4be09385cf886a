// Stand-in for React Native's bridge (see README): a JS object as native code reads it.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    /** Plain Java values: HashMap, ArrayList, Double, Boolean, String and null. */
    HashMap<String, Object> toHashMap();
}
