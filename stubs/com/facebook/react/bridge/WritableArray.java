// Stand-in for React Native's bridge (see README): an array that native code hands to JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface WritableArray {

    /** Plain Java values: HashMap, ArrayList, Double, Boolean, String and null. */
    ArrayList<Object> toArrayList();
}
