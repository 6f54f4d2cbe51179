/*
 * Stand-in for Tencent's cloud SDK (no registry serves it): hands on to Apache HttpClient's
 * DefaultHttpClient with the given params.
 */
package com.tencent.cloudsdk.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class TDefaultHttpClient {

	private final HttpParams params;

	public TDefaultHttpClient(HttpParams params) {
		this.params = params;
	}

	public HttpClient getDefaultHttpClient() {
		return new DefaultHttpClient(params);
	}
}
