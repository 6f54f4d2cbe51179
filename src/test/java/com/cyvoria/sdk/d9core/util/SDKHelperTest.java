/*
 * Sets known values in Robolectric's telephony, secure settings and Wi-Fi shadows, then checks
 * what SDKHelper reports after init. The combined id joins device id, subscriber id and ANDROID_ID
 * with underscores. The IP is the Wi-Fi address as dotted text, and the OS and fingerprint strings
 * come from Build.
 */
package com.cyvoria.sdk.d9core.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {

	@Test
	public void readsTheDeviceIdsAndUsesZeroForWhatIsMissing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Android guards the device and subscriber ids with READ_PHONE_STATE, so it is granted
		// before anything reads them.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860001");
		shadowOf(tm).setSubscriberId("460002");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The four address bytes 10, 0, 2, 15 must come back as the text 10.0.2.15.
		shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 2, 15}));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		SDKHelper.init(app);
		assertEquals("860001_460002_a1b2", SDKHelper.getCombinedId());
		assertEquals("10.0.2.15", SDKHelper.getIpAddress());
		assertEquals("Android-" + Build.VERSION.RELEASE, SDKHelper.getOsAndVersion());
		assertEquals(Build.FINGERPRINT, SDKHelper.getFingerPrint());

		// Changed after init, yet the next call sees it, so getCombinedId reads the subscriber id
		// again on each call. The missing part becomes 0, giving 860001_0_a1b2.
		shadowOf(tm).setSubscriberId(null);
		assertEquals("860001_0_a1b2", SDKHelper.getCombinedId());
		// Nothing in this test supplies a value for getUUID, and it answers 0, the same fallback
		// as a missing id part.
		assertEquals("0", SDKHelper.getUUID());
	}
}
