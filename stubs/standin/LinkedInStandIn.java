// Stand-in for LinkedIn's REST API and OAuth endpoints, for tests and for trying the driver by hand;
// it is not LinkedIn itself. Its licence route always refuses. Data: in memory, from a seed JSON file.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import org.json.*;

public class LinkedInStandIn {
	private final JSONObject db;
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, String> codes = new HashMap<>(), refresh = new HashMap<>();
	private final Map<String, byte[]> bytes = new HashMap<>();
	private final Map<String, String[]> ups = new HashMap<>();
	private final Map<String, Vid> vids = new HashMap<>();
	private HttpServer server;
	private int port, seq = 100;
	private String negotiate;

	private static final Object DONE = new Object();
	private static final String[] KINDS = {"images", "documents", "videos"};

	private static final class Vid {
		String token;
		String[] tags;
		byte[][] parts;
	}

	private static final class Err extends RuntimeException {
		final int status;
		final JSONObject body;

		Err(int status, JSONObject body) {
			super(body.optString("message"), null, false, false);
			this.status = status;
			this.body = body;
		}
	}

	public LinkedInStandIn(JSONObject seed) {
		db = new JSONObject(seed.toString());
		for (Object t : arr("tokens")) tokens.add(t.toString());
		JSONObject rts = db.optJSONObject("refreshTokens");
		if (rts != null)
			for (String k : rts.keySet()) refresh.put(k, rts.getString(k));
		for (String k : KINDS)
			for (JSONObject a : all(k))
				if (a.has("data")) bytes.put(a.getString("id"), Base64.getDecoder().decode((String) a.remove("data")));
	}

	public static LinkedInStandIn fromFile(String path) throws IOException { return new LinkedInStandIn(new JSONObject(Files.readString(Path.of(path)))); }

	public synchronized int start(int p) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), p), 0);
		server.createContext("/", this::handle);
		server.start();
		return port = server.getAddress().getPort();
	}

	public void stop() {
		HttpServer s;
		synchronized (this) {
			s = server;
			server = null;
		}
		if (s != null) s.stop(0);
	}

	public synchronized String lastNegotiateToken() { return negotiate; }

	public static void main(String[] args) throws IOException {
		int p = fromFile(args[0]).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("LinkedIn stand-in listening on http://127.0.0.1:" + p);
	}

	private synchronized void handle(HttpExchange x) throws IOException {
		try (x) {
			try {
				route(x);
			} catch (Err e) {
				send(x, e.status, e.body);
			} catch (RuntimeException e) {
				int st = e instanceof JSONException || e instanceof IllegalArgumentException ? 400 : 500;
				send(x, st, error(st, String.valueOf(e)));
			}
		}
	}

	private void route(HttpExchange x) throws IOException {
		String m = x.getRequestMethod(), raw = x.getRequestURI().getRawQuery();
		List<String> p = new ArrayList<>();
		for (String s : x.getRequestURI().getRawPath().split("/"))
			if (!s.isEmpty()) p.add(dec(s));
		Map<String, String> q = new HashMap<>(), rq = new HashMap<>();
		form(raw, q, rq);
		byte[] body = x.getRequestBody().readAllBytes();
		switch (p.isEmpty() ? "" : p.get(0)) {
		case "license":
			throw err(403, "The licence server refused the request: no licence can be granted here.");
		case "download":
			byte[] b = m.equals("GET") && p.size() > 1 ? bytes.get(String.join("/", p.subList(1, p.size()))) : null;
			if (b == null) throw err(404, "No such download: " + x.getRequestURI().getRawPath());
			send(x, 200, b);
			return;
		case "upload":
			upload(x, m.equals("GET") || p.size() != 2 ? null : ups.get(p.get(1)), body);
			return;
		case "oauth":
			oauth(x, m, p, q, body);
			return;
		case "rest":
			auth(x);
			rest(x, m, p.subList(1, p.size()), q, rq, body);
			return;
		default:
			throw err(404, "No route for " + m + " " + x.getRequestURI().getRawPath());
		}
	}

	private void auth(HttpExchange x) {
		String a = String.valueOf(x.getRequestHeaders().getFirst("Authorization")), t = a.replaceFirst("^\\S+ +", "").trim();
		boolean ok = a.regionMatches(true, 0, "Bearer ", 0, 7) && tokens.contains(t);
		try {
			byte[] g = a.regionMatches(true, 0, "Negotiate ", 0, 10) ? Base64.getDecoder().decode(t) : new byte[0];
			if (g.length > 0 && g[0] == 0x60) negotiate = t;
			ok |= g.length > 0 && g[0] == 0x60;
		} catch (IllegalArgumentException e) {
		}
		if (!ok) throw new Err(401, error(401, "Invalid access token").put("serviceErrorCode", 65600).put("code", "INVALID_ACCESS_TOKEN"));
		String v = x.getRequestHeaders().getFirst("LinkedIn-Version");
		if (v == null || !v.trim().matches("\\d{6}")) throw err(400, "The LinkedIn-Version header (yyyymm) is missing or invalid");
	}

	private void rest(HttpExchange x, String m, List<String> p, Map<String, String> q, Map<String, String> rq, byte[] body) throws IOException {
		String r = p.isEmpty() ? "" : p.get(0), id = p.size() > 1 ? p.get(1) : "";
		int n = p.size();
		boolean get = m.equals("GET"), post = m.equals("POST"), del = m.equals("DELETE");
		JSONObject me = db.getJSONObject("me");
		String meUrn = "urn:li:person:" + me.get("id");
		Object res = null;
		switch (r) {
		case "me":
			if (get && n == 1) res = me;
			break;
		case "people":
			if (get && n == 2 && id.matches("\\(id:.*\\)")) res = id.equals("(id:" + me.get("id") + ")") ? me : get("profiles", id.substring(4, id.length() - 1));
			break;
		case "organizationAcls":
			if (get && n == 1) {
				finder(q, "roleAssignee");
				res = page(where(r, o -> eq(o, "roleAssignee", meUrn) && eq(o, "role", q.get("role")) && eq(o, "state", q.get("state"))), q);
			}
			break;
		case "organizations":
			if (get && n == 2) res = get(r, id);
			else if (get && n == 1) res = page(by(r, q, "vanityName", "vanityName", "vanityName"), q);
			break;
		case "networkSizes":
			if (get && n == 2) {
				if (!"COMPANY_FOLLOWED_BY_MEMBER".equals(req(q, "edgeType"))) throw err(400, "Unsupported edgeType: " + q.get("edgeType"));
				JSONObject ns = db.optJSONObject("networkSizes");
				if (ns == null || !ns.has(id)) throw err(404, "No network size for " + id);
				res = new JSONObject().put("firstDegreeSize", ns.get(id));
			}
			break;
		case "organizationalEntityFollowerStatistics":
		case "organizationPageStatistics":
		case "organizationalEntityShareStatistics":
			boolean pg = r.equals("organizationPageStatistics");
			if (get && n == 1) res = page(stats(pg ? "pageStatistics" : r.contains("Follower") ? "followerStatistics" : "shareStatistics", pg ? "organization" : "organizationalEntity", q, rq), q);
			break;
		case "posts":
			if (get && n == 1) res = page(by(r, q, "author", "author", "author"), q);
			else if (get && n == 2) res = get(r, id);
			else if (post && n == 1) {
				JSONObject b = body(body, "author", "commentary", "visibility", "lifecycleState"), rc = b.optJSONObject("reshareContext");
				long now = now();
				b.put("id", nid(r, "urn:li:share:")).put("createdAt", now).put("publishedAt", now).put("lastModifiedAt", now);
				if (rc != null && rc.has("parent") && !rc.has("root")) {
					JSONObject par = find(r, "id", rc.getString("parent"));
					JSONObject prc = par == null ? null : par.optJSONObject("reshareContext");
					rc.put("root", prc != null && prc.has("root") ? prc.get("root") : rc.get("parent"));
				}
				arr(r).put(b);
				res = reply(x, 201, b.getString("id"), null);
			} else if (post && n == 2) {
				patch(x, get(r, id), body).put("lastModifiedAt", now());
				res = reply(x, 204, null, null);
			} else if (del && n == 2) {
				remove(r, get(r, id));
				res = reply(x, 204, null, null);
			}
			break;
		case "socialActions":
			if (n < 3 || n > 4 || !p.get(2).equals("comments")) break;
			String cid = n == 4 ? p.get(3) : null;
			JSONObject c = cid == null ? null : where("comments", o -> id.equals(o.optString("object")) && cid.equals(o.optString("id"))).stream().findFirst().orElseThrow(() -> err(404, "No comment " + cid + " on " + id));
			if (get && c == null) res = page(where("comments", o -> id.equals(o.optString("object"))), q);
			else if (get) res = c;
			else if (post && c == null) {
				JSONObject b = body(body, "actor", "message"), t = stamp(b.getString("actor"));
				JSONObject msg = need(b.getJSONObject("message"), "text");
				if (!msg.has("attributes")) msg.put("attributes", new JSONArray());
				b.put("id", nid("comments", "")).put("object", id).put("created", t).put("lastModified", t);
				arr("comments").put(b);
				res = reply(x, 201, b.getString("id"), b);
			} else if (post || del) {
				if (!req(q, "actor").equals(c.optString("actor"))) throw err(403, "Only the comment's actor may change it");
				if (del) remove("comments", c);
				else merge(c.getJSONObject("message"), json(body).getJSONObject("patch").getJSONObject("message").getJSONObject("$set"));
				res = del ? reply(x, 204, null, null) : c.put("lastModified", stamp(c.getString("actor")));
			}
			break;
		case "events":
			if (get && n == 1) res = page(by(r, q, "eventsByOrganizer", "organizer", "organizer"), q);
			else if (get && n == 2) res = get(r, id);
			else if (post && n == 1) {
				JSONObject b = body(body, "organizer", "name", "type", "startsAt"), t = stamp(meUrn);
				b.put("id", nid(r, "")).put("created", t).put("lastModified", t);
				arr(r).put(b);
				res = reply(x, 201, b.getString("id"), null);
			} else if (post && n == 2) {
				patch(x, get(r, id), body).put("lastModified", stamp(meUrn));
				res = reply(x, 204, null, null);
			}
			break;
		case "images":
		case "documents":
		case "videos":
			if (get && n == 2) res = view(get(r, id));
			else if (get && n == 1 && q.containsKey("ids")) {
				JSONObject rs = new JSONObject();
				for (String u : list(rq.get("ids")))
					if (find(r, "id", u) != null) rs.put(u, view(find(r, "id", u)));
				res = new JSONObject().put("results", rs);
			} else if (get && n == 1) res = page(by(r, q, "associatedAccount", "associatedAccount", "owner").stream().map(this::view).toList(), q);
			else if (post && n == 1 && "initializeUpload".equals(q.get("action")))
				res = init(r, json(body).getJSONObject("initializeUploadRequest"));
			else if (post && n == 1 && r.equals("videos") && "finalizeUpload".equals(q.get("action"))) {
				finish(json(body).getJSONObject("finalizeUploadRequest"));
				res = reply(x, 200, null, null);
			}
			break;
		case "geo":
			if (get && n == 1) {
				Map<String, String> loc = obj(q.getOrDefault("locale", ""));
				String lc = loc.getOrDefault("language", "en") + "_" + loc.getOrDefault("country", "US");
				JSONObject rs = new JSONObject();
				for (String g : list(req(rq, "ids"))) {
					JSONObject o = find(r, "id", g), nm = o == null ? null : o.optJSONObject("names");
					String l = nm != null && nm.has(lc) ? lc : "en_US";
					JSONObject loc2 = new JSONObject().put("language", l.substring(0, 2)).put("country", l.substring(3));
					if (nm != null) rs.put(g, new JSONObject().put("id", o.get("id")).put("defaultLocalizedName", new JSONObject().put("locale", loc2).put("value", nm.optString(l))));
				}
				res = new JSONObject().put("results", rs);
			}
			break;
		case "industryTaxonomyVersions":
			if (get && n >= 3 && n <= 4 && id.equals("DEFAULT") && p.get(2).equals("industries"))
				res = n == 3 ? page(all("industries"), q) : get("industries", p.get(3));
			break;
		case "organizationAuthorizations":
			if (get && n == 1) {
				boolean byMember = "authorizationActionsAndImpersonator".equals(q.get("q"));
				if (!byMember) finder(q, "organizationAndAuthorizationActions");
				String f = byMember ? "member" : "organization", v = req(q, byMember ? "impersonator" : "organization");
				List<String> acts = rq.containsKey("authorizationActions") ? list(rq.get("authorizationActions")) : null;
				res = new JSONObject().put("results", new JSONArray(where(r, o -> v.equals(o.optString(f)) && (acts == null || acts.contains(restli(o.opt("action")))))));
			}
			break;
		case "videoAnalytics":
			if (get && n == 1) {
				finder(q, "entity");
				String en = req(q, "entity"), ty = req(q, "type"), ag = q.getOrDefault("aggregation", "ALL");
				Map<String, String> tr = q.containsKey("timeRange") ? obj(q.get("timeRange")) : null;
				long s = tr == null ? 0 : Long.parseLong(tr.getOrDefault("start", "0")), e = tr != null && tr.containsKey("end") ? Long.parseLong(tr.get("end")) : now();
				res = page(where(r, o -> en.equals(o.optString("entity")) && ty.equals(o.optString("type")) && ag.equals(o.optString("aggregation", "ALL")) && (tr == null || within(o, s, e))), q);
			}
			break;
		default:
		}
		if (res == null) throw err(404, "No route for " + m + " /rest/" + String.join("/", p));
		if (res != DONE) send(x, 200, res);
	}

	private static Object reply(HttpExchange x, int st, String id, Object body) throws IOException {
		if (id != null) x.getResponseHeaders().set("x-restli-id", id);
		send(x, st, body);
		return DONE;
	}

	private JSONObject page(List<JSONObject> l, Map<String, String> q) {
		int ps = db.optInt("pageSize", 10), s = Math.max(0, Integer.parseInt(q.getOrDefault("start", "0")));
		int c = Math.max(0, Math.min(ps, Integer.parseInt(q.getOrDefault("count", String.valueOf(ps)))));
		JSONArray e = new JSONArray(l.subList(Math.min(s, l.size()), Math.min(l.size(), s + c)));
		return new JSONObject().put("elements", e).put("paging", new JSONObject().put("start", s).put("count", c).put("total", l.size()));
	}

	private List<JSONObject> by(String k, Map<String, String> q, String fn, String param, String field) {
		finder(q, fn);
		String v = req(q, param);
		return where(k, o -> v.equals(o.optString(field)));
	}

	private List<JSONObject> stats(String k, String f, Map<String, String> q, Map<String, String> rq) {
		finder(q, f);
		String ent = req(q, f);
		boolean timed = q.keySet().stream().anyMatch(s -> s.startsWith("timeIntervals"));
		long s = Long.parseLong(q.getOrDefault("timeIntervals.timeRange.start", "0"));
		long e = q.containsKey("timeIntervals.timeRange.end") ? Long.parseLong(q.get("timeIntervals.timeRange.end")) : now();
		List<String> sh = rq.containsKey("shares") ? list(rq.get("shares")) : null, ug = rq.containsKey("ugcPosts") ? list(rq.get("ugcPosts")) : null;
		return where(k, o -> ent.equals(o.optString(f)) && (timed ? within(o, s, e) : !o.has("timeRange"))
				&& (sh == null && ug == null ? !o.has("share") && !o.has("ugcPost")
						: sh != null && sh.contains(o.optString("share")) || ug != null && ug.contains(o.optString("ugcPost"))));
	}

	private static boolean within(JSONObject o, long s, long e) {
		JSONObject t = o.optJSONObject("timeRange");
		return t != null && t.optLong("start") >= s && t.optLong("end", t.optLong("start")) <= e;
	}

	private void upload(HttpExchange x, String[] u, byte[] body) throws IOException {
		if (u == null) throw err(404, "No such upload URL");
		Vid v = vids.get(u[0]);
		if (!u[1].equals("part")) {
			bytes.put(u[1].equals("data") ? u[0] : u[0] + "/" + u[1], body);
			if (u[1].equals("data")) asset(u[0]).put("status", "AVAILABLE");
			send(x, 201, null);
		} else if (v == null) throw err(400, "The upload of " + u[0] + " was already finalized");
		else {
			int i = Integer.parseInt(u[2]);
			v.parts[i] = body;
			x.getResponseHeaders().set("etag", v.tags[i] = "etag-" + (++seq));
			send(x, 200, null);
		}
	}

	private JSONObject init(String r, JSONObject b) {
		String kind = r.substring(0, r.length() - 1), urn = nid(r, "urn:li:" + kind + ":S");
		arr(r).put(new JSONObject().put("id", urn).put("owner", need(b, "owner").get("owner")).put("status", "WAITING_UPLOAD"));
		JSONObject v = new JSONObject().put(kind, urn);
		if (!kind.equals("video")) return new JSONObject().put("value", v.put("uploadUrl", upUrl(urn, "data", 0)));
		long size = need(b, "fileSizeBytes").getLong("fileSizeBytes"), ps = Math.max(1, db.optInt("videoPartSize", 4194304));
		int cnt = (int) ((size + ps - 1) / ps);
		Vid vd = new Vid();
		vd.token = token();
		vd.tags = new String[cnt];
		vd.parts = new byte[cnt][];
		vids.put(urn, vd);
		JSONArray ins = new JSONArray();
		for (int i = 0; i < cnt; i++)
			ins.put(new JSONObject().put("uploadUrl", upUrl(urn, "part", i)).put("firstByte", i * ps).put("lastByte", Math.min(size, (i + 1) * ps) - 1));
		v.put("uploadToken", vd.token).put("uploadInstructions", ins);
		if (b.optBoolean("uploadCaptions")) v.put("captionsUploadUrl", upUrl(urn, "captions", 0));
		if (b.optBoolean("uploadThumbnail")) v.put("thumbnailUploadUrl", upUrl(urn, "thumbnail", 0));
		return new JSONObject().put("value", v);
	}

	private void finish(JSONObject b) {
		String urn = need(b, "video").getString("video");
		Vid v = vids.get(urn);
		if (v == null) throw err(400, "No upload in progress for " + urn);
		if (!v.token.equals(b.optString("uploadToken"))) throw err(400, "Wrong uploadToken for " + urn);
		JSONArray ids = b.optJSONArray("uploadedPartIds");
		if (ids == null || ids.length() != v.tags.length) throw err(400, "uploadedPartIds must list all " + v.tags.length + " parts");
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < v.tags.length; i++) {
			if (v.tags[i] == null || !v.tags[i].equals(ids.optString(i))) throw err(400, "Part " + i + " was not uploaded or is out of order");
			o.writeBytes(v.parts[i]);
		}
		vids.remove(urn);
		bytes.put(urn, o.toByteArray());
		asset(urn).put("status", "AVAILABLE");
	}

	private JSONObject view(JSONObject a) {
		JSONObject v = new JSONObject(a.toMap());
		String u = a.getString("id"), d = base() + "/download/" + URLEncoder.encode(u, UTF_8);
		v.remove("downloadUrlExpiresAt");
		if (bytes.containsKey(u)) v.put("downloadUrl", d).put("downloadUrlExpiresAt", a.optLong("downloadUrlExpiresAt", now() + 3600000));
		for (String s : new String[] {"captions", "thumbnail"})
			if (bytes.containsKey(u + "/" + s)) v.put(s, d + "/" + s);
		return v;
	}

	private JSONObject asset(String urn) {
		for (String k : KINDS) {
			JSONObject a = find(k, "id", urn);
			if (a != null) return a;
		}
		throw err(404, "No asset " + urn);
	}

	private void oauth(HttpExchange x, String m, List<String> p, Map<String, String> q, byte[] body) throws IOException {
		String op = p.size() == 3 && p.get(1).equals("v2") ? p.get(2) : "";
		if (op.equals("authorization") && m.equals("GET")) {
			String cid = q.getOrDefault("client_id", ""), ru = q.get("redirect_uri");
			if (!"code".equals(q.get("response_type"))) throw oerr(400, "unsupported_response_type", "response_type must be code");
			if (find("clients", "clientId", cid) == null) throw oerr(400, "invalid_client", "Unknown client_id: " + cid);
			if (ru == null || ru.isEmpty()) throw oerr(400, "invalid_request", "Missing redirect_uri");
			String code = token();
			codes.put(code, cid + " " + ru);
			String st = q.containsKey("state") ? "&state=" + URLEncoder.encode(q.get("state"), UTF_8) : "";
			x.getResponseHeaders().set("Location", ru + (ru.contains("?") ? "&" : "?") + "code=" + code + st);
			send(x, 302, null);
			return;
		}
		if (!op.equals("accessToken") || !m.equals("POST")) throw err(404, "No route for " + m + " " + x.getRequestURI().getRawPath());
		Map<String, String> f = new HashMap<>(q);
		form(new String(body, UTF_8), f, new HashMap<>());
		String cid = f.getOrDefault("client_id", ""), gt = f.getOrDefault("grant_type", ""), at = "AT" + token(), rt = "RT" + token();
		JSONObject cl = find("clients", "clientId", cid), r = new JSONObject().put("access_token", at).put("expires_in", 5184000);
		if (cl == null || !cl.optString("clientSecret").equals(f.get("client_secret"))) throw oerr(401, "invalid_client", "Client authentication failed");
		if (gt.equals("authorization_code") && !(cid + " " + f.get("redirect_uri")).equals(codes.remove(f.getOrDefault("code", ""))))
			throw oerr(400, "invalid_grant", "Unknown or used code, or another client or redirect_uri");
		if (gt.equals("refresh_token") && !cid.equals(refresh.remove(f.getOrDefault("refresh_token", "")))) throw oerr(400, "invalid_grant", "Unknown refresh token");
		if (!gt.matches("authorization_code|refresh_token|client_credentials")) throw oerr(400, "unsupported_grant_type", "Unsupported grant_type: " + gt);
		tokens.add(at);
		if (!gt.equals("client_credentials")) refresh.put(rt, cid);
		send(x, 200, gt.equals("client_credentials") ? r : r.put("refresh_token", rt).put("refresh_token_expires_in", 31536000));
	}

	private static void send(HttpExchange x, int st, Object body) throws IOException {
		byte[] b = body == null ? new byte[0] : body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "application/octet-stream" : "application/json");
		x.sendResponseHeaders(st, b.length == 0 ? -1 : b.length);
		if (b.length > 0) x.getResponseBody().write(b);
	}

	private static long now() { return System.currentTimeMillis(); }

	private String base() { return "http://127.0.0.1:" + port; }

	private String upUrl(String urn, String what, int part) {
		String t = token();
		ups.put(t, new String[] {urn, what, String.valueOf(part)});
		return base() + "/upload/" + t;
	}

	private static String token() { return UUID.randomUUID().toString().replace("-", ""); }

	private static void form(String s, Map<String, String> q, Map<String, String> rq) {
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : kv.substring(i + 1);
			rq.put(k, v);
			q.put(k, dec(v));
		}
	}

	private static String dec(String s) { return URLDecoder.decode(s, UTF_8); }

	private static JSONObject error(int st, String msg) { return new JSONObject().put("status", st).put("serviceErrorCode", st).put("message", msg); }

	private static Err err(int st, String msg) { return new Err(st, error(st, msg)); }

	private static Err oerr(int st, String e, String msg) {
		return new Err(st, new JSONObject().put("error", e).put("error_description", msg).put("status", st).put("message", msg));
	}

	private JSONArray arr(String k) {
		JSONArray a = db.optJSONArray(k);
		if (a == null) db.put(k, a = new JSONArray());
		return a;
	}

	private List<JSONObject> all(String k) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : arr(k))
			if (o instanceof JSONObject) l.add((JSONObject) o);
		return l;
	}

	private List<JSONObject> where(String k, Predicate<JSONObject> f) { return all(k).stream().filter(f).toList(); }

	private JSONObject find(String k, String field, String v) {
		for (JSONObject o : all(k))
			if (v.equals(String.valueOf(o.opt(field)))) return o;
		return null;
	}

	private JSONObject get(String k, String id) {
		JSONObject o = find(k, "id", id);
		if (o == null) throw err(404, "No " + k + " entity with id " + id);
		return o;
	}

	private void remove(String k, JSONObject o) {
		JSONArray a = arr(k);
		for (int i = 0; i < a.length(); i++)
			if (a.opt(i) == o) a.remove(i--);
	}

	private String nid(String k, String prefix) {
		String id;
		do id = prefix + (++seq);
		while (find(k, "id", id) != null);
		return id;
	}

	private static boolean eq(JSONObject o, String f, String v) { return v == null || v.equals(o.optString(f)); }

	private static JSONObject stamp(String actor) { return new JSONObject().put("actor", actor).put("time", now()); }

	private static String req(Map<String, String> q, String n) {
		String v = q.get(n);
		if (v == null || v.isEmpty()) throw err(400, "Missing required parameter: " + n);
		return v;
	}

	private static void finder(Map<String, String> q, String n) {
		if (!n.equals(req(q, "q"))) throw err(400, "Unsupported finder q=" + q.get("q") + " (expected q=" + n + ")");
	}

	private static JSONObject json(byte[] b) { return new JSONObject(new String(b, UTF_8)); }

	private static JSONObject need(JSONObject b, String... fields) {
		for (String f : fields)
			if (!b.has(f) || b.isNull(f)) throw err(400, "Missing required field: " + f);
		return b;
	}

	private static JSONObject body(byte[] b, String... fields) { return need(json(b), fields); }

	private static JSONObject patch(HttpExchange x, JSONObject o, byte[] body) {
		if (!"PARTIAL_UPDATE".equalsIgnoreCase(x.getRequestHeaders().getFirst("X-RestLi-Method"))) throw err(400, "X-RestLi-Method: PARTIAL_UPDATE needed");
		JSONObject set = json(body).getJSONObject("patch").optJSONObject("$set");
		return merge(o, set == null ? new JSONObject() : set);
	}

	private static JSONObject merge(JSONObject o, JSONObject set) {
		for (String k : set.keySet())
			if (!k.equals("id")) o.put(k, set.get(k));
		return o;
	}

	private static List<String> split(String s) {
		List<String> l = new ArrayList<>();
		int d = 0, b = 0;
		for (int i = 0; i <= s.length(); i++) {
			char c = i < s.length() ? s.charAt(i) : ',';
			if (c == '(') d++;
			else if (c == ')') d--;
			else if (c == ',' && d == 0) {
				if (i > b) l.add(s.substring(b, i).trim());
				b = i + 1;
			}
		}
		return l;
	}

	private static List<String> list(String raw) {
		String s = raw.startsWith("List(") ? raw : dec(raw);
		if (!s.startsWith("List(") || !s.endsWith(")")) throw err(400, "Expected List(...) but got " + s);
		List<String> l = new ArrayList<>();
		for (String i : split(s.substring(5, s.length() - 1))) l.add(dec(i));
		return l;
	}

	private static Map<String, String> obj(String s) {
		Map<String, String> m = new HashMap<>();
		s = s.trim();
		if (s.startsWith("(") && s.endsWith(")")) s = s.substring(1, s.length() - 1);
		for (String kv : split(s)) {
			int i = kv.indexOf(':');
			if (i > 0) m.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
		}
		return m;
	}

	private static String restli(Object o) {
		List<String> l = new ArrayList<>();
		if (o instanceof JSONObject j) for (String k : new TreeSet<>(j.keySet())) l.add(k + ":" + restli(j.get(k)));
		else if (o instanceof JSONArray a) for (Object v : a) l.add(restli(v));
		else return String.valueOf(o);
		return (o instanceof JSONArray ? "List(" : "(") + String.join(",", l) + ")";
	}
}
