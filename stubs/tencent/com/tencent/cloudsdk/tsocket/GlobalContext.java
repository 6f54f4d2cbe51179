/*
 * Stand-in for Tencent's cloud SDK (no registry serves it): only the member G11Core calls.
 */
package com.tencent.cloudsdk.tsocket;

import android.content.Context;

public final class GlobalContext {

	private static Context context;

	public static void setContext(Context context) {
		GlobalContext.context = context;
	}
}
