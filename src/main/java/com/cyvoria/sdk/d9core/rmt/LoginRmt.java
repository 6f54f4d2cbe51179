/*
 * Sends a login request with credentials, game, channel, device id, zone and optional extras to
 * /json_login.do. It keeps the reply's user number, sign and extra map, which callers read through
 * the getters after login returns.
 */
package com.cyvoria.sdk.d9core.rmt;

import com.cyvoria.sdk.d9core.model.LoginReq;
import com.cyvoria.sdk.d9core.model.LoginResp;
import com.cyvoria.sdk.d9core.util.SDKHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录服务代理
 */
public class LoginRmt extends BaseRmt {
	private static final String uri = "/json_login.do";

	/**
	 * Holds 0 until a login reply is read; LoginTask reads it after the call.
	 */
	private int userNumId = 0;

	private String sign;

	/**
	 * Reply extras are added with putAll and never cleared here, so keys from an earlier login on
	 * the same instance remain unless a later reply overwrites them.
	 */
	private final Map<String, String> respExtra =  new HashMap<>();

	/**
	 * 发起登录
	 */
	public int login(String userId, String pwd, String gameId, String channelId) throws Exception {
		// The short form sends no zone and no extras.
		return login(userId, pwd, gameId, channelId, null, null);
	}

	/**
	 * 发起登录
	 */
	public int login(String userId, String pwd, String gameId, String channelId, String zone,Map<String, String> extra) throws Exception {
		
		LoginReq req = new LoginReq();
		
		req.setUserId(userId);
		req.setPassword(pwd);
		req.setGameId(gameId);
		req.setChannelId(channelId);
		req.setImei(SDKHelper.getCombinedId());
		req.setGameServerZone(zone);
		req.setExtra(extra);
		// No 200 reply yields null here, so reading it throws and nothing below is assigned.
		LoginResp resp = (LoginResp)doHttpPost(uri, req, LoginResp.class);
		
		// An error reply, such as a wrong password, carries no user number.
		userNumId = resp.getUserNumId() != null ? resp.getUserNumId() : 0;
		sign = resp.getSign();
		if(resp.getExtra() != null)
			respExtra.putAll(resp.getExtra());
		
		mCode = resp.getCode();
		mMsg = resp.getMsg();
		
		return getCodeBase();
	}

	public int getUserNumId() {
		return userNumId;
	}

	public String getSign() {
		return sign;
	}

	public Map<String, String> getExtra() {
		return respExtra;
	}
}
