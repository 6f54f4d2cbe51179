/*
 * Runs the SDK's jobs end to end through GameServerStub on the loopback port, checking the
 * decrypted JSON each request carried and what the listeners received. setUp starts the server and
 * calls Init, so every test begins with the activation request recorded as request 0. finishTasks
 * is the sync point before any assertion, because replies reach listeners only once the main
 * looper has been idled.
 */
package com.cyvoria.sdk.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import com.cyvoria.sdk.d9core.G11Core;
import com.cyvoria.sdk.d9core.task.ConsumeTask;
import com.cyvoria.sdk.d9core.task.LoginTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.GameServerStub;

/** The jobs as the game runs them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class D9SDK_TjTest {

	private GameServerStub server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new GameServerStub();
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Init queues the activation request; finishTasks lets it reach the server before any test
		// runs.
		D9SDK_Tj.getInstance().Init(activity);
		finishTasks();
	}

	@After
	public void tearDown() {
		// G11Core is reached through getInstance and outlives each test, so the locale set in
		// localeGoesOutAsAcceptLanguage is reset here.
		G11Core.getInstance().setLocale(0, null);
		// Null when a test has already stopped the server itself, as the login test does.
		if (server != null) server.stop();
	}

	/** Waits for the tasks queued so far, then runs their onPostExecute on the main looper. */
	private static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in submit order, so this countdown can only run
		// after every task execute queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private JSONObject lastRequest(String path) throws Exception {
		// The server records a request before it replies, so once a task has finished, its request
		// is the last entry here.
		GameServerStub.Request last = server.requests().get(server.requests().size() - 1);
		assertEquals(path, last.path);
		return new JSONObject(last.json);
	}

	@Test
	public void initReadsTheManifestAndReportsTheDevice() throws Exception {
		JSONObject activation = lastRequest("/json_activate.do");
		assertEquals("1001", activation.getString("gameId"));
		assertEquals("baidu", activation.getString("channelId"));
		// After Init, request URLs are built on HOST_TEST, the host the server in setUp answers
		// on.
		assertEquals(G11Core.HOST_TEST + "/json_login.do", G11Core.getInstance().getRequestUrl("/json_login.do"));

		assertThrows(IllegalArgumentException.class, () -> D9SDK_Tj.getInstance().Init(null));
	}

	@Test
	public void loginHandsTheReplyToTheListener() throws Exception {
		Map<String, Object> got = new HashMap<>();
		LoginTask.LoginTaskListener listener = (code, msg, userId, userNumId, sign, extra) -> {
			got.put("code", code);
			got.put("msg", msg);
			got.put("userId", userId);
			got.put("userNumId", userNumId);
			got.put("sign", sign);
			got.put("extra", extra);
		};
		// The three arguments go out as userId, password and gameServerZone, as the request
		// checked below shows.
		new LoginTask(activity, listener).execute("player7", "key7", "s1");
		finishTasks();

		JSONObject login = lastRequest("/json_login.do");
		assertEquals("key7", login.getString("password"));
		assertEquals("s1", login.getString("gameServerZone"));
		assertEquals(0, got.get("code"));
		assertEquals("ok", got.get("msg"));
		assertEquals("player7", got.get("userId"));
		// GameServerStub numbers users from 10001 upward, so any positive value passes.
		assertTrue((Integer) got.get("userNumId") > 0);
		// GameServerStub's sign is an MD5 digest written as 32 hex digits.
		assertEquals(32, ((String) got.get("sign")).length());
		assertEquals("player7", ((Map<?, ?>) got.get("extra")).get("channelUserId"));

		// Same user with another password: the server keeps the first password it saw, so this
		// login is refused with code 2.
		new LoginTask(activity, listener).execute("player7", "other", "s1");
		finishTasks();
		assertEquals(2, got.get("code"));
		assertEquals("wrong password", got.get("msg"));
		// The refusal carries no userNumId, and the listener gets 0 for it.
		assertEquals(0, got.get("userNumId"));

		server.stop();
		// With no server, the task gets no reply and reports -1 and error; null keeps tearDown
		// from stopping the server twice.
		server = null;
		new LoginTask(activity, listener).execute("player7", "key7", "s1");
		finishTasks();
		assertEquals(-1, got.get("code"));
		assertEquals("error", got.get("msg"));
	}

	@Test
	public void paymentSendsTheConsumeRecord() throws Exception {
		D9SDK_Tj.getInstance().Payment("player7", "order-42", 600, "s1");
		finishTasks();

		JSONObject consume = lastRequest("/json_consume_tj.do");
		assertEquals("player7", consume.getString("userId"));
		assertEquals("order-42", consume.getString("consumeId"));
		assertEquals(600, consume.getInt("consumeValue"));
		assertEquals("s1", consume.getString("gameServerZone"));
		// productName and extraData are not Payment arguments, so Payment fills them with these
		// fixed values.
		assertEquals("RMB", consume.getString("productName"));
		assertEquals("isJustRecord", consume.getString("extraData"));
		assertEquals("1001", consume.getString("gameId"));

		// Starts at -2, a code GameServerStub never returns, so reading 0 proves the listener ran
		// with the reply.
		int[] code = {-2};
		// ConsumeTask takes userId, consumeId, the amount as text and the zone.
		new ConsumeTask(activity, (retCode, msg) -> code[0] = retCode).execute("player7", "order-43", "1", "s1");
		finishTasks();
		assertEquals(0, code[0]);
	}

	@Test
	public void localeGoesOutAsAcceptLanguage() throws Exception {
		// Request 0 is the activation from setUp, sent before any setLocale, so it carries no
		// Accept-Language header.
		assertNull(server.requests().get(0).language);

		G11Core.getInstance().setLocale(3, "zh-CN");
		D9SDK_Tj.getInstance().Payment("player7", "order-44", 1, "s1");
		finishTasks();
		// Request 1 is this payment, and its Accept-Language carries the tag given to setLocale.
		assertEquals("zh-CN", server.requests().get(1).language);
		assertEquals(3, G11Core.getInstance().getServerId());

		// A negative server id is stored as 0, so -5 reads back as 0.
		G11Core.getInstance().setLocale(-5, "en");
		assertEquals(0, G11Core.getInstance().getServerId());
	}
}
