/*
 * Sends an activation request to /json_activate.do, filled with device values from SDKHelper plus
 * the given game and channel ids, and returns the reply code.
 */
package com.cyvoria.sdk.d9core.rmt;

import com.cyvoria.sdk.d9core.model.ActivtionReq;
import com.cyvoria.sdk.d9core.model.ActivtionResp;
import com.cyvoria.sdk.d9core.util.SDKHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活通知
 */
public class ActivationRmt extends BaseRmt{
	private static final String uri = "/json_activate.do";


	public int activate(String gameId, String channelId) throws Exception {
		
		ActivtionReq req = new ActivtionReq();
		
		String imei = SDKHelper.getCombinedId();
		String handsetmodel = SDKHelper.getModel();
		Map<String, String> pkgMap = SDKHelper.getPkgList();
		// The package map from SDKHelper is copied into a new HashMap before it is set on the
		// request.
		HashMap<String, String> pkgList = new HashMap<String, String>();
		pkgList.putAll(pkgMap);
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setImei(imei);
		req.setHandsetModel(handsetmodel);
		req.setMap(pkgList);
		// A reply other than HTTP 200 makes this null, so the next line throws and the exception
		// reaches the caller.
		ActivtionResp resp = (ActivtionResp)doHttpPost(uri, req, ActivtionResp.class);
		
		mCode = resp.getCode();
		mMsg = resp.getMsg();
		
		return getCodeBase();
	}
}
