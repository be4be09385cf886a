// Stand-in for React Native's UI manager (see README): a package's native views; none here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
