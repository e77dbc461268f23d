/*
 * Routes script-side requests to the native account, payment, reporting, text-input and share
 * features, and sends every result back as a JSON string under one of a few callback names.
 * callCommonPlatform parses a JSON request, reads its integer action and dispatches to
 * LeiTingSDKTool, InputTextUtil or the share path. Actions with no case are echoed back with memo
 * fields. Results raised later by LeiTingSDKTool.LeiTingCallBack come back through loginCallback,
 * payCallback and callCommonPlatformCallback. Most LeiTingSDKTool calls reach the SDK only after
 * its init has set initFlag, so requests sent before that do nothing and get no reply.
 */
package org.cocos2dx.javascript;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Bridge between the script side and the native SDKs. Requests are posted to the main thread
 * before they reach an SDK. Replies go out through SDKAdapter.nativeChannelCallback, and are
 * posted to the GL thread first.
 */
public class ChannelSDK {

    /**
     * 登陆
     */
    public static void login() {
        // The login reply does not come from this method; it arrives later through
        // LeiTingCallBack.loginCallBack, which calls loginCallback. MobSDK is initialised in the
        // same Runnable, right after the login request is handed to the SDK.
        SysUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LeiTingSDKTool.login();
                MobSDK.init(SysUtil.getApplication(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
            }
        });

    }

    /**
     * 登陆回调
     *
     * @param data 回调的业务数据
     */
    public static void loginCallback(final String data) {
        // data is passed on unchanged under the name channelLoginCallback; it is declared final so
        // the Runnable can capture it.
        SysUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SDKAdapter.nativeChannelCallback("channelLoginCallback", data);
            }
        });
    }

    /**
     * 身份检验
     */
    public static void startAuth() {
        SysUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 身份检验回调
     *
     * @param data 回调的业务数据
     */
    public static void authCallback(final String data) {
        SysUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SDKTools.sdkLog("authCallback:" + data);
            }
        });

    }


    /**
     * 发起支付
     *
     * @param payData 发起支付的业务数据，结构自定义
     */
    public static void startPay(final String payData) {
        // payData is forwarded as it is. The pay result does not come back from this call; it
        // comes later through LeiTingCallBack.payCallBack into payCallback.
        SysUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LeiTingSDKTool.pay(payData);
            }
        });
    }

    /**
     * 支付回调
     *
     * @param data 回调的业务信息
     */
    public static void payCallback(final String data) {
        SysUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SDKAdapter.nativeChannelCallback("payCallback", data);
            }
        });
    }

    /**
     * 调用渠道平台的功能
     *
     * @param data 传递过来的原生数据，结构自定义
     */
    public static void callCommonPlatform(final String data) {
        SysUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any failure, such as data that is not JSON, has no integer action, or lacks a
                // field the chosen case reads, is caught at the bottom and only printed, so the
                // caller gets no reply.
                try {
                    SDKTools.sdkLog("callCommonPlatform:" + data);
                    JSONObject obj = new JSONObject(data);
                    // For example, a request whose action equals SDKAction.LOG_LOGIN must also
                    // carry a string reportData, which is passed to LeiTingSDKTool.loginReport.
                    int action = obj.getInt("action");
                    switch (action) {
                        case SDKAction.LOG_CREATE_ROLE:
                            LeiTingSDKTool.createRoleReport(obj.getString("reportData"));
                            break;
                        case SDKAction.LOG_LOGIN:
                            LeiTingSDKTool.loginReport(obj.getString("reportData"));
                            break;
                        case SDKAction.LOG_LEVELUP:
                            LeiTingSDKTool.levelUpReport(obj.getString("reportData"));
                            break;
                        case SDKAction.SDK_QUIT:
                            LeiTingSDKTool.sdkQuit();
                            break;
                        case SDKAction.SDK_ACCOUNT_CENTER:
                            LeiTingSDKTool.showUserCenter();
                            break;
                        case SDKAction.SDK_LEITING_HELPER:
                            LeiTingSDKTool.showHelper(obj.getString("roleLevel"), obj.getString("roleName"), obj.getString("gameZone"));
                            break;
                        case SDKAction.SDK_LEITING_WEBVIEW:
                            LeiTingSDKTool.showWebview(obj.getString("parametersStr"));
                            break;
                        case SDKAction.SDK_LEITING_START_PLUG:
                            LeiTingSDKTool.startPlugin(obj.getString("plugName"), obj.getString("params"));
                            break;
                        case SDKAction.SDK_LEITING_CHANNEL_INFO:
                            // Replies on the common callback with the action echoed and three
                            // values read through getProperties. These keys go to the SDK, so
                            // before init they come back as empty strings.
                            try {
                                JSONObject ret = new JSONObject();
                                ret.put("action", obj.getInt("action"));
                                ret.put("game", LeiTingSDKTool.getProperties("game"));
                                ret.put("channelType", LeiTingSDKTool.getProperties("channelType"));
                                ret.put("media", LeiTingSDKTool.getProperties("media"));
                                callCommonPlatformCallback(ret.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        // info is an empty string until initFlag is set, because getDeviceInfo
                        // checks it first.
                        case SDKAction.SDK_DEVICE_INFO:
                            try {
                                JSONObject ret = new JSONObject();
                                ret.put("action", obj.getInt("action"));
                                ret.put("info", LeiTingSDKTool.getDeviceInfo());
                                callCommonPlatformCallback(ret.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        // The raw request string, not obj, is handed on; prepareShareParams parses
                        // it again and posts once more to the main thread.
                        case SDKAction.SOCIAL_SHARE:
                            prepareShareParams(data);
                            break;
                        case SDKAction.SDK_INIT:
                            // Exceptions from SysUtil.initLeitingSDK are printed and swallowed; no
                            // reply is sent whether it succeeds or fails.
                            try {
                                SysUtil.initLeitingSDK();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        // These actions are accepted without any work or reply, which keeps them
                        // out of the default branch and its "no action support" answer.
                        case SDKAction.AD_VEDIO:
                        case SDKAction.HTTP_GET:
                        case SDKAction.SDK_LOGIN_OUT_CB:
                        case SDKAction.SDK_LOGOUT:
                        case SDKAction.SDK_LOGIN_WECHAT:
                        case SDKAction.SDK_LOGIN_QQ:
                        case SDKAction.SHARE_SDK_INIT:
                        case SDKAction.AD_SDK_INIT:
                            break;
                        // The whole request object is passed, since the input helpers read the
                        // nested ui object and the top-level forceRefresh and content fields.
                        case SDKAction.NATIVE_INPUT_TEXT_INIT:
                            InputTextUtil.inputTextInit(obj);
                            break;
                        case SDKAction.NATIVE_INPUT_TEXT_SHOW:
                            InputTextUtil.showInputView(obj);
                            break;

                        // For an unknown action, the request is copied back with memo set to "no
                        // action support" and memoFlag 100 added. Every original field, action
                        // included, stays in the reply.
                        default: {
                            JSONObject ret = new JSONObject(data);
                            ret.put("memo", "no action support");
                            ret.put("memoFlag", 100);
                            callCommonPlatformCallback(ret.toString());
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 调用通用平台功能回调
     *
     * @param data 回调的业务数据
     */
    public static void callCommonPlatformCallback(final String data) {
        // Logs the reply, then sends it under the name commonPlatformCallback. Callers in this
        // class, InputTextUtil and LeiTingSDKTool all send their common replies through this one
        // path.
        SysUtil.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SDKTools.sdkLog("callCommonPlatformCallback:" + data);
                SDKAdapter.nativeChannelCallback("commonPlatformCallback", data);
            }
        });
    }

    /**
     * Turns a share request into ShareSDK parameters and hands them to shareToPlatform. plat picks
     * the target: "qq" maps to QQ, "wechat_chat" to Wechat and "wechat_friend" to WechatMoments.
     * contentType "1" is text, "2" a local image and "3" a web page; QQ accepts only "2" and "3".
     * Any other plat or contentType returns without sharing and without a reply, and a missing
     * required field throws and is only printed.
     */
    public static void prepareShareParams(final String data) {
        SysUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(data);
                    Platform.ShareParams sp = new Platform.ShareParams();
                    String contentType = obj.getString("contentType");
                    String plat = obj.getString("plat");
                    String platform = null;
                    if ("qq".equals(plat)) {
                        platform = QQ.NAME;
                        // Example: a QQ request with contentType "3" needs title, url, content and
                        // image. All four are read with getString, so if any one is absent the
                        // share is aborted.
                        if ("3".equals(contentType)) {
                            //分享网页
                            sp.setTitle(obj.getString("title"));
                            sp.setTitleUrl(obj.getString("url"));
                            sp.setText(obj.getString("content"));
                            sp.setImageUrl(obj.getString("image"));
                        } else if ("2".equals(contentType)) {
                            String imagePath = obj.getString("localImage");
                            if (imagePath == null) {
                                return;
                            }
                            sp.setImagePath(imagePath);
                        } else {
                            return;
                        }
                    } else if ("wechat_chat".equals(plat) || "wechat_friend".equals(plat)) {
                        if ("wechat_chat".equals(plat)) {
                            platform = Wechat.NAME;
                        } else {
                            platform = WechatMoments.NAME;
                        }
                        // Title and content are required for every WeChat share, even an image
                        // share, because they are read before contentType is checked.
                        sp.setTitle(obj.getString("title"));
                        sp.setText(obj.getString("content"));
                        if ("1".equals(contentType)) {
                            //分享文本
                            sp.setShareType(Platform.SHARE_TEXT);
                        } else if ("2".equals(contentType)) {
                            //分享图片
                            sp.setShareType(Platform.SHARE_IMAGE);
                            sp.setImagePath(obj.getString("localImage"));
                        } else if ("3".equals(contentType)) {
                            //分享网页
                            sp.setShareType(Platform.SHARE_WEBPAGE);
                            sp.setUrl(obj.getString("url"));
                            sp.setImageUrl(obj.getString("image"));
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    // This line is reached only when both plat and contentType matched a branch,
                    // so platform has been set to one of the three platform names.
                    shareToPlatform(sp, platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Registers a listener on the chosen platform and then starts the share. The outcome is
     * reported through callCommonPlatformCallback with the SOCIAL_SHARE action and a status: 1 on
     * success, 3 on cancel and 5 on error. The method runs on whatever thread calls it;
     * prepareShareParams calls it from its main-thread Runnable.
     */
    public static void shareToPlatform(Platform.ShareParams sp, String platform) {

        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int resultCode, HashMap<String, Object> resultData) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("action", SDKAction.SOCIAL_SHARE);
                    obj.put("status", 1);
                    obj.put("descrition", "share success");
                    callCommonPlatformCallback(obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Platform platform, int errorCode, Throwable throwable) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("action", SDKAction.SOCIAL_SHARE);
                    obj.put("Platform", platform);
                    obj.put("arg1", errorCode);
                    obj.put("errMsg", throwable);
                    obj.put("status", 5);
                    obj.put("descrition", "share error");
                    callCommonPlatformCallback(obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCancel(Platform platform, int cancelCode) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("action", SDKAction.SOCIAL_SHARE);
                    obj.put("Platform", platform);
                    obj.put("arg1", cancelCode);
                    obj.put("status", 3);
                    obj.put("descrition", "share cancel");
                    callCommonPlatformCallback(obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        plat.share(sp);

    }

    /**
     * The answer is sent back under getChannelExtInfoCallback by LeiTingSDKTool.getChannelExtInfo,
     * not here. Nothing is sent if the SDK has not been initialised.
     */
    public static void getChannelExtInfo(final String key) {
        SysUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LeiTingSDKTool.getChannelExtInfo(key);
            }
        });

    }


}
