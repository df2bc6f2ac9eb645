/*
 * Scrambles a string into Base64 text. The input is URL-encoded as UTF-8, each character code is
 * shifted down by a random offset and written as a decimal number followed by a dot, and a code
 * for the offset is appended before Base64 encoding with no line breaks.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Random;

public class EncUtil {
	private static final boolean isDebug = false;
	private static void writeLog(String tag, String log){
		if(isDebug){
			Log.i(tag, log);
		}
	}
	
	/**
	 * 加密算法
	 * @param info
	 */
	public static String enc(String info){
		String info_enc_result = "";
		// Null or empty input, or any exception inside, returns the empty string.
		if(!TextUtils.isEmpty(info)){
			//组装、加密数据 
			try {
				Random random = new Random();
				// nextInt(9) yields 0 to 8, so the offset is 1 to 9.
				int random_1 = 1 + random.nextInt(9) % 9;
				writeLog("random_1", random_1+"");
				writeLog("info_2", info+"");
				String info_enc_3 = URLEncoder.encode(info, "UTF-8");
				writeLog("info_enc_3", info_enc_3+"");
				//子串加密
				StringBuilder str_tmp = new StringBuilder();
				for( char char_tmp_4 : info_enc_3.toCharArray()){
					int chat_new_5 = char_tmp_4 - random_1;
					str_tmp.append(chat_new_5).append(".");
				}
				String str_5 = str_tmp.toString();
				writeLog("str_5", str_5);
				// 末尾追加随机偏移量的编码值
				int char_7 = String.valueOf(random_1).charAt(0) + 50;		
				writeLog("char_7", String.valueOf(char_7));
				String str_8 = str_tmp.append(char_7).toString();
				writeLog("str_8", str_8);
				info_enc_result = Base64.encodeToString(str_8.getBytes(), Base64.NO_WRAP);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writeLog("info_enc_result", info_enc_result);
		}
		return info_enc_result;
	}
}
