/*
 * Stand-in for the platform's "Tonic" WebSocket server (the gate's proxyUrl), part of StubServer. Each text frame
 * [uri, header, body] is answered [the same uri, {"code":200}, body] (another code on an error), the body built
 * from the request: auth login/link/change/logout/withdraw/addInfo, device change key/send mail/change/link, push
 * register/allow/logout, presence heartbeat, invite, promotion info/action/expose/click/close; anything else (a
 * WmCore.request command) gets its body echoed. Players, keys, flags and promotions are kept in memory.
 */
package stubserver;

import fi.iki.elonen.NanoWSD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

class Tonic {

	static final class Player {
		final String key;
		String idp, idpId;
		int logins;
		String changedIdp = "";
		String notifyYn = "Y", atNightYn = "Y", advertisementYn = "Y";
		int heartbeats;
		final Map<Long, Long> completed = new LinkedHashMap<Long, Long>();

		Player(String key) {
			this.key = key;
		}
	}

	private final StubServer server;
	private NanoWSD ws;
	private final List<JSONArray> frames = new ArrayList<JSONArray>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	/** "idp:idpId" → player key. */
	private final Map<String, String> identities = new LinkedHashMap<String, String>();
	/** device change key → {player key, expire time}. */
	private final Map<String, Object[]> changeKeys = new LinkedHashMap<String, Object[]>();
	private final List<JSONObject> promotions = new ArrayList<JSONObject>();
	private long seq;

	Tonic(StubServer server) {
		this.server = server;
	}

	/**
	 * A server of a thread per connection, which writes each answer on the connection's own thread:
	 * Java-WebSocket's server, whose selector thread may clear a pending write that a worker thread
	 * has just queued, lost an answer now and then under load.
	 */
	void start() throws IOException {
		ws = new NanoWSD(StubServer.HOST, StubServer.WS_PORT) {
			@Override
			protected WebSocket openWebSocket(IHTTPSession handshake) {
				return new WebSocket(handshake) {
					@Override
					protected void onMessage(WebSocketFrame frame) {
						String reply = answer(frame.getTextPayload());
						try {
							if (reply != null) {
								send(reply);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onOpen() {
					}

					@Override
					protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean remote) {
					}

					@Override
					protected void onPong(WebSocketFrame pong) {
					}

					@Override
					protected void onException(IOException e) {
					}
				};
			}
		};
		ws.start(0, true); // no read timeout: a connection stays open between requests
	}

	void shutdown() {
		if (ws != null) {
			ws.stop();
			ws = null;
		}
	}

	synchronized JSONArray lastFrame(String pathPrefix) {
		for (int i = frames.size() - 1; i >= 0; i--) {
			String uri = (String) frames.get(i).get(0);
			if (uri.substring(uri.indexOf("://") + 3).startsWith(pathPrefix)) {
				return frames.get(i);
			}
		}
		return null;
	}

	/** Parses one frame and builds its answer; null for a frame that is not [uri, header, body]. */
	synchronized String answer(String message) {
		JSONArray frame;
		try {
			frame = (JSONArray) new JSONParser().parse(message);
		} catch (Exception e) {
			System.err.println("stub Tonic: not a frame: " + message);
			return null;
		}
		String uri = (String) frame.get(0);
		server.record(uri);
		frames.add(frame);
		Map header = frame.size() > 1 && frame.get(1) instanceof Map ? (Map) frame.get(1) : new JSONObject();
		Map body = frame.size() > 2 && frame.get(2) instanceof Map ? (Map) frame.get(2) : new JSONObject();
		String method = header.get("method") == null ? "" : (String) header.get("method");

		String rest = uri.substring(uri.indexOf("://") + 3);
		int q = rest.indexOf('?');
		String path = q < 0 ? rest : rest.substring(0, q);
		Map<String, String> query = StubServer.parseForm(q < 0 ? null : rest.substring(q + 1));
		String[] seg = path.split("/");

		Object[] result; // {code, body}
		if (path.startsWith("auth/2.1/device/")) {
			result = device(seg, query, body);
		} else if (path.startsWith("auth/2.1/idps/") && seg.length > 3) {
			result = "POST".equals(method) ? link(seg[3], body) : login(seg[3], (String) body.get("idpId"));
		} else if (path.equals("auth/2.1/change")) {
			result = change(body);
		} else if (path.startsWith("auth/2.1/logout/") && seg.length > 6) {
			result = logout(seg[6]);
		} else if (path.startsWith("auth/2.1/games/") && seg.length > 5) {
			result = "DELETE".equals(method) ? withdraw(seg[5]) : ok(body); // addInfo: echoed
		} else if (path.startsWith("push/2.1/") && seg.length > 2) {
			result = push(seg[2], body);
		} else if (path.equals("presence/2.0/heartbeat")) {
			result = heartbeat(body);
		} else if (path.startsWith("whitewine/2.0/") && seg.length > 2) {
			result = promotion(seg, body);
		} else {
			// invite_friends/1.0/put and every WmCore.request command: the body comes back as it went
			result = ok(body);
		}
		JSONObject replyHeader = new JSONObject();
		replyHeader.put("code", Long.valueOf(((Number) result[0]).longValue()));
		JSONArray reply = new JSONArray();
		reply.add(uri);
		reply.add(replyHeader);
		reply.add(result[1]);
		return reply.toJSONString();
	}

	// ---- auth ----

	static String playerKey(String idp, String idpId) {
		return idp + "." + StubServer.sha1(idp + ":" + idpId).substring(0, 12);
	}

	private JSONObject info(Player p) {
		JSONObject o = new JSONObject();
		o.put("playerKey", p.key);
		o.put("idp", p.idp);
		o.put("idpId", p.idpId);
		o.put("isNewPlayer", p.logins++ == 0 ? "Y" : "N");
		o.put("changedIdp", p.changedIdp);
		return o;
	}

	private Object[] login(String idp, String idpId) {
		if (idpId == null || idpId.isEmpty()) {
			return error(400, "idpId missing");
		}
		String key = identities.get(idp + ":" + idpId);
		Player p = key == null ? null : players.get(key);
		if (p == null) {
			p = new Player(playerKey(idp, idpId));
			players.put(p.key, p);
			identities.put(idp + ":" + idpId, p.key);
		}
		p.idp = idp;
		p.idpId = idpId;
		return ok(info(p));
	}

	/** Links the identity to the player in the body; an identity of another player answers both players. */
	private Object[] link(String idp, Map body) {
		String idpId = (String) body.get("idpId");
		Player p = players.get(body.get("playerKey"));
		if (p == null || idpId == null) {
			return error(401, "unknown player or idpId missing");
		}
		Player other = players.get(identities.get(idp + ":" + idpId));
		if (other != null && other != p) {
			JSONArray both = new JSONArray();
			both.add(info(p));
			both.add(info(other));
			return ok(both);
		}
		identities.put(idp + ":" + idpId, p.key);
		p.changedIdp = idp;
		p.idp = idp;
		p.idpId = idpId;
		return ok(info(p));
	}

	/** Switches to the player in the body: the identity and the device now lead to it. */
	private Object[] change(Map body) {
		Player p = players.get(body.get("playerKey"));
		String idp = (String) body.get("idp");
		String idpId = (String) body.get("idpId");
		if (p == null || idp == null || idpId == null) {
			return error(400, "unknown player or identity missing");
		}
		identities.put(idp + ":" + idpId, p.key);
		if (body.get("deviceId") != null) {
			identities.put("device:" + body.get("deviceId"), p.key);
		}
		p.changedIdp = idp;
		p.idp = idp;
		p.idpId = idpId;
		return ok(info(p));
	}

	private Object[] logout(String playerKey) {
		Player p = players.get(playerKey);
		if (p == null) {
			return error(401, "unknown player");
		}
		JSONObject o = new JSONObject();
		o.put("playerKey", p.key);
		return ok(o);
	}

	private Object[] withdraw(String playerKey) {
		Player p = players.remove(playerKey);
		if (p == null) {
			return error(401, "unknown player");
		}
		identities.values().removeIf(k -> k.equals(playerKey));
		JSONObject o = new JSONObject();
		o.put("playerKey", p.key);
		return ok(o);
	}

	// ---- device account ----

	private Object[] device(String[] seg, Map<String, String> query, Map body) {
		// auth/2.1/device/change_key/games/{g}/players/{p}/devices/{d}, change_key/send_mail, change, link
		String action = seg[3];
		if ("change_key".equals(action) && seg.length > 4 && "send_mail".equals(seg[4])) {
			Player p = players.get(body.get("playerKey"));
			if (p == null || body.get("mailAddress") == null) {
				return error(400, "unknown player or mailAddress missing");
			}
			JSONObject key = changeKey(p, 3600);
			key.put("mailAddress", body.get("mailAddress"));
			return ok(key);
		}
		if ("change_key".equals(action) && seg.length > 7) {
			Player p = players.get(seg[7]);
			if (p == null) {
				return error(401, "unknown player");
			}
			String expire = query.get("expire_second");
			JSONObject key = changeKey(p, expire == null ? 3600 : Long.parseLong(expire));
			key.put("gameId", seg[5]);
			return ok(key);
		}
		if ("change".equals(action) || "link".equals(action)) {
			// the device now leads to the player the key was issued for; the key is used up
			Object[] issued = changeKeys.get(body.get("deviceChangeKey"));
			if (issued == null || ((Long) issued[1]).longValue() < System.currentTimeMillis()) {
				return error(400, "unknown or expired deviceChangeKey");
			}
			changeKeys.remove(body.get("deviceChangeKey"));
			Player owner = players.get(issued[0]);
			if (owner == null) {
				return error(400, "player of the key is gone");
			}
			identities.put("device:" + body.get("deviceId"), owner.key);
			owner.idp = "device";
			owner.idpId = (String) body.get("deviceId");
			return ok(info(owner));
		}
		return ok(body);
	}

	private JSONObject changeKey(Player p, long expireSeconds) {
		String key = StubServer.sha1(p.key + ":" + (++seq)).substring(0, 8).toUpperCase();
		long expire = System.currentTimeMillis() + expireSeconds * 1000L;
		changeKeys.put(key, new Object[] {p.key, Long.valueOf(expire)});
		JSONObject o = new JSONObject();
		o.put("playerKey", p.key);
		o.put("deviceChangeKey", key);
		o.put("expireTime", Long.valueOf(expire));
		return o;
	}

	// ---- push, presence ----

	private Object[] push(String action, Map body) {
		Player p = players.get(body.get("playerKey"));
		if (p == null) {
			return error(400, "unknown player");
		}
		if ("allow".equals(action)) {
			p.notifyYn = (String) body.get("notification");
			p.atNightYn = (String) body.get("atNightYn");
			p.advertisementYn = (String) body.get("advertisementYn");
		}
		JSONObject o = new JSONObject();
		o.put("notifyYn", p.notifyYn);
		o.put("atNightYn", p.atNightYn);
		o.put("advertisementYn", p.advertisementYn);
		return ok(o);
	}

	private Object[] heartbeat(Map body) {
		Player p = players.get(body.get("playerKey"));
		if (p == null) {
			return error(401, "unknown player");
		}
		JSONObject o = new JSONObject();
		o.put("playerKey", p.key);
		o.put("count", Long.valueOf(++p.heartbeats));
		return ok(o);
	}

	// ---- promotion ----

	synchronized long addPromotion(String exposeType, String runTypeOnClick) {
		long id = promotions.size() + 1;
		String img = StubServer.HTTP_URL + "/promotion/img/" + id + "/";
		JSONObject e = new JSONObject();
		e.put("promoId", Long.valueOf(id));
		e.put("exposeGameId", "GAME" + id);
		e.put("actionCode", "login");
		e.put("marketUrl", "market://details?id=stub.promoted.game" + id);
		e.put("urlScheme", "promotedgame" + id + "://");
		e.put("link", StubServer.HTTP_URL + "/web/promotion/" + id);
		e.put("vertical", img + "480x800.png");
		e.put("horizontal", img + "800x480.png");
		e.put("exposeType", exposeType);
		e.put("runTypeOnClick", runTypeOnClick);
		e.put("exposePos", "bottom");
		e.put("icon", img + "96x96.png");
		e.put("exposeMessage", "Promotion " + id);
		e.put("rewardMessage", "Reward " + id);
		e.put("gameName", "Game " + id);
		promotions.add(e);
		return id;
	}

	private Object[] promotion(String[] seg, Map body) {
		// whitewine/2.0/{info|action|click|expose}/games/{g}/playerkeys/{p}, whitewine/2.0/close/playerkeys/{p}
		String action = seg[2];
		Player p = players.get(seg[seg.length - 1]);
		if (p == null) {
			return error(401, "unknown player");
		}
		if ("info".equals(action)) {
			JSONArray actions = new JSONArray();
			for (String code : codes()) {
				JSONObject a = new JSONObject();
				a.put("actionCode", code);
				actions.add(a);
			}
			JSONArray completes = new JSONArray();
			for (Map.Entry<Long, Long> c : p.completed.entrySet()) {
				JSONObject o = new JSONObject();
				o.put("promoId", c.getKey());
				o.put("completeTime", c.getValue());
				o.put("message", "Completed " + c.getKey());
				completes.add(o);
			}
			JSONArray exposes = new JSONArray();
			exposes.addAll(promotions);
			JSONObject o = new JSONObject();
			o.put("actionList", actions);
			o.put("completeList", completes);
			o.put("exposeList", exposes);
			return ok(o);
		}
		if ("action".equals(action) || "expose".equals(action)) {
			return ok(body);
		}
		Long id = body.get("promoId") == null ? null : Long.valueOf(((Number) body.get("promoId")).longValue());
		if (id == null || id.longValue() < 1 || id.longValue() > promotions.size()) {
			return error(400, "unknown promoId");
		}
		if ("click".equals(action)) {
			// a click completes the promotion for the player, until it is closed
			p.completed.put(id, Long.valueOf(System.currentTimeMillis()));
		} else if ("close".equals(action)) {
			p.completed.remove(id);
		}
		return ok(body);
	}

	private List<String> codes() {
		LinkedHashSet<String> codes = new LinkedHashSet<String>();
		for (JSONObject e : promotions) {
			codes.add((String) e.get("actionCode"));
		}
		return new ArrayList<String>(codes);
	}

	// ---- answers ----

	private static Object[] ok(Object body) {
		return new Object[] {Integer.valueOf(200), body};
	}

	private static Object[] error(int code, String desc) {
		JSONObject o = new JSONObject();
		o.put("code", Long.valueOf(code));
		o.put("desc", desc);
		o.put("content", new JSONObject());
		return new Object[] {Integer.valueOf(code), o};
	}
}
