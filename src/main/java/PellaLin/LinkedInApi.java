/*
 * The table operations of the scripts (linkedinadoSelect, linkedinadoInsert, linkedinadoUpdate,
 * linkedinadoDelete, linkedinadoTestConnection) against LinkedIn's REST API. Each table's request
 * is built here; how its answer maps to columns, which filters go to LinkedIn and under which name,
 * and where written values go come from the script's attributes.
 */
package PellaLin;

import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a RestClient over the session's Config and turns each table's select, insert, update and
 * delete into REST calls; rows travel as Object arrays in script column order.
 */
class LinkedInApi {

	/**
	 * Page size sent as count by collection(), which then moves start on by the number of elements
	 * actually received, not by this value.
	 */
	private static final int PAGE = 100;

	private final Config config;
	private final RestClient rest;

	LinkedInApi(LinkedInSession connection) {
		this.config = connection.config();
		this.rest = new RestClient(config);
	}

	/** The id part of a URN (urn:li:organization:123 gives 123); other text as it is. */
	static String extractId(String value) {
		// Only the text after the last colon is kept.
		return value.startsWith("urn:") ? value.substring(value.lastIndexOf(':') + 1) : value;
	}

	/** A bare id as a URN of the type; a URN as it is. */
	static String urn(String type, String value) {
		// A value that already starts with urn: is kept as it is, whatever its type.
		return value.startsWith("urn:") ? value : "urn:li:" + type + ":" + value;
	}

	private static String enc(String value) {
		return RestClient.encode(value);
	}

	/**
	 * The answer is discarded, so the test passes exactly when the GET of /rest/me does not throw.
	 */
	void testConnection() throws Exception {
		rest.api("GET", "/rest/me", null, false, null);
	}


	/**
	 * Filters are resolved once, the table's JSON rows fetched, and each row mapped column by
	 * column into an array in script.columns order, each value converted to the column's SQL type.
	 */
	List<Object[]> select(Script script, Map<String, Object> pushed) throws Exception {
		Map<String, String> f = filters(script, pushed);
		List<Object[]> rows = new ArrayList<Object[]>();
		// When the script names an entity type, a URN column with no xpath of its own is built
		// from the row's id.
		String urnType = script.info.get("other:generateURNFromEntityType");
		for (JSONObject json : fetch(script, f)) {
			Object[] row = new Object[script.columns.size()];
			for (int i = 0; i < row.length; i++) {
				Script.Field c = script.columns.get(i);
				Object v;
				String aggregate = c.get("other:aggregate");
				if (aggregate != null) v = lookup(json, aggregate.replaceFirst("^/json/(elements/|results/\\*/)?", ""));
				else if (urnType != null && "URN".equalsIgnoreCase(c.name) && c.get("other:xpath") == null && json.has("id"))
					v = urn(urnType, String.valueOf(json.get("id")));
				else v = lookup(json, c.path());
				// Non-VARCHAR columns take only the first element of an array, or null when it is
				// empty; VARCHAR columns pass the array itself on to conversion.
				if (v instanceof JSONArray && c.sqlType() != Types.VARCHAR)
					v = ((JSONArray) v).isEmpty() ? null : ((JSONArray) v).get(0);
				// URN text is cut to its id for non-VARCHAR columns, so a numeric column reading
				// urn:li:organization:123 gets 123.
				if (v instanceof String && ((String) v).startsWith("urn:") && c.sqlType() != Types.VARCHAR) v = extractId((String) v);
				// A column that came back empty but was filtered with a single value (no comma)
				// echoes that value, so WHERE Id = 5 still shows 5 in such rows.
				if (v == null && f.containsKey(c.name) && !f.get(c.name).contains(",")) v = mirror(c, f.get(c.name));
				row[i] = SqlEngine.convert(v, c.sqlType());
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Turns a filter value back into the column's form: TIMESTAMP filters were already turned into
	 * epoch-millisecond text by filters(), so they parse as a Long; other values become URNs when
	 * the column names an entity type.
	 */
	private static Object mirror(Script.Field c, String value) {
		String type = c.get("other:generateUrnFromEntityType");
		if (c.sqlType() == Types.TIMESTAMP) return Long.valueOf(value);
		return type == null ? value : urn(type, value);
	}

	/**
	 * The filters as LinkedIn takes them, by column or input name: input defaults, the CompanyId
	 * property where the table reads an organization, dates as epoch milliseconds, URNs made from
	 * bare ids, ids taken from URNs. A list (IN) becomes comma-separated text.
	 */
	private Map<String, String> filters(Script script, Map<String, Object> pushed) throws SQLException {
		// Case-insensitive keys let later lookups such as f.get("CompanyId") match whatever case
		// the query used; the sorted order also fixes the order in which query() appends
		// parameters.
		Map<String, String> f = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		for (Script.Field in : script.inputs)
			if (in.get("default") != null) f.put(in.name, in.get("default"));
		for (Map.Entry<String, Object> p : pushed.entrySet()) {
			// A column takes precedence over an input of the same name.
			Script.Field c = script.column(p.getKey()) != null ? script.column(p.getKey()) : script.input(p.getKey());
			// A single value is wrapped in a one-element list, so = and IN go through the same
			// loop.
			Collection<?> values = p.getValue() instanceof Collection ? (Collection<?>) p.getValue() : List.of(p.getValue());
			List<String> texts = new ArrayList<String>();
			for (Object v : values) {
				if (v == null) continue;
				// URN wrapping runs before id extraction, so a column with both settings turns 123
				// into urn:li:organization:123 and then back into 123.
				String t = c.sqlType() == Types.TIMESTAMP ? String.valueOf(SqlEngine.epochMillis(v)) : SqlEngine.text(v);
				if (c.get("other:generateUrnFromEntityType") != null) t = urn(c.get("other:generateUrnFromEntityType"), t);
				if (c.is("other:extractId")) t = extractId(t);
				texts.add(t);
			}
			// Null values are skipped and the filter is dropped when none remain; IN (1, 2) is
			// stored as "1,2".
			if (!texts.isEmpty()) f.put(c.name, String.join(",", texts));
		}
		return f;
	}

	/** A filter value in the column's other:filterValueFormat, URL-encoded. */
	private static String formatted(Script script, String column, String value) {
		// {0} in the format is replaced by the encoded value, so the format List({0}) with 7 gives
		// List(7).
		String format = script.column(column) == null ? null : script.column(column).get("other:filterValueFormat");
		return format == null ? enc(value) : format.replace("{0}", enc(value));
	}

	/** The organization URN a query names, or the CompanyId property's. */
	private String organization(Map<String, String> f, String column) throws SQLException {
		// The value found is written back into f as a URN, so select() can echo it into an empty
		// column even when it came from the CompanyId property.
		String value = f.get(column);
		if (value == null) value = config.get("CompanyId");
		if (value == null || value.isEmpty()) throw iic.b("Set a filter on " + column + " or the CompanyId connection property.");
		value = urn("organization", value);
		f.put(column, value);
		return value;
	}

	/**
	 * A missing filter stops the query before any request, and the message names the = filter to
	 * add.
	 */
	private static String required(Script script, Map<String, String> f, String column) throws SQLException {
		String value = f.get(column);
		if (value == null) throw iic.b("A query on " + script.name + " needs a filter on " + column + " (=).");
		return value;
	}

	/** The other filters as query parameters, under their filtername or internalname. */
	private static String query(Script script, Map<String, String> f, Map<String, String> names, String... skip) {
		// Each remaining filter becomes &name=value; the name is the column's filtername, else its
		// internalname, else its own name, then renamed through names, e.g. start becomes
		// timeIntervals.timeRange.start.
		StringBuilder q = new StringBuilder();
		for (Map.Entry<String, String> p : f.entrySet()) {
			Script.Field c = script.column(p.getKey()) != null ? script.column(p.getKey()) : script.input(p.getKey());
			if (c == null || List.of(skip).contains(c.name) || !c.filterable()) continue;
			String name = c.get("other:filtername") != null ? c.get("other:filtername") : Text.or(c.get("other:internalname"), c.name);
			name = names.getOrDefault(name, name);
			String value = enc(p.getValue());
			// For shares and ugcPosts the commas that encoding turned into %2C are put back inside
			// List(...), so 1,2 is sent as List(1,2).
			if (name.equals("shares") || name.equals("ugcPosts")) value = "List(" + value.replace("%2C", ",") + ")";
			q.append('&').append(name).append('=').append(value);
		}
		return q.toString();
	}

	private List<JSONObject> fetch(Script s, Map<String, String> f) throws Exception {
		// The script's useProtocol setting gives the protocol flag passed to every REST call for
		// the table.
		boolean protocol = "true".equalsIgnoreCase(s.sets.get("useProtocol"));
		// Maps the statistics tables' time filters onto LinkedIn's nested timeIntervals parameter
		// names.
		Map<String, String> timeNames = Map.of("start", "timeIntervals.timeRange.start", "end", "timeIntervals.timeRange.end",
				"timeGranularityType", "timeIntervals.timeGranularityType");
		String name = s.name.toLowerCase();
		// The switch key is the lower-cased table name; each case builds the path and picks
		// single() for one GET or collection() for a paged listing.
		switch (name) {
		case "companylist":
			return collection("/rest/organizationAcls?q=roleAssignee" + query(s, f, Map.of()), protocol);
		case "companydetails":
			return single(s, "/rest/organizations/" + enc(extractId(organization(f, "CompanyId"))), protocol);
		case "organizations":
		case "organizationlocations": {
			boolean locations = name.equals("organizationlocations");
			// The locations table reads OrganizationId and OrganizationVanityName, the
			// organizations table Id and VanityName.
			String id = f.get(locations ? "OrganizationId" : "Id"), vanity = f.get(locations ? "OrganizationVanityName" : "VanityName");
			// Only the locations table falls back to the CompanyId property, and the bare id is
			// stored in f so select() can echo it.
			if (locations && id == null && vanity == null) f.put("OrganizationId", id = extractId(organization(f, "OrganizationId")));
			List<JSONObject> orgs;
			if (id != null)
				orgs = single(s, "/rest/organizations/" + formatted(s, locations ? "OrganizationId" : "Id", extractId(id)), protocol);
			else if (vanity != null) orgs = collection("/rest/organizations?q=vanityName&vanityName=" + enc(vanity), protocol);
			else throw iic.b("A query on " + s.name + " needs a filter on Id or VanityName (=).");
			if (!locations) return orgs;
			List<JSONObject> rows = new ArrayList<JSONObject>();
			// Each location becomes its own row: a copy of the organization whose locations key
			// holds just that one location, so two locations give two rows.
			for (JSONObject org : orgs)
				for (Object location : org.optJSONArray("locations", new JSONArray()))
					rows.add(new JSONObject(org.toMap()).put("locations", location));
			return rows;
		}
		case "organizationfollowercount":
			return single(s, "/rest/networkSizes/" + enc(organization(f, "CompanyId")) + "?edgeType=COMPANY_FOLLOWED_BY_MEMBER", protocol);
		case "companyfollowerstatistics":
			// The follower and page statistics answers are flattened by categories(), one row per
			// category entry.
			return categories(collection("/rest/organizationalEntityFollowerStatistics?q=organizationalEntity&organizationalEntity="
					+ enc(organization(f, "CompanyId")) + query(s, f, timeNames, "CompanyId"), protocol), "followerCountsBy");
		case "companypagestatistics":
			return categories(collection("/rest/organizationPageStatistics?q=organization&organization="
					+ enc(organization(f, "CompanyId")) + query(s, f, timeNames, "CompanyId"), protocol), "pageStatisticsBy");
		case "companyupdatestatistics":
			return collection("/rest/organizationalEntityShareStatistics?q=organizationalEntity&organizationalEntity="
					+ enc(organization(f, "CompanyId")) + query(s, f, Map.of(), "CompanyId"), protocol);
		case "companystatusupdates":
			return collection("/rest/posts?q=author&author=" + enc(organization(f, "CompanyId")), protocol);
		case "comments": {
			String path = "/rest/socialActions/" + enc(required(s, f, "UpdateId")) + "/comments";
			// With an Id filter a single comment is read; otherwise all comments of the post, page
			// by page.
			return f.containsKey("Id") ? single(s, path + "/" + enc(f.get("Id")), protocol) : collection(path, protocol);
		}
		case "events":
			return collection("/rest/events?q=eventsByOrganizer&organizer=" + enc(f.containsKey("OrganizerURN") ? f.get("OrganizerURN")
					: organization(f, "OrganizerURN")), protocol);
		case "documents":
		case "images":
		case "videos":
			// A URN filter, possibly a comma list from IN, reads those assets in one ids=List(...)
			// request; otherwise all assets of the organization are listed.
			if (f.containsKey("URN")) return single(s, "/rest/" + name + "?ids=" + list(s, "URN", f.get("URN")), protocol);
			return collection("/rest/" + name + "?q=associatedAccount&associatedAccount=" + enc(organization(f, "CompanyId")), protocol);
		case "geolocation":
			// Id is required, and IN sends several ids in one List(...).
			return single(s, "/rest/geo?ids=" + list(s, "Id", required(s, f, "Id")) + "&locale=(language:" + enc(f.get("LocaleLanguage"))
					+ ",country:" + enc(f.get("LocaleCountry")) + ")", protocol);
		case "industries":
			return collection("/rest/industryTaxonomyVersions/DEFAULT/industries", protocol);
		case "organizationauthorizationactions": {
			String q;
			// MemberURN takes precedence over OrganizationURN when both are filtered.
			if (f.containsKey("MemberURN")) q = "?q=authorizationActionsAndImpersonator&impersonator=" + enc(f.get("MemberURN"));
			else if (f.containsKey("OrganizationURN"))
				q = "?q=organizationAndAuthorizationActions&organization=" + enc(f.get("OrganizationURN"));
			else throw iic.b("A query on " + s.name + " needs a filter on MemberURN or OrganizationURN (=).");
			if (f.containsKey("AuthorizationAction")) {
				List<String> actions = new ArrayList<String>();
				// The joined filter is split again with pushedList, so JSON values holding commas
				// stay whole, and JSON objects are rewritten in Rest.li form.
				for (String v : pushedList(f.get("AuthorizationAction")))
					actions.add(enc(v.startsWith("{") ? restli(new JSONObject(v)) : v));
				q += "&authorizationActions=List(" + String.join(",", actions) + ")";
			}
			List<JSONObject> rows = single(s, "/rest/organizationAuthorizations" + q, protocol);
			// The organization and member fields are copied under the keys OrganizationURN and
			// MemberURN, which lookup() matches without regard to case.
			for (JSONObject row : rows) row.put("OrganizationURN", row.opt("organization")).put("MemberURN", row.opt("member"));
			return rows;
		}
		case "profiles":
			// Without an Id filter the caller's own profile at /rest/me is read.
			return single(s, f.containsKey("Id") ? "/rest/people/" + formatted(s, "Id", f.get("Id")) : "/rest/me", protocol);
		case "videoviewstatistics":
		case "videoviewerstatistics":
		case "videotimewatchedstatistics":
		case "videotimewatchedforvideoviewsstatistics": {
			// The four video tables differ only in the type parameter they send.
			String type = Map.of("videoviewstatistics", "VIDEO_VIEW", "videoviewerstatistics", "VIEWER", "videotimewatchedstatistics",
					"TIME_WATCHED", "videotimewatchedforvideoviewsstatistics", "TIME_WATCHED_FOR_VIDEO_VIEWS").get(name);
			// UGCPostId is required, and TimeGranularity defaults to ALL.
			String path = "/rest/videoAnalytics?q=entity&entity=" + enc(required(s, f, "UGCPostId")) + "&type=" + type
					+ "&aggregation=" + enc(f.getOrDefault("TimeGranularity", "ALL"));
			// When only one bound is given, the other defaults: start to 0, end to the current
			// time in epoch milliseconds.
			if (f.containsKey("TimeRangeStart") || f.containsKey("TimeRangeEnd"))
				path += "&timeRange=(start:" + f.getOrDefault("TimeRangeStart", "0") + ",end:" + f.getOrDefault("TimeRangeEnd",
						String.valueOf(System.currentTimeMillis())) + ")";
			return collection(path, protocol);
		}
		default:
			throw iic.b("The table " + s.name + " has no LinkedIn request.");
		}
	}

	/**
	 * Splits only at commas outside braces and brackets, so {a:1,b:2},X gives "{a:1,b:2}" and "X".
	 */
	private static List<String> pushedList(String joined) {
		List<String> values = new ArrayList<String>();
		int depth = 0, start = 0;
		// The loop runs one past the end with a virtual comma, so the last piece is added too.
		for (int i = 0; i <= joined.length(); i++) {
			char ch = i < joined.length() ? joined.charAt(i) : ',';
			depth += ch == '{' || ch == '[' ? 1 : ch == '}' || ch == ']' ? -1 : 0;
			if (ch == ',' && depth == 0) {
				values.add(joined.substring(start, i).trim());
				start = i + 1;
			}
		}
		return values;
	}

	/** A JSON object in Rest.li's text form: (key:value,...), keys in alphabetical order. */
	static String restli(Object value) {
		// Anything that is not a JSONObject, arrays included, is written with String.valueOf; keys
		// are sorted through a TreeSet, so {b:1,a:{c:2}} gives (a:(c:2),b:1).
		if (!(value instanceof JSONObject)) return String.valueOf(value);
		JSONObject o = (JSONObject) value;
		List<String> parts = new ArrayList<String>();
		for (String key : new java.util.TreeSet<String>(o.keySet())) parts.add(key + ":" + restli(o.get(key)));
		return "(" + String.join(",", parts) + ")";
	}

	/**
	 * Each trimmed id gets the column's filterValueFormat, so "1, 2" with no format gives
	 * List(1,2).
	 */
	private static String list(Script s, String column, String ids) {
		List<String> items = new ArrayList<String>();
		for (String id : ids.split(",")) items.add(formatted(s, column, id.trim()));
		return "List(" + String.join(",", items) + ")";
	}

	/** One row per entry of each per-category array (and the totals, the time-bound gains). */
	private static List<JSONObject> categories(List<JSONObject> elements, String prefix) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : elements) {
			// The element's timeRange is attached to every row the element yields.
			JSONObject range = e.optJSONObject("timeRange");
			// Follower gains become one row holding the organic and paid counts and the range's
			// start and end.
			if (e.has("followerGains")) {
				JSONObject gains = e.getJSONObject("followerGains");
				rows.add(new JSONObject().put("OrganicFollowerCount", gains.opt("organicFollowerGain")).put("PaidFollowerCount",
						gains.opt("paidFollowerGain")).put("UsageStartTime", range.opt("start")).put("UsageEndTime", range.opt("end")));
			}
			// Page totals become one row with Category totalPageStatistics.
			if (e.has("totalPageStatistics"))
				rows.add(new JSONObject(e.getJSONObject("totalPageStatistics").toMap()).put("Category", "totalPageStatistics").put("timeRange", range));
			for (String key : e.keySet()) {
				if (!key.startsWith(prefix) || !(e.get(key) instanceof JSONArray)) continue;
				// The category is the key after the prefix with its first letter lower-cased, so
				// followerCountsBySeniority gives seniority.
				String kind = Character.toLowerCase(key.charAt(prefix.length())) + key.substring(prefix.length() + 1);
				for (Object o : e.getJSONArray(key)) {
					JSONObject entry = (JSONObject) o, row = new JSONObject().put("Category", kind).put("timeRange", range);
					// Nested objects of an entry are flattened one level into the row and any
					// plain value becomes Type; with several plain values, which one ends up as
					// Type depends on the key order.
					for (String k : entry.keySet())
						if (entry.get(k) instanceof JSONObject)
							for (String inner : entry.getJSONObject(k).keySet()) row.put(inner, entry.getJSONObject(k).get(inner));
						else row.put("Type", entry.get(k));
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** A GET whose rows sit where the script's relativexPath says; an entity LinkedIn does not have gives none. */
	private List<JSONObject> single(Script s, String path, boolean protocol) throws Exception {
		JSONObject answer;
		try {
			answer = rest.api("GET", path, null, protocol, null).json();
		} catch (hnb e) {
			// A failure whose first record has status 404 gives no rows; any other failure is
			// rethrown.
			if ("404".equals(e.records().get(0).properties.get("status"))) return new ArrayList<JSONObject>();
			throw e;
		}
		String relative = Text.or(s.sets.get("relativexPath"), "").replaceFirst("^/json/?", "").replaceAll("/?\\*?/?$", "");
		Object rows = relative.isEmpty() ? null : answer.opt(relative);
		// When that path is absent from the answer, or the script has no relativexPath, elements
		// or results is used if present; a relativexPath that strips to nothing keeps the whole
		// answer.
		if (rows == null && !relative.isEmpty() || s.sets.get("relativexPath") == null)
			rows = answer.has("elements") ? answer.get("elements") : answer.has("results") ? answer.get("results") : null;
		List<JSONObject> list = new ArrayList<JSONObject>();
		// An array gives one row per element, an object one row per member value, and anything
		// else the whole answer as one row.
		if (rows instanceof JSONArray)
			for (Object o : (JSONArray) rows) list.add((JSONObject) o);
		else if (rows instanceof JSONObject)
			for (String key : ((JSONObject) rows).keySet()) list.add(((JSONObject) rows).getJSONObject(key));
		else list.add(answer);
		return list;
	}

	/** Every page of a collection. */
	private List<JSONObject> collection(String path, boolean protocol) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int start = 0;;) {
			// start and count are appended with & or ?, depending on whether the path already has
			// a query.
			JSONObject answer = rest.api("GET", path + (path.contains("?") ? "&" : "?") + "start=" + start + "&count=" + PAGE, null, protocol, null).json();
			JSONArray elements = answer.optJSONArray("elements", new JSONArray());
			for (Object o : elements) rows.add((JSONObject) o);
			JSONObject paging = answer.optJSONObject("paging");
			start += elements.length();
			// Stops on an empty page, on missing paging or total, or once start reaches total; a
			// total of 250 reads pages at start 0, 100 and 200.
			if (elements.isEmpty() || paging == null || !paging.has("total") || start >= paging.getInt("total")) return rows;
		}
	}

	/**
	 * The value at a path in a row: segments split by '/', names matched without regard to case,
	 * and a name joined by '_' taken as a path through nested objects where no key has that name.
	 */
	static Object lookup(Object node, String path) {
		// A leading slash is ignored, and JSON null counts as no value.
		for (String segment : path.replaceFirst("^/", "").split("/")) {
			node = step(node, segment);
			if (node == null) return null;
		}
		return node == JSONObject.NULL ? null : node;
	}

	private static Object step(Object node, String segment) {
		if (!(node instanceof JSONObject)) return null;
		JSONObject o = (JSONObject) node;
		for (String key : o.keySet())
			if (key.equalsIgnoreCase(segment)) return o.get(key);
		// Each underscore is tried as a split point from left to right, so created_time with no
		// such key reads key time inside key created; the parts recurse, so a_b_c can also split
		// further.
		for (int i = segment.indexOf('_'); i > 0; i = segment.indexOf('_', i + 1)) {
			Object child = step(o, segment.substring(0, i));
			Object value = child == null ? null : step(child, segment.substring(i + 1));
			if (value != null) return value;
		}
		return null;
	}


	private static Object value(Script script, Object[] row, String column) {
		int i = script.columns.indexOf(script.column(column));
		// -1 from indexOf means the table has no such column, and the value reads as null.
		return i < 0 ? null : row[i];
	}

	private static String text(Script script, Object[] row, String column) throws SQLException {
		Object v = value(script, row, column);
		// A missing value stops the write with an error naming the column, before any request is
		// sent.
		if (v == null) throw iic.b("The row of " + script.name + " has no " + column + ".");
		return SqlEngine.text(v);
	}

	/** Puts a value at a slash-separated path of the body, making the objects on the way. */
	private static void put(JSONObject body, String path, Object value) {
		// Missing or non-object keys on the way are replaced by new objects, so patch/$set/x on {}
		// gives {patch:{$set:{x:value}}}.
		String[] parts = path.replaceFirst("^/", "").split("/");
		JSONObject node = body;
		for (int i = 0; i < parts.length - 1; i++) {
			if (node.optJSONObject(parts[i]) == null) node.put(parts[i], new JSONObject());
			node = node.getJSONObject(parts[i]);
		}
		node.put(parts[parts.length - 1], value);
	}

	private static Object bodyValue(Script.Field c, Object v) {
		// Timestamps go out as epoch milliseconds, text starting with { is parsed as a JSON
		// object, and null becomes JSONObject.NULL so that put() keeps the key.
		Object typed = SqlEngine.convert(v, c.sqlType());
		if (typed instanceof java.sql.Timestamp) return ((java.sql.Timestamp) typed).getTime();
		if (typed instanceof String && ((String) typed).trim().startsWith("{")) return new JSONObject((String) typed);
		return typed == null ? JSONObject.NULL : typed;
	}

	Object insert(Script script, Map<String, Object> values) throws Exception {
		JSONObject body = new JSONObject();
		for (Map.Entry<String, Object> v : values.entrySet()) {
			Script.Field c = script.column(v.getKey());
			// Columns for which writes("INSERT") is false are left out; the others go to their
			// insertxpath, else their read path.
			if (c.writes("INSERT")) put(body, Text.or(c.get("other:insertxpath"), c.path()), bodyValue(c, v.getValue()));
		}
		boolean protocol = "true".equalsIgnoreCase(script.sets.get("useProtocol"));
		switch (script.name.toLowerCase()) {
		case "companystatusupdates":
			// Posts are always sent to the main feed.
			body.put("distribution", new JSONObject().put("feedDistribution", "MAIN_FEED"));
			// The new post's id is read from the x-restli-id header.
			return rest.api("POST", "/rest/posts", body, protocol, null).header("x-restli-id");
		case "comments": {
			String post = String.valueOf(values.get("UpdateId"));
			// The post id given as UpdateId is both the path and the comment's object.
			body.put("object", post);
			RestClient.Response answer = rest.api("POST", "/rest/socialActions/" + enc(post) + "/comments", body, protocol, null);
			// The id comes from the body when it has one, else from the header.
			return answer.json().has("id") ? answer.json().get("id") : answer.header("x-restli-id");
		}
		default:
			throw iic.b("The table " + script.name + " has no LinkedIn insert.");
		}
	}

	void update(Script script, Object[] row, Map<String, Object> values) throws Exception {
		JSONObject body = new JSONObject();
		for (Map.Entry<String, Object> v : values.entrySet()) {
			Script.Field c = script.column(v.getKey());
			// Without an updatexpath each value goes under patch/$set, Rest.li's partial-update
			// form.
			put(body, Text.or(c.get("other:updatexpath"), "patch/$set/" + c.path()), bodyValue(c, v.getValue()));
		}
		boolean protocol = "true".equalsIgnoreCase(script.sets.get("useProtocol"));
		// Posts and events are sent as POST with X-RestLi-Method PARTIAL_UPDATE; comments get no
		// such header.
		Map<String, String> partial = Map.of("X-RestLi-Method", "PARTIAL_UPDATE");
		switch (script.name.toLowerCase()) {
		case "companystatusupdates":
			// The target is named by the current row's Id, not by the new values.
			rest.api("POST", "/rest/posts/" + enc(text(script, row, "Id")), body, protocol, partial);
			break;
		case "events":
			rest.api("POST", "/rest/events/" + enc(text(script, row, "Id")), body, protocol, partial);
			break;
		case "comments":
			rest.api("POST", comment(script, row), body, protocol, null);
			break;
		default:
			throw iic.b("The table " + script.name + " has no LinkedIn update.");
		}
	}

	private static String comment(Script script, Object[] row) throws SQLException {
		// UpdateId, Id and CreatedBy must all be in the row; the comment's author is sent as
		// actor.
		return "/rest/socialActions/" + enc(text(script, row, "UpdateId")) + "/comments/" + enc(text(script, row, "Id")) + "?actor="
				+ enc(text(script, row, "CreatedBy"));
	}

	/**
	 * Only posts and comments can be deleted, each named by ids from the current row.
	 */
	void delete(Script script, Object[] row) throws Exception {
		boolean protocol = "true".equalsIgnoreCase(script.sets.get("useProtocol"));
		switch (script.name.toLowerCase()) {
		case "companystatusupdates":
			rest.api("DELETE", "/rest/posts/" + enc(text(script, row, "Id")), null, protocol, null);
			break;
		case "comments":
			rest.api("DELETE", comment(script, row), null, protocol, null);
			break;
		default:
			throw iic.b("The table " + script.name + " has no LinkedIn delete.");
		}
	}
}
