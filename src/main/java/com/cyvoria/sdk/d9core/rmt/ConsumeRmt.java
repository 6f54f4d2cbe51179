/*
 * Posts purchase info to /json_consume_tj.do and returns the reply code, ignoring the parsed Rsp,
 * so the result is -1 when no 200 reply arrives.
 */
package com.cyvoria.sdk.d9core.rmt;

import com.cyvoria.sdk.d9core.model.ConsumeInfo;
import com.cyvoria.sdk.d9core.model.Rsp;

/**
 * 充值通知
 */
public class ConsumeRmt extends BaseRmt {
	private static final String uri = "/json_consume_tj.do";

	public int consume(ConsumeInfo conInfo) throws Exception {

		doHttpPost(uri, conInfo, Rsp.class);
		return getCodeBase();
	}
}
