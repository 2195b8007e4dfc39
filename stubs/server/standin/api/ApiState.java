// Stand-in for the app's API server (not available): the in-memory state that standin.api.ApiServer
// answers from, for tests and the start command. Seeded from seed.json beside this file; every
// answer is computed from this state, and calls change it (follows, favourites, comments, ...).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiState {

	/** Where the seed lies, relative to the project directory (Maven runs tests there). */
	public static final String SEED_PATH = "stubs/server/standin/api/seed.json";

	static final class User {
		String id;
		String nick;
		String avatar;
		String intro;
		int sex = 2;
		long userNum;
		long userScore;
		int userType;
		int userLevel = -1;
		int provinceId = -1;
		int cityId = -1;
		int areaId = -1;
		boolean hot;
		boolean recommend;
		String editorDesc;
		/** ids this user follows, oldest first */
		final LinkedHashSet<String> follows = new LinkedHashSet<String>();
		/** video ids this user favoured, oldest first */
		final LinkedHashSet<Long> favors = new LinkedHashSet<Long>();
	}

	static final class Video {
		long id;
		String userId;
		String title;
		String cover;
		String intro;
		String tag;
		long duration;
		long playCount;
		long shareCount;
		String link;
		long uploadTime;
		boolean hot;
	}

	static final class Reply {
		String userId;
		String replyUserId;
		String content;
		long createTime;
	}

	static final class Comment {
		long id;
		long videoId;
		String userId;
		String content;
		long createTime;
		final LinkedHashSet<String> supporters = new LinkedHashSet<String>();
		final List<Reply> replies = new ArrayList<Reply>();
	}

	static final class Bullet {
		final String userId;
		final String message;
		final long playTime;

		Bullet(String userId, String message, long playTime) {
			this.userId = userId;
			this.message = message;
			this.playTime = playTime;
		}
	}

	/** An anonymous viewer's live-room identity from live/anonToken.htm. */
	public static final class AnonSession {
		public final String userId;
		public final String token;
		public final String random;
		public final String timeStamp;

		AnonSession(String userId, String token, String random, String timeStamp) {
			this.userId = userId;
			this.token = token;
			this.random = random;
			this.timeStamp = timeStamp;
		}
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<Long, Video> videos = new LinkedHashMap<Long, Video>();
	final List<Comment> comments = new ArrayList<Comment>();
	final Map<Long, List<Bullet>> bullets = new LinkedHashMap<Long, List<Bullet>>();
	final List<JsonObject> banners = new ArrayList<JsonObject>();
	/** session token -> user id */
	final Map<String, String> tokens = new LinkedHashMap<String, String>();
	/** account (URS username) -> user id */
	final Map<String, String> ursAccounts = new LinkedHashMap<String, String>();
	/** seeded account -> password, for the sign-in stand-in */
	final Map<String, String> accountPasswords = new LinkedHashMap<String, String>();
	/** "platform:openId" -> user id */
	final Map<String, String> thirdAccounts = new LinkedHashMap<String, String>();
	final Map<String, AnonSession> anonSessions = new LinkedHashMap<String, AnonSession>();
	final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	final List<String> bannedWords = new ArrayList<String>();
	JsonObject version = new JsonObject();
	String mobAppId;
	String mobAppKey;
	long nextUserId = 9001;
	long nextCommentId = 8001;
	long nextTokenSerial = 1;

	/** Reads the seed from the class path (standin/api/seed.json) or, failing that, from SEED_PATH. */
	static String readSeed() throws IOException {
		InputStream in = ApiState.class.getResourceAsStream("seed.json");
		if (in == null) {
			File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
			while (dir != null && !new File(dir, SEED_PATH).isFile()) {
				dir = dir.getParentFile();
			}
			if (dir == null) {
				throw new IOException("seed not found: " + SEED_PATH);
			}
			in = new java.io.FileInputStream(new File(dir, SEED_PATH));
		}
		try {
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} finally {
			in.close();
		}
	}

	/** Loads seedText; "{base}" in any string becomes base, "ago" (minutes) becomes a time before now. */
	void load(String seedText, String base) {
		JsonObject seed = JsonParser.parseString(seedText.replace("{base}", base)).getAsJsonObject();
		long now = System.currentTimeMillis();
		JsonObject mob = seed.getAsJsonObject("mobApp");
		mobAppId = str(mob, "id");
		mobAppKey = str(mob, "key");
		version = seed.getAsJsonObject("version");
		for (JsonElement e : arr(seed, "bannedWords")) {
			bannedWords.add(e.getAsString());
		}
		for (JsonElement e : arr(seed, "users")) {
			JsonObject o = e.getAsJsonObject();
			User u = new User();
			u.id = str(o, "userId");
			u.nick = str(o, "nick");
			u.avatar = str(o, "avatar");
			u.intro = str(o, "intro");
			u.sex = (int) num(o, "sex", 2);
			u.userNum = num(o, "userNum", 0);
			u.userScore = num(o, "userScore", 0);
			u.userType = (int) num(o, "userType", 0);
			u.userLevel = (int) num(o, "userLevel", -1);
			u.provinceId = (int) num(o, "provinceId", -1);
			u.cityId = (int) num(o, "cityId", -1);
			u.areaId = (int) num(o, "areaId", -1);
			u.hot = o.has("hot") && o.get("hot").getAsBoolean();
			u.recommend = o.has("recommend") && o.get("recommend").getAsBoolean();
			u.editorDesc = str(o, "editorDesc");
			users.put(u.id, u);
		}
		for (JsonElement e : arr(seed, "accounts")) {
			ursAccounts.put(str(e.getAsJsonObject(), "username"), str(e.getAsJsonObject(), "userId"));
			accountPasswords.put(str(e.getAsJsonObject(), "username"), str(e.getAsJsonObject(), "password"));
		}
		for (JsonElement e : arr(seed, "tokens")) {
			tokens.put(str(e.getAsJsonObject(), "token"), str(e.getAsJsonObject(), "userId"));
		}
		for (JsonElement e : arr(seed, "follows")) {
			JsonArray pair = e.getAsJsonArray();
			users.get(pair.get(0).getAsString()).follows.add(pair.get(1).getAsString());
		}
		for (JsonElement e : arr(seed, "videos")) {
			JsonObject o = e.getAsJsonObject();
			Video v = new Video();
			v.id = num(o, "videoId", 0);
			v.userId = str(o, "userId");
			v.title = str(o, "title");
			v.cover = str(o, "cover");
			v.intro = str(o, "intro");
			v.tag = str(o, "tag");
			v.duration = num(o, "duration", 0);
			v.playCount = num(o, "playCount", 0);
			v.shareCount = num(o, "shareCount", 0);
			v.link = str(o, "link");
			v.uploadTime = now - num(o, "ago", 0) * 60000L;
			v.hot = o.has("hot") && o.get("hot").getAsBoolean();
			videos.put(v.id, v);
		}
		for (JsonElement e : arr(seed, "favors")) {
			JsonArray pair = e.getAsJsonArray();
			users.get(pair.get(0).getAsString()).favors.add(pair.get(1).getAsLong());
		}
		for (JsonElement e : arr(seed, "comments")) {
			JsonObject o = e.getAsJsonObject();
			Comment c = new Comment();
			c.id = num(o, "id", 0);
			c.videoId = num(o, "videoId", 0);
			c.userId = str(o, "userId");
			c.content = str(o, "content");
			c.createTime = now - num(o, "ago", 0) * 60000L;
			for (JsonElement s : arr(o, "supporters")) {
				c.supporters.add(s.getAsString());
			}
			for (JsonElement r : arr(o, "replies")) {
				JsonObject ro = r.getAsJsonObject();
				Reply reply = new Reply();
				reply.userId = str(ro, "userId");
				reply.replyUserId = str(ro, "replyUserId");
				reply.content = str(ro, "content");
				reply.createTime = now - num(ro, "ago", 0) * 60000L;
				c.replies.add(reply);
			}
			comments.add(c);
			nextCommentId = Math.max(nextCommentId, c.id + 1);
		}
		for (JsonElement e : arr(seed, "bullets")) {
			JsonObject o = e.getAsJsonObject();
			addBullet(num(o, "videoId", 0), str(o, "userId"), str(o, "message"), num(o, "playTime", 0));
		}
		for (JsonElement e : arr(seed, "banners")) {
			banners.add(e.getAsJsonObject());
		}
	}

	void addBullet(long videoId, String userId, String message, long playTime) {
		List<Bullet> list = bullets.get(videoId);
		if (list == null) {
			list = new ArrayList<Bullet>();
			bullets.put(videoId, list);
		}
		list.add(new Bullet(userId, message, playTime));
	}

	String issueToken(String userId) {
		String token = "tk" + (nextTokenSerial++) + "-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
		tokens.put(token, userId);
		return token;
	}

	User newUser(String nick, String avatar, int sex) {
		User u = new User();
		u.id = String.valueOf(nextUserId++);
		u.nick = nick == null || nick.isEmpty() ? "用户" + u.id : nick;
		u.avatar = avatar;
		u.intro = "";
		u.sex = sex;
		u.userNum = 100000 + Long.parseLong(u.id);
		users.put(u.id, u);
		return u;
	}

	List<String> followersOf(String userId) {
		List<String> ret = new ArrayList<String>();
		for (User u : users.values()) {
			if (u.follows.contains(userId)) {
				ret.add(u.id);
			}
		}
		return ret;
	}

	long favorCount(long videoId) {
		long n = 0;
		for (User u : users.values()) {
			if (u.favors.contains(videoId)) {
				n++;
			}
		}
		return n;
	}

	List<Comment> commentsOf(long videoId) {
		List<Comment> ret = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.videoId == videoId) {
				ret.add(c);
			}
		}
		return ret;
	}

	Comment comment(long id) {
		for (Comment c : comments) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** A user's videos, newest first. */
	List<Video> videosOf(String userId) {
		List<Video> ret = new ArrayList<Video>();
		for (Video v : videos.values()) {
			if (v.userId.equals(userId)) {
				ret.add(v);
			}
		}
		Collections.sort(ret, NEWEST_FIRST);
		return ret;
	}

	static final java.util.Comparator<Video> NEWEST_FIRST = new java.util.Comparator<Video>() {
		@Override
		public int compare(Video a, Video b) {
			return Long.compare(b.uploadTime, a.uploadTime);
		}
	};

	static <T> List<T> reversed(Set<T> set) {
		List<T> list = new ArrayList<T>(set);
		Collections.reverse(list);
		return list;
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private static long num(JsonObject o, String key, long def) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : def;
	}
}
