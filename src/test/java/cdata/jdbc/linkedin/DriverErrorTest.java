/*
 * Tests that driver failures come back as IDriverSQLException objects whose error records can be
 * inspected, that Logfile output follows Verbosity, and that a Kerberos login lets a connection
 * obtain a SPNEGO token for its requests. Connections, row strings, the port and the server come
 * from the StandIn base class. fails and log each run one query, to capture its exception or the
 * log text it writes. The Kerberos test starts an embedded Kerby KDC in the temporary directory
 * and sets the krb5.conf system property around its use.
 */
package cdata.jdbc.linkedin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivilegedExceptionAction;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import PellaLin.hnb;

class DriverErrorTest extends StandIn {

	@TempDir
	Path dir;

	/**
	 * Opens a connection, runs one query that must fail and returns its SQLException. assertThrows
	 * fails the test if the query succeeds, and try-with-resources closes the connection
	 * afterwards.
	 */
	static SQLException fails(String extra, String sql) throws SQLException {
		try (Connection c = connect(extra)) {
			return assertThrows(SQLException.class, () -> rows(c, sql));
		}
	}

	/**
	 * Runs one query on a connection that writes to a new temporary log file, then returns the
	 * file's whole text so the caller can check what the chosen Verbosity wrote.
	 */
	String log(String extra, String sql) throws Exception {
		Path file = Files.createTempFile(dir, "log", ".txt");
		// Logfile is placed ahead of the caller's properties. The empty catch lets a failing
		// query, such as one with a wrong token, still reach the read below, because its error
		// lines are what the caller checks.
		try (Connection c = connect("Logfile=" + file + ";" + extra)) {
			rows(c, sql);
		} catch (SQLException e) {
		}
		return Files.readString(file);
	}

	/** LinkedIn's error answer and a driver-side error both come as IDriverSQLException with their records. */
	@Test
	void errorsCarryRecords() throws Exception {
		// A wrong token makes LinkedIn answer 401, and the record then carries source LinkedIn,
		// code 65600 and a status property of 401.
		SQLException e = fails("OAuthAccessToken=wrong", "SELECT Id FROM CompanyList");
		IDriverSQLException x = assertInstanceOf(IDriverSQLException.class, e);
		assertTrue(x.containsErrorSource("LinkedIn"));
		assertEquals(65600, x.getErrorCodeFromSource("LinkedIn"));
		assertEquals("401", x.findErrorProperty("status"));
		assertTrue(x.containsErrorCode(65600));
		assertTrue(x.formatErrorRecords().contains("Invalid access token"), x.formatErrorRecords());
		// unwrap yields the same object as the exception's cause. visit hands each record of that
		// object to the consumer in the order records() lists them.
		assertSame(e.getCause(), x.unwrap());
		List<hnb.Record> seen = new ArrayList<>();
		x.visit((Consumer<hnb.Record>) seen::add);
		assertEquals(x.unwrap().records(), seen);
		// A missing table fails with records that name no LinkedIn source but still mention the
		// table.
		IDriverSQLException d = assertInstanceOf(IDriverSQLException.class, fails("", "SELECT * FROM NoSuchTable"));
		assertFalse(d.containsErrorSource("LinkedIn"));
		assertTrue(d.formatErrorRecords().contains("NoSuchTable"), d.formatErrorRecords());
	}

	/** Verbosity picks the lines of the log: 1 errors, 2 statements and requests, 3 answers. */
	@Test
	void logfileFollowsVerbosity() throws Exception {
		// At Verbosity 2 the log has tab-separated SQL and HTTP lines for the statement and the
		// GET to the local port, but no answer lines.
		String sql = "SELECT Id FROM CompanyList", two = log("Verbosity=2", sql);
		assertTrue(two.contains("\tSQL\tExecuting: " + sql), two);
		assertTrue(two.contains("\tHTTP\tGET http://127.0.0.1:" + port + "/rest/organizationAcls"), two);
		assertFalse(two.contains("answered"), two);
		String three = log("Verbosity=3", sql);
		assertTrue(three.contains("answered 200"), three);
		// Verbosity 1 keeps the ERROR line with LinkedIn's message and drops both the SQL and the
		// HTTP lines.
		String one = log("Verbosity=1;OAuthAccessToken=wrong", sql);
		assertTrue(one.contains("\tERROR\t") && one.contains("Invalid access token"), one);
		assertFalse(one.contains("\tHTTP\t") || one.contains("\tSQL\t"), one);
	}

	/** run() in a Kerberos login stores a SPNEGO token that the requests then carry. */
	@Test
	void kerberosTokenAuthenticates() throws Exception {
		// Binding port 0 and then closing the socket yields a free TCP port to hand to the KDC.
		int kdcPort;
		try (ServerSocket s = new ServerSocket(0)) {
			kdcPort = s.getLocalPort();
		}
		SimpleKdcServer kdc = new SimpleKdcServer();
		kdc.setWorkDir(dir.toFile());
		kdc.setKdcRealm("EXAMPLE.COM");
		kdc.setKdcHost("127.0.0.1");
		kdc.setAllowUdp(false);
		kdc.setKdcTcpPort(kdcPort);
		kdc.init();
		File keytab = dir.resolve("alice.keytab").toFile();
		kdc.createAndExportPrincipals(keytab, "alice", "HTTP/localhost");
		kdc.start();
		try {
			// Points the JDK's Kerberos code at the krb5.conf the test expects in the KDC work
			// directory; the refreshKrb5Config option below makes the login module reread it.
			System.setProperty("java.security.krb5.conf", dir.resolve("krb5.conf").toString());
			Map<String, String> opts = Map.of("useKeyTab", "true", "keyTab", keytab.getPath(), "principal", "alice@EXAMPLE.COM",
					"doNotPrompt", "true", "refreshKrb5Config", "true");
			// The inline Configuration answers every entry name with one required Krb5LoginModule
			// using the keytab options, so no JAAS file is needed.
			LoginContext login = new LoginContext("kdc", null, null, new Configuration() {
				public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
					return new AppConfigurationEntry[] { new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
							AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, opts) };
				}
			});
			login.login();
			Path file = dir.resolve("kerberos.log");
			try (Connection c = connect("KerberosSPN=localhost;Verbosity=3;Logfile=" + file)) {
				// The connection itself is run as the action inside the logged-in Subject and must
				// return true.
				assertTrue(Subject.doAs(login.getSubject(), (PrivilegedExceptionAction<Boolean>) c));
				assertEquals(List.of("urn:li:organization:1001", "urn:li:organization:1002"), rows(c, "SELECT Id FROM CompanyList"));
				// The token stored under kerberostoken in the implementation's config must equal
				// the last Negotiate token the server received, which shows the query carried it.
				String token = ((LinkedInConnection) c).getImpl().config().get("kerberostoken");
				assertNotNull(token);
				assertEquals(token, server.lastNegotiateToken());
			}
			assertTrue(Files.readString(file).contains("Successfully obtained Kerberos Token. KerberosSPN=localhost"));
		} finally {
			// The KDC is stopped and the property is cleared even on failure, so later tests in
			// the same JVM do not pick up this Kerberos setup.
			kdc.stop();
			System.clearProperty("java.security.krb5.conf");
		}
	}
}
