/*
 * Base for background tasks that return an integer code as a string. doInBackground delegates to
 * performTask, and onPostExecute hands the result to onTaskFinished. When ui is true, a
 * non-cancelable spinner dialog is shown before the work and dismissed after it or on cancel.
 */
package com.cyvoria.sdk.d9core.task;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyvoria.sdk.d9core.G11Core;

public abstract class BaseTask extends PreReadTask<String, String, String> {

	protected ProgressDialog mProgressDialog;
	protected boolean mUi;
	protected Context mContext;

	public BaseTask(Context context, boolean ui) {
		mContext = context;
		mUi = ui;
		// The dialog exists only when ui is true, which is why every dialog call below is guarded
		// by mUi.
		if(mUi){
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String ret ;
		try {
			ret = performTask(params);

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from a subclass becomes the exception code, so onTaskFinished still
			// receives an integer string.
			ret = String.valueOf(G11Core.GC_ERROR_EXCEPTION);
		}
		return ret;
	}

	protected abstract String performTask(String... params);

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mUi){
			mProgressDialog.setMessage("请稍候");
			mProgressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Listener errors are caught here so that the dialog dismissal below still runs.
		try {
			onTaskFinished(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		if(mUi){
			mProgressDialog.dismiss();
		}
	}

	protected void onTaskFinished(String result) {
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		if(mUi)
			if (values != null && values.length > 0)
				mProgressDialog.setMessage(values[0]);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(mUi)
			mProgressDialog.dismiss();
	}
}
