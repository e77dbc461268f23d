/*
 * Stand-in for the game center SDK's payment activity, a billing service that is not rebuilt
 * here. A payment always ends unpaid; the code and message of its end are the activity's result.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;

public class PayListActivity extends Activity {
    public static final int UNPAID = -1;

    /**
     * The real-name check passed and the payment goes on; with no billing here it ends unpaid.
     */
    public static void access$2000(PayListActivity activity) {
        activity.endPayment(UNPAID, "unpaid: no billing service here");
    }

    public static void access$2200(PayListActivity activity, int code, String message) {
        activity.endPayment(code, message);
    }

    private void endPayment(int code, String message) {
        setResult(RESULT_CANCELED, new Intent().putExtra("code", code).putExtra("message", message));
        finish();
    }
}
