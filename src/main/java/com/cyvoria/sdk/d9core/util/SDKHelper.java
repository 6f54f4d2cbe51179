/*
 * Collects device identifiers and build details once from a Context and caches them in static
 * fields that start with placeholder defaults. init must run before any getter that refreshes the
 * IMSI, because updateImsiRelated dereferences contextRef. Those getters re-read the subscriber ID
 * on every call, so a changed SIM is picked up.
 */
package com.cyvoria.sdk.d9core.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.cyvoria.sdk.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Map;

public final class SDKHelper {
	static String IpAddress;
	static String imei = "0";
	static String imsi = "0";
	static String androidId = "0";
	/**
	 * Built as imei_imsi_androidId, for example "123_456_abc"; only updateImsiRelated rewrites it,
	 * so it stays "0_0_0" until a refresh succeeds.
	 */
	static String combinedId = "0_0_0";
	static String version = "Android-0";
	static String model;
	static String fingerPrint;
	/**
	 * A Hashtable, so its methods are synchronized; getPkgList returns this same map.
	 */
	static final Map<String, String> pkgList = new Hashtable<String, String>();
	
	private static WeakReference<Context> contextRef;

	public static void init(Context context) {
		contextRef = new WeakReference<Context>(context);
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// IMEI
		try {
			// getDeviceId can throw, for example without the phone permission; imei then keeps its
			// prior value, and the check below turns a null or empty value into "0".
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imei == null || imei.length() == 0) imei = "0";
		// android ID
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (androidId == null || androidId.length() == 0) androidId = "0";
		
		// Runs after imei and androidId are set, because combinedId is built from them.
		updateImsiRelated();
		
		// version
		version = "Android-" + Build.VERSION.RELEASE;
		model = Build.MODEL;
		if(model == null) model = "";
		// fingerPrint
		fingerPrint = Build.FINGERPRINT;
		if(fingerPrint == null) fingerPrint = "";
		
		// IpAddress
		try {
			WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			IpAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (IpAddress == null || IpAddress.length() == 0) IpAddress = "0.0.0.0";
		
		if(LogUtil.LOG_ENABLE) {
			LogUtil.i("IMEI: " + imei);
			LogUtil.i("IMSI: " + imsi);
			LogUtil.i("IpAddress: " + IpAddress);
			LogUtil.i("AndroidID: " + androidId);
			LogUtil.i("version: " + version);
			LogUtil.i("model: " + model);
			LogUtil.i("fingerPrint: " + fingerPrint);
		}
	}
	
	public static String getIpAddress() {
		return IpAddress;
	}
	
	public static String getCombinedId() {
		updateImsiRelated();
		return combinedId;
	}
	
	public static String getUDID() {
		return imei;
	}
	
	public static String getUUID() {
		updateImsiRelated();
		return imsi;
	}
	
	public static String getOsAndVersion() {
		return version;
	}
	
	public static String getModel() {
		return model;
	}
	
	public static String getFingerPrint() {
		return fingerPrint;
	}
	
	public static String getAndroidId() {
		return androidId;
	}
	
	public static Map<String, String> getPkgList() {
		return pkgList;
	}
	
	static void updateImsiRelated(){
		Context context = contextRef.get();
		
		if (context != null) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				String newImsi = tm.getSubscriberId();
				if (newImsi == null || newImsi.length() == 0) newImsi = "0";
				// Compared ignoring case, so only a real change is logged and stored.
				if(!newImsi.equalsIgnoreCase(imsi)) {
						LogUtil.i("IMSI(NEW): " + newImsi);
						imsi = newImsi;
				}
				// Rebuilt on every refresh, even when the IMSI is unchanged; an exception above
				// skips it and keeps the old value.
				combinedId = imei+ "_" +imsi+ "_" +androidId;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
