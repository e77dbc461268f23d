/*
 * Stand-in for the game center SDK's real-name check listener; that SDK is a billing service and
 * the host of PayListRealNameListener, and is not rebuilt here.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onSuccess();

    void onFailure();
}
