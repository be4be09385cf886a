/*
 * Wraps the promise given to a handler so that resolved values are first converted into types the
 * React Native bridge accepts, while every reject overload forwards its arguments to the wrapped
 * promise unchanged.
 */
package com.velrerel.bridge;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

class RNSReactNativeBridgePromiseProxy implements Promise {

    private Promise target;
    // Converts a value into a type the React Native bridge can pass to JS
    static Object makeNativeObject(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof Float || object instanceof Long || object instanceof Byte || object instanceof Short) {
            return new Double(((Number)object).doubleValue());
        } else if (object.getClass().isArray()) {
            return Arguments.makeNativeArray(object);
        } else if (object instanceof List) {
            return Arguments.makeNativeArray((List) object);
        } else if (object instanceof Map) {
            return Arguments.makeNativeMap((Map) object);
        } else if (object instanceof Bundle) {
            return Arguments.makeNativeMap((Bundle)object);
        }
        // Any type not matched above is passed to the target promise unchanged.
        return object;
    }

    public RNSReactNativeBridgePromiseProxy(Promise target) {
        this.target = target;
    }

    public void resolve(@Nullable Object value) {
        // Only resolve converts its argument; a null value stays null and resolves the wrapped
        // promise with null.
        target.resolve(makeNativeObject(value));
    }

    public void reject(String code, String message) {
        target.reject(code, message);
    }

    public void reject(String code, Throwable e) {
        target.reject(code, e);
    }

    public void reject(String code, String message, Throwable e) {
        target.reject(code, message, e);
    }

    public void reject(Throwable reason) {
        target.reject(reason);
    }

    public void reject(Throwable reason, WritableMap userInfo) {
        target.reject(reason, userInfo);
    }

    public void reject(String code, @NonNull WritableMap userInfo) {
        target.reject(code, userInfo);
    }

    public void reject(String code, Throwable reason, WritableMap userInfo) {
        target.reject(code, reason, userInfo);
    }

    public void reject(String code, String message, @NonNull WritableMap userInfo) {
        target.reject(code, message, userInfo);
    }

    public void reject(String code, String message, Throwable reason, WritableMap userInfo) {
        target.reject(code, message, reason, userInfo);
    }

    public void reject(String message) {
        target.reject(message);
    }

}
