/*
 * Sends the driver's HTTP requests: LinkedIn's headers and the bearer token (or the Negotiate token
 * once run() has stored one), logging, and LinkedIn's error answers turned into the driver's error.
 * Each exchange is released by the Scope it was opened in.
 */
package PellaLin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class RestClient {

	/**
	 * Sent as the LinkedIn-Version header on every api() request.
	 */
	static final String LINKEDIN_VERSION = "202411";

	/** An HTTP answer. */
	static class Response {
		int status;
		byte[] body;
		Map<String, List<String>> headers;

		/**
		 * The name is matched without regard to case, and only the first value is returned; a
		 * header that is missing or has no values gives null.
		 */
		String header(String name) {
			for (Map.Entry<String, List<String>> h : headers.entrySet())
				if (name.equalsIgnoreCase(h.getKey()) && !h.getValue().isEmpty()) return h.getValue().get(0);
			return null;
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		JSONObject json() {
			String text = text().trim();
			// A blank body gives an empty object instead of a parse error, so a bodiless answer
			// can still be read with the opt methods.
			return text.isEmpty() ? new JSONObject() : new JSONObject(text);
		}
	}

	private final Config config;

	RestClient(Config config) {
		this.config = config;
	}

	static String encode(String value) {
		// URLEncoder writes a space as "+", which is form encoding; turning it into %20 makes the
		// text usable in a path or query, so "a b" becomes "a%20b".
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** A request to LinkedIn's REST API; path is relative to the API address (e.g. /rest/me). */
	Response api(String method, String path, JSONObject body, boolean protocol, Map<String, String> extra) throws Exception {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		String kerberos = config.get("kerberostoken");
		// A non-empty kerberostoken wins over OAuthAccessToken; when neither is set, no
		// Authorization header is sent.
		if (kerberos != null && !kerberos.isEmpty()) headers.put("Authorization", "Negotiate " + kerberos);
		else if (config.get("OAuthAccessToken") != null) headers.put("Authorization", "Bearer " + config.get("OAuthAccessToken"));
		headers.put("LinkedIn-Version", LINKEDIN_VERSION);
		if (protocol) headers.put("X-Restli-Protocol-Version", "2.0.0");
		// The extra headers are applied last, so a caller can override any header set above.
		if (extra != null) headers.putAll(extra);
		byte[] data = body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
		return send(method, config.apiUrl() + path, headers, data, "application/json");
	}

	Response send(String method, String url, Map<String, String> headers, byte[] body, String contentType) throws Exception {
		DriverLog log = config.log();
		if (log != null) log.a(2, LogCategory.HTTP, "{0} {1}", method, url);
		HttpURLConnection exchange = (HttpURLConnection) new URL(url).openConnection();
		// The exchange is tracked before any I/O, so the enclosing Scope disconnects it even if
		// the request below throws; with no Scope open, it is left untracked.
		Scope.track(exchange);
		exchange.setRequestMethod(method);
		// Redirects are not followed, so a 3xx answer comes back to the caller as it is.
		exchange.setInstanceFollowRedirects(false);
		for (Map.Entry<String, String> h : headers.entrySet()) exchange.setRequestProperty(h.getKey(), h.getValue());
		if (body != null) {
			exchange.setDoOutput(true);
			exchange.setRequestProperty("Content-Type", contentType);
			// The byte count is known, so it is sent as the Content-Length instead of being
			// buffered or chunked.
			exchange.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = exchange.getOutputStream()) {
				out.write(body);
			}
		}
		Response response = new Response();
		response.status = exchange.getResponseCode();
		response.headers = exchange.getHeaderFields();
		// For 400 and above the body sits on the error stream, which may be null and then gives an
		// empty body.
		InputStream in = response.status >= 400 ? exchange.getErrorStream() : exchange.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null)
			try (in) {
				in.transferTo(bytes);
			}
		response.body = bytes.toByteArray();
		if (log != null) log.a(3, LogCategory.HTTP, "{0} {1} answered {2}", method, url, String.valueOf(response.status));
		// Every status of 400 or more is logged and thrown, so callers only ever see answers below
		// 400.
		if (response.status >= 400) {
			hnb error = error(response);
			if (log != null) log.a(1, LogCategory.ERROR, error);
			throw error;
		}
		return response;
	}

	/** LinkedIn's error answer ({status, serviceErrorCode, message}) as the driver's error. */
	private static hnb error(Response response) {
		JSONObject json;
		try {
			// A body that is not JSON becomes {"message": body text}, so the fallbacks below still
			// apply.
			json = response.json();
		} catch (Exception e) {
			json = new JSONObject().put("message", response.text());
		}
		// The message falls back to error_description and then to "HTTP <status>", and the code
		// falls back to the status; a 401 answer with {"error_description":"expired"} gives
		// message "expired" and code 401.
		String message = json.optString("message", json.optString("error_description", "HTTP " + response.status));
		hnb.Record record = new hnb.Record("LinkedIn", json.optInt("serviceErrorCode", response.status), message);
		// Every top-level JSON key is copied as a text property; status is added only when the
		// body did not carry its own.
		for (String key : json.keySet()) record.properties.put(key, String.valueOf(json.get(key)));
		record.properties.putIfAbsent("status", String.valueOf(response.status));
		return new hnb(message, null).a(record);
	}
}
