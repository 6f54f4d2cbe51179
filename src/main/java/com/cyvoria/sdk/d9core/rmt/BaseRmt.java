/*
 * Shared base for remote calls: doHttpPost turns a request into JSON, encrypts it with AES,
 * Base64-encodes it and posts it. On an HTTP 200 reply it reverses those steps and parses the body
 * into the given Rsp subclass. mCode and mMsg hold the latest code and message, which subclasses
 * and tasks read after the call.
 */
package com.cyvoria.sdk.d9core.rmt;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.model.Rsp;
import com.cyvoria.sdk.d9core.util.Codec;
import com.cyvoria.sdk.d9core.util.JsonAdapter;
import com.cyvoria.sdk.d9core.util.NetworkHelper;
import com.cyvoria.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.util.Hashtable;
import java.util.Map;

public abstract class BaseRmt {

	/**
	 * Stays -1 with the message "error" until a 200 reply is parsed, so a failed post reads as
	 * code -1.
	 */
	protected int mCode = -1;

	protected String mMsg = "error";

	protected int getCodeBase() {
		return mCode;
	}

	public String getMsgBase() {
		return mMsg;
	}

	protected Rsp doHttpPost(String targetUrl, Object req, Class<?> respClazz) {
		Rsp resp = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			String reqJson = JsonAdapter.toJson(req);
			// the request body may carry a password, so only the target is logged
			LogUtil.e("[REQUEST-->]" + targetUrl);
			byte[] reqData = doMpEncode(reqJson.getBytes("UTF-8"));
			Map<String, String> headers = new Hashtable<String, String>();
			String lang = G11Core.getInstance().getLanguage();
			// Accept-Language is sent only when the core reports a non-empty language.
			if (lang != null && lang.length() > 0) {
				headers.put("Accept-Language", lang);
			}
			headers.put("Content-Type", "application/octet-stream");
			int respCode = NetworkHelper.httpPost(G11Core.getInstance()
					.getRequestUrl(targetUrl), headers, reqData, bout);
			if (respCode == 200) {
				String rspJson = new String(doMpDecode(bout.toByteArray()),
						"UTF-8");
				LogUtil.e("[RESPONSE-->]" + rspJson);
				resp = (Rsp) JsonAdapter.fromJson(rspJson, respClazz);
				mCode = resp.getCode();
				mMsg = resp.getMsg();
			}
			bout.close();
		} catch (Exception e) {
			if (LogUtil.LOG_ENABLE)
				e.printStackTrace();
		}
		return resp;
	}

	/**
	 * AES runs first and Base64 second, so doMpDecode must apply the exact reverse: Base64 decode,
	 * then AES decrypt.
	 */
	static byte[] doMpEncode(byte[] data) throws GeneralSecurityException {
		byte[] out = Codec.aesEncrypt(data, 0, data.length);
		out = Codec.base64Encode(out, 0, out.length);
		return out;
	}

	static byte[] doMpDecode(byte[] data) throws GeneralSecurityException {
		byte[] out = Codec.base64Decode(data, 0, data.length);
		out = Codec.aesDecrypt(out, 0, out.length);
		return out;
	}
}
