/*
 * Tests stored procedures, both through CallableStatement with named parameters and through EXEC
 * text run as prepared statements. It covers event creation, image and video upload and download,
 * the OAuth procedures, the system procedures, and the errors for unknown procedures and missing
 * inputs. exec is the shared path for EXEC and SELECT text; it checks which result set class comes
 * back and moves to the first row. The OAuth test ends by opening a DriverManager connection whose
 * URL carries the refreshed token.
 */
package cdata.jdbc.linkedin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcedureTest extends StandIn {

	static final String ORG = "urn:li:organization:1001";

	/**
	 * EXEC text must yield a LinkedInSPResultSet and anything else a LinkedInResultSet. The cursor
	 * moves to the first row, and an empty result fails the test.
	 */
	static ResultSet exec(Connection c, String sql, Object... params) throws SQLException {
		ResultSet rs = prepare(c, sql, params).executeQuery();
		assertTrue((sql.startsWith("EXEC") ? LinkedInSPResultSet.class : LinkedInResultSet.class).isInstance(rs));
		assertTrue(rs.next());
		return rs;
	}

	/** CreateEvent through a CallableStatement with named inputs; the new event is then listed. */
	@Test
	void createEvent() throws Exception {
		// The call gives no parameter list, so inputs are bound by name. The metadata lists all 16
		// parameters: 1-based index 5 is a TIMESTAMP, 1 is not nullable and 4 is nullable.
		try (Connection c = connect(""); CallableStatement cs = c.prepareCall("{call CreateEvent}")) {
			ParameterMetaData pm = cs.getParameterMetaData();
			assertInstanceOf(LinkedInCallableParameterMetaData.class, pm);
			assertEquals(16, pm.getParameterCount());
			assertEquals(Types.TIMESTAMP, pm.getParameterType(5));
			assertEquals(ParameterMetaData.parameterNoNulls, pm.isNullable(1));
			assertEquals(ParameterMetaData.parameterNullable, pm.isNullable(4));
			// Only four inputs are set and the other parameters stay unbound; the Id output is
			// read by name after execute.
			cs.setString("Name", "Summit");
			cs.setString("OrganizerURN", ORG);
			cs.setString("Type", "IN_PERSON");
			cs.setTimestamp("StartsAt", Timestamp.valueOf("2025-03-01 10:00:00"));
			cs.execute();
			String id = cs.getString("Id");
			assertNotNull(id);
			// rows joins Id and Name with |, so the new event shows as its id followed by |Summit.
			assertTrue(rows(c, "SELECT Id, Name FROM Events").contains(id + "|Summit"));
		}
	}

	/** An image uploaded from a file downloads to a file and to an OutputStream with the same bytes; Overwrite guards the file. */
	@Test
	void imageRoundTrip(@TempDir Path dir) throws Exception {
		byte[] data = {1, 2, 3, 4, 5, 6, 7};
		Path src = Files.write(dir.resolve("in.png"), data), dst = dir.resolve("out.png");
		try (Connection c = connect("")) {
			// The upload reads the seven bytes from the local file and returns an image URN.
			String urn = exec(c, "EXEC UploadImage OwnerURN = ?, LocalFile = ?", ORG, src.toString()).getString("ImageURN");
			assertTrue(urn.startsWith("urn:li:image:"));
			String dl = "EXEC DownloadAsset URN = ?, LocalFile = ?";
			assertTrue(exec(c, dl, urn, dst.toString()).getBoolean("Success"));
			assertArrayEquals(data, Files.readAllBytes(dst));
			// One different byte replaces the downloaded file, so the check after the Overwrite
			// call proves the file was rewritten.
			Files.write(dst, new byte[] {9});
			assertTrue(assertThrows(SQLException.class, () -> exec(c, dl, urn, dst.toString())).getMessage().contains("already exists"));
			assertTrue(exec(c, dl + ", Overwrite = 'true'", urn, dst.toString()).getBoolean("Success"));
			assertArrayEquals(data, Files.readAllBytes(dst));
			// A FileStream OutputStream takes the place of LocalFile, and the downloaded bytes are
			// written into it.
			try (CallableStatement cs = c.prepareCall("{call DownloadAsset}")) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				cs.setString("URN", urn);
				cs.setObject("FileStream", out);
				cs.execute();
				assertArrayEquals(data, out.toByteArray());
			}
		}
	}

	/** A Base64 video in several parts, with captions and thumbnail uploaded to the returned URLs. */
	@Test
	void videoWithCaptionsAndThumbnail() throws Exception {
		// Ten ASCII digits encode to 16 Base64 characters. The same text serves as the video,
		// captions and thumbnail data.
		String b64 = Base64.getEncoder().encodeToString("0123456789".getBytes());
		try (Connection c = connect("")) {
			ResultSet rs = exec(c, "EXEC UploadVideo OwnerURN = ?, FileData = ?, HasCaptions = 'true', HasThumbnail = 'true'", ORG, b64);
			String urn = rs.getString("VideoURN"), cap = rs.getString("CaptionsUploadURL"), thumb = rs.getString("ThumbnailUploadURL");
			assertTrue(urn.startsWith("urn:li:video:"));
			assertNotNull(cap);
			assertNotNull(thumb);
			// Captions and thumbnail go to the upload URLs UploadVideo returned. The video row
			// then shows AVAILABLE and download URLs ending in /captions and /thumbnail.
			assertTrue(exec(c, "EXEC UploadVideoCaptions UploadURL = ?, FileData = ?", cap, b64).getBoolean("Success"));
			assertTrue(exec(c, "EXEC UploadVideoThumbnail UploadURL = ?, FileData = ?", thumb, b64).getBoolean("Success"));
			String row = rows(c, "SELECT Status, CaptionsDownloadURL, ThumbnailDownloadURL FROM Videos WHERE URN = ?", urn).get(0);
			assertTrue(row.matches("AVAILABLE\\|http\\S+/captions\\|http\\S+/thumbnail"), row);
			// With neither LocalFile nor FileStream, the download comes back as Base64 in
			// FileData, equal to the uploaded text.
			String dl = exec(c, "EXEC DownloadAsset URN = ?", urn).getString("FileData");
			assertEquals(b64, dl);
		}
	}

	/** Authorization URL, code from the redirect, access token, refresh, and a query with the new token. */
	@Test
	void oauthFlow() throws Exception {
		String cb = "http://localhost/cb", fresh;
		try (Connection c = connect("")) {
			String url = exec(c, "EXEC GetOAuthAuthorizationURL CallbackUrl = ?, State = 's1'", cb).getString("URL");
			assertTrue(url.startsWith("http://127.0.0.1:" + port + "/oauth/v2/authorization?") && url.contains("client_id=test-client"), url);
			// Redirects are not followed, so the 302's Location header can be read without
			// contacting the callback host.
			HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
			h.setInstanceFollowRedirects(false);
			assertEquals(302, h.getResponseCode());
			// The regex keeps only the code value; for example, a Location ending in
			// cb?code=abc&state=s1 gives abc.
			String code = h.getHeaderField("Location").replaceAll(".*[?&]code=([^&]*).*", "$1");
			// The WEB mode exchange sends the code as Verifier, with the same callback URL used
			// for the authorization URL.
			ResultSet rs = exec(c, "EXEC GetOAuthAccessToken AuthMode = 'WEB', Verifier = ?, CallbackUrl = ?", code, cb);
			String access = rs.getString("OAuthAccessToken"), refresh = rs.getString("OAuthRefreshToken");
			assertNotNull(access);
			assertNotNull(refresh);
			fresh = exec(c, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = ?", refresh).getString("OAuthAccessToken");
			assertNotNull(fresh);
			assertNotEquals(access, fresh);
		}
		// A new connection whose URL has test-token replaced by the refreshed token must still
		// read CompanyList, so the server accepts that token.
		try (Connection c = DriverManager.getConnection("jdbc:linkedin:" + base().replace("test-token", fresh))) {
			assertEquals(List.of(ORG + "|ADMINISTRATOR"), rows(c, "SELECT Id, Role FROM CompanyList WHERE Role = 'ADMINISTRATOR'"));
		}
	}

	/** The system procedures: cache clearing, index listing, and licence requests the stand-in refuses. */
	@Test
	void systemProcedures() throws Exception {
		try (Connection c = connect("")) {
			assertTrue(exec(c, "EXEC SYS_ClearMetadataCache").getBoolean("Success"));
			// A SELECT on Sys_Indexes also goes through exec. Comments has exactly one index row,
			// the primary key on Id.
			ResultSet rs = exec(c, "SELECT * FROM Sys_Indexes WHERE TableName = 'Comments'");
			assertEquals("Id", rs.getString("ColumnName"));
			assertTrue(rs.getBoolean("IsPrimary"));
			assertFalse(rs.next());
			// Both licence procedures run as plain statements, and each must fail with the same
			// refusal message.
			for (String sql : new String[] {"EXEC SYS_ActivateLicense ProductKey='K', FileLocation='/tmp/l.lic'",
					"EXEC SYS_InstallTrialLicense Name='Ada', Email='ada@example.com', FileLocation='/tmp/l.lic'"})
				assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute(sql)).getMessage().contains("no licence can be granted"), sql);
		}
	}

	/** An unknown procedure and a missing required input are refused by name. */
	@Test
	void procedureErrors() throws Exception {
		try (Connection c = connect("")) {
			assertTrue(assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC NoSuchProc A='1'")).getMessage().contains("NoSuchProc"));
			// CreateEvent without OrganizerURN fails with a message naming that missing input.
			String m = assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC CreateEvent Name='x', Type='IN_PERSON', StartsAt='2025-01-01'")).getMessage();
			assertTrue(m.contains("OrganizerURN"), m);
		}
	}
}
