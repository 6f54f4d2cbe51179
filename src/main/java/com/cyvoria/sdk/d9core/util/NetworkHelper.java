/*
 * Sends HTTP GET and POST requests through an Apache HttpClient built for each request, copies the
 * response body into a caller's stream, and returns the status code. Both entry points add the
 * given headers and hand the request to doHttpRequest, which sets timeouts and, when not on Wi-Fi,
 * the system proxy. The connection type and extra info live in static fields that
 * checkConnectivity refreshes from a weakly held Context. initConnectivityOnce must run first,
 * because contextRef is null until then.
 */
package com.cyvoria.sdk.d9core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.cyvoria.sdk.util.LogUtil;
import com.tencent.cloudsdk.http.TDefaultHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class NetworkHelper {
	
	/**
	 * Held weakly so the helper does not keep a Context alive; once it is collected,
	 * checkConnectivity stops updating type and apn.
	 */
	static WeakReference<Context> contextRef;
	
	/**
	 * Network type of the active connection as reported by ConnectivityManager, or -1 when no
	 * network is active; it stays 0 until the first check.
	 */
	static int type;
	static String apn;

	public static int initConnectivityOnce(Context context) {
		contextRef = new WeakReference<Context>(context);
		checkConnectivity();
		return type;
	}

	public static int httpGet(String url, Map<String, String> headers, OutputStream out){
		LogUtil.d("Ready for HTTP/GET: "+url);
		HttpGet get = new HttpGet(url);
		if (headers != null) {
			Iterator<String> ite = headers.keySet().iterator();
			while(ite.hasNext()) {
				String name = ite.next();
				String value = headers.get(name);
				get.addHeader(name, value);
			}
		}
		
		return doHttpRequest(get, out);
	}

	public static int httpPost(String url, Map<String, String> headers, byte[] data, OutputStream out){
		LogUtil.d("Ready for HTTP/POST: "+url);
		HttpPost post = new HttpPost(url);
		if (headers != null) {
			Iterator<String> ite = headers.keySet().iterator();
			while(ite.hasNext()) {
				String name = ite.next();
				String value = headers.get(name);
				post.addHeader(name, value);
			}
		}
		// payload
		if(data != null && data.length > 0) {
			post.setEntity(new ByteArrayEntity(data));
		}
		
		return doHttpRequest(post, out);
	}
	
	static boolean checkConnectivity () {
		Context context = contextRef.get();
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// With no active network, type becomes -1 and false is returned, which makes setProxy
			// skip the proxy.
			if(ni == null){
				type = -1;
				apn = null;
				LogUtil.i("No active connectivity available.");
				return false;
			}
			type = ni.getType();
			apn = ni.getExtraInfo();
			LogUtil.d("Active connectivity details: type=" + type + ", extra=" + ni.getExtraInfo() + ", more=[" + ni + "]");
			return true;
		}
		// A collected Context counts as connected and leaves the previous type and apn unchanged.
		return true;
	}
	
	static int doHttpRequest(HttpUriRequest request, OutputStream out) {
		// configure timeout
		HttpParams httpParams = new BasicHttpParams();
		// The connect timeout and the read timeout are both 20000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		httpParams.setBooleanParameter("http.protocol.handle-redirects", true);
		HttpProtocolParams.setUseExpectContinue(httpParams, false);
		// configure proxy
		setProxy(httpParams);
		
		HttpClient httpClient = new TDefaultHttpClient(httpParams).getDefaultHttpClient();
		InputStream nis = null;
		// Stays -1 when execute throws, so a caller sees -1 for a transport failure instead of an
		// exception; if a later step throws, the status already read is returned.
		int status=-1;
		try {
			HttpResponse resp = httpClient.execute(request);
			status = resp.getStatusLine().getStatusCode();
			LogUtil.d("HTTP Status: "+status);
			HttpEntity entity = resp.getEntity();
			
			Header contentEnc = entity.getContentEncoding();
			LogUtil.d("Response content-encoding: " + (contentEnc != null ? contentEnc.getValue() : ""));
			LogUtil.d("Response content-length: " + entity.getContentLength());
			
			nis = entity.getContent();
			// The encoding value is passed along, but the bytes are copied exactly as received.
			int total = dumpResponseEntity(nis, out, contentEnc != null ? contentEnc.getValue() : null);
			LogUtil.d("Response bytes received: "+ total);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
		} finally {
			// Only the response stream is closed here; the caller's OutputStream is left open.
			if (nis != null)
				try {
					nis.close();
				} catch (Exception e) {}
		}
		
		return status;
	}
	
	private static void setProxy(HttpParams params) {
		if (checkConnectivity()) {
			// On Wi-Fi no proxy is set; on any other type, the platform's default proxy host and
			// port are used if one is configured.
			if (type != ConnectivityManager.TYPE_WIFI) {
				String proxyHost = Proxy.getDefaultHost();
				if (proxyHost != null) {
					int proxyPort = Proxy.getDefaultPort();
					HttpHost proxy = new HttpHost(proxyHost, proxyPort);
					LogUtil.d("Use proxy: " + proxy);
					params.setParameter("http.route.default-proxy", proxy);
				}
			}
		}
	}
	
	static int dumpResponseEntity(InputStream nis, OutputStream out, String contentEnc) throws IOException {
		// A null out returns 0 without reading, so the body is dropped and the stream is only
		// closed by the caller.
		if (out != null) {
			int len = 0;
			int total = 0;
			byte[] tmp = new byte[512];
			// Reads up to 512 bytes at a time until end of stream; total adds each chunk's actual
			// length, since a read can return fewer bytes.
			while((len = nis.read(tmp)) != -1) {
				total += len;
				out.write(tmp, 0, len);
			}
			return total;
		}
		return 0;
	}
}
