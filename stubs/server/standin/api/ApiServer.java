// Stand-in for the app's API server (not available), for tests and the start command: a small HTTP
// server on 127.0.0.1 answering every call of BoloApi (plus the version
// check with its package download, initMobApp, the avatar upload and the paged list URLs) from the
// in-memory ApiState; under /sns/, the WeChat open platform's token and user info calls of the app's
// WeChat login. Account (URS) tokens are checked with the sign-in stand-in (useSignIn).
// Lists are bare JSON arrays (HttpHelper.postRequest), the rest JSON objects with "status" 1 or 0
// and "msg". A call that needs a session and has no valid userId/token gets status 0, or HTTP 403
// for a list; user/sync.htm answers status 0 so the app logs out.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.bolo.android.api.BoloApi;
import com.netease.bolo.android.common.util.StringUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.login.LoginStandInServer;

/**
 * Keeps all accounts, videos, comments and tokens in memory in ApiState, rebuilt from the seed
 * text on every start, so nothing survives a restart. Each request is parsed outside the lock and
 * then answered under the server's monitor, which the test accessors also take, so a test never
 * reads a half-made change. Calls under PREFIX go to route and calls under WECHAT_PREFIX go to
 * weChat. Any other path, or a call neither knows, gets HTTP 404, and a RuntimeException while
 * answering gives HTTP 500 with the exception text.
 */
public class ApiServer {

	/** The path BoloApi.DEFAULT_BASE_URL carries, kept so whole default URLs resolve the same. */
	public static final String PREFIX = "/bolo/api/";
	public static final String BASE_URL_PROPERTY = "bolo.api.base";
	/** The app's WeChatAuthHandler reads the WeChat open platform's base URL from this property. */
	public static final String WECHAT_BASE_URL_PROPERTY = "bolo.wechat.base";

	private final String seedText;
	private ApiState state;
	private HttpServer server;
	private int port;
	private String liveHost;
	private int livePort;
	private long nextAnonId = 700001;
	private int uploadSerial = 1;
	private byte[] placeholderPng;
	/** The sign-in service whose tokens user/ursLogin.htm takes. */
	private LoginStandInServer signIn;

	/** The WeChat open platform's calls of the app's WeChat login (the app reads it as bolo.wechat.base). */
	public static final String WECHAT_PREFIX = "/sns/";
	/** The WeChat account signed in on the phone, whose auth codes the app exchanges: openid, nickname, sex, headimgurl. */
	private String[] weChatAccount;
	private final Set<String> usedWeChatCodes = new HashSet<String>();
	/** access_token -> openid */
	private final Map<String, String> weChatTokens = new HashMap<String, String>();
	/** user id -> user/sync.htm calls answered for the user */
	private final Map<String, Integer> syncs = new HashMap<String, Integer>();

	/** Seeds from seed.json (class path, else stubs/server/standin/api/seed.json under the project). */
	public ApiServer() throws IOException {
		this(ApiState.readSeed());
	}

	public ApiServer(String seedText) {
		this.seedText = seedText;
	}

	/** Starts on a free port of 127.0.0.1 with fresh seed state; returns the port. */
	public int start() throws IOException {
		return start(0);
	}

	/** Starts on wantedPort of 127.0.0.1 (0: a free one) with fresh seed state; returns the port. */
	public synchronized int start(int wantedPort) throws IOException {
		// Every start builds fresh state from the seed and clears the sync counts. It keeps the
		// WeChat codes and tokens, the anonymous id counter and the upload serial.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
		port = server.getAddress().getPort();
		state = new ApiState();
		state.load(seedText, baseUrl());
		syncs.clear();
		placeholderPng = Png.solid(0x3388cc);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		return port;
	}

	/** Not synchronized: HttpServer.stop waits for the dispatcher, which may be waiting to serve. */
	public void stop() {
		HttpServer running;
		synchronized (this) {
			running = server;
			server = null;
		}
		if (running != null) {
			running.stop(0);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port + PREFIX;
	}

	/** Points the app (BoloApi and WeChatAuthHandler read the properties on every call) at this server. */
	public void install() {
		System.setProperty(BASE_URL_PROPERTY, baseUrl());
		System.setProperty(WECHAT_BASE_URL_PROPERTY, weChatBaseUrl());
	}

	/** user/ursLogin.htm asks signIn whose a token is; the seed's accounts are added to it. After start. */
	public synchronized void useSignIn(LoginStandInServer signIn) {
		this.signIn = signIn;
		for (Map.Entry<String, String> account : state.accountPasswords.entrySet()) {
			signIn.addAccount(account.getKey(), account.getValue());
		}
	}

	/** Where live/anonToken and live/distribution send the app's live-room socket. */
	public synchronized void setLiveRoom(String host, int port) {
		this.liveHost = host;
		this.livePort = port;
	}

	// ------------------------------------------------------------ accessors for tests

	public synchronized List<Map<String, String>> feedback() {
		return new ArrayList<Map<String, String>>(state.feedback);
	}

	public synchronized List<Map<String, String>> reports() {
		return new ArrayList<Map<String, String>>(state.reports);
	}

	public synchronized List<String> followsOf(String userId) {
		ApiState.User u = state.users.get(userId);
		return u == null ? Collections.<String>emptyList() : new ArrayList<String>(u.follows);
	}

	public synchronized List<Long> favorsOf(String userId) {
		ApiState.User u = state.users.get(userId);
		return u == null ? Collections.<Long>emptyList() : new ArrayList<Long>(u.favors);
	}

	/** The user's profile as user/publicInfo.htm gives it, seen by nobody. */
	public synchronized JsonObject user(String userId) {
		ApiState.User u = state.users.get(userId);
		return u == null ? null : profile(u, null);
	}

	public synchronized List<String> bulletsOf(long videoId) {
		List<String> ret = new ArrayList<String>();
		List<ApiState.Bullet> list = state.bullets.get(videoId);
		if (list != null) {
			for (ApiState.Bullet b : list) {
				ret.add(b.message);
			}
		}
		return ret;
	}

	/** Comments of a video as comment/list.htm gives them (newest first), seen by nobody. */
	public synchronized JsonArray commentsOf(long videoId) {
		JsonArray ret = new JsonArray();
		for (ApiState.Comment c : newestFirst(state.commentsOf(videoId))) {
			ret.add(commentRow(c, null));
		}
		return ret;
	}

	/** How many user info syncs (user/sync.htm) with a valid token the user's sessions made. */
	public synchronized int syncCount(String userId) {
		Integer synced = syncs.get(userId);
		return synced == null ? 0 : synced;
	}

	/** The version info app/version.htm gives (a copy); setVersion replaces it. */
	public synchronized JsonObject version() {
		return state.version.deepCopy();
	}

	public synchronized void setVersion(JsonObject version) {
		state.version = version.deepCopy();
	}

	public synchronized long playCount(long videoId) {
		ApiState.Video v = state.videos.get(videoId);
		return v == null ? -1 : v.playCount;
	}

	/** A valid session token for the user, as a login would issue it. */
	public synchronized String issueToken(String userId) {
		return state.issueToken(userId);
	}

	/** Refuses the token from now on (an expired session). */
	public synchronized void expireToken(String token) {
		state.tokens.remove(token);
	}

	/** The user an account (URS) token signed in as, or null. */
	public synchronized String ursUser(String ursToken) {
		String account = signIn == null ? null : signIn.usernameOf(ursToken);
		return account == null ? null : state.ursAccounts.get(account);
	}

	// ------------------------------------------------------------ for the live-room stand-in

	/**
	 * The enter check of the live room: an anonymous identity from live/anonToken.htm, or a user
	 * whose token signs timestamp and random as the app's CryptoUtil.buildSignature does. Returns
	 * the user as {userId, nick, avatar}, or null when refused.
	 */
	public synchronized JsonObject checkLiveEntry(String userId, String token, String random, String timestamp) {
		if (userId == null || token == null) {
			return null;
		}
		ApiState.AnonSession anon = state.anonSessions.get(userId);
		if (anon != null) {
			if (!anon.token.equals(token)) {
				return null;
			}
			JsonObject o = new JsonObject();
			o.addProperty("userId", userId);
			o.addProperty("nick", "游客" + userId);
			o.addProperty("avatar", "");
			return o;
		}
		ApiState.User u = state.users.get(userId);
		if (u == null) {
			return null;
		}
		for (Map.Entry<String, String> e : state.tokens.entrySet()) {
			if (e.getValue().equals(userId) && token.equals(signature(e.getKey(), timestamp, random))) {
				JsonObject o = new JsonObject();
				o.addProperty("userId", u.id);
				o.addProperty("nick", u.nick);
				o.addProperty("avatar", u.avatar);
				return o;
			}
		}
		return null;
	}

	/** {video, user} of video/info.htm's data for the live room's dashboard, or null. */
	public synchronized JsonObject liveDashboard(long videoId, String viewerId) {
		ApiState.Video v = state.videos.get(videoId);
		if (v == null) {
			return null;
		}
		ApiState.User viewer = viewerId == null ? null : state.users.get(viewerId);
		JsonObject data = new JsonObject();
		data.add("video", videoDetail(v, viewer));
		data.add("user", author(state.users.get(v.userId), viewer));
		return data;
	}

	/** A bullet sent in the live room joins the video's bullet history. */
	public synchronized void recordBullet(long videoId, String userId, String message, long playTime) {
		state.addBullet(videoId, userId, message, playTime);
	}

	// ------------------------------------------------------------ WeChat open platform

	/** Where the app's WeChatAuthHandler points (bolo.wechat.base). */
	public String weChatBaseUrl() {
		return "http://127.0.0.1:" + port + WECHAT_PREFIX;
	}

	/** The WeChat account signed in on the phone: each new auth code stands for it. */
	public synchronized void signInWeChat(String openId, String nickname, int sex, String headImgUrl) {
		weChatAccount = new String[] {openId, nickname, String.valueOf(sex), headImgUrl};
	}

	/** GET oauth2/access_token (a code is good once) and userinfo (the token's account); errors as {errcode, errmsg}. */
	private Answer weChat(String call, Map<String, String> p) {
		JsonObject o = new JsonObject();
		if (call.equals("oauth2/access_token")) {
			String code = p.get("code");
			// Any non-empty code is taken once while an account is signed in, whether it was
			// issued or not. The open platform also checks appid, secret and grant_type, which are
			// not read here.
			if (weChatAccount == null || isEmpty(code) || !usedWeChatCodes.add(code)) {
				return weChatError(40029, "invalid code");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			weChatTokens.put(token, weChatAccount[0]);
			o.addProperty("access_token", token);
			// expires_in is never enforced: a token stays in weChatTokens until the process ends.
			// The reply also leaves out the refresh_token and scope that the open platform
			// returns.
			o.addProperty("expires_in", 7200);
			o.addProperty("openid", weChatAccount[0]);
			return object(o);
		}
		if (call.equals("userinfo")) {
			String openId = weChatTokens.get(p.get("access_token"));
			// The token must be for the openid asked for and for the account signed in now, so
			// after signInWeChat with another openid the earlier tokens fail here.
			if (openId == null || !openId.equals(p.get("openid")) || !openId.equals(weChatAccount[0])) {
				return weChatError(40001, "invalid credential");
			}
			o.addProperty("openid", openId);
			o.addProperty("nickname", weChatAccount[1]);
			o.addProperty("sex", Integer.parseInt(weChatAccount[2]));
			o.addProperty("headimgurl", weChatAccount[3]);
			return object(o);
		}
		return null;
	}

	private static Answer weChatError(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", message);
		return object(o);
	}

	// ------------------------------------------------------------ HTTP

	private static final class Answer {
		final int code;
		final String type;
		final byte[] body;

		Answer(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		Answer answer;
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			readQuery(exchange.getRequestURI().getRawQuery(), params);
			readBody(exchange, params, files);
			// Query and body are read before the lock is taken, so one slow upload does not hold
			// up other calls.
			synchronized (this) {
				answer = path.startsWith(PREFIX) ? route(path.substring(PREFIX.length()), params, files)
						: path.startsWith(WECHAT_PREFIX) ? weChat(path.substring(WECHAT_PREFIX.length()), params) : null;
			}
			if (answer == null) {
				answer = new Answer(404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", answer.type);
		exchange.sendResponseHeaders(answer.code, answer.body.length == 0 ? -1 : answer.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer.body);
		out.close();
	}

	private Answer route(String call, Map<String, String> p, Map<String, byte[]> files) {
		ApiState.User caller = caller(p);
		if (call.startsWith("img/")) {
			byte[] bytes = state.uploads.get(call);
			// Uploads are served back as image/png whatever they hold. Any other img/ path gets
			// the one-colour placeholder, so every seeded picture looks the same.
			return new Answer(200, "image/png", bytes != null ? bytes : placeholderPng);
		}
		// --- home
		if (call.equals("home/banners.htm")) {
			JsonArray a = new JsonArray();
			for (JsonObject b : state.banners) {
				a.add(b);
			}
			return list(a);
		}
		if (call.equals("home/hotChannels.htm")) {
			List<ApiState.User> hot = new ArrayList<ApiState.User>();
			for (ApiState.User u : state.users.values()) {
				if (u.hot) {
					hot.add(u);
				}
			}
			return list(channels(page(hot, p), caller));
		}
		if (call.equals("home/hotVideos.htm")) {
			List<ApiState.Video> hot = new ArrayList<ApiState.Video>();
			for (ApiState.Video v : state.videos.values()) {
				if (v.hot) {
					hot.add(v);
				}
			}
			Collections.sort(hot, ApiState.NEWEST_FIRST);
			return list(videoRows(page(hot, p), caller));
		}
		if (call.equals("video/rank.htm")) {
			List<ApiState.Video> all = new ArrayList<ApiState.Video>(state.videos.values());
			Collections.sort(all, new Comparator<ApiState.Video>() {
				@Override
				public int compare(ApiState.Video a, ApiState.Video b) {
					return Long.compare(b.playCount, a.playCount);
				}
			});
			// Always the ten most played videos, whatever page and size say.
			return list(videoRows(all.subList(0, Math.min(10, all.size())), caller));
		}
		// --- follows
		if (call.equals("user/follows.htm")) {
			if (caller == null) {
				return refusedList();
			}
			return list(channels(page(users(ApiState.reversed(caller.follows)), p), caller));
		}
		if (call.equals("user/followUids.htm")) {
			if (caller == null) {
				return refusedList();
			}
			JsonArray a = new JsonArray();
			for (String id : caller.follows) {
				a.add(id);
			}
			return list(a);
		}
		if (call.equals("user/recommends.htm")) {
			List<ApiState.User> rec = new ArrayList<ApiState.User>();
			for (ApiState.User u : state.users.values()) {
				if (u.recommend && u != caller) {
					rec.add(u);
				}
			}
			return list(channels(rec, caller));
		}
		if (call.equals("user/followers.htm")) {
			if (caller == null) {
				return refusedList();
			}
			JsonArray a = new JsonArray();
			for (ApiState.User u : page(users(state.followersOf(caller.id)), p)) {
				a.add(profile(u, caller));
			}
			return list(a);
		}
		if (call.equals("user/follow.htm") || call.equals("user/batchFollow.htm")) {
			if (caller == null) {
				return refused();
			}
			String ids = call.equals("user/follow.htm") ? p.get("targetUserId") : p.get("targetUserIds");
			boolean follow = "1".equals(p.get("follow"));
			List<String> targets = new ArrayList<String>();
			// All ids are checked before anything changes, so one unknown id, or the caller's own,
			// fails the whole batch. "7,,8" follows 7 and 8, and a list with no ids fails.
			for (String id : (ids == null ? "" : ids).split(",")) {
				id = id.trim();
				if (id.isEmpty()) {
					continue;
				}
				if (!state.users.containsKey(id) || id.equals(caller.id)) {
					return fail(id.equals(caller.id) ? "不能关注自己" : "用户不存在");
				}
				targets.add(id);
			}
			if (targets.isEmpty()) {
				return fail("请选择要关注的频道");
			}
			for (String id : targets) {
				if (follow) {
					caller.follows.add(id);
				} else {
					caller.follows.remove(id);
				}
			}
			return ok(follow ? "关注成功" : "已取消关注");
		}
		// --- users
		if (call.equals("user/info.htm") || call.equals("user/publicInfo.htm")) {
			boolean own = call.equals("user/info.htm");
			if (own && caller == null) {
				return refused();
			}
			String id = p.get("targetUserId");
			ApiState.User target = state.users.get(id == null || id.isEmpty() ? (caller == null ? "" : caller.id) : id);
			if (target == null) {
				return fail("用户不存在");
			}
			JsonObject o = profile(target, caller);
			return object(o);
		}
		if (call.equals("user/videos.htm")) {
			ApiState.User target = state.users.get(p.get("targetUserId"));
			if (target == null) {
				return list(new JsonArray());
			}
			return list(videoRows(page(state.videosOf(target.id), p), caller));
		}
		if (call.equals("user/checkNick.htm")) {
			if (caller == null) {
				return refused();
			}
			String problem = nickProblem(p.get("nick"), caller);
			return problem == null ? ok("昵称可用") : fail(problem);
		}
		if (call.equals("user/checkText.htm")) {
			if (caller == null) {
				return refused();
			}
			String problem = introProblem(p.get("text"));
			return problem == null ? ok("") : fail(problem);
		}
		if (call.equals("user/update.htm")) {
			if (caller == null) {
				return refused();
			}
			String nick = p.get("nick");
			if (nick != null) {
				String problem = nickProblem(nick, caller);
				if (problem != null) {
					return fail(problem);
				}
			}
			String intro = p.get("intro");
			if (intro != null) {
				String problem = introProblem(intro);
				// An empty intro clears it: introProblem rejects empty text, but that problem is
				// ignored here.
				if (problem != null && !intro.isEmpty()) {
					return fail(problem);
				}
			}
			if (nick != null) {
				caller.nick = nick.trim();
			}
			if (intro != null) {
				caller.intro = intro;
			}
			if (p.get("sex") != null) {
				caller.sex = Integer.parseInt(p.get("sex").trim());
			}
			if (p.get("avatar") != null && !p.get("avatar").isEmpty()) {
				caller.avatar = p.get("avatar");
			}
			if (p.get("provinceId") != null) {
				// cityId and areaId are parsed along with provinceId without a check, so leaving
				// either one out ends in HTTP 500.
				caller.provinceId = Integer.parseInt(p.get("provinceId").trim());
				caller.cityId = Integer.parseInt(p.get("cityId").trim());
				caller.areaId = Integer.parseInt(p.get("areaId").trim());
			}
			JsonObject o = okObject("资料已保存");
			o.add("data", profile(caller, caller));
			return object(o);
		}
		if (call.equals("user/uploadAvatar.htm")) {
			if (caller == null) {
				return refused();
			}
			byte[] image = files.get("avatar");
			if (image == null || image.length == 0) {
				return fail("没有图片");
			}
			String name = "img/avatar-" + caller.id + "-" + (uploadSerial++) + ".png";
			state.uploads.put(name, image);
			JsonObject o = okObject("上传成功");
			o.addProperty("url", baseUrl() + name);
			return object(o);
		}
		if (call.equals("app/feedback.htm")) {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				return fail("请填写反馈内容");
			}
			Map<String, String> f = new LinkedHashMap<String, String>();
			f.put("userId", caller == null ? null : caller.id);
			f.put("content", content);
			f.put("version", p.get("version"));
			f.put("os", p.get("os"));
			f.put("model", p.get("model"));
			f.put("time", String.valueOf(System.currentTimeMillis()));
			state.feedback.add(f);
			return ok("感谢您的反馈");
		}
		if (call.equals("user/sync.htm")) {
			if (caller == null) {
				return refused();
			}
			Integer synced = syncs.get(caller.id);
			syncs.put(caller.id, synced == null ? 1 : synced + 1);
			JsonObject o = okObject("");
			o.add("data", profile(caller, caller));
			return object(o);
		}
		if (call.equals("app/version.htm")) {
			JsonObject v = state.version.deepCopy();
			// The md5 is taken of the exact bytes download/ serves, and both follow versionName,
			// so setVersion changes the two together.
			v.addProperty("md5", md5Hex(releasePackage()));
			return object(v);
		}
		if (call.startsWith("download/")) {
			// Any path under download/ serves a short text naming the version, not a real package.
			return new Answer(200, "application/vnd.android.package-archive", releasePackage());
		}
		// --- login
		if (call.equals("app/initMobApp.htm")) {
			JsonObject o = okObject("");
			o.addProperty("id", state.mobAppId);
			o.addProperty("key", state.mobAppKey);
			return object(o);
		}
		if (call.equals("user/ursLogin.htm")) {
			String account = signIn == null ? null : signIn.usernameOf(p.get("ursToken"));
			if (account == null) {
				return fail("登录失败");
			}
			String userId = state.ursAccounts.get(account);
			if (userId == null) {
				// the first sign-in of an account registers it
				userId = state.newUser(null, null, 2).id;
				state.ursAccounts.put(account, userId);
			}
			return loggedIn(userId);
		}
		if (call.equals("user/thirdLogin.htm")) {
			String platform = p.get("platform");
			String openId = p.get("openId");
			if (isEmpty(platform) || isEmpty(openId) || isEmpty(p.get("accessToken"))) {
				return fail("登录失败");
			}
			// WeChat's tokens are issued here (/sns/): only one issued for this openId counts
			if (platform.equals("weixin") && !openId.equals(weChatTokens.get(p.get("accessToken")))) {
				return fail("登录失败");
			}
			String key = platform + ":" + openId;
			String userId = state.thirdAccounts.get(key);
			if (userId == null) {
				int sex = p.get("sex") == null ? 2 : Integer.parseInt(p.get("sex").trim());
				userId = state.newUser(p.get("nick"), p.get("avatar"), sex).id;
				state.thirdAccounts.put(key, userId);
			}
			return loggedIn(userId);
		}
		// --- videos
		if (call.equals("video/info.htm")) {
			ApiState.Video v = video(p);
			if (v == null) {
				return fail("视频不存在");
			}
			// Each info call counts one play; liveDashboard builds the same data without counting.
			v.playCount++;
			JsonObject o = okObject("");
			JsonObject data = new JsonObject();
			data.add("video", videoDetail(v, caller));
			data.add("user", author(state.users.get(v.userId), caller));
			o.add("data", data);
			return object(o);
		}
		if (call.equals("video/relations.htm")) {
			ApiState.Video v = video(p);
			List<ApiState.Video> rel = new ArrayList<ApiState.Video>();
			if (v != null) {
				for (ApiState.Video o : state.videos.values()) {
					if (o != v && (o.userId.equals(v.userId) || (o.tag != null && o.tag.equals(v.tag)))) {
						rel.add(o);
					}
				}
				Collections.sort(rel, ApiState.NEWEST_FIRST);
			}
			return list(videoRows(rel, caller));
		}
		if (call.equals("video/favor.htm")) {
			if (caller == null) {
				return refused();
			}
			ApiState.Video v = video(p);
			if (v == null) {
				return fail("视频不存在");
			}
			if ("1".equals(p.get("favor"))) {
				caller.favors.add(v.id);
				return ok("收藏成功");
			}
			caller.favors.remove(v.id);
			return ok("已取消收藏");
		}
		if (call.equals("user/favors.htm")) {
			if (caller == null) {
				return refusedList();
			}
			List<ApiState.Video> favs = new ArrayList<ApiState.Video>();
			for (Long id : ApiState.reversed(caller.favors)) {
				if (state.videos.containsKey(id)) {
					favs.add(state.videos.get(id));
				}
			}
			return list(videoRows(page(favs, p), caller));
		}
		if (call.equals("video/bullets.htm")) {
			ApiState.Video v = video(p);
			List<ApiState.Bullet> bullets = new ArrayList<ApiState.Bullet>();
			if (v != null && state.bullets.containsKey(v.id)) {
				bullets.addAll(state.bullets.get(v.id));
			}
			Collections.sort(bullets, new Comparator<ApiState.Bullet>() {
				@Override
				public int compare(ApiState.Bullet a, ApiState.Bullet b) {
					return Long.compare(a.playTime, b.playTime);
				}
			});
			JsonArray a = new JsonArray();
			for (ApiState.Bullet b : bullets) {
				JsonObject o = new JsonObject();
				o.addProperty("message", b.message);
				o.addProperty("playTime", b.playTime);
				a.add(o);
			}
			return list(a);
		}
		// --- live room
		if (call.equals("live/anonToken.htm")) {
			// Anonymous ids count up from 700001 and are not reset by start.
			String userId = String.valueOf(nextAnonId++);
			ApiState.AnonSession s = new ApiState.AnonSession(userId,
					"anon-" + Long.toHexString(Double.doubleToLongBits(Math.random())),
					String.valueOf(Math.random()), String.valueOf(System.currentTimeMillis()));
			state.anonSessions.put(userId, s);
			JsonObject o = okObject("");
			o.addProperty("userId", s.userId);
			o.addProperty("token", s.token);
			o.addProperty("random", s.random);
			o.addProperty("timeStamp", s.timeStamp);
			if (liveHost != null) {
				o.add("data", liveRoom());
			}
			return object(o);
		}
		if (call.equals("live/distribution.htm")) {
			JsonObject request;
			try {
				request = JsonParser.parseString(p.get("data")).getAsJsonObject();
			} catch (RuntimeException e) {
				return fail("参数错误");
			}
			if (!request.has("videoId") || !state.videos.containsKey(request.get("videoId").getAsLong())) {
				return fail("视频不存在");
			}
			if (liveHost == null) {
				return fail("直播间未开放");
			}
			JsonObject o = okObject("");
			o.add("data", liveRoom());
			return object(o);
		}
		// --- comments
		if (call.equals("comment/list.htm")) {
			ApiState.Video v = video(p);
			if (v == null) {
				return fail("视频不存在");
			}
			JsonArray a = new JsonArray();
			for (ApiState.Comment c : page(newestFirst(state.commentsOf(v.id)), p)) {
				a.add(commentRow(c, caller));
			}
			JsonObject o = okObject("");
			o.add("data", a);
			o.addProperty("total", state.commentsOf(v.id).size());
			return object(o);
		}
		if (call.equals("comment/replies.htm")) {
			ApiState.Comment c = state.comment(longParam(p, "commentId"));
			if (c == null) {
				return fail("评论不存在");
			}
			JsonArray a = new JsonArray();
			for (ApiState.Reply r : page(c.replies, p)) {
				a.add(replyRow(r));
			}
			JsonObject o = okObject("");
			o.add("data", a);
			return object(o);
		}
		if (call.equals("comment/post.htm")) {
			if (caller == null) {
				return refused();
			}
			ApiState.Video v = video(p);
			if (v == null) {
				return fail("视频不存在");
			}
			String problem = textProblem(p.get("content"), 300);
			if (problem != null) {
				return fail(problem);
			}
			ApiState.Comment c = new ApiState.Comment();
			c.id = state.nextCommentId++;
			c.videoId = v.id;
			c.userId = caller.id;
			c.content = p.get("content").trim();
			c.createTime = System.currentTimeMillis();
			state.comments.add(c);
			JsonObject o = okObject("评论成功");
			o.add("data", commentRow(c, caller));
			return object(o);
		}
		if (call.equals("comment/reply.htm")) {
			if (caller == null) {
				return refused();
			}
			ApiState.Comment c = state.comment(longParam(p, "commentId"));
			// longParam gives Long.MIN_VALUE for a missing or unreadable videoId, which no
			// comment's video matches, so the reply is refused.
			if (c == null || c.videoId != longParam(p, "videoId")) {
				return fail("评论不存在");
			}
			String problem = textProblem(p.get("content"), 300);
			if (problem != null) {
				return fail(problem);
			}
			long to = longParam(p, "replyUserId");
			ApiState.Reply r = new ApiState.Reply();
			r.userId = caller.id;
			// An absent, unreadable or unknown replyUserId falls back to the comment's author.
			r.replyUserId = to == -1 || !state.users.containsKey(String.valueOf(to)) ? c.userId : String.valueOf(to);
			r.content = p.get("content").trim();
			r.createTime = System.currentTimeMillis();
			c.replies.add(r);
			JsonObject o = okObject("回复成功");
			o.add("data", replyRow(r));
			return object(o);
		}
		if (call.equals("comment/support.htm")) {
			if (caller == null) {
				return refused();
			}
			ApiState.Comment c = state.comment(longParam(p, "commentId"));
			if (c == null) {
				return fail("评论不存在");
			}
			// A user supports a comment only once; a repeat fails and leaves the count as it was.
			if (!c.supporters.add(caller.id)) {
				return fail("已经赞过了");
			}
			JsonObject o = okObject("");
			o.addProperty("supportCount", c.supporters.size());
			return object(o);
		}
		if (call.equals("comment/report.htm")) {
			if (caller == null) {
				return refused();
			}
			ApiState.Comment c = state.comment(longParam(p, "commentId"));
			if (c == null) {
				return fail("评论不存在");
			}
			Map<String, String> r = new LinkedHashMap<String, String>();
			r.put("userId", caller.id);
			r.put("videoId", String.valueOf(c.videoId));
			r.put("commentId", String.valueOf(c.id));
			r.put("content", p.get("content"));
			state.reports.add(r);
			return ok("举报成功");
		}
		return null;
	}

	// ------------------------------------------------------------ replies

	private JsonObject liveRoom() {
		JsonObject data = new JsonObject();
		data.addProperty("domain", liveHost);
		data.addProperty("port", livePort);
		return data;
	}

	private Answer loggedIn(String userId) {
		JsonObject o = okObject("登录成功");
		o.addProperty("token", state.issueToken(userId));
		o.addProperty("userId", userId);
		return object(o);
	}

	private static Answer object(JsonObject o) {
		return new Answer(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Answer list(JsonArray a) {
		return new Answer(200, "application/json; charset=utf-8", a.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JsonObject okObject(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("msg", msg);
		return o;
	}

	private static Answer ok(String msg) {
		return object(okObject(msg));
	}

	private static Answer fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("msg", msg);
		return object(o);
	}

	private static Answer refused() {
		return fail("登录已失效，请重新登录");
	}

	private static Answer refusedList() {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("msg", "登录已失效，请重新登录");
		return new Answer(403, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------ rows, in the fields the app's parsers read

	/** DataParser.parseVideo (lists) and JsonModelParser.parseVideoList (relations). */
	private JsonObject videoRow(ApiState.Video v, ApiState.User viewer) {
		ApiState.User up = state.users.get(v.userId);
		JsonObject o = new JsonObject();
		o.addProperty("videoId", v.id);
		o.addProperty("userId", v.userId);
		o.addProperty("channelName", up == null ? null : up.nick);
		o.addProperty("channelIntro", up == null ? null : up.intro);
		o.addProperty("avatar", up == null ? null : up.avatar);
		o.addProperty("title", v.title);
		o.addProperty("cover", v.cover);
		o.addProperty("intro", v.intro);
		o.addProperty("tag", v.tag);
		o.addProperty("duration", v.duration);
		o.addProperty("playCount", v.playCount);
		o.addProperty("link", v.link);
		o.addProperty("uploadTime", v.uploadTime);
		o.addProperty("hasFavor", viewer != null && viewer.favors.contains(v.id));
		return o;
	}

	private JsonArray videoRows(List<ApiState.Video> videos, ApiState.User viewer) {
		JsonArray a = new JsonArray();
		for (ApiState.Video v : videos) {
			a.add(videoRow(v, viewer));
		}
		return a;
	}

	/** JsonModelParser.parseVideo (video/info.htm's data.video). */
	private JsonObject videoDetail(ApiState.Video v, ApiState.User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("id", v.id);
		o.addProperty("userId", v.userId);
		o.addProperty("title", v.title);
		o.addProperty("link", v.link);
		o.addProperty("cover", v.cover);
		o.addProperty("intro", v.intro);
		o.addProperty("duration", v.duration);
		o.addProperty("playCount", v.playCount);
		o.addProperty("shareCount", v.shareCount);
		o.addProperty("favorCount", state.favorCount(v.id));
		o.addProperty("commentCount", state.commentsOf(v.id).size());
		o.addProperty("uploadTime", v.uploadTime);
		o.addProperty("hasFavor", viewer != null && viewer.favors.contains(v.id));
		o.addProperty("tag", v.tag);
		return o;
	}

	/** JsonModelParser.parseUser (video/info.htm's data.user). */
	private JsonObject author(ApiState.User u, ApiState.User viewer) {
		JsonObject o = new JsonObject();
		if (u != null) {
			o.addProperty("userId", u.id);
			o.addProperty("nick", u.nick);
			o.addProperty("avatar", u.avatar);
			o.addProperty("intro", u.intro);
			o.addProperty("hasFollow", viewer != null && viewer.follows.contains(u.id));
		}
		return o;
	}

	/** DataParser.parseUserList: a channel with its newest videos. */
	private JsonArray channels(List<ApiState.User> users, ApiState.User viewer) {
		JsonArray a = new JsonArray();
		for (ApiState.User u : users) {
			JsonObject o = new JsonObject();
			o.addProperty("userId", u.id);
			o.addProperty("nick", u.nick);
			o.addProperty("avatar", u.avatar);
			o.addProperty("intro", u.intro);
			o.addProperty("editorDesc", u.editorDesc);
			o.addProperty("hasFollow", viewer != null && viewer.follows.contains(u.id));
			List<ApiState.Video> videos = state.videosOf(u.id);
			o.addProperty("videoCount", videos.size());
			o.add("videos", videoRows(videos.subList(0, Math.min(4, videos.size())), viewer));
			a.add(o);
		}
		return a;
	}

	/** DataParser.parseUserProfile; "status" 1 doubles as the reply's status. */
	private JsonObject profile(ApiState.User u, ApiState.User viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.addProperty("targetUserId", u.id);
		o.addProperty("userId", u.id);
		o.addProperty("nick", u.nick);
		o.addProperty("avatar", u.avatar);
		o.addProperty("userNum", u.userNum);
		o.addProperty("intro", u.intro);
		o.addProperty("sex", u.sex);
		o.addProperty("followedCount", state.followersOf(u.id).size());
		o.addProperty("followCount", u.follows.size());
		o.addProperty("followed", viewer != null && viewer.follows.contains(u.id));
		o.addProperty("provinceId", u.provinceId);
		o.addProperty("cityId", u.cityId);
		o.addProperty("areaId", u.areaId);
		o.addProperty("userScore", u.userScore);
		o.addProperty("userType", u.userType);
		o.addProperty("userLevel", u.userLevel);
		o.addProperty("videoCount", state.videosOf(u.id).size());
		return o;
	}

	/** JsonModelParser.parseCommentList. */
	private JsonObject commentRow(ApiState.Comment c, ApiState.User viewer) {
		ApiState.User u = state.users.get(c.userId);
		JsonObject o = new JsonObject();
		o.addProperty("id", c.id);
		o.addProperty("userId", c.userId);
		o.addProperty("nick", u == null ? null : u.nick);
		o.addProperty("avatar", u == null ? null : u.avatar);
		o.addProperty("content", c.content);
		o.addProperty("supportCount", c.supporters.size());
		o.addProperty("commentCount", c.replies.size());
		o.addProperty("hasSupport", viewer != null && c.supporters.contains(viewer.id));
		o.addProperty("createTime", c.createTime);
		return o;
	}

	/** JsonModelParser.parseReplyList. */
	private JsonObject replyRow(ApiState.Reply r) {
		ApiState.User u = state.users.get(r.userId);
		ApiState.User to = state.users.get(r.replyUserId);
		JsonObject o = new JsonObject();
		o.addProperty("userId", Long.parseLong(r.userId));
		o.addProperty("nick", u == null ? null : u.nick);
		o.addProperty("avatar", u == null ? null : u.avatar);
		o.addProperty("replyUserId", Long.parseLong(r.replyUserId));
		o.addProperty("replyNick", to == null ? null : to.nick);
		o.addProperty("replyAvatar", to == null ? null : to.avatar);
		o.addProperty("content", r.content);
		o.addProperty("createTime", r.createTime);
		return o;
	}

	// ------------------------------------------------------------ helpers

	/** The session's user when userId and token match an issued token, else null. */
	private ApiState.User caller(Map<String, String> p) {
		String token = p.get("token");
		if (isEmpty(token)) {
			return null;
		}
		String userId = state.tokens.get(token);
		// userId may be left out, but when it is sent it must equal the token's user. A token
		// issued to 42, sent with userId=43, gives no caller.
		if (userId == null || (p.containsKey("userId") && !userId.equals(p.get("userId")))) {
			return null;
		}
		return state.users.get(userId);
	}

	private List<ApiState.User> users(List<String> ids) {
		List<ApiState.User> ret = new ArrayList<ApiState.User>();
		for (String id : ids) {
			if (state.users.containsKey(id)) {
				ret.add(state.users.get(id));
			}
		}
		return ret;
	}

	private static List<ApiState.Comment> newestFirst(List<ApiState.Comment> list) {
		List<ApiState.Comment> ret = new ArrayList<ApiState.Comment>(list);
		Collections.sort(ret, new Comparator<ApiState.Comment>() {
			@Override
			public int compare(ApiState.Comment a, ApiState.Comment b) {
				return Long.compare(b.createTime, a.createTime);
			}
		});
		return ret;
	}

	/** page (from 1) and size as BoloApi sends them; without them the whole list. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		if (!p.containsKey("page") || !p.containsKey("size")) {
			return all;
		}
		// Worked: page=3 and size=10 over 25 items gives items 20 to 24, and page=4 gives none. A
		// page of 0 or below counts as 1. A page or size that is not a number ends in HTTP 500.
		int page = Math.max(1, Integer.parseInt(p.get("page").trim()));
		int size = Math.max(1, Integer.parseInt(p.get("size").trim()));
		long from = (long) (page - 1) * size;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return all.subList((int) from, (int) Math.min(all.size(), from + size));
	}

	private ApiState.Video video(Map<String, String> p) {
		return state.videos.get(longParam(p, "videoId"));
	}

	private static long longParam(Map<String, String> p, String key) {
		try {
			return Long.parseLong(p.get(key).trim());
		} catch (RuntimeException e) {
			return Long.MIN_VALUE;
		}
	}

	private String nickProblem(String nick, ApiState.User self) {
		if (nick == null || nick.trim().isEmpty()) {
			return "昵称不能为空";
		}
		nick = nick.trim();
		if (nick.length() > 16) {
			return "昵称不能超过16个字";
		}
		for (ApiState.User u : state.users.values()) {
			if (u != self && nick.equals(u.nick)) {
				return "昵称已被使用";
			}
		}
		return textProblem(nick, 16);
	}

	private String textProblem(String text, int max) {
		if (text == null || text.trim().isEmpty()) {
			return "内容不能为空";
		}
		if (text.length() > max) {
			return "内容不能超过" + max + "个字";
		}
		for (String word : state.bannedWords) {
			if (text.contains(word)) {
				return "内容含有不允许的词语";
			}
		}
		return null;
	}

	/** An intro holds 20 words, counted as the app's intro page counts them. */
	private String introProblem(String intro) {
		// The 20 limit uses getCharLength halved; textProblem then also caps the raw length at 140
		// and checks the banned words.
		if (StringUtils.getCharLength(intro) / 2 > 20) {
			return "简介不能超过20个字";
		}
		return textProblem(intro, 140);
	}

	/** The package download/ serves for the current version; app/version.htm gives its md5. */
	private byte[] releasePackage() {
		String v = state.version.has("versionName") ? state.version.get("versionName").getAsString() : "";
		return ("bolo-android " + v + " (stand-in package)").getBytes(StandardCharsets.UTF_8);
	}

	private static String md5Hex(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	static String signature(String token, String timeStamp, String random) {
		StringBuilder builder = new StringBuilder();
		String s = token + timeStamp + random;
		// Characters at the positions isPrime accepts (1, 3, 5, 7, 11, 13, ...) are dropped before
		// hashing. "abcdefghij" keeps positions 0, 2, 4, 6, 8 and 9, giving "acegij".
		for (int i = 0; i < s.length(); i++) {
			if (!isPrime(i)) {
				builder.append(s.charAt(i));
			}
		}
		try {
			// getBytes uses the platform charset, so characters outside ASCII hash in whatever
			// bytes that charset gives them.
			byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The app's own test (CryptoUtil.isPrime): 0 and 1 count, 2 does not. */
	private static boolean isPrime(int number) {
		if (number % 2 == 0) {
			return false;
		}
		for (int i = 3, end = (int) Math.sqrt(number); i <= end; i += 2) {
			if (number % i == 0) {
				return false;
			}
		}
		return true;
	}

	private static void readQuery(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(key), decode(value));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
			throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buf.write(chunk, 0, n);
		}
		byte[] body = buf.toByteArray();
		if (body.length == 0) {
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			readMultipart(body, type, params, files);
		} else {
			readQuery(new String(body, StandardCharsets.UTF_8), params);
		}
	}

	private static void readMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
		int at = type.indexOf("boundary=");
		// The boundary is what follows boundary=, with quotes removed and cut at the next ';'.
		String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
		// ISO-8859-1 maps every byte to one char, so offsets in text are offsets in body
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = text.indexOf(delimiter);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delimiter, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = text.substring(start, headersEnd);
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			// A part's content runs from after the blank line to just before the CRLF that comes
			// ahead of the next delimiter; the 4 is the length of CRLFCRLF.
			byte[] content = new byte[next - headersEnd - 4];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			if (name != null) {
				if (fileName != null) {
					files.put(name, content);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			// next + 2 steps over that CRLF onto the next delimiter.
			pos = next + 2;
		}
	}

	private static String headerParam(String headers, String key) {
		// Searching with the leading "; " keeps name from matching inside filename. from skips the
		// "; ", the "=" and the quote, 4 characters beyond the key's length.
		int at = headers.indexOf("; " + key + "=\"");
		if (at < 0) {
			return null;
		}
		int from = at + key.length() + 4;
		return headers.substring(from, headers.indexOf('"', from));
	}

	/** A one-colour PNG for the covers, avatars and banners the seed names. */
	static final class Png {
		static byte[] solid(int rgb) {
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64,
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				javax.imageio.ImageIO.write(image, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}
	}

	/**
	 * The start command's servers: this API stand-in (on args[0], else a free port) and the live-room
	 * sign-in and image-resizing stand-ins beside it, until the process ends. Prints the base URL to give the app as bolo.api.base.
	 */
	public static void main(String[] args) throws Exception {
		ApiServer api = new ApiServer();
		api.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		api.install();
		standin.socket.LiveRoomServer live = new standin.socket.LiveRoomServer(api);
		live.start();
		api.useSignIn(LoginStandInServer.shared());
		ImageSizeServer images = new ImageSizeServer();
		images.start();
		images.install();
		System.out.println(BASE_URL_PROPERTY + "=" + api.baseUrl());
		System.out.println("live room " + live.host() + ":" + live.port());
		// Blocks forever, so the servers run until the process is ended.
		Thread.currentThread().join();
	}

	/** Parses a JSON text, for tests that read replies. */
	public static JsonElement parse(String json) {
		return JsonParser.parseString(json);
	}
}
