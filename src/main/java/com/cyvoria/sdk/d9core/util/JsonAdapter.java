/*
 * Wraps JsonWriter and JsonReader so that JSON conversion never throws: any failure is printed
 * when logging is on and becomes a null result.
 */
package com.cyvoria.sdk.d9core.util;

import com.cyvoria.sdk.d9core.json.JsonReader;
import com.cyvoria.sdk.d9core.json.JsonWriter;
import com.cyvoria.sdk.util.LogUtil;

public class JsonAdapter {
	public static String toJson (Object req) {
		String json;
		try {
			json = new JsonWriter().toJson(req);
		} catch (Exception e) {
			if (LogUtil.LOG_ENABLE) e.printStackTrace();
			json = null;
		}
		return json;
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson (String resp, Class<T> clazz) {
		Object result;
		try {
			result = new JsonReader().fromJson(resp, clazz);
		} catch (Exception e) {
			if (LogUtil.LOG_ENABLE) e.printStackTrace();
			result = null;
		}
		// The unchecked cast lets a null from a failed parse pass straight through.
		return (T) result;
	}
	
}
