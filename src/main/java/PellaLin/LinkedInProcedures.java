/*
 * The stored procedures of the .RSB scripts: creating events, uploading and downloading assets,
 * the OAuth steps, and sending licence requests to the licence route (nothing is granted here).
 */
package PellaLin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.*;
import java.util.*;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each call stores its inputs in in and a new output map in out, and the helpers read and write
 * those fields, so calls on one instance must not overlap.
 */
class LinkedInProcedures {
	private final Config config;
	private final RestClient rest;
	private Map<String, Object> in, out;

	LinkedInProcedures(LinkedInSession connection) {
		config = connection.config();
		rest = new RestClient(config);
	}

	/**
	 * The operation comes from the operationName setting, else the table name; a
	 * coreInstallLicense operation is checked first and skips the switch.
	 */
	Map<String, Object> call(Script script, Map<String, Object> inputs) throws Exception {
		in = inputs;
		out = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		String op = Text.or(script.sets.get("operationName"), script.name);
		if ("coreInstallLicense".equals(script.operation))
			license();
		else switch (op == null ? "" : op.toLowerCase()) {
		case "createevent" -> out.put("Id", createEvent());
		case "uploadimage" -> out.put("ImageURN", upload("images", "image"));
		case "uploaddocument" -> out.put("DocumentURN", upload("documents", "document"));
		case "uploadvideo" -> uploadVideo();
		case "uploadvideocaptions", "uploadvideothumbnail" -> {
			// Captions and thumbnails are sent as raw bytes to an upload URL, such as those that
			// uploadVideo outputs.
			put(need("UploadURL"), data(false));
			out.put("Success", true);
		}
		case "downloadasset" -> download();
		case "getoauthauthorizationurl" -> out.put("URL", authorizationUrl());
		// APP mode asks for a client-credentials token; otherwise the Verifier code is exchanged
		// using the same redirect URI as the authorization URL.
		case "getoauthaccesstoken" -> token("APP".equalsIgnoreCase(str("AuthMode")) ? "grant_type=client_credentials"
				: "grant_type=authorization_code&code=" + enc(need("Verifier")) + "&redirect_uri=" + enc(callback()));
		case "refreshoauthaccesstoken" -> {
			// The refresh token input takes precedence over the one stored on the connection.
			String refresh = Text.or(str("OAuthRefreshToken"), config.get("OAuthRefreshToken"));
			if (refresh == null) throw required("OAuthRefreshToken input");
			token("grant_type=refresh_token&refresh_token=" + enc(refresh));
		}
		default -> throw iic.b("Unknown operation " + op + " of procedure " + script.name + ".");
		}
		return out;
	}

	private void license() throws Exception {
		JSONObject body = new JSONObject();
		in.forEach((k, v) -> {
			// Every non-null input is sent; booleans and numbers keep their JSON type, and
			// everything else goes as text.
			if (v != null) body.put(k, v instanceof Boolean || v instanceof Number ? v : String.valueOf(v));
		});
		// The bearer token is added when one is set; any status outside 200 to 299 fails the call.
		int status = rest.send("POST", config.apiUrl() + "/license", headers(true, true), body.toString().getBytes(UTF_8), "application/json").status;
		if (status < 200 || status > 299) throw iic.b("The licence request was not accepted (HTTP " + status + ").");
		out.put("Success", true);
	}

	private String createEvent() throws Exception {
		// Name and Description are wrapped as en_US localized strings.
		JSONObject body = json("organizer", need("OrganizerURN"), "name", localized(need("Name"))), kind = new JSONObject();
		String type = need("Type").trim().toUpperCase(), url;
		if ("IN_PERSON".equals(type)) {
			JSONObject address = new JSONObject(), place = new JSONObject();
			// Each address part comes from Address plus the key capitalized, so geographicArea
			// comes from AddressGeographicArea.
			for (String k : new String[] { "line1", "line2", "city", "country", "geographicArea", "postalCode" })
				opt(address, k, "Address" + Character.toUpperCase(k.charAt(0)) + k.substring(1));
			if (!address.isEmpty()) place.put("address", address);
			// An in-person event with no address and no venue still sends an empty inPerson
			// object.
			kind.put("inPerson", opt(place, "venueDetails", "VenueDetails"));
		} else if (!"ONLINE_EXTERNAL".equals(type))
			throw iic.b("The Type input must be IN_PERSON or ONLINE_EXTERNAL, not " + type + ".");
		else if ((url = str("URL")) == null)
			throw iic.b("The URL input is required when Type is ONLINE_EXTERNAL.");
		else
			kind.put("online", json("format", "EXTERNAL", "url", url));
		// StartsAt and EndsAt go as epoch milliseconds, and an unreadable value fails with the
		// input's name.
		body.put("type", kind).put("startsAt", millis("StartsAt"));
		if (in.get("EndsAt") != null) body.put("endsAt", millis("EndsAt"));
		if (str("Description") != null) body.put("description", localized(json("rawText", str("Description"))));
		// opt returns the object it was given, so both optional fields chain onto body.
		opt(opt(body, "backgroundImage", "BackgroundImageURN"), "leadGenFormPrivacyPolicyUrl", "LeadGenFormPrivacyPolicyUrl");
		RestClient.Response r = api("POST", "/rest/events", body);
		String id = r.header("x-restli-id");
		// The new id comes from x-restli-id, else from the body's id, else null.
		return id != null ? id : r.json().has("id") ? String.valueOf(r.json().get("id")) : null;
	}

	private static JSONObject json(Object... pairs) {
		JSONObject o = new JSONObject();
		// Arguments alternate key and value, and each key must be a String.
		for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
		return o;
	}

	private static JSONObject localized(Object v) { return json("localized", json("en_US", v)); }
	/**
	 * The key is set only when the input is non-null, and o is returned either way.
	 */
	private JSONObject opt(JSONObject o, String key, String name) { return str(name) == null ? o : o.put(key, str(name)); }

	private long millis(String name) throws Exception {
		try {
			return SqlEngine.epochMillis(in.get(name));
		} catch (RuntimeException e) {
			throw iic.b("The " + name + " input is not a date and time: " + in.get(name) + ".");
		}
	}

	private RestClient.Response api(String method, String path, JSONObject body) throws Exception { return rest.api(method, path, body, true, null); }
	/**
	 * Upload PUTs carry the bearer token but no Accept header.
	 */
	private RestClient.Response put(String url, byte[] data) throws Exception { return rest.send("PUT", url, headers(true, false), data, "application/octet-stream"); }

	private JSONObject initializeUpload(String collection, JSONObject request) throws Exception {
		return api("POST", "/rest/" + collection + "?action=initializeUpload", json("initializeUploadRequest", request)).json().optJSONObject("value");
	}

	private String upload(String collection, String field) throws Exception {
		// The data is read first, so a missing input fails before any request is sent.
		byte[] data = data(false);
		JSONObject value = initializeUpload(collection, json("owner", need("OwnerURN")));
		if (value == null || !value.has("uploadUrl")) throw iic.b("LinkedIn gave no upload URL for the " + field + ".");
		put(value.getString("uploadUrl"), data);
		// The asset URN is read from the field named after the kind, image or document, and is
		// null when absent.
		return value.optString(field, null);
	}

	private void uploadVideo() throws Exception {
		byte[] data = data(true);
		// fileSizeBytes must match the bytes read, which is why data(true) respects
		// FileStreamSize.
		JSONObject value = initializeUpload("videos", json("owner", need("OwnerURN"), "fileSizeBytes", (long) data.length, "uploadCaptions", bool("HasCaptions"), "uploadThumbnail", bool("HasThumbnail")));
		if (value == null) throw iic.b("LinkedIn gave no upload instructions for the video.");
		JSONArray parts = value.optJSONArray("uploadInstructions"), etags = new JSONArray();
		for (int i = 0; parts != null && i < parts.length(); i++) {
			JSONObject part = parts.getJSONObject(i);
			// Each instruction gives an inclusive byte range, and missing bounds default to the
			// whole file; firstByte 0 and lastByte 99 send 100 bytes.
			long first = part.optLong("firstByte", 0), last = part.optLong("lastByte", data.length - 1);
			// The ETags are kept in instruction order and sent as uploadedPartIds when the upload
			// is finalized.
			etags.put(put(part.getString("uploadUrl"), Arrays.copyOfRange(data, (int) first, (int) last + 1)).header("etag"));
		}
		String video = value.optString("video", null);
		api("POST", "/rest/videos?action=finalizeUpload", json("finalizeUploadRequest", json("video", video, "uploadToken", value.optString("uploadToken", ""), "uploadedPartIds", etags)));
		out.put("VideoURN", video);
		out.put("CaptionsUploadURL", value.optString("captionsUploadUrl", null));
		out.put("ThumbnailUploadURL", value.optString("thumbnailUploadUrl", null));
	}

	// the data to upload: LocalFile, else FileStream (FileStreamSize bytes when sized), else Base64 FileData
	private byte[] data(boolean sized) throws Exception {
		// A byte array given as FileStream is used as it is.
		String file = str("LocalFile");
		Object stream = in.get("FileStream"), size = in.get("FileStreamSize"), encoded = in.get("FileData");
		if (file != null) {
			return Files.readAllBytes(Paths.get(file));
		}
		if (stream instanceof byte[] b) return b;
		if (stream instanceof InputStream s) {
			// Unsized reads drain the stream; sized reads take at most FileStreamSize bytes, fewer
			// if the stream ends first.
			if (!sized) return s.readAllBytes();
			if (size == null) throw iic.b("The FileStreamSize input is required when FileStream is given.");
			return s.readNBytes(Integer.parseInt(SqlEngine.text(size).trim()));
		}
		if (encoded instanceof byte[] b) return b;
		if (encoded == null) throw iic.b("One of the LocalFile, FileStream or FileData inputs is required.");
		// The MIME decoder accepts Base64 text that is broken into lines.
		return Base64.getMimeDecoder().decode(String.valueOf(encoded));
	}

	private void download() throws Exception {
		String urn = need("URN").trim(), lower = urn.toLowerCase();
		// The collection is chosen from the URN prefix, without regard to case.
		String collection = lower.startsWith("urn:li:image:") ? "images" : lower.startsWith("urn:li:document:") ? "documents" : lower.startsWith("urn:li:video:") ? "videos" : null;
		if (collection == null) throw iic.b("The URN input must start with urn:li:image:, urn:li:document: or urn:li:video:, not " + urn + ".");
		String url = api("GET", "/rest/" + collection + "/" + enc(urn), null).json().optString("downloadUrl", "");
		if (url.isEmpty()) throw iic.b("The asset " + urn + " has no data to download yet.");
		// The bytes are fetched from the asset's downloadUrl with the bearer token.
		byte[] data = rest.send("GET", url, headers(true, false), null, null).body;
		String file = str("LocalFile");
		if (file != null) {
			// A relative path resolves against the working directory, and missing parent folders
			// are created.
			Path path = Paths.get(file), dir = path.toAbsolutePath().getParent();
			if (Files.exists(path) && !bool("Overwrite")) throw iic.b("The file " + file + " already exists; set Overwrite to true to replace it.");
			if (dir != null) Files.createDirectories(dir);
			Files.write(path, data);
		} else if (in.get("FileStream") instanceof OutputStream o) {
			o.write(data);
			o.flush();
		} else
			out.put("FileData", Text.base64(data));
		out.put("Success", true);
	}

	private String authorizationUrl() throws Exception {
		String url = config.oauthUrl() + "/oauth/v2/authorization?response_type=code&client_id=" + enc(setting("OAuthClientId")) + "&redirect_uri=" + enc(callback()),
				state = str("State"), scope = str("Scope");
		// Without a Scope input the three organization scopes are requested; State is added only
		// when given.
		return url + (state == null ? "" : "&state=" + enc(state)) + "&scope=" + enc(scope == null || scope.isEmpty() ? "r_organization_social rw_organization_admin w_organization_social" : scope);
	}

	// a token for the grant, kept on the connection and output
	private void token(String grant) throws Exception {
		// The client id and secret come from the inputs, else from the connection properties, and
		// must not be empty.
		String form = grant + "&client_id=" + enc(setting("OAuthClientId")) + "&client_secret=" + enc(setting("OAuthClientSecret"));
		JSONObject json = rest.send("POST", config.oauthUrl() + "/oauth/v2/accessToken", headers(false, true), form.getBytes(UTF_8), "application/x-www-form-urlencoded").json();
		String access = json.optString("access_token", ""), refresh = json.optString("refresh_token", "");
		if (access.isEmpty()) throw iic.b("LinkedIn answered no access token.");
		// The tokens are stored on the connection's Config for later requests; the refresh token
		// is replaced only when LinkedIn sends one.
		config.set("OAuthAccessToken", access);
		if (!refresh.isEmpty()) config.set("OAuthRefreshToken", refresh);
		out.put("OAuthAccessToken", access);
		out.put("OAuthRefreshToken", refresh.isEmpty() ? null : refresh);
		out.put("ExpiresIn", json.has("expires_in") ? String.valueOf(json.get("expires_in")) : null);
	}

	/**
	 * The CallbackUrl input takes precedence over the CallbackURL connection property.
	 */
	private String callback() throws Exception { return nonEmpty(Text.or(str("CallbackUrl"), config.get("CallbackURL")), "CallbackUrl input or the CallbackURL connection property"); }
	private String setting(String name) throws Exception { return nonEmpty(Text.or(str(name), config.get(name)), name + " connection property"); }
	private String need(String name) throws Exception { return nonEmpty(str(name), name + " input"); }
	private static Exception required(String what) { return iic.b("The " + what + " is required."); }

	private static String nonEmpty(String v, String what) throws Exception {
		if (v == null || v.isEmpty()) throw required(what);
		return v;
	}

	private Map<String, String> headers(boolean bearer, boolean json) {
		Map<String, String> h = new LinkedHashMap<>();
		String token = config.get("OAuthAccessToken");
		if (bearer && token != null && !token.isEmpty()) h.put("Authorization", "Bearer " + token);
		if (json) h.put("Accept", "application/json");
		return h;
	}

	private static String enc(String v) { return RestClient.encode(v); }

	private String str(String name) {
		Object v = in.get(name);
		// Byte arrays are read as UTF-8 text, and other values through SqlEngine.text.
		return v == null ? null : v instanceof byte[] b ? new String(b, UTF_8) : SqlEngine.text(v);
	}

	private boolean bool(String name) {
		Object v = in.get(name);
		// Booleans are taken as they are, numbers are true unless zero, and text is true only for
		// true or 1 in any case.
		return v instanceof Boolean b ? b : v instanceof Number n ? n.intValue() != 0 : v != null && v.toString().trim().matches("(?i)true|1");
	}
}
