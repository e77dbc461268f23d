/*
 * Provides logging helpers gated by a static debug flag, an integer-to-IPv4 converter and a
 * buffered file copy.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SDKTools {
	// debug 调试
    public static boolean debug = false;

    // 打印本地日志
	public static void sdkLog(String content){
		// Off until openAndroidLog sets debug; nothing here turns it back off.
		if(debug){
			Log.i("SDKTools", "[SDKTools Android]-"+content);
		}
	}
	
	// 强制打印日志，不受 debug 限制
	public static void log(String content){
		Log.i("SDKTools", "[SDKTools Android Force]-"+content);
	}

    // 打印 JS 日志
	public static void jsLog(String content){
		Log.i("cc.log", content);
	}
	
	public static void openAndroidLog(){
		debug = true;
	}
	
	public static boolean isEmpty(String v){
		return v == null || "".equals(v);
	}

	public static String intToIp(int paramInt) {
		return ((paramInt >> 0) & 0xFF) + "." + ((paramInt >> 8) & 0xFF)
				+ "." + ((paramInt >> 16) & 0xFF) + "."
				+ ((paramInt >> 24) & 0xFF);
	}
	
	public static final int BUF_SIZE = 8*1024;
	/**
	 * @param fromFile 原文件路径
	 * @param targetFile 目标文件路径(文件名)
	 * @return 成功返回targetFile路径，失败返回""
	 */
	public static String copyFile(String fromFile,String targetFile){
		if(isEmpty(fromFile)||isEmpty(targetFile)) return "";
		// The resources close in reverse order, so the buffered writer is flushed before its file
		// closes. An existing target is overwritten.
		try (InputStream inputStream = new FileInputStream(fromFile);
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			OutputStream writer = new BufferedOutputStream(new FileOutputStream(targetFile))) {
			byte[] buf = new byte[BUF_SIZE];
			int len = 0;
			while ((len = bis.read(buf, 0, BUF_SIZE)) > 0) {
				writer.write(buf, 0, len);
			}
			return targetFile;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
