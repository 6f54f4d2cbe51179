/*
 * Runs a login in the background with the user name, password and zone passed as parameters and
 * the extras given at construction. It then passes the code, the message, the user name, and the
 * reply's user number, sign and extras to a listener.
 */
package com.cyvoria.sdk.d9core.task;

import android.content.Context;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.rmt.LoginRmt;

import java.util.Map;

public class LoginTask extends BaseTask {

	/**
	 * Kept in a field because onTaskFinished returns it to the listener as otherLoginUserId.
	 */
	String userName;

	final LoginTaskListener mTaskListener;
	final LoginRmt loginRmt;
	private final Map<String, String> extra;

	public LoginTask(Context context, LoginTaskListener taskListener) {
		// With no extras, LoginRmt passes null to the request's setExtra.
		this(context,taskListener,null);
	}

    public LoginTask(Context context, LoginTaskListener taskListener, Map<String, String> extra) {
        super(context, false);
        this.extra = extra;
        mTaskListener = taskListener;
        loginRmt = new LoginRmt();
    }

    @Override
	protected String performTask(String... params) {
		userName = params[0];
		String password = params[1];
		String zone = params[2];
		
		// If login throws, including in the null-reply case, the exception code is kept, and the
		// getters return whatever LoginRmt held before: 0, null and an empty map on a fresh
		// instance.
		int stateCode = G11Core.GC_ERROR_EXCEPTION;
		try {
			stateCode = loginRmt.login(userName, password,
					G11Core.getInstance().getGameId(),
					G11Core.getInstance().getChannelId(),zone,extra);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(stateCode);
	}

	@Override
	protected void onTaskFinished(String result) {
		if (mTaskListener != null) {
			mTaskListener.onFinished(Integer.valueOf(result),
					loginRmt.getMsgBase(), userName,
					loginRmt.getUserNumId(), loginRmt.getSign(),loginRmt.getExtra());
		}
	}

	public interface LoginTaskListener {

		void onFinished(int retCode, String msg, String otherLoginUserId,
						int userNumId, String sign, Map<String, String> extra);
	}
}
