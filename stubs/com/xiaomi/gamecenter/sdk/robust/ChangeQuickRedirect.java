/*
 * Stand-in for the game center SDK's hot-patch hook: an installed patch that may take over a call.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    /**
     * Runs the patched body of the method with that number; false when the patch does not cover it.
     */
    boolean dispatch(Object[] args, Object target, boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType);
}
