/*
 * Stand-in for the channel SDK's one-value answer, which no registry serves.
 */
package com.leiting.sdk.callback;

public interface Callable<T> {
    void call(T t);
}
