/*
 * Builds and drives a native text-entry overlay that the script side opens through
 * callCommonPlatform. inputTextInit creates the views once per activity and keeps them in static
 * fields. showInputView fills and shows them and raises the soft keyboard. The confirm button
 * reports the text and hides the overlay, while cancel only hides it. showInputView and
 * hideInputView return early, and refreshUIInfos has nothing to restyle, until inputTextInit has
 * built the views, so init must come first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.leiting.stararc.R;

import org.json.JSONObject;

public class InputTextUtil {

    /**
     * Root of the overlay. Its visibility is the only shown or hidden state, and its context tells
     * inputTextInit which activity the views belong to.
     */
    private static LinearLayout pLayout;
    /**
     * Shared by the confirm listener, showInputView and closeInputSoftView, which uses its window
     * token to hide the keyboard.
     */
    private static EditText editText;
    /**
     * Kept only so refreshUIInfos can restyle the buttons later; the same holds for btnCancle.
     */
    private static Button btnSure;
    private static Button btnCancle;

    /**
     * "ui" is required; if it is missing, getJSONObject throws and nothing is built. When textH or
     * fontSize is missing or not positive, the defaults 400 px and 13 apply. The views are created
     * while pLayout or editText is null, or built for another activity. After that, a call only
     * restyles them, and only when forceRefresh is 1.
     */
    public static void inputTextInit(JSONObject obj) {
        try {
            Activity activity = SysUtil.getActivity();
            if (activity == null) {
                SDKTools.sdkLog("inputTextInit activity is null");
            } else {
                JSONObject uiObj = obj.getJSONObject("ui");
                String btnSureText = uiObj.optString("btnSureText");
                String btnCancelText = uiObj.optString("btnCancelText");
                int textH = 400;
                int fontSize = 13;
                // A textH or fontSize given as a non-numeric string also reads as 0 through optInt
                // and keeps the default.
                if (uiObj.optInt("textH") > 0) {
                    textH = uiObj.optInt("textH");
                }
                if (uiObj.optInt("fontSize") > 0) {
                    fontSize = uiObj.optInt("fontSize");
                }

                // The overlay is attached to the current activity. Later calls reuse those same
                // views until the activity is replaced, then they are built again in the new one.
                if (pLayout == null || editText == null || pLayout.getContext() != activity) {
                    LinearLayout editTextLayout = new LinearLayout(activity);
                    //布局
                    LinearLayout.LayoutParams p_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    editTextLayout.setLayoutParams(p_params);
                    editTextLayout.setOrientation(LinearLayout.VERTICAL);
                    editTextLayout.setBackgroundResource(R.drawable.corners_bg1);
                    //输入框
                    editText = new EditText(activity);
                    editText.setGravity(Gravity.TOP|Gravity.LEFT);
                    editText.setBackgroundResource(R.drawable.corners_bg2);
                    // textH sets the fixed pixel height of the input, for example 400 when the
                    // request gives none; the width fills the parent.
                    LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, textH);
                    editTextParams.setMargins(5, 6, 5, 0);
                    editText.setLayoutParams(editTextParams);
                    editTextLayout.addView(editText);
                    //按钮
                    LinearLayout btnLayout = new LinearLayout(activity);
                    btnLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    btnLayout.setLayoutParams(btnLayoutParams);
                    editTextLayout.addView(btnLayout);
                    //确定按钮
                    Button buttonSure = new Button(activity);
                    buttonSure.setTextSize(fontSize);
                    buttonSure.setText(btnSureText);
                    buttonSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String content = editText.getText().toString();
                                if (content == null) {
                                    content = "";
                                }
                                // The reply is {action: NATIVE_INPUT_TEXT_SHOW, content: text},
                                // the same action used to open the view. After sending it, the
                                // overlay is hidden and the keyboard closed.
                                JSONObject ret = new JSONObject();
                                ret.put("action", SDKAction.NATIVE_INPUT_TEXT_SHOW);
                                ret.put("content", content);
                                ChannelSDK.callCommonPlatformCallback(ret.toString());
                                hideInputView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    buttonSure.setBackgroundResource(R.drawable.corners_bg2);
                    // Both buttons are 100 px tall with zero width and weight 1, so they split the
                    // row width equally.
                    LinearLayout.LayoutParams buttonSureParams = new LinearLayout.LayoutParams(0, 100);
                    buttonSureParams.weight = 1;
                    buttonSureParams.setMargins(5, 5, 10, 10);
                    buttonSure.setLayoutParams(buttonSureParams);
                    btnLayout.addView(buttonSure);
                    btnSure = buttonSure;
                    //取消按钮
                    Button buttonCancle = new Button(activity);
                    buttonCancle.setText(btnCancelText);
                    buttonCancle.setTextSize(fontSize);
                    buttonCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hideInputView();
                        }
                    });
                    buttonCancle.setBackgroundResource(R.drawable.corners_bg2);
                    LinearLayout.LayoutParams buttonCancleParams = new LinearLayout.LayoutParams(0, 100);
                    buttonCancleParams.weight = 1;
                    buttonCancleParams.setMargins(10, 5, 5, 10);
                    buttonCancle.setLayoutParams(buttonCancleParams);
                    btnLayout.addView(buttonCancle);
                    btnCancle = buttonCancle;
                    //界面
                    pLayout = new LinearLayout(activity);
                    pLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    pLayout.setOrientation(LinearLayout.VERTICAL);
                    pLayout.addView(editTextLayout);
                    //透明按钮，点击后收起软键盘
                    Button btn = new Button(activity);
                    btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This tap closes only the keyboard; the overlay stays visible.
                            closeInputSoftView();
                        }
                    });
                    // The colour is fully transparent, so the button cannot be seen but still
                    // takes taps.
                    btn.setBackgroundColor(Color.parseColor("#00000000"));
                    pLayout.addView(btn);

                    // The overlay is added over the activity's content and hidden at once. It
                    // stays attached, and later calls only switch its visibility.
                    activity.addContentView(pLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    pLayout.setVisibility(View.INVISIBLE);
                }
                // On a fresh build the views already carry this request's ui values. On later
                // calls, forceRefresh 1 is the only way to restyle the existing views.
                int forceRefresh = obj.optInt("forceRefresh");
                if (forceRefresh == 1) {
                    refreshUIInfos(obj);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void showInputView(JSONObject obj) {
        try {
            Activity activity = SysUtil.getActivity();
            // Returns without any effect if init has not built the views, so a show before init
            // produces no overlay and no reply.
            if (pLayout == null || editText == null || activity == null) {
                return;
            }
            int forceRefresh = obj.optInt("forceRefresh");
            if (forceRefresh == 1) {
                refreshUIInfos(obj);
            }
            // optString gives "" when content is absent, so the text left from the last use is
            // cleared.
            String content = obj.optString("content");
            if (content != null) {
                editText.setText(content);
            }
            // Places the cursor after the last character.
            editText.setSelection(editText.getText().toString().length());
            pLayout.setVisibility(View.VISIBLE);
            pLayout.bringToFront();
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state rather than forcing it open.
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideInputView() {
        try {
            Activity activity = SysUtil.getActivity();
            if (pLayout == null || editText == null || activity == null) {
                return;
            }
            // Hiding does not clear the text; the next showInputView replaces it with its content
            // field.
            pLayout.setVisibility(View.INVISIBLE);
            closeInputSoftView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void closeInputSoftView() {
        Activity activity = SysUtil.getActivity();
        if (editText == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        SysUtil.hideTitleBarAndNavigationUi();

    }

    /**
     * Applies only the ui fields that are present and valid, and only to views that exist. Empty
     * button texts and a non-positive fontSize or textH leave the current values. Unlike
     * inputTextInit, it has no defaults, so a ui of {"textH":600} changes only the input height. A
     * missing ui object throws inside, is printed, and changes nothing.
     */
    public static void refreshUIInfos(JSONObject obj) {
        try {
            JSONObject uiObj = obj.getJSONObject("ui");
            String btnSureText = uiObj.optString("btnSureText");
            String btnCancelText = uiObj.optString("btnCancelText");
            int textH = uiObj.optInt("textH");
            int fontSize = uiObj.optInt("fontSize");
            if (btnSure != null) {
                if (!SDKTools.isEmpty(btnSureText)) {
                    btnSure.setText(btnSureText);
                }
                if (fontSize > 0) {
                    btnSure.setTextSize(fontSize);
                }
            }

            if (btnCancle != null) {
                if (!SDKTools.isEmpty(btnCancelText)) {
                    btnCancle.setText(btnCancelText);
                }
                if (fontSize > 0) {
                    btnCancle.setTextSize(fontSize);
                }
            }
            if (editText != null && textH > 0) {
                // The margins repeat those from inputTextInit because these params replace the old
                // ones entirely.
                LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, textH);
                editTextParams.setMargins(5, 6, 5, 0);
                editText.setLayoutParams(editTextParams);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
