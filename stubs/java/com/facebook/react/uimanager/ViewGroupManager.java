// Stand-in for React Native's ViewGroupManager (React Native is not served here): a plain
// replacement written from this project's callers, not the vendor's code.
package com.facebook.react.uimanager;

import android.view.ViewGroup;

/** A ViewManager whose views are ViewGroups. */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
}
