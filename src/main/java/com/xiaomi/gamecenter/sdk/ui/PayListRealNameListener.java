/*
 * Relays the outcome of a real-name verification to the PayListActivity it was built with: success
 * and failure each call a static accessor on that activity, and closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener{
    final PayListActivity payListActivity;

    PayListRealNameListener(PayListActivity payListActivity) {
        this.payListActivity = payListActivity;
    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).a) {
            return;
        }
        PayListActivity.access$2000(this.payListActivity);
    }

    @Override
    public void onFailure() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).a) {
            return;
        }
        // Failure is passed on with code -1001 and a message saying verification did not pass.
        PayListActivity.access$2200(this.payListActivity, -1001, "认证未通过");
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
