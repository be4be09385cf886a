// Stand-in for React Native's bridge (see README): a map that native code hands to JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
}
