/*
 * Stand-in for the SDK's game server, which is not rebuilt here. It answers the SDK's three requests on
 * 127.0.0.1:9999 under /mpserver, decoding and encoding bodies with the project's own Codec, prints
 * each request and keeps it for a test that started it.
 * Run it after a build: java -cp target/classes stubs/server/stub/GameServerStub.java
 */
package stub;

import com.cyvoria.sdk.d9core.util.Codec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServerStub {

	public static final int PORT = 9999;

	/** One request as the stand-in received it. */
	public static final class Request {
		public final String path;
		public final String language;
		public final String json;

		Request(String path, String language, String json) {
			this.path = path;
			this.language = language;
			this.json = json;
		}
	}

	private static final String CONTEXT = "/mpserver";
	private static final String OK = "{\"code\":0,\"msg\":\"ok\"}";

	private final HttpServer server;
	private final List<Request> requests = new CopyOnWriteArrayList<>();
	private final Map<String, Integer> userNumIds = new HashMap<>();
	private final Map<String, String> passwords = new HashMap<>();

	public GameServerStub() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext(CONTEXT, this::handle);
	}

	public static void main(String[] args) throws IOException {
		new GameServerStub().start();
		System.out.println("Game server stand-in listening on 127.0.0.1:" + PORT + CONTEXT);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public List<Request> requests() {
		return requests;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
		byte[] body = exchange.getRequestBody().readAllBytes();
		String json;
		try {
			byte[] plain = Codec.base64Decode(body, 0, body.length);
			json = new String(Codec.aesDecrypt(plain, 0, plain.length), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			reply(exchange, 400, "body does not decode".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String language = exchange.getRequestHeaders().getFirst("Accept-Language");
		System.out.println(path + " Accept-Language: " + language + " " + json);
		requests.add(new Request(path, language, json));

		String answer;
		switch (path) {
			case "/json_activate.do":
			case "/json_consume_tj.do":
				answer = OK;
				break;
			case "/json_login.do":
				answer = login(field(json, "userId"), field(json, "password"), field(json, "gameId"));
				break;
			default:
				reply(exchange, 404, new byte[0]);
				return;
		}
		byte[] plain = answer.getBytes(StandardCharsets.UTF_8);
		try {
			byte[] encrypted = Codec.aesEncrypt(plain, 0, plain.length);
			reply(exchange, 200, Codec.base64Encode(encrypted, 0, encrypted.length));
		} catch (GeneralSecurityException e) {
			reply(exchange, 500, new byte[0]);
		}
	}

	/** The first login of a user id sets its password; a later one with another password is refused. */
	private synchronized String login(String userId, String password, String gameId) {
		if (!passwords.computeIfAbsent(userId, id -> password).equals(password)) {
			return "{\"code\":2,\"msg\":\"wrong password\"}";
		}
		int userNumId = userNumIds.computeIfAbsent(userId, id -> 10001 + userNumIds.size());
		return "{\"code\":0,\"msg\":\"ok\",\"userNumId\":" + userNumId
				+ ",\"sign\":\"" + md5(userId + "|" + gameId)
				+ "\",\"extra\":{\"channelUserId\":\"" + quote(userId) + "\"}}";
	}

	/** A string field of the request JSON as JsonWriter writes it, with its escapes undone. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		if (!m.find()) return "";
		StringBuilder text = new StringBuilder();
		String escaped = m.group(1);
		for (int i = 0; i < escaped.length(); i++) {
			char c = escaped.charAt(i);
			if (c == '\\') {
				c = escaped.charAt(++i);
				if (c == 'u') {
					c = (char) Integer.parseInt(escaped.substring(i + 1, i + 5), 16);
					i += 4;
				}
			}
			text.append(c);
		}
		return text.toString();
	}

	private static String quote(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
