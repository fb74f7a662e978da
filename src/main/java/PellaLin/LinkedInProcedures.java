/*
 * The stored procedures of the .RSB scripts: creating events, uploading and downloading assets,
 * the OAuth steps, and sending licence requests to the licence route (nothing is granted here).
 */
package PellaLin;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;

class LinkedInProcedures {

	private final twb config;
	private final RestClient rest;

	LinkedInProcedures(gmb connection) {
		config = connection.c();
		rest = new RestClient(config);
	}

	Map<String, Object> call(Script script, Map<String, Object> in) throws Exception {
		Map<String, Object> out = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		if ("coreInstallLicense".equals(script.operation))
			return license(in, out);
		String op = dhf.j(script.sets.get("operationName"), script.name);
		switch (op == null ? "" : op.toLowerCase()) {
		case "createevent": out.put("Id", createEvent(in)); break;
		case "uploadimage": out.put("ImageURN", upload("images", "image", in)); break;
		case "uploaddocument": out.put("DocumentURN", upload("documents", "document", in)); break;
		case "uploadvideo": uploadVideo(in, out); break;
		case "uploadvideocaptions": case "uploadvideothumbnail":
			rest.send("PUT", need(in, "UploadURL"), auth(), data(in, false), "application/octet-stream");
			out.put("Success", true);
			break;
		case "downloadasset": download(in, out); break;
		case "getoauthauthorizationurl": out.put("URL", authorizationUrl(in)); break;
		case "getoauthaccesstoken":
			if ("APP".equalsIgnoreCase(str(in, "AuthMode")))
				return token("grant_type=client_credentials", in, out);
			return token("grant_type=authorization_code&code=" + RestClient.encode(need(in, "Verifier")) + "&redirect_uri=" + RestClient.encode(callback(in)), in, out);
		case "refreshoauthaccesstoken":
			String refresh = dhf.j(str(in, "OAuthRefreshToken"), config.a("OAuthRefreshToken"));
			if (refresh == null)
				throw iic.b("The OAuthRefreshToken input is required.");
			return token("grant_type=refresh_token&refresh_token=" + RestClient.encode(refresh), in, out);
		default:
			throw iic.b("Unknown operation " + op + " of procedure " + script.name + ".");
		}
		return out;
	}

	// ---- licence ----

	private Map<String, Object> license(Map<String, Object> in, Map<String, Object> out) throws Exception {
		JSONObject body = new JSONObject();
		for (Map.Entry<String, Object> e : in.entrySet())
			if (e.getValue() != null)
				body.put(e.getKey(), e.getValue() instanceof Boolean || e.getValue() instanceof Number ? e.getValue() : String.valueOf(e.getValue()));
		Map<String, String> headers = auth();
		headers.put("Accept", "application/json");
		RestClient.Response r = rest.send("POST", config.apiUrl() + "/license", headers, body.toString().getBytes(StandardCharsets.UTF_8), "application/json");
		if (r.status < 200 || r.status > 299)
			throw iic.b("The licence request was not accepted (HTTP " + r.status + ").");
		out.put("Success", true);
		return out;
	}

	// ---- events ----

	private String createEvent(Map<String, Object> in) throws Exception {
		JSONObject body = new JSONObject();
		body.put("organizer", need(in, "OrganizerURN"));
		body.put("name", new JSONObject().put("localized", new JSONObject().put("en_US", need(in, "Name"))));
		String type = need(in, "Type").trim().toUpperCase();
		JSONObject kind = new JSONObject();
		if ("IN_PERSON".equals(type)) {
			JSONObject address = new JSONObject();
			String[][] parts = { { "line1", "AddressLine1" }, { "line2", "AddressLine2" }, { "city", "AddressCity" }, { "country", "AddressCountry" },
					{ "geographicArea", "AddressGeographicArea" }, { "postalCode", "AddressPostalCode" } };
			for (String[] p : parts)
				if (str(in, p[1]) != null)
					address.put(p[0], str(in, p[1]));
			JSONObject place = new JSONObject();
			if (!address.isEmpty())
				place.put("address", address);
			if (str(in, "VenueDetails") != null)
				place.put("venueDetails", str(in, "VenueDetails"));
			kind.put("inPerson", place);
		} else if ("ONLINE_EXTERNAL".equals(type)) {
			String url = str(in, "URL");
			if (url == null)
				throw iic.b("The URL input is required when Type is ONLINE_EXTERNAL.");
			kind.put("online", new JSONObject().put("format", "EXTERNAL").put("url", url));
		} else
			throw iic.b("The Type input must be IN_PERSON or ONLINE_EXTERNAL, not " + type + ".");
		body.put("type", kind);
		body.put("startsAt", millis(in, "StartsAt"));
		if (in.get("EndsAt") != null)
			body.put("endsAt", millis(in, "EndsAt"));
		if (str(in, "Description") != null)
			body.put("description", new JSONObject().put("localized", new JSONObject().put("en_US", new JSONObject().put("rawText", str(in, "Description")))));
		if (str(in, "BackgroundImageURN") != null)
			body.put("backgroundImage", str(in, "BackgroundImageURN"));
		if (str(in, "LeadGenFormPrivacyPolicyUrl") != null)
			body.put("leadGenFormPrivacyPolicyUrl", str(in, "LeadGenFormPrivacyPolicyUrl"));
		RestClient.Response r = rest.api("POST", "/rest/events", body, true, null);
		String id = r.header("x-restli-id");
		return id != null ? id : r.json().has("id") ? String.valueOf(r.json().get("id")) : null;
	}

	/** Epoch milliseconds of a Timestamp, a number, epoch-ms text, ISO-8601 or 'yyyy-MM-dd HH:mm:ss' text (local time when no zone). */
	private static long millis(Map<String, Object> in, String name) throws Exception {
		Object v = in.get(name);
		if (v instanceof java.util.Date)
			return ((java.util.Date) v).getTime();
		if (v instanceof Number)
			return ((Number) v).longValue();
		String s = String.valueOf(v).trim();
		try {
			if (s.matches("-?\\d+"))
				return Long.parseLong(s);
			if (s.matches("\\d{4}-\\d{2}-\\d{2}"))
				return LocalDate.parse(s).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			s = s.replace(' ', 'T');
			if (s.endsWith("Z") || s.endsWith("z") || s.matches(".*[+-]\\d{2}:?\\d{2}$"))
				return OffsetDateTime.parse(s.endsWith("z") ? s.substring(0, s.length() - 1) + "Z" : s).toInstant().toEpochMilli();
			return LocalDateTime.parse(s).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		} catch (RuntimeException e) {
			throw iic.b("The " + name + " input is not a date and time: " + v + ".");
		}
	}

	// ---- uploads ----

	private String upload(String collection, String field, Map<String, Object> in) throws Exception {
		byte[] data = data(in, false);
		JSONObject request = new JSONObject().put("initializeUploadRequest", new JSONObject().put("owner", need(in, "OwnerURN")));
		JSONObject value = rest.api("POST", "/rest/" + collection + "?action=initializeUpload", request, true, null).json().optJSONObject("value");
		if (value == null || !value.has("uploadUrl"))
			throw iic.b("LinkedIn gave no upload URL for the " + field + ".");
		rest.send("PUT", value.getString("uploadUrl"), auth(), data, "application/octet-stream");
		return value.optString(field, null);
	}

	private void uploadVideo(Map<String, Object> in, Map<String, Object> out) throws Exception {
		byte[] data = data(in, true);
		JSONObject init = new JSONObject().put("owner", need(in, "OwnerURN")).put("fileSizeBytes", (long) data.length)
				.put("uploadCaptions", bool(in, "HasCaptions")).put("uploadThumbnail", bool(in, "HasThumbnail"));
		JSONObject value = rest.api("POST", "/rest/videos?action=initializeUpload", new JSONObject().put("initializeUploadRequest", init), true, null).json()
				.optJSONObject("value");
		if (value == null)
			throw iic.b("LinkedIn gave no upload instructions for the video.");
		JSONArray parts = value.optJSONArray("uploadInstructions");
		JSONArray etags = new JSONArray();
		for (int i = 0; parts != null && i < parts.length(); i++) {
			JSONObject part = parts.getJSONObject(i);
			long first = part.optLong("firstByte", 0), last = part.optLong("lastByte", data.length - 1);
			if (first < 0 || last >= data.length || first > last)
				throw iic.b("LinkedIn asked for bytes " + first + "-" + last + " of a video of " + data.length + " bytes.");
			RestClient.Response r = rest.send("PUT", part.getString("uploadUrl"), auth(), Arrays.copyOfRange(data, (int) first, (int) last + 1), "application/octet-stream");
			String etag = r.header("etag");
			if (etag == null)
				throw iic.b("The upload of part " + (i + 1) + " of the video answered no etag.");
			etags.put(etag);
		}
		JSONObject fin = new JSONObject().put("video", value.optString("video", null)).put("uploadToken", value.optString("uploadToken", ""))
				.put("uploadedPartIds", etags);
		rest.api("POST", "/rest/videos?action=finalizeUpload", new JSONObject().put("finalizeUploadRequest", fin), true, null);
		out.put("VideoURN", value.optString("video", null));
		out.put("CaptionsUploadURL", value.optString("captionsUploadUrl", null));
		out.put("ThumbnailUploadURL", value.optString("thumbnailUploadUrl", null));
	}

	/** The data to upload: LocalFile, else FileStream (FileStreamSize bytes when sized), else Base64 FileData. */
	private static byte[] data(Map<String, Object> in, boolean sized) throws Exception {
		String file = str(in, "LocalFile");
		if (file != null) {
			Path path = Paths.get(file);
			if (!Files.isRegularFile(path))
				throw iic.b("The file " + file + " given as LocalFile does not exist.");
			return Files.readAllBytes(path);
		}
		Object stream = in.get("FileStream");
		if (stream instanceof byte[])
			return (byte[]) stream;
		if (stream instanceof InputStream) {
			if (!sized)
				return ((InputStream) stream).readAllBytes();
			if (in.get("FileStreamSize") == null)
				throw iic.b("The FileStreamSize input is required when FileStream is given.");
			long size;
			try {
				size = new java.math.BigDecimal(String.valueOf(in.get("FileStreamSize")).trim()).longValueExact();
			} catch (RuntimeException e) {
				throw iic.b("The FileStreamSize input is not a number of bytes: " + in.get("FileStreamSize") + ".");
			}
			if (size < 0 || size > Integer.MAX_VALUE)
				throw iic.b("The FileStreamSize input is out of range: " + size + ".");
			byte[] data = ((InputStream) stream).readNBytes((int) size);
			if (data.length < size)
				throw iic.b("The FileStream gave " + data.length + " bytes, fewer than FileStreamSize (" + size + ").");
			return data;
		}
		Object encoded = in.get("FileData");
		if (encoded instanceof byte[])
			return (byte[]) encoded;
		if (encoded != null)
			try {
				return Base64.getDecoder().decode(String.valueOf(encoded).replaceAll("\\s", ""));
			} catch (IllegalArgumentException e) {
				throw iic.b("The FileData input is not Base64 text.");
			}
		throw iic.b("One of the LocalFile, FileStream or FileData inputs is required.");
	}

	// ---- download ----

	private void download(Map<String, Object> in, Map<String, Object> out) throws Exception {
		String urn = need(in, "URN").trim(), lower = urn.toLowerCase();
		String collection = lower.startsWith("urn:li:image:") ? "images" : lower.startsWith("urn:li:document:") ? "documents"
				: lower.startsWith("urn:li:video:") ? "videos" : null;
		if (collection == null)
			throw iic.b("The URN input must start with urn:li:image:, urn:li:document: or urn:li:video:, not " + urn + ".");
		String url = rest.api("GET", "/rest/" + collection + "/" + RestClient.encode(urn), null, true, null).json().optString("downloadUrl", "");
		if (url.isEmpty())
			throw iic.b("The asset " + urn + " has no data to download yet.");
		byte[] data = rest.send("GET", url, auth(), null, null).body;
		String file = str(in, "LocalFile");
		Object stream = in.get("FileStream");
		if (file != null) {
			Path path = Paths.get(file);
			if (Files.exists(path) && !bool(in, "Overwrite"))
				throw iic.b("The file " + file + " already exists; set Overwrite to true to replace it.");
			if (path.toAbsolutePath().getParent() != null)
				Files.createDirectories(path.toAbsolutePath().getParent());
			Files.write(path, data);
		} else if (stream instanceof OutputStream) {
			((OutputStream) stream).write(data);
			((OutputStream) stream).flush();
		} else
			out.put("FileData", dhf.d(data));
		out.put("Success", true);
	}

	// ---- OAuth ----

	private String authorizationUrl(Map<String, Object> in) throws Exception {
		StringBuilder url = new StringBuilder(config.oauthUrl()).append("/oauth/v2/authorization?response_type=code&client_id=")
				.append(RestClient.encode(setting(in, "OAuthClientId"))).append("&redirect_uri=").append(RestClient.encode(callback(in)));
		if (str(in, "State") != null)
			url.append("&state=").append(RestClient.encode(str(in, "State")));
		String scope = str(in, "Scope");
		url.append("&scope=").append(RestClient.encode(scope == null || scope.isEmpty() ? "r_organization_social rw_organization_admin w_organization_social" : scope));
		return url.toString();
	}

	private Map<String, Object> token(String grant, Map<String, Object> in, Map<String, Object> out) throws Exception {
		String form = grant + "&client_id=" + RestClient.encode(setting(in, "OAuthClientId")) + "&client_secret=" + RestClient.encode(setting(in, "OAuthClientSecret"));
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("Accept", "application/json");
		JSONObject json = rest.send("POST", config.oauthUrl() + "/oauth/v2/accessToken", headers, form.getBytes(StandardCharsets.UTF_8),
				"application/x-www-form-urlencoded").json();
		String access = json.optString("access_token", "");
		if (access.isEmpty())
			throw iic.b("LinkedIn answered no access token.");
		String refresh = json.optString("refresh_token", "");
		config.a("OAuthAccessToken", access);
		if (!refresh.isEmpty())
			config.a("OAuthRefreshToken", refresh);
		out.put("OAuthAccessToken", access);
		out.put("OAuthRefreshToken", refresh.isEmpty() ? null : refresh);
		out.put("ExpiresIn", json.has("expires_in") ? String.valueOf(json.get("expires_in")) : null);
		return out;
	}

	private String callback(Map<String, Object> in) throws Exception {
		String url = dhf.j(str(in, "CallbackUrl"), config.a("CallbackURL"));
		if (url == null || url.isEmpty())
			throw iic.b("The CallbackUrl input or the CallbackURL connection property is required.");
		return url;
	}

	/** A connection property that the wildcard input may also carry. */
	private String setting(Map<String, Object> in, String name) throws Exception {
		String v = dhf.j(str(in, name), config.a(name));
		if (v == null || v.isEmpty())
			throw iic.b("The " + name + " connection property is required.");
		return v;
	}

	// ---- inputs ----

	private Map<String, String> auth() {
		Map<String, String> h = new LinkedHashMap<String, String>();
		String token = config.a("OAuthAccessToken");
		if (token != null && !token.isEmpty())
			h.put("Authorization", "Bearer " + token);
		return h;
	}

	private static String str(Map<String, Object> in, String name) {
		Object v = in.get(name);
		return v == null ? null : v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : SqlEngine.text(v);
	}

	private static String need(Map<String, Object> in, String name) throws Exception {
		String v = str(in, name);
		if (v == null || v.isEmpty())
			throw iic.b("The " + name + " input is required.");
		return v;
	}

	private static boolean bool(Map<String, Object> in, String name) {
		Object v = in.get(name);
		return v instanceof Boolean ? (Boolean) v : v instanceof Number ? ((Number) v).intValue() != 0 : v != null && ("true".equalsIgnoreCase(v.toString().trim()) || "1".equals(v.toString().trim()));
	}
}
