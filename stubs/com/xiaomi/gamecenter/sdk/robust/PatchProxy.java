/*
 * Stand-in for the game center SDK's hot-patch proxy: asks the installed patch, if any, to take
 * over a call.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static class Result {
        /** Whether an installed patch handled the call. */
        public final boolean a;

        Result(boolean handled) {
            a = handled;
        }
    }

    public static Result a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                           int methodNumber, Class[] paramTypes, Class returnType) {
        return new Result(redirect != null && redirect.dispatch(args, target, isStatic, methodNumber, paramTypes, returnType));
    }
}
