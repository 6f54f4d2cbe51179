/*
 * Entry point a game calls to set up the core and start activation, login and payment tasks
 * against a shared Activity. Init must come first, because it stores the Activity that Login and
 * Payment pass to their tasks. Each call creates a new task with a listener whose callbacks are
 * empty, so results reach no caller.
 */
package com.cyvoria.sdk.tj;

import android.app.Activity;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.task.ActivationTask;
import com.cyvoria.sdk.d9core.task.ConsumeTask;
import com.cyvoria.sdk.d9core.task.LoginTask;

import java.util.Map;

public final class D9SDK_Tj {
	
	private static D9SDK_Tj Instance = null;
	private Activity mContext;
	
	public static D9SDK_Tj getInstance()
	{
		if (Instance == null) Instance = new D9SDK_Tj();
		return Instance;
	}
	
	
	
	private D9SDK_Tj() {
		
	}
	
	
	public void Init(Activity context) {
		
		if (context == null) {
			throw new IllegalArgumentException("context must not be null.");
		}
		
		mContext = context;
		
		// Runs before doActivation, so the core is set up when the activation task starts.
		G11Core.getInstance().init(mContext);
		
		doActivation();
	}
	
	private void doActivation() {
		
		ActivationTask.ActivationTaskListener l = new ActivationTask.ActivationTaskListener() {
			@Override
			public void onFinished(int status, String msg) {
				
				
				
			}
		};
		
		ActivationTask task = new ActivationTask(mContext, l);
		task.execute();
	}
	
	
	public void Login(String userId, String signKey, String zone) {
		
		LoginTask.LoginTaskListener l = new LoginTask.LoginTaskListener() {
			@Override
			public void onFinished(int status, String msg, String userName,
					int userLevel, String userSign, Map<String, String> reqState) {
				
			}
		};
		
		LoginTask task = new LoginTask(mContext, l, null);
		task.execute(userId, signKey, zone);
	}
	
	public void Payment(String userId, String orderid,int amount,String zone) {
		
		ConsumeTask.ConsumeTaskListener l = new ConsumeTask.ConsumeTaskListener() {
			@Override
			public void onFinished(int status, String msg) {
				
				
			}
		};
		
		ConsumeTask task = new ConsumeTask(mContext, l);
		// The amount is sent as its decimal string, for example 600 becomes "600", in this
		// argument order.
		task.execute(userId,orderid,String.valueOf(amount),zone);
	}
	
	
}
