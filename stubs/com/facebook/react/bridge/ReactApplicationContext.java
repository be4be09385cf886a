// Stand-in for React Native's bridge (see README): the context that the host gives its modules.
package com.facebook.react.bridge;

import android.app.Activity;

public class ReactApplicationContext {

    private final JSSide js;
    private volatile Activity currentActivity;

    public ReactApplicationContext(JSSide js) {
        this.js = js;
    }

    /** The host sets the activity in the foreground, or null when there is none. */
    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** The JS side takes every call made on a JS module, such as RCTDeviceEventEmitter. */
    public <T> T getJSModule(Class<T> jsModule) {
        // Unlike React Native, other JS modules throw ClassCastException.
        return jsModule.cast(js);
    }
}
