// Stand-in for the app's live-room socket server (not available), for tests and the start command:
// a TCP server on 127.0.0.1 speaking the line protocol of com.netease.bolo.android.socket (one JSON
// object a line, ended by "\r\n"). Requests carry "action" (enter, reconnect, bulletBroadcast, exit)
// or are heartbeats {"t": ms}; every answer is
// {"respType", "respHeader": {"type": "reply"|"broadcast"}, "respBody", "respNo", "respCode"}.
// enter is answered as "dashboard" (DashboardResponseHandler), a bullet is confirmed to its sender as
// "bulletBroadcast" and passed to every client of the room as "bulletMsg" (BroadcastMessageHandler),
// exit as "exit" (StatusOkHandler). Entry is checked against the API stand-in when one is given.
package standin.socket;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.api.ApiServer;

public class LiveRoomServer {

	public static final String HOST = "127.0.0.1";

	private final ApiServer api;
	private ServerSocket serverSocket;
	private Thread acceptThread;
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	/** bullets of the rooms, kept here only when there is no API stand-in to hold them */
	private final Map<Long, List<String>> localBullets = new LinkedHashMap<Long, List<String>>();
	private long respNo;
	private int heartbeats;
	private final List<String> exits = new ArrayList<String>();

	/** api checks entries, gives the dashboard and keeps the bullets; it may be null. */
	public LiveRoomServer(ApiServer api) {
		this.api = api;
	}

	private final class Client {
		final Socket socket;
		final OutputStream out;
		String userId;
		JsonObject user;
		long videoId;
		boolean entered;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(JsonObject message) {
			try {
				synchronized (out) {
					out.write((message.toString() + "\r\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Starts on a free port of 127.0.0.1 and tells the API stand-in where it is; returns the port. */
	public synchronized int start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(HOST), 0));
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop();
			}
		}, "live-room-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
		if (api != null) {
			api.setLiveRoom(HOST, port());
		}
		return port();
	}

	public synchronized void stop() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException ignored) {
		}
		for (Client c : clients) {
			c.close();
		}
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public String host() {
		return HOST;
	}

	/** User ids of the clients that have entered the room of videoId. */
	public synchronized List<String> roomMembers(long videoId) {
		List<String> ret = new ArrayList<String>();
		for (Client c : clients) {
			if (c.entered && c.videoId == videoId) {
				ret.add(c.userId);
			}
		}
		return ret;
	}

	public synchronized int heartbeats() {
		return heartbeats;
	}

	/** "videoId:userId" of every exit the clients sent, in order. */
	public synchronized List<String> exits() {
		return new ArrayList<String>(exits);
	}

	/** The room's bullets, from the API stand-in's history when there is one. */
	public synchronized List<String> bulletsOf(long videoId) {
		if (api != null) {
			return api.bulletsOf(videoId);
		}
		List<String> list = localBullets.get(videoId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				final Client client = new Client(serverSocket.accept());
				clients.add(client);
				Thread reader = new Thread(new Runnable() {
					@Override
					public void run() {
						readLoop(client);
					}
				}, "live-room-client");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void readLoop(Client client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(),
					StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				JsonObject request;
				try {
					request = JsonParser.parseString(line).getAsJsonObject();
				} catch (RuntimeException e) {
					client.send(response("error", "reply", 400, message("bad request")));
					continue;
				}
				handle(client, request);
			}
		} catch (IOException ignored) {
		} finally {
			client.close();
		}
	}

	private synchronized void handle(Client client, JsonObject request) {
		String action = string(request, "action");
		if (action == null) {
			if (request.has("t")) {
				heartbeats++;
				JsonObject body = new JsonObject();
				body.add("t", request.get("t"));
				client.send(response("heartbeat", "reply", 200, body));
			} else {
				client.send(response("error", "reply", 400, message("no action")));
			}
			return;
		}
		if (action.equals("enter") || action.equals("reconnect")) {
			long videoId = action.equals("enter") ? number(request, "videoId") : number(request, "roomId");
			String userId = string(request, "userId");
			JsonObject user = checkEntry(userId, string(request, "token"), string(request, "random"),
					string(request, "timestamp"));
			if (user == null) {
				client.send(response("dashboard", "reply", 403, message("身份验证失败")));
				return;
			}
			JsonObject body = api == null ? new JsonObject() : api.liveDashboard(videoId, userId);
			if (body == null) {
				client.send(response("dashboard", "reply", 404, message("直播间不存在")));
				return;
			}
			client.userId = userId;
			client.user = user;
			client.videoId = videoId;
			client.entered = true;
			body.addProperty("online", roomMembers(videoId).size());
			client.send(response("dashboard", "reply", 200, body));
		} else if (action.equals(("bulletBroadcast"))) {
			String text = string(request, "message");
			if (!client.entered) {
				client.send(response("bulletBroadcast", "reply", 403, message("未进入直播间")));
				return;
			}
			if (text == null || text.trim().isEmpty()) {
				client.send(response("bulletBroadcast", "reply", 400, message("弹幕不能为空")));
				return;
			}
			long playTime = number(request, "playTime");
			if (api != null) {
				api.recordBullet(client.videoId, client.userId, text, playTime);
			} else {
				if (!localBullets.containsKey(client.videoId)) {
					localBullets.put(client.videoId, new ArrayList<String>());
				}
				localBullets.get(client.videoId).add(text);
			}
			JsonObject reply = new JsonObject();
			reply.add("senderUser", client.user);
			reply.addProperty("message", text);
			reply.addProperty("playTime", playTime);
			client.send(response("bulletBroadcast", "reply", 200, reply));
			JsonObject item = new JsonObject();
			JsonObject itemBody = new JsonObject();
			itemBody.addProperty("message", text);
			itemBody.addProperty("playTime", playTime);
			item.add("body", itemBody);
			item.add("senderUser", client.user);
			JsonArray list = new JsonArray();
			list.add(item);
			JsonObject broadcast = new JsonObject();
			broadcast.add("list", list);
			for (Client other : clients) {
				if (other.entered && other.videoId == client.videoId) {
					other.send(response("bulletMsg", "broadcast", 200, broadcast));
				}
			}
		} else if (action.equals("exit")) {
			if (client.entered) {
				exits.add(client.videoId + ":" + client.userId);
			}
			client.entered = false;
			client.send(response("exit", "reply", 200, new JsonObject()));
		} else {
			client.send(response(action, "reply", 400, message("unknown action")));
		}
	}

	private JsonObject checkEntry(String userId, String token, String random, String timestamp) {
		if (api != null) {
			return api.checkLiveEntry(userId, token, random, timestamp);
		}
		if (userId == null || userId.isEmpty()) {
			return null;
		}
		JsonObject user = new JsonObject();
		user.addProperty("userId", userId);
		return user;
	}

	private JsonObject response(String respType, String type, int code, JsonObject body) {
		JsonObject header = new JsonObject();
		header.addProperty("type", type);
		JsonObject o = new JsonObject();
		o.addProperty("respType", respType);
		o.add("respHeader", header);
		o.add("respBody", body);
		o.addProperty("respNo", ++respNo);
		o.addProperty("respCode", code);
		return o;
	}

	private static JsonObject message(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("msg", msg);
		return o;
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static long number(JsonObject o, String key) {
		try {
			JsonElement e = o.get(key);
			return e == null || e.isJsonNull() ? 0 : e.getAsLong();
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
