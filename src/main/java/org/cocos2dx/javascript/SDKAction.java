/*
 * Holds the integer action codes that tell SDK requests apart. Every code is group*10000 + n*100,
 * where the (0*100) term adds nothing; a few sub-actions add a small offset on top. Because n
 * stays below 100, codes from different groups never collide.
 */
package org.cocos2dx.javascript;

public class SDKAction {
	
	/**
	 * Group 90 runs n from 1 to 4, so SDK_INIT is 900100 and NATIVE_INPUT_TEXT_INIT is 900400.
	 */
	public static final int SDK_INIT                      = (90*10000)+(0*100)+(1)*100;
	public static final int SHARE_SDK_INIT                = (90*10000)+(0*100)+(2)*100;
	public static final int AD_SDK_INIT                   = (90*10000)+(0*100)+(3)*100;
	public static final int NATIVE_INPUT_TEXT_INIT        = (90*10000)+(0*100)+(4)*100;
	public static final int SYSTEM_FULL_SCREEN            = (99*10000)+(0*100)+(1)*100;
		
	public static final int HTTP_GET	                  = (22*10000)+(0*100)+(1)*100;

	/**
	 * Group 11 holds eight consecutive codes, 110100 through 110800.
	 */
	public static final int LOG_INSTALL	                  = (11*10000)+(0*100)+(1)*100;
	public static final int LOG_REGISTER	              = (11*10000)+(0*100)+(2)*100;
	public static final int LOG_CREATE_ROLE	              = (11*10000)+(0*100)+(3)*100;
	public static final int LOG_LOGIN	                  = (11*10000)+(0*100)+(4)*100;
	public static final int LOG_PAY_CREATE	              = (11*10000)+(0*100)+(5)*100;
	public static final int LOG_PAY_FAIL	              = (11*10000)+(0*100)+(6)*100;
	public static final int LOG_PAY_SUCCESS	              = (11*10000)+(0*100)+(7)*100;
	public static final int LOG_LEVELUP	                  = (11*10000)+(0*100)+(8)*100;

	public static final int Achievement_GAME_CENTER       = (13*10000)+(0*100)+(1)*100;
	public static final int Achievement_GOOLE_PLAY        = (13*10000)+(0*100)+(2)*100;
		
	public static final int SOCIAL_SHARE                  = (12*10000)+(0*100)+(1)*100;
	public static final int SOCIAL_INVITED                = (12*10000)+(0*100)+(2)*100;
	
	public static final int AD_VEDIO                      = (14*10000)+(0*100)+(1)*100;
	
	public static final int FEEDBACK_HELP_SHIFT           = (15*10000)+(0*100)+(1)*100;
	public static final int SCREENSHOT                    = (17*10000)+(0*100)+(1)*100;
	public static final int LOCATION_REQUEST              = (16*10000)+(0*100)+(1)*100;
	public static final int NATIVE_INPUT_TEXT_SHOW        = (19*10000)+(0*100)+(1)*100;
	public static final int ACTIVITY_ONRESUME             = (21*10000)+(0*100)+(1)*100;
	/**
	 * SDK_LOGIN_OUT_CB is 230100. SDK_LOGOUT and SDK_QUIT add 1 and 2 to it, giving 230101 and
	 * 230102, so they stay distinct while sharing the same n.
	 */
	public static final int SDK_LOGIN_OUT_CB              = (23*10000)+(0*100)+(1)*100;
	public static final int SDK_LOGOUT                    = (23*10000)+(0*100)+(1)*100+1;
	public static final int SDK_QUIT                      = (23*10000)+(0*100)+(1)*100+2;
	public static final int SDK_ACCOUNT_CENTER            = (23*10000)+(0*100)+(2)*100;
	public static final int SDK_LOGIN_WECHAT              = (23*10000)+(0*100)+(3)*100;
	/**
	 * Adds 1 to SDK_LOGIN_WECHAT's 230300, giving 230301.
	 */
	public static final int SDK_LOGIN_QQ                  = (23*10000)+(0*100)+(3)*100+1;
	public static final int SDK_LOGINOUTCALLBACK		  = (23*10000)+(0*100)+(4)*100;

	public static final int SDK_LEITING_CHANNEL_INFO      = (24*10000)+(0*100)+(1)*100;
	public static final int SDK_LEITING_HELPER            = (24*10000)+(0*100)+(2)*100;
	public static final int SDK_DEVICE_INFO               = (24*10000)+(0*100)+(3)*100;
	public static final int SDK_LEITING_WEBVIEW           = (24*10000)+(0*100)+(4)*100;
	/**
	 * n is 6, so the code is 240600; no group 24 code uses n 5.
	 */
	public static final int SDK_LEITING_START_PLUG		  = (24*10000)+(0*100)+(6)*100;
}
