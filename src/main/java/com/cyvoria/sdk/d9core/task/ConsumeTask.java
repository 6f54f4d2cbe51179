/*
 * Reports a purchase in the background. performTask reads the user id, order id, amount and zone
 * from its parameters, in that order. It builds ConsumeInfo with the core's game and channel ids,
 * and the resulting code and message go to the listener.
 */
package com.cyvoria.sdk.d9core.task;

import android.content.Context;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.model.ConsumeInfo;
import com.cyvoria.sdk.d9core.rmt.ConsumeRmt;
import com.cyvoria.sdk.util.LogUtil;

public class ConsumeTask extends BaseTask {


	ConsumeTaskListener mTaskListener;
	ConsumeRmt consumeRmt;

	public ConsumeTask(Context context, ConsumeTaskListener taskListener) {
		super(context, false);
		consumeRmt = new ConsumeRmt();
		mTaskListener = taskListener;
	}

	@Override
	protected String performTask(String... params) {

		String userId = params[0];
		String orderid = params[1];
		// Parsed outside the try, so a non-numeric amount or fewer than four parameters throws
		// into BaseTask, which returns the exception code; for example, "600" gives a consumeValue
		// of 600.
		int amount = Integer.parseInt(params[2]);
		String zone = params[3];
		
		int stateCode = G11Core.GC_ERROR_EXCEPTION;
		try {
			ConsumeInfo info = new ConsumeInfo();
			info.gameId = G11Core.getInstance().getGameId();
			info.channelId = G11Core.getInstance().getChannelId();
			info.userId = userId;
			info.consumeValue = amount;
			// The product name and extra data are the same fixed strings in every report.
			info.productName = "RMB";
			info.gameServerZone = zone;
			info.consumeId = orderid;
			info.extraData = "isJustRecord";
			stateCode = consumeRmt.consume(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(stateCode);
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null){
			LogUtil.e("[mTaskListener-->ok]");
			mTaskListener.onFinished(Integer.valueOf(result),
					consumeRmt.getMsgBase());
		}else{
			LogUtil.e("[mTaskListener-->null]");
		}
	}

	public interface ConsumeTaskListener {

		void onFinished(int retCode, String msg);
	}
}
