/*
 * Tests SELECT queries end to end through the driver. It covers the driver's statement, result set
 * and metadata classes, filters sent to LinkedIn or applied to the returned rows, ORDER BY with
 * LIMIT and OFFSET, prepared parameters and the messages for bad queries. Each test opens a
 * connection from StandIn's connect and compares rows as lists of pipe-joined strings from rows.
 */
package cdata.jdbc.linkedin;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryTest extends StandIn {

	/** The driver opens from a jdbc:linkedin: URL and reads CompanyList with a filter LinkedIn takes. */
	@Test
	void companyListThroughTheDriver() throws Exception {
		try (Connection c = connect("")) {
			Statement st = c.createStatement();
			assertInstanceOf(LinkedInStatement.class, st);
			// The Role filter leaves one of the two CompanyList rows. Column labels are 1-based,
			// so label 2 is Role.
			ResultSet rs = st.executeQuery("SELECT Id, Role FROM CompanyList WHERE Role = 'ADMINISTRATOR'");
			assertInstanceOf(LinkedInResultSet.class, rs);
			assertInstanceOf(LinkedInResultSetMetaData.class, rs.getMetaData());
			assertEquals("Role", rs.getMetaData().getColumnLabel(2));
			assertEquals(List.of("urn:li:organization:1001|ADMINISTRATOR"), rows(rs));
			// Without a filter both CompanyList rows come back.
			assertEquals(2, rows(c, "SELECT * FROM CompanyList").size());
		}
	}

	/** Organizations by Id goes through /organizations/{id}, by VanityName through the finder. */
	@Test
	void organizationsByIdAndVanityName() throws Exception {
		try (Connection c = connect("")) {
			// Id is given as a full organization URN, while the VanityName lookup returns the bare
			// number 1001 as Id.
			assertEquals(List.of("Acme|acme"), rows(c, "SELECT Name, VanityName FROM Organizations WHERE Id = 'urn:li:organization:1001'"));
			assertEquals(List.of("1001"), rows(c, "SELECT Id FROM Organizations WHERE VanityName = 'acme'"));
		}
	}

	/** testConnection and Sys_Connect pass with the token and fail with LinkedIn's message without it. */
	@Test
	void connectionTest() throws Exception {
		try (Connection good = connect(""); Connection bad = connect("OAuthAccessToken=wrong")) {
			((LinkedInConnection) good).testConnection();
			assertEquals(1, rows(good, "SELECT * FROM Sys_Connect").size());
			Exception e = assertThrows(Exception.class, () -> ((LinkedInConnection) bad).testConnection());
			assertTrue(e.getMessage().contains("Invalid access token"));
			e = assertThrows(SQLException.class, () -> rows(bad, "SELECT * FROM Sys_Connect"));
			assertTrue(e.getMessage().contains("Invalid access token"));
		}
	}

	/** Organization views: /json/ rows, _-joined paths, one row per location, the CompanyId property. */
	@Test
	void organizationViews() throws Exception {
		try (Connection c = connect("")) {
			assertEquals(List.of("urn:li:organization:1001|Acme|1949"), rows(c, "SELECT CompanyId, CompanyName, FoundedYear FROM CompanyDetails"));
			// Organization 1001 has two locations and so yields two rows, each with its city and
			// country.
			assertEquals(List.of("Springfield|US", "Paris|FR"), rows(c, "SELECT City, Country FROM OrganizationLocations WHERE OrganizationId = '1001'"));
			assertEquals(List.of("1500"), rows(c, "SELECT FirstDegreeSize FROM OrganizationFollowerCount"));
			String action = rows(c, "SELECT OrganizationURN, AuthorizationAction FROM OrganizationAuthorizationActions WHERE MemberURN = 'urn:li:person:abc123'").get(0);
			// AuthorizationAction holds the nested object as JSON text.
			assertEquals("urn:li:organization:1001|{\"organizationRoleAuthorizationAction\":{\"actionType\":\"ADMINISTRATOR_READ\"}}", action);
			assertEquals(List.of("abc123|urn:li:person:abc123"), rows(c, "SELECT Id, URN FROM Profiles"));
			assertEquals(List.of("Babbage"), rows(c, "SELECT LastName FROM Profiles WHERE Id = 'def456'"));
		}
	}

	/** Statistics views: Category/Type rows, time filters sent as epoch ms and mirrored, video analytics. */
	@Test
	void statisticsViews() throws Exception {
		try (Connection c = connect("")) {
			// Follower statistics come as one row per Category and Type; here the seniority row
			// has 300 organic followers.
			assertTrue(rows(c, "SELECT Category, Type, OrganicFollowerCount FROM CompanyFollowerStatistics").contains("seniority|urn:li:seniority:3|300"));
			// With the date and DAY filters, the returned start time reads back as a timestamp
			// string with a trailing .0.
			assertEquals(List.of("3|DAY|2024-01-01 00:00:00.0"), rows(c, "SELECT OrganicFollowerCount, TimeGranularity, UsageStartTime "
					+ "FROM CompanyFollowerStatistics WHERE ReportTimeRangeStart = '2024-01-01' AND TimeGranularity = 'DAY'"));
			// Type IS NULL keeps only the row whose Category is totalPageStatistics.
			assertEquals(List.of("totalPageStatistics|120|4"), rows(c, "SELECT Category, AllPageViews, CareersPageJobsClicks FROM CompanyPageStatistics WHERE Type IS NULL"));
			assertEquals(List.of("10|0.05"), rows(c, "SELECT Clicks, Engagement FROM CompanyUpdateStatistics"));
			assertEquals(List.of("urn:li:ugcPost:2003|42"), rows(c, "SELECT UGCPostId, Views FROM VideoViewStatistics WHERE UGCPostId = 'urn:li:ugcPost:2003'"));
			assertEquals(List.of("25"), rows(c, "SELECT Viewers FROM VideoViewerStatistics WHERE UGCPostId = 'urn:li:ugcPost:2003'"));
		}
	}

	/** Content views: every page of posts, aggregates, comments by post, events' URNs, assets, geo, industries. */
	@Test
	void contentViews() throws Exception {
		try (Connection c = connect("")) {
			List<String> posts = rows(c, "SELECT Id, Content FROM CompanyStatusUpdates");
			// All three posts come back, so every page of results must be read. The third post
			// holds its media object as JSON text in Content.
			assertEquals(3, posts.size());
			assertEquals("urn:li:ugcPost:2003|{\"media\":{\"id\":\"urn:li:video:V1\"}}", posts.get(2));
			// Comments are listed for a given UpdateId; errorsNameWhatIsWrong shows the view
			// refuses a query without it.
			assertEquals(List.of("3001|urn:li:share:2001|Nice"), rows(c, "SELECT Id, UpdateId, Text FROM Comments WHERE UpdateId = 'urn:li:share:2001' AND Id = '3001'"));
			assertEquals(List.of("urn:li:event:4001|Launch"), rows(c, "SELECT URN, Name FROM Events"));
			assertEquals(List.of("AVAILABLE|12000"), rows(c, "SELECT Status, Duration FROM Videos WHERE URN = 'urn:li:video:V1'"));
			assertEquals(List.of("urn:li:image:C1"), rows(c, "SELECT URN FROM Images"));
			assertEquals(List.of("United States|en"), rows(c, "SELECT Value, Language FROM GeoLocation WHERE Id = '103644278'"));
			// Adding LocaleLanguage and LocaleCountry returns the French name of the same
			// location.
			assertEquals(List.of("Etats-Unis"), rows(c, "SELECT Value FROM GeoLocation WHERE Id = '103644278' AND LocaleLanguage = 'fr' AND LocaleCountry = 'FR'"));
			// IS NOT NULL keeps only industry 4, whose parent is 6.
			assertEquals(List.of("4|6"), rows(c, "SELECT Id, ParentId FROM Industries WHERE ParentId IS NOT NULL"));
		}
	}

	/** Every WHERE form is applied to the rows LinkedIn returns, pushed or not. */
	@Test
	void localFilters() throws Exception {
		try (Connection c = connect("")) {
			String q = "SELECT Id FROM CompanyStatusUpdates WHERE ";
			// Together the <> and NOT LIKE clauses leave only share 2002 of the three posts.
			assertEquals(List.of("urn:li:share:2002"), rows(c, q + "Comment <> 'Hello' AND NOT (Comment LIKE 'v%')"));
			assertEquals(List.of("urn:li:share:2001", "urn:li:ugcPost:2003"), rows(c, q + "Comment IN ('Hello', 'Video') OR Date > '2030-01-01'"));
			// A date-only literal and a full timestamp for the same day bound Date from both
			// sides. Only a post dated exactly at that midnight that also has a parent post
			// passes.
			assertEquals(List.of("urn:li:share:2002"), rows(c, q + "ParentPostURN IS NOT NULL AND Date >= '2024-01-02' AND Date <= '2024-01-02 00:00:00'"));
			// The VanityName lookup finds acme, and the Name test on the returned row removes it,
			// so no rows remain.
			assertEquals(List.of(), rows(c, "SELECT Id FROM Organizations WHERE VanityName = 'acme' AND Name = 'Other'"));
			// An OR across Role and State returns only organization 1002.
			assertEquals(List.of("urn:li:organization:1002"), rows(c, "SELECT Id FROM CompanyList WHERE Role = 'ANALYST' OR State = 'REVOKED'"));
			// CompanyId 1001 matches all three posts and 1002 matches none.
			assertEquals(3, rows(c, q + "CompanyId = '1001'").size());
			assertEquals(List.of(), rows(c, q + "CompanyId = '1002'"));
			// IN compares the JSON text of AuthorizationAction with string literals, and one
			// literal matches.
			assertEquals(1, rows(c, "SELECT Status FROM OrganizationAuthorizationActions WHERE OrganizationURN = 'urn:li:organization:1001' AND AuthorizationAction "
					+ "IN ('{\"organizationRoleAuthorizationAction\":{\"actionType\":\"ADMINISTRATOR_READ\"}}', 'none')").size());
		}
	}

	/** ORDER BY on several keys, aliases and positions, with LIMIT and OFFSET; literal columns. */
	@Test
	void orderAndLimit() throws Exception {
		try (Connection c = connect("")) {
			// Rows are sorted newest Date first and cut to two; both the alias P and the literal
			// 'x' column come back.
			assertEquals(List.of("urn:li:ugcPost:2003|x", "urn:li:share:2002|x"), rows(c, "SELECT Id AS P, 'x' FROM CompanyStatusUpdates ORDER BY Date DESC LIMIT 2"));
			// Rows are ordered by State and then by column 1, Role, descending. OFFSET 1 skips the
			// first row and LIMIT 1 keeps the next, ADMINISTRATOR.
			assertEquals(List.of("ADMINISTRATOR"), rows(c, "SELECT Role FROM CompanyList ORDER BY State, 1 DESC LIMIT 1 OFFSET 1"));
		}
	}

	/** A prepared parameter reaches the filter; its metadata comes from the query's parameters. */
	@Test
	void preparedParameter() throws Exception {
		try (Connection c = connect("")) {
			PreparedStatement ps = c.prepareStatement("SELECT VanityName FROM Organizations WHERE Id = ?");
			assertInstanceOf(LinkedInPreparedStatement.class, ps);
			assertInstanceOf(LinkedInPreparedParameterMetaData.class, ps.getParameterMetaData());
			// The query text has one ? so the count is 1; binding 1002 to it returns globex.
			assertEquals(1, ps.getParameterMetaData().getParameterCount());
			ps.setString(1, "1002");
			assertEquals(List.of("globex"), rows(ps.executeQuery()));
			// FoundedYear is typed INTEGER in the result set metadata.
			ResultSet rs = c.createStatement().executeQuery("SELECT FoundedYear FROM CompanyDetails");
			assertEquals(Types.INTEGER, rs.getMetaData().getColumnType(1));
		}
	}

	/** Unknown tables and columns, and a view queried without the filter LinkedIn needs, are named. */
	@Test
	void errorsNameWhatIsWrong() throws Exception {
		try (Connection c = connect("")) {
			// Each message names what is wrong: the unknown table, the unknown column, and for
			// Comments the UpdateId filter it requires.
			assertTrue(assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Nope")).getMessage().contains("Nope"));
			assertTrue(assertThrows(SQLException.class, () -> rows(c, "SELECT Bad FROM Events")).getMessage().contains("Bad"));
			assertTrue(assertThrows(SQLException.class, () -> rows(c, "SELECT * FROM Comments")).getMessage().contains("UpdateId"));
		}
	}
}
