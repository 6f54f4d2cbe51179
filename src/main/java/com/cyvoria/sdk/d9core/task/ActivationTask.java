/*
 * Runs one activation call with the game and channel ids from G11Core and hands the resulting code
 * and message to a listener.
 */
package com.cyvoria.sdk.d9core.task;

import android.content.Context;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.rmt.ActivationRmt;

public class ActivationTask extends BaseTask {

	final ActivationTaskListener mTaskListener;
	final ActivationRmt activationRmt;
	public ActivationTask(Context context, ActivationTaskListener taskListener) {
		// Passing false means no progress dialog is created or shown.
		super(context, false);
		mTaskListener = taskListener;
		activationRmt = new ActivationRmt();
	}

	@Override
	protected String performTask(String... params) {

		// Starts as the exception code, so a throw from activate, such as on a null reply, returns
		// that code instead.
		int stateCode = G11Core.GC_ERROR_EXCEPTION;
		try {
			stateCode = activationRmt.activate(
					G11Core.getInstance().getGameId(),
					G11Core.getInstance().getChannelId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(stateCode);
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			// The result is the decimal string built by performTask, so Integer.valueOf parses it
			// back into the code.
			mTaskListener.onFinished(Integer.valueOf(result),
					activationRmt.getMsgBase());
		}
	}

	public interface ActivationTaskListener {

		void onFinished(int code, String msg);
	}

}
