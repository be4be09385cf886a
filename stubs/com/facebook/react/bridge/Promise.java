// Stand-in for React Native's bridge (see README): the promise that JS awaits from a native call.
package com.facebook.react.bridge;

/**
 * Every form of reject ends in the four-argument one; a value or error left out is null.
 */
public interface Promise {

    void resolve(Object value);

    void reject(String code, String message, Throwable reason, WritableMap userInfo);

    default void reject(String code, String message) {
        reject(code, message, null, null);
    }

    default void reject(String code, Throwable reason) {
        reject(code, reason.getMessage(), reason, null);
    }

    default void reject(String code, String message, Throwable reason) {
        reject(code, message, reason, null);
    }

    default void reject(Throwable reason) {
        reject(null, reason.getMessage(), reason, null);
    }

    default void reject(Throwable reason, WritableMap userInfo) {
        reject(null, reason.getMessage(), reason, userInfo);
    }

    default void reject(String code, WritableMap userInfo) {
        reject(code, null, null, userInfo);
    }

    default void reject(String code, Throwable reason, WritableMap userInfo) {
        reject(code, reason.getMessage(), reason, userInfo);
    }

    default void reject(String code, String message, WritableMap userInfo) {
        reject(code, message, null, userInfo);
    }

    default void reject(String message) {
        reject(null, message, null, null);
    }
}
