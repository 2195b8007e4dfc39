// Stand-in for the sign-in service (account login) that the app's login client com.netease.loginapi
// talks to, for tests and the start command; the real service is not rebuilt. It speaks the client's
// protocol (see NEProtocol and the *Task classes): mobile app init
// (id/key issue), account + password login, token check, token removal (logout), and share login
// (tickets query, ticket exchange, token update, the share-login window's page). State (accounts, mobile apps, tokens, tickets) is
// kept in memory; every answer is computed from it.
package standin.login;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.loginapi.protocol.NEProtocol;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protocol summary (all parameters travel in the query string; "AES" is AES/CBC/PKCS5Padding with
 * Base64(IV + ciphertext) and the UTF-8 bytes of the key string, "RSA" is PKCS#1 v1.5 with Base64):
 * <ul>
 * <li>/services/initSdk?product&pinfo&params: pinfo = RSA(4 random chars + local key) with the
 * server public key, params = AES(ctt, sign, common parameters) with the local key, sign =
 * SHA1withRSA(product + yd-version + uniqueID + ctt) with the client private key. Answer (JSON):
 * {result:201, rk: RSA(answer key) with the client public key, msg: AES({id, key, sign}) with the
 * answer key}, sign = SHA1withRSA(id + key) with the server private key.</li>
 * <li>The other calls carry id (from init) and params = AES(...) with that id's key.</li>
 * <li>/services/safeUserLoginForMob (username, md5 password): lines "201", message, "",
 * "params=" + AES("username=..&token=..").</li>
 * <li>/services/checkMobToken (token): lines "201", message.</li>
 * <li>/services/safeRemoveMobToken (token): lines "200", message.</li>
 * <li>/interfaces/shareLogin/queryLoginInfo.do (sign over URL-encoded salt + uniqueID + ctt, ctt;
 * header yd-meta = AES(imei, androidid, macaddr, model)): JSON {result:201, msg: AES(ticket
 * array)}; one ticket per account signed in on that device.</li>
 * <li>/interfaces/shareLogin/exchageToken.do (ticket, sign over URL-encoded ticket + uniqueID):
 * JSON {result:201, msg: AES({username, token})}; a ticket is used once.</li>
 * <li>/interfaces/shareLogin/up.do (params = device info, params2 = token, ctt): JSON
 * {result:202} when the token already belongs to this app and device, else the device is recorded,
 * the token replaced and {result:201, msg: AES({id, key, token})} returned.</li>
 * <li>/sharelg/view.do: the share-login window's page (SHARE_LOGIN_PAGE).</li>
 * </ul>
 * Failures answer HTTP 200 with one of the RESULT_* codes (first line, or "result" in JSON) and a
 * message (second line, or "msg"); an unknown path answers HTTP 404.
 */
public class LoginStandInServer {

	/** System properties the app reads (NEProtocol and LiveApplication). */
	public static final String BASE_URL_PROPERTY = "netease.loginapi.baseUrl";
	public static final String SERVER_PUBLIC_KEY_PROPERTY = "bolo.urs.serverPublicKey";
	public static final String CLIENT_PRIVATE_KEY_PROPERTY = "bolo.urs.clientPrivateKey";

	/** Prefix that the client puts before device id and time in the tickets query signature. */
	public static final String QUERY_SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	public static final int RESULT_OK = 201;
	public static final int RESULT_LOGOUT_OK = 200;
	public static final int RESULT_UP_TO_DATE = 202;
	public static final int RESULT_BAD_REQUEST = 400;
	public static final int RESULT_BAD_SIGN = 401;
	public static final int RESULT_UNKNOWN_APP = 403;
	public static final int RESULT_BAD_TOKEN = 410;
	public static final int RESULT_BAD_TICKET = 411;
	public static final int RESULT_NO_ACCOUNT = 420;
	public static final int RESULT_WRONG_PASSWORD = 460;

	/** Device fields that a session records and that the token update compares. */
	private static final String[] DEVICE_FIELDS = {"pdtVersion", "mac", "deviceType", "systemName",
			"systemVersion", "resolution", "uniqueID"};

	private static final String AES = "AES/CBC/PKCS5Padding";
	private static final String RSA = "RSA/ECB/PKCS1Padding";
	private static final String SIGN_ALGORITHM = "SHA1withRSA";
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * The page of the login client's share-login window: ShareLoginWebView hands it the tickets
	 * (dataready), and the user picks one (selectTicket) or closes it (close) through the app's JS bridge.
	 */
	static final String SHARE_LOGIN_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width\"><title>选择帐号</title></head><body>"
			+ "<p>选择要登录的帐号</p><div id=\"tickets\"></div><p id=\"error\"></p>"
			+ "<button onclick=\"jsbridge.call('close')\">关闭</button><script>"
			+ "function dataready(text){var box=document.getElementById('tickets');box.innerHTML='';"
			+ "JSON.parse(text).forEach(function(t){var b=document.createElement('button');"
			+ "b.textContent=t.username+'（'+t.productName+'）';"
			+ "b.onclick=function(){jsbridge.call('selectTicket',{ticket:t.ticket},function(r){"
			+ "if(r&&r.code!==0){document.getElementById('error').textContent=r.message||'登录失败';}});};"
			+ "box.appendChild(b);});}</script></body></html>";

	private static LoginStandInServer shared;

	/** A mobile app registered by init: the id and key its later calls use. */
	static final class MobApp {
		final String id;
		final String key;
		final String product;

		MobApp(String id, String key, String product) {
			this.id = id;
			this.key = key;
			this.product = product;
		}
	}

	/** A signed-in account: the token, who holds it, and the device it was issued to. */
	static final class Session {
		final String token;
		final String username;
		final String appId;
		final String product;
		final Map<String, String> device = new HashMap<String, String>();
		String imei;
		String androidId;

		Session(String token, String username, String appId, String product) {
			this.token = token;
			this.username = username;
			this.appId = appId;
			this.product = product;
		}
	}

	/** A share-login ticket: one use, for the account of a session, on the device that asked. */
	static final class Ticket {
		final String ticket;
		final String token;
		final String uniqueId;

		Ticket(String ticket, String token, String uniqueId) {
			this.ticket = ticket;
			this.token = token;
			this.uniqueId = uniqueId;
		}
	}

	private final SecureRandom random = new SecureRandom();
	private final KeyPair serverKeys;
	private PublicKey clientPublicKey;
	private String clientPrivateKey;

	private final Map<String, String> passwordMd5 = new HashMap<String, String>();
	private final Map<String, MobApp> apps = new HashMap<String, MobApp>();
	private final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
	private final Map<String, Ticket> tickets = new HashMap<String, Ticket>();
	private final Map<String, String> productNames = new HashMap<String, String>();

	private HttpServer server;
	private ExecutorService executor;

	/**
	 * A new server key pair. The client key is the private key in the system property
	 * bolo.urs.clientPrivateKey when one is set, else a new pair (applyToApp then hands its private
	 * key to the app).
	 */
	public LoginStandInServer() {
		try {
			serverKeys = generateKeyPair();
			String clientKey = System.getProperty(CLIENT_PRIVATE_KEY_PROPERTY);
			if (clientKey != null && clientKey.trim().length() > 0) {
				useClientPrivateKey(clientKey);
			} else {
				KeyPair clientKeys = generateKeyPair();
				clientPublicKey = clientKeys.getPublic();
				clientPrivateKey = base64(clientKeys.getPrivate().getEncoded());
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * One started server per class loader, with its settings applied to the app. The login client
	 * keeps its keys in static fields from the first API creation on, so tests that share a JVM
	 * should share this server too.
	 */
	public static synchronized LoginStandInServer shared() {
		if (shared == null) {
			LoginStandInServer s = new LoginStandInServer();
			try {
				s.start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			s.applyToApp();
			shared = s;
		}
		return shared;
	}

	// ---------------------------------------------------------------- lifecycle and settings

	/** Starts on a free port of the loopback address and returns the port. */
	public int start() throws IOException {
		return start(0);
	}

	public synchronized int start(int port) throws IOException {
		if (server != null) {
			return port();
		}
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "login-stand-in");
				t.setDaemon(true);
				return t;
			}
		});
		s.setExecutor(executor);
		s.start();
		server = s;
		return port();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			executor = null;
		}
	}

	public synchronized int port() {
		if (server == null) {
			throw new IllegalStateException("not started");
		}
		return server.getAddress().getPort();
	}

	public synchronized String baseUrl() {
		int port = port();
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port;
	}

	/**
	 * Points the app at this server: base URL, the server public key, and the client private key
	 * when this server holds it (not after useClientPublicKey). Must run before the app creates its
	 * login API (LiveApplication.onCreate).
	 */
	public void applyToApp() {
		System.setProperty(BASE_URL_PROPERTY, baseUrl());
		System.setProperty(SERVER_PUBLIC_KEY_PROPERTY, publicKeyBase64());
		if (clientPrivateKey != null) {
			System.setProperty(CLIENT_PRIVATE_KEY_PROPERTY, clientPrivateKey);
		}
	}

	/** The server public key, Base64 X.509: the app's bolo.urs.serverPublicKey. */
	public String publicKeyBase64() {
		return base64(serverKeys.getPublic().getEncoded());
	}

	/** The client private key (Base64 PKCS#8) this server expects, or null if only its public key is known. */
	public synchronized String clientPrivateKeyBase64() {
		return clientPrivateKey;
	}

	/** The client's key pair is the one of this private key (Base64 PKCS#8). */
	public synchronized void useClientPrivateKey(String pkcs8Base64) throws Exception {
		PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(decodeBase64(pkcs8Base64)));
		RSAPrivateCrtKey crt = (RSAPrivateCrtKey) privateKey;
		clientPublicKey = KeyFactory.getInstance("RSA").generatePublic(
				new RSAPublicKeySpec(crt.getModulus(), crt.getPublicExponent()));
		clientPrivateKey = pkcs8Base64.trim();
	}

	/** The client's public key (Base64 X.509); its private key stays with the app's settings. */
	public synchronized void useClientPublicKey(String x509Base64) throws Exception {
		clientPublicKey = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(decodeBase64(x509Base64)));
		clientPrivateKey = null;
	}

	// ---------------------------------------------------------------- state

	/** Adds (or resets) an account. */
	public synchronized void addAccount(String username, String password) {
		passwordMd5.put(username, md5(password));
	}

	public synchronized void removeAccount(String username) {
		passwordMd5.remove(username);
		Iterator<Session> it = sessions.values().iterator();
		while (it.hasNext()) {
			if (it.next().username.equals(username)) {
				it.remove();
			}
		}
	}

	/** Name shown in share-login tickets for a product; the product itself when none is set. */
	public synchronized void setProductName(String product, String name) {
		productNames.put(product, name);
	}

	public synchronized boolean isTokenValid(String token) {
		return token != null && sessions.containsKey(token);
	}

	/** The account a token was issued to, or null. */
	public synchronized String usernameOf(String token) {
		Session session = token == null ? null : sessions.get(token);
		return session == null ? null : session.username;
	}

	/** Tokens currently valid for an account. */
	public synchronized List<String> tokensOf(String username) {
		List<String> list = new ArrayList<String>();
		for (Session session : sessions.values()) {
			if (session.username.equals(username)) {
				list.add(session.token);
			}
		}
		return list;
	}

	/** The key issued with a mobile app id, or null. */
	public synchronized String keyOf(String appId) {
		MobApp app = appId == null ? null : apps.get(appId);
		return app == null ? null : app.key;
	}

	/**
	 * Signs an account in outside any app and device (as on another client) and returns the token;
	 * the token update moves such a token to the app and device that present it.
	 */
	public synchronized String issueToken(String username, String product) {
		if (!passwordMd5.containsKey(username)) {
			throw new IllegalArgumentException("no account " + username);
		}
		Session session = new Session(randomHex(16), username, null, product);
		sessions.put(session.token, session);
		return session.token;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		try {
			drain(exchange.getRequestBody());
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String body;
			if ("/services/initSdk".equals(path)) {
				body = initSdk(query, exchange.getRequestHeaders().getFirst("yd-version"));
			} else if ("/services/safeUserLoginForMob".equals(path)) {
				body = login(query);
			} else if ("/services/checkMobToken".equals(path)) {
				body = checkToken(query);
			} else if ("/services/safeRemoveMobToken".equals(path)) {
				body = removeToken(query);
			} else if ("/interfaces/shareLogin/queryLoginInfo.do".equals(path)) {
				body = queryLoginInfo(query, exchange.getRequestHeaders().getFirst("yd-meta"));
			} else if ("/interfaces/shareLogin/exchageToken.do".equals(path)) {
				body = exchangeToken(query);
			} else if ("/interfaces/shareLogin/up.do".equals(path)) {
				body = updateToken(query);
			} else if ("/sharelg/view.do".equals(path)) {
				send(exchange, 200, SHARE_LOGIN_PAGE, "text/html; charset=utf-8");
				return;
			} else {
				send(exchange, 404, "not found: " + path + "\n");
				return;
			}
			send(exchange, 200, body);
		} catch (RuntimeException e) {
			send(exchange, 500, String.valueOf(e) + "\n");
		} finally {
			exchange.close();
		}
	}

	private static void drain(InputStream in) throws IOException {
		byte[] buffer = new byte[1024];
		while (in.read(buffer) >= 0) {
			// the client sends no body; whatever comes is read and dropped
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		send(exchange, status, body, "text/plain; charset=utf-8");
	}

	private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Reply of the plain-text calls: code and message, one per line, then any further lines. */
	private static String lines(int code, String message, String... more) {
		StringBuilder sb = new StringBuilder();
		sb.append(code).append('\n').append(message).append('\n');
		for (String line : more) {
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	private static String json(int result, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("msg", msg);
		return o.toString();
	}

	/** Signals a failed call with its answer already built. */
	private static final class Refusal extends Exception {
		final String body;

		Refusal(String body) {
			super(body);
			this.body = body;
		}
	}

	// ---------------------------------------------------------------- calls

	private synchronized String initSdk(Map<String, String> query, String version) {
		String product = query.get("product");
		if (isEmpty(product) || isEmpty(query.get("pinfo")) || isEmpty(query.get("params")) || isEmpty(version)) {
			return json(RESULT_BAD_REQUEST, "missing product, pinfo, params or version");
		}
		Map<String, String> params;
		try {
			String keyInfo = rsaDecrypt(query.get("pinfo"), serverKeys.getPrivate());
			if (keyInfo.length() <= 4) {
				return json(RESULT_BAD_REQUEST, "bad pinfo");
			}
			params = parseParams(aesDecrypt(query.get("params"), keyInfo.substring(4)));
		} catch (Exception e) {
			return json(RESULT_BAD_REQUEST, "cannot read pinfo or params");
		}
		String signSrc = product + version + params.get("uniqueID") + params.get("ctt");
		if (!verify(clientPublicKey, params.get("sign"), signSrc)) {
			return json(RESULT_BAD_SIGN, "bad sign");
		}
		MobApp app = new MobApp(randomHex(8), randomHex(16), product);
		apps.put(app.id, app);
		try {
			JsonObject payload = new JsonObject();
			payload.addProperty("id", app.id);
			payload.addProperty("key", app.key);
			payload.addProperty("sign", sign(serverKeys.getPrivate(), app.id + app.key));
			String answerKey = randomHex(16);
			JsonObject o = new JsonObject();
			o.addProperty("result", RESULT_OK);
			o.addProperty("msg", aesEncrypt(payload.toString(), answerKey));
			o.addProperty("rk", rsaEncrypt(answerKey, clientPublicKey));
			return o.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized String login(Map<String, String> query) {
		MobApp app;
		Map<String, String> params;
		try {
			app = appOf(query, true);
			params = readParams(query, "params", app, true);
		} catch (Refusal r) {
			return r.body;
		}
		String username = params.get("username");
		String password = params.get("password");
		if (isEmpty(username) || isEmpty(password)) {
			return lines(RESULT_BAD_REQUEST, "missing username or password");
		}
		String expected = passwordMd5.get(username);
		if (expected == null) {
			return lines(RESULT_NO_ACCOUNT, "no such account");
		}
		if (!expected.equalsIgnoreCase(password)) {
			return lines(RESULT_WRONG_PASSWORD, "wrong password");
		}
		Session session = newSession(username, app, params);
		return lines(RESULT_OK, "ok", "",
				"params=" + encrypt("username=" + username + "&token=" + session.token, app.key));
	}

	private synchronized String checkToken(Map<String, String> query) {
		Map<String, String> params;
		try {
			params = readParams(query, "params", appOf(query, true), true);
		} catch (Refusal r) {
			return r.body;
		}
		if (!isTokenValid(params.get("token"))) {
			return lines(RESULT_BAD_TOKEN, "token invalid");
		}
		return lines(RESULT_OK, "token valid");
	}

	private synchronized String removeToken(Map<String, String> query) {
		Map<String, String> params;
		try {
			params = readParams(query, "params", appOf(query, true), true);
		} catch (Refusal r) {
			return r.body;
		}
		String token = params.get("token");
		if (!isTokenValid(token)) {
			return lines(RESULT_BAD_TOKEN, "token invalid");
		}
		sessions.remove(token);
		dropTicketsOf(token);
		return lines(RESULT_LOGOUT_OK, "token removed");
	}

	private synchronized String queryLoginInfo(Map<String, String> query, String meta) {
		MobApp app;
		Map<String, String> params;
		Map<String, String> device;
		try {
			app = appOf(query, false);
			params = readParams(query, "params", app, false);
			if (isEmpty(meta)) {
				return json(RESULT_BAD_REQUEST, "missing yd-meta");
			}
			device = parseParams(aesDecrypt(meta, app.key));
		} catch (Refusal r) {
			return r.body;
		} catch (Exception e) {
			return json(RESULT_BAD_REQUEST, "cannot read yd-meta");
		}
		String uniqueId = params.get("uniqueID");
		if (!verify(clientPublicKey, params.get("sign"),
				urlEncode(QUERY_SIGN_SALT + uniqueId + params.get("ctt")))) {
			return json(RESULT_BAD_SIGN, "bad sign");
		}
		JsonArray list = new JsonArray();
		for (Session session : sessions.values()) {
			if (session.imei == null || !session.imei.equals(device.get("imei"))
					|| !session.androidId.equals(device.get("androidid"))
					|| !session.device.get("mac").equals(device.get("macaddr"))) {
				continue;
			}
			// a new query replaces the tickets that this device got before for the same session
			dropTicketsOf(session.token, uniqueId);
			Ticket ticket = new Ticket(randomHex(16), session.token, uniqueId);
			tickets.put(ticket.ticket, ticket);
			String name = productNames.get(session.product);
			JsonObject o = new JsonObject();
			o.addProperty("logo", "");
			o.addProperty("product", session.product);
			o.addProperty("productName", name == null ? session.product : name);
			o.addProperty("scheme", "");
			o.addProperty("ticket", ticket.ticket);
			o.addProperty("uico", "");
			o.addProperty("username", session.username);
			list.add(o);
		}
		return json(RESULT_OK, encrypt(list.toString(), app.key));
	}

	private synchronized String exchangeToken(Map<String, String> query) {
		MobApp app;
		Map<String, String> params;
		try {
			app = appOf(query, false);
			params = readParams(query, "params", app, false);
		} catch (Refusal r) {
			return r.body;
		}
		String ticketText = params.get("ticket");
		String uniqueId = params.get("uniqueID");
		if (isEmpty(ticketText)) {
			return json(RESULT_BAD_REQUEST, "missing ticket");
		}
		if (!verify(clientPublicKey, params.get("sign"), urlEncode(ticketText + uniqueId))) {
			return json(RESULT_BAD_SIGN, "bad sign");
		}
		Ticket ticket = tickets.get(ticketText);
		Session source = ticket == null ? null : sessions.get(ticket.token);
		if (source == null || !ticket.uniqueId.equals(uniqueId)) {
			return json(RESULT_BAD_TICKET, "ticket invalid");
		}
		tickets.remove(ticketText);
		Session session = newSession(source.username, app, params);
		JsonObject payload = new JsonObject();
		payload.addProperty("username", session.username);
		payload.addProperty("token", session.token);
		return json(RESULT_OK, encrypt(payload.toString(), app.key));
	}

	private synchronized String updateToken(Map<String, String> query) {
		MobApp app;
		Map<String, String> params;
		Map<String, String> params2;
		try {
			app = appOf(query, false);
			params = readParams(query, "params", app, false);
			params2 = readParams(query, "params2", app, false);
		} catch (Refusal r) {
			return r.body;
		}
		Session old = sessions.get(params2.get("token"));
		if (old == null) {
			return json(RESULT_BAD_TOKEN, "token invalid");
		}
		boolean same = app.id.equals(old.appId);
		for (String field : DEVICE_FIELDS) {
			same &= params.get(field) != null && params.get(field).equals(old.device.get(field));
		}
		if (same) {
			return json(RESULT_UP_TO_DATE, encrypt("token is up to date", app.key));
		}
		sessions.remove(old.token);
		dropTicketsOf(old.token);
		Session session = new Session(randomHex(16), old.username, app.id, old.product);
		session.imei = old.imei;
		session.androidId = old.androidId;
		recordDevice(session, params);
		sessions.put(session.token, session);
		JsonObject payload = new JsonObject();
		payload.addProperty("id", app.id);
		payload.addProperty("key", app.key);
		payload.addProperty("token", session.token);
		return json(RESULT_OK, encrypt(payload.toString(), app.key));
	}

	// ---------------------------------------------------------------- helpers of the calls

	private Session newSession(String username, MobApp app, Map<String, String> params) {
		String product = params.get("product");
		Session session = new Session(randomHex(16), username, app.id, isEmpty(product) ? app.product : product);
		session.imei = valueOrEmpty(params.get("imei"));
		session.androidId = valueOrEmpty(params.get("androidID"));
		recordDevice(session, params);
		sessions.put(session.token, session);
		return session;
	}

	private static void recordDevice(Session session, Map<String, String> params) {
		for (String field : DEVICE_FIELDS) {
			session.device.put(field, valueOrEmpty(params.get(field)));
		}
	}

	private void dropTicketsOf(String token) {
		dropTicketsOf(token, null);
	}

	/** Drops the tickets of a session, only those of one device when uniqueId is not null. */
	private void dropTicketsOf(String token, String uniqueId) {
		Iterator<Ticket> it = tickets.values().iterator();
		while (it.hasNext()) {
			Ticket ticket = it.next();
			if (ticket.token.equals(token) && (uniqueId == null || uniqueId.equals(ticket.uniqueId))) {
				it.remove();
			}
		}
	}

	private MobApp appOf(Map<String, String> query, boolean lines) throws Refusal {
		String id = query.get("id");
		MobApp app = id == null ? null : apps.get(id);
		if (app == null) {
			throw refusal(lines, RESULT_UNKNOWN_APP, "unknown id");
		}
		return app;
	}

	private static Map<String, String> readParams(Map<String, String> query, String name, MobApp app,
			boolean lines) throws Refusal {
		String value = query.get(name);
		if (isEmpty(value)) {
			throw refusal(lines, RESULT_BAD_REQUEST, "missing " + name);
		}
		try {
			return parseParams(aesDecrypt(value, app.key));
		} catch (Exception e) {
			throw refusal(lines, RESULT_BAD_REQUEST, "cannot read " + name);
		}
	}

	private static Refusal refusal(boolean lines, int code, String message) {
		return new Refusal(lines ? lines(code, message) : json(code, message));
	}

	private static String encrypt(String text, String key) {
		try {
			return aesEncrypt(text, key);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The raw query: name=value pairs, values URL-decoded. */
	static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> map = new HashMap<String, String>();
		if (rawQuery == null) {
			return map;
		}
		for (String pair : rawQuery.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(urlDecode(pair.substring(0, index)), urlDecode(pair.substring(index + 1)));
			}
		}
		return map;
	}

	/**
	 * Decrypted parameters: the client joins name=value pairs with & without encoding the values,
	 * except sign, which it URL-encodes.
	 */
	static Map<String, String> parseParams(String text) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		if (map.containsKey("sign")) {
			map.put("sign", urlDecode(map.get("sign")));
		}
		return map;
	}

	private static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String valueOrEmpty(String s) {
		return s == null ? "" : s;
	}

	// ---------------------------------------------------------------- crypto (as the client does it)

	private static KeyPair generateKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return hex(b);
	}

	private static String hex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(chars);
	}

	static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String base64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	private static byte[] decodeBase64(String text) {
		return Base64.getMimeDecoder().decode(text);
	}

	static String aesEncrypt(String text, String key) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(AES);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(iv);
		out.write(encrypted);
		return base64(out.toByteArray());
	}

	static String aesDecrypt(String text, String key) throws Exception {
		byte[] data = decodeBase64(text);
		Cipher cipher = Cipher.getInstance(AES);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(data, 0, 16));
		return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
	}

	private static String rsaEncrypt(String text, PublicKey key) throws Exception {
		Cipher cipher = Cipher.getInstance(RSA);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return base64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static String rsaDecrypt(String text, PrivateKey key) throws Exception {
		Cipher cipher = Cipher.getInstance(RSA);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(decodeBase64(text)), StandardCharsets.UTF_8);
	}

	private static String sign(PrivateKey key, String text) throws Exception {
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initSign(key);
		signature.update(text.getBytes(StandardCharsets.UTF_8));
		return base64(signature.sign());
	}

	private static boolean verify(PublicKey key, String sign, String text) {
		if (isEmpty(sign)) {
			return false;
		}
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(key);
			signature.update(text.getBytes(StandardCharsets.UTF_8));
			return signature.verify(decodeBase64(sign));
		} catch (Exception e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- start command

	/**
	 * java standin.login.LoginStandInServer [port] [user:password ...]: runs the stand-in until
	 * killed and prints the system properties that point the app at it.
	 */
	public static void main(String[] args) throws Exception {
		int port = 0;
		int first = 0;
		if (args.length > 0 && args[0].matches("\\d+")) {
			port = Integer.parseInt(args[0]);
			first = 1;
		}
		LoginStandInServer s = new LoginStandInServer();
		for (int i = first; i < args.length; i++) {
			int index = args[i].indexOf(':');
			if (index <= 0) {
				throw new IllegalArgumentException("expected user:password, got " + args[i]);
			}
			s.addAccount(args[i].substring(0, index), args[i].substring(index + 1));
		}
		s.start(port);
		System.out.println("-D" + BASE_URL_PROPERTY + "=" + s.baseUrl());
		System.out.println("-D" + SERVER_PUBLIC_KEY_PROPERTY + "=" + s.publicKeyBase64());
		if (s.clientPrivateKeyBase64() != null) {
			System.out.println("-D" + CLIENT_PRIVATE_KEY_PROPERTY + "=" + s.clientPrivateKeyBase64());
		}
		System.out.flush();
		Thread.currentThread().join();
	}
}
