/*
 * Checks how PayListRealNameListener ends a payment. Each test starts PayListActivity, passes it
 * to a new listener, and calls onSuccess or onFailure. It then reads the result intent and whether
 * the activity is finishing. A static patch hook is installed in one test and removed after every
 * test.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the host SDK's part: it starts the payment activity and hands the listener the check's outcome. */
@RunWith(RobolectricTestRunner.class)
public class PayListRealNameListenerTest {
    private PayListActivity activity;
    private PayListRealNameListener listener;

    @Before
    public void startPayment() {
        // setup carries the activity through create, start and resume, as a real launch would.
        activity = Robolectric.buildActivity(PayListActivity.class).setup().get();
        listener = new PayListRealNameListener(activity);
    }

    @After
    public void removePatch() {
        // changeQuickRedirect is static, so a hook left by one test would take over calls in the
        // next.
        PayListRealNameListener.changeQuickRedirect = null;
    }

    private void assertResult(int code, String message) {
        Intent result = shadowOf(activity).getResultIntent();
        // A missing "code" extra reads as 0, so an activity finished without a result fails here.
        assertEquals(code, result.getIntExtra("code", 0));
        assertEquals(message, result.getStringExtra("message"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passedCheckGoesOnToThePayment() {
        listener.onSuccess();
        // In this environment the passed check leads on to the payment, which ends as UNPAID with
        // this message.
        assertResult(PayListActivity.UNPAID, "unpaid: no billing service here");
    }

    @Test
    public void failedCheckEndsThePaymentWithItsCode() {
        listener.onFailure();
        // A failed check ends the activity with code -1001 and the message shown.
        assertResult(-1001, "认证未通过");
    }

    @Test
    public void installedPatchTakesOverTheCall() {
        // The hook returns true only for call number 1069. onFailure then does none of its own
        // work and the activity keeps running, which shows that onFailure is call 1069.
        PayListRealNameListener.changeQuickRedirect = (args, target, isStatic, number, types, returnType) -> number == 1069;
        listener.onFailure();
        assertFalse(activity.isFinishing());
    }
}
