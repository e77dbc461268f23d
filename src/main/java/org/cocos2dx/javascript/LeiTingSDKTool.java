/*
 * Wraps the LeitingSDK singleton for the rest of the app and keeps one shared LeiTingCallBack
 * whose methods forward SDK results to ChannelSDK. init must run first: it creates that callback
 * and sets initFlag. While initFlag is false, most other methods do nothing or return an empty
 * string. Asynchronous answers from getChannelExtInfo and startPlugin are posted to the GL thread
 * before they reach the script side.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.leiting.sdk.LeitingSDK;
import com.leiting.sdk.callback.Callable;
import com.leiting.sdk.callback.ILeiTingCallback;
import com.leiting.sdk.util.PhoneUtil;

import org.json.JSONObject;

public class LeiTingSDKTool {

	public static AppActivity app = null;

	/**
	 * Created once by the first getLetTingCallBack(app) call and returned by the no-argument form;
	 * null until then.
	 */
	public static LeiTingCallBack leiTingCb = null;
	/**
	 * init sets this as soon as initSDK returns. It gates most methods below.
	 */
	public static boolean initFlag = false;

	/**
	 * Later calls return the first instance, even when they pass a different activity.
	 */
	public static LeiTingCallBack getLetTingCallBack(AppActivity app) {
		if (leiTingCb != null) {
			return leiTingCb;
		}
		leiTingCb = new LeiTingCallBack(app);
		return leiTingCb;

	}

	/**
	 * Returns null before init. The SDK calls that use it are gated by initFlag, which init sets
	 * only after creating the callback.
	 */
	public static LeiTingCallBack getLetTingCallBack() {
		return leiTingCb;

	}

	/**
	 * 初始化
	 *
	 * @param app 主activity
	 */
	public static void init(AppActivity app) {
		LeitingSDK.initSDK(app, getLetTingCallBack(app), new Callable<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				if (aBoolean) {

				}
			}
		});
		initFlag = true;
	}

	/**
	 * 登陆(自定义登陆)
	 */
	public static void login() {
		if (initFlag) {
			LeitingSDK.getInstance().login(getLetTingCallBack());
		}

	}

	/**
	 * QQ登陆
	 */
	public static void qqLogin() {
		if (initFlag) {
			LeitingSDK.getInstance().qqLogin(getLetTingCallBack());
		}

	}

	/**
	 * 微信登陆
	 */
	public static void wxLogin() {
		if (initFlag) {
			LeitingSDK.getInstance().wxLogin(getLetTingCallBack());
		}

	}

	/**
	 * 账号登陆上报
	 *
	 * @param reportData 上报数据
	 */
	public static void loginReport(String reportData) {
		if (initFlag) {
			LeitingSDK.getInstance().loginReport(reportData, getLetTingCallBack());
		}

	}

	/**
	 * 创建角色上报
	 *
	 * @param reportData
	 */
	public static void createRoleReport(String reportData) {
		if (initFlag) {
			LeitingSDK.getInstance().createRoleReport(reportData, getLetTingCallBack());
		}

	}

	/**
	 * 角色升级上报
	 *
	 * @param reportData
	 */
	public static void levelUpReport(String reportData) {

		if (initFlag) {
			LeitingSDK.getInstance().levelUpReport(reportData, getLetTingCallBack());
		}

	}

	/**
	 * 退出游戏
	 */
	public static void sdkQuit() {
		if (initFlag) {
			LeitingSDK.getInstance().quit(getLetTingCallBack());
		}

	}

	/**
	 * 进入账户中心
	 */
	public static void showUserCenter() {
		if (initFlag) {
			LeitingSDK.getInstance().accountCenter(getLetTingCallBack());
		}

	}

	/**
	 * 进入帮助中心
	 *
	 * @param roleLevel
	 * @param roleName
	 * @param gameZone
	 */
	public static void showHelper(String roleLevel, String roleName, String gameZone) {

		if (initFlag) {
			LeitingSDK.getInstance().helper(roleLevel, roleName, gameZone, getLetTingCallBack());
		}

	}

	/**
	 * The first four keys are answered from the device without the SDK, so they work before init.
	 * Any other key, such as game or media, goes to the SDK and yields "" until initFlag is set.
	 */
	public static String getProperties(String key) {
		String pro = "";
		if ("terminInfo".equals(key)) {
			pro =  Build.MODEL;
		} else if ("osVer".equals(key)) {
			pro =  Build.VERSION.RELEASE;

		} else if ("imei".equals(key)) {
			TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			pro = tm.getDeviceId();
		} else if ("mac".equals(key)) {
			pro = PhoneUtil.getMac(app);
		} else {
            if(!initFlag){
                pro = "";
            }else{
                pro = LeitingSDK.getInstance().getPropertiesValue(key);
            }
        }
		return pro;
	}


	public static void getChannelExtInfo(final String key) {
		if (initFlag) {
			LeitingSDK.getInstance().getChannelExtInfo(null, key, new Callable<String>() {
				@Override
				public void call(final String s) {
					// The answer is logged, then forwarded unchanged under
					// getChannelExtInfoCallback instead of through the common callback.
					SDKTools.log("getChannelExtInfoCallback:" + s);
					SysUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							SDKAdapter.nativeChannelCallback("getChannelExtInfoCallback", s);
						}
					});

				}
			});
		}

	}


	public static void startPlugin(String plugName, String params) {

		if (initFlag) {
			// The plugin's result object is wrapped as {action: SDK_LEITING_START_PLUG, ret:
			// result} and sent on the common callback. params is passed as the last argument.
			LeitingSDK.getInstance().start(plugName, new Callable<Object>() {
				@Override
				public void call(final Object s) {
					SDKTools.log("start:" + s);
					SysUtil.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							try{
								JSONObject ret = new JSONObject();
								ret.put("action",SDKAction.SDK_LEITING_START_PLUG);
								ret.put("ret",s);
								ChannelSDK.callCommonPlatformCallback(ret.toString());
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});

				}
			}, params);
		}

	}

	public static String getDeviceInfo(){
        if(!initFlag){
            return "";
        }else{
            return LeitingSDK.getInstance().getDeviceInfo();
        }

	}

	public static void showWebview(String params){
            if(initFlag){
                LeitingSDK.getInstance().showWebView(params);
            }
    }

    public static void pay(String jsonParams){
            if(initFlag){
                LeitingSDK.getInstance().pay(jsonParams,getLetTingCallBack());
            }
    }

	/**
	 * Each SDK event maps to a ChannelSDK reply. Login and pay pass their data straight through,
	 * logout wraps it with SDK_LOGINOUTCALLBACK, and quit sends only the SDK_QUIT action.
	 */
	public static class LeiTingCallBack implements ILeiTingCallback {

		private AppActivity app;

		public LeiTingCallBack(AppActivity app) {
			this.app = app;
		}

		@Override
		public void loginCallBack(String data) {
			ChannelSDK.loginCallback(data);
		}

		@Override
		public void payCallBack(String data) {
            ChannelSDK.payCallback(data);
		}

		@Override
		public void loginOutCallBack(String data) {
            try{
                JSONObject ret = new JSONObject();
                ret.put("action",SDKAction.SDK_LOGINOUTCALLBACK);
                ret.put("data",data);
                ChannelSDK.callCommonPlatformCallback(ret.toString());
            }catch(Exception e){
                e.printStackTrace();
            }
		}

		@Override
		public void quitCallBack(String data) {

            try{
                JSONObject ret = new JSONObject();
                ret.put("action",SDKAction.SDK_QUIT);
                ChannelSDK.callCommonPlatformCallback(ret.toString());

            }catch (Exception e){
                e.printStackTrace();
            }

		}
	}


}
