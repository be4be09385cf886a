// Stand-in for React Native's bridge (see README): a native module that JS finds by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
