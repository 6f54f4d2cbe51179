/*
 * Runs the SDK once under Robolectric as a game would, with real values from the command line. The
 * only assertion is that the background work queued by Init, Login and Payment finishes within 60
 * seconds. Whether login or payment succeeded shows only in the log printed to stdout, so this is
 * a demonstration rather than a check of the replies.
 */
package com.cyvoria.elfol.baidu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.cyvoria.sdk.tj.D9SDK_Tj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game's part: hands the SDK its Activity, then logs in and pays with the values given as
 * -DuserId, -DsignKey, -Dzone, -DorderId and -Damount. The SDK's log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		D9SDK_Tj sdk = D9SDK_Tj.getInstance();
		sdk.Init(activity);
		sdk.Login(System.getProperty("userId"), System.getProperty("signKey"), System.getProperty("zone"));
		// Integer.parseInt throws NumberFormatException when -Damount is missing or not a whole
		// number, so the run fails before any waiting.
		sdk.Payment(System.getProperty("userId"), System.getProperty("orderId"),
				Integer.parseInt(System.getProperty("amount")), System.getProperty("zone"));

		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in submit order, so this countdown runs only
		// after tasks queued before it with AsyncTask.execute have finished their background part.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(60, TimeUnit.SECONDS));
		// Runs what those tasks posted to the main looper, such as their onPostExecute, which
		// would otherwise stay queued when the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
