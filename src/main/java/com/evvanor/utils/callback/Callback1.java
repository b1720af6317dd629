package com.evvanor.utils.callback;

/**
 * A callback with one result, such as whether the user agreed.
 */
public interface Callback1<T> {
    void onCallBack(T result);
}
