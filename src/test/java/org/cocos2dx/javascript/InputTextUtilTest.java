/*
 * Drives the text-input overlay through ChannelSDK.callCommonPlatform requests. Action 900400
 * builds and styles the overlay from a ui object, action 190100 shows it with the given content,
 * and its buttons reply or hide it. The tests read the overlay's views by reflection from
 * InputTextUtil's static fields pLayout, editText, btnSure and btnCancle, so renaming any of those
 * fields breaks them. Order matters: a show request sent before the 900400 init leaves pLayout
 * null.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowInputMethodManager;

public class InputTextUtilTest extends GameTestBase {
    /**
     * JSON fragment spliced into init requests. It sets the confirm and cancel labels that the
     * tests later read back as "OK" and "Back".
     */
    private static final String UI = "\"ui\":{\"btnSureText\":\"OK\",\"btnCancelText\":\"Back\"}";

    /**
     * Sends one request, then calls idle() before the caller asserts on its effects.
     */
    private void call(String request) {
        ChannelSDK.callCommonPlatform(request);
        idle();
    }

    /**
     * Reads the static field pLayout by reflection. It stays null until an init request has run,
     * as the third test checks.
     */
    private View overlay() throws Exception {
        return (View) getStatic(InputTextUtil.class, "pLayout");
    }

    @Test
    public void confirmRepliesWithTheTypedText() throws Exception {
        call("{\"action\":900400," + UI + "}");
        // After init alone the overlay exists but stays invisible.
        assertEquals(View.INVISIBLE, overlay().getVisibility());
        call("{\"action\":190100,\"content\":\"hello\"}");
        assertEquals(View.VISIBLE, overlay().getVisibility());
        EditText editText = (EditText) getStatic(InputTextUtil.class, "editText");
        assertEquals("hello", editText.getText().toString());
        // The text is changed after the overlay is shown, so the reply must carry the edited text,
        // not the content sent in the request.
        editText.setText("hello world");
        Button sure = (Button) getStatic(InputTextUtil.class, "btnSure");
        assertEquals("OK", sure.getText().toString());
        sure.performClick();
        // The reply echoes action 190100 with the current text as content, and the overlay hides
        // again.
        assertEquals("{\"action\":190100,\"content\":\"hello world\"}", lastReply().getString(1));
        assertEquals(View.INVISIBLE, overlay().getVisibility());
    }

    @Test
    public void cancelHidesKeepingTextAndClearAreaClosesKeyboard() throws Exception {
        call("{\"action\":900400," + UI + "}");
        call("{\"action\":190100,\"content\":\"kept\"}");
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Showing the overlay opens the soft keyboard. Clicking the overlay's second child then
        // closes the keyboard while the overlay stays visible.
        assertTrue(keyboard.isSoftInputVisible());
        ((LinearLayout) overlay()).getChildAt(1).performClick();
        assertFalse(keyboard.isSoftInputVisible());
        assertEquals(View.VISIBLE, overlay().getVisibility());
        ((Button) getStatic(InputTextUtil.class, "btnCancle")).performClick();
        // Cancel hides the overlay but leaves the typed text in place and sends no reply script.
        assertEquals(View.INVISIBLE, overlay().getVisibility());
        assertEquals("kept", ((EditText) getStatic(InputTextUtil.class, "editText")).getText().toString());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void showBeforeInitDoesNothingAndForceRefreshRestyles() throws Exception {
        // A show request that arrives before any init returns without building the overlay.
        call("{\"action\":190100,\"content\":\"x\"}");
        assertNull(overlay());
        call("{\"action\":900400," + UI + "}");
        // forceRefresh restyles from a partial ui object. btnSureText changes to "Send", the
        // cancel label keeps its earlier "Back", and textH 200 becomes the edit box's layout
        // height.
        call("{\"action\":900400,\"forceRefresh\":1,\"ui\":{\"btnSureText\":\"Send\",\"textH\":200}}");
        assertEquals("Send", ((Button) getStatic(InputTextUtil.class, "btnSure")).getText().toString());
        assertEquals("Back", ((Button) getStatic(InputTextUtil.class, "btnCancle")).getText().toString());
        assertEquals(200, ((EditText) getStatic(InputTextUtil.class, "editText")).getLayoutParams().height);
    }
}
