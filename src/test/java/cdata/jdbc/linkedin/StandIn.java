package cdata.jdbc.linkedin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.LinkedInStandIn;

/** Starts the stand-in server of stubs/ with the seed file for one test class. */
abstract class StandIn {

	static LinkedInStandIn server;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		server = LinkedInStandIn.fromFile("stubs/seed.json");
		// Port 0 lets the system pick a free port; start returns the port it bound, and base()
		// needs that port.
		port = server.start(0);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	static String base() {
		return "BaseURL=http://127.0.0.1:" + port + ";OAuthAccessToken=test-token;CompanyId=1001;OAuthClientId=test-client;OAuthClientSecret=test-secret";
	}

	static Connection connect(String extra) throws SQLException {
		// Each extra property string goes after a ';' following the fixed properties, and an empty
		// string adds nothing.
		return DriverManager.getConnection("jdbc:linkedin:" + base() + (extra.isEmpty() ? "" : ";" + extra));
	}

	/** The rows of a query with its parameters as text, columns joined by '|'. */
	static List<String> rows(Connection c, String sql, Object... params) throws SQLException {
		return rows(prepare(c, sql, params).executeQuery());
	}

	static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	static List<String> rows(ResultSet rs) throws SQLException {
		List<String> rows = new ArrayList<String>();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= n; i++)
				row.append(i > 1 ? "|" : "").append(rs.getString(i));
			rows.add(row.toString());
		}
		return rows;
	}
}
