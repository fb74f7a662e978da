/*
 * Tests the data source, the pooled-connection data source, the JNDI factory and the driver's own
 * UseConnectionPooling switch. orgs runs the CompanyList query. impl returns the implementation
 * behind a connection that has just been closed, so tests can compare identity across connections.
 * events records pooled-connection listener callbacks in order. The pooling test ends by clearing
 * all pools so later tests start without pooled implementations.
 */
package cdata.jdbc.linkedin;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.Test;

class PoolTest extends StandIn {

	static final List<String> ORGS = List.of("urn:li:organization:1001", "urn:li:organization:1002");

	static List<String> orgs(Connection c) throws SQLException {
		return rows(c, "SELECT Id FROM CompanyList");
	}

	/**
	 * The connection is closed before returning, so under UseConnectionPooling the returned
	 * implementation is the one the next connect can reuse.
	 */
	static Object impl(String extra) throws SQLException {
		try (Connection c = connect(extra)) {
			return ((LinkedInConnection) c).getImpl();
		}
	}

	/**
	 * The listener appends "closed", or "error" plus the exception's SQLState, keeping the
	 * callbacks in order for comparison.
	 */
	static List<String> events(PooledConnection pc) {
		List<String> seen = new ArrayList<>();
		pc.addConnectionEventListener(new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent e) { seen.add("closed"); }
			public void connectionErrorOccurred(ConnectionEvent e) { seen.add("error " + e.getSQLException().getSQLState()); }
		});
		return seen;
	}

	/** A data source opens a connection that queries. */
	@Test
	void dataSourceQueries() throws Exception {
		try (Connection c = new LinkedInDataSource(base()).getConnection()) {
			assertEquals(ORGS, orgs(c));
		}
	}

	/** With pooling a closed connection's implementation is reused, on the new connection's properties, until clearPool or clearAllPools drops it. */
	@Test
	void poolReusesUntilCleared() throws Exception {
		String pool = "UseConnectionPooling=true";
		Object first = impl(pool);
		assertSame(first, impl(pool));
		// CompanyId set on a pooled connection does not carry over. The next connection on the
		// same implementation uses its own properties, so CompanyDetails returns organization
		// 1001, not 1002.
		try (Connection c = connect(pool)) {
			((LinkedInConnection) c).setConnectionProperty("CompanyId", "1002");
		}
		try (Connection c = connect(pool)) {
			assertEquals(ORGS.subList(0, 1), rows(c, "SELECT CompanyId FROM CompanyDetails"));
			((LinkedInConnection) c).setSchemaDefinition((ISchemaDefinition) MetaDataTest::script);
			// With the LIST script set, SELECT * on CompanyList has its two columns.
			assertEquals(2, c.createStatement().executeQuery("SELECT * FROM CompanyList").getMetaData().getColumnCount());
		}
		Connection c = connect(pool);
		assertEquals(ORGS, orgs(c));
		c.close();
		// clearPool takes the already closed connection and drops its pool. The next connect gets
		// a new implementation, and the old one reports closed.
		LinkedInConnection.clearPool(c);
		Object second = impl(pool);
		assertNotSame(first, second);
		assertTrue(((PellaLin.Session) first).isClosed());
		// clearAllPools drops the second implementation too. The final call empties the pools
		// again so no pooled implementation outlives this test.
		LinkedInConnection.clearAllPools();
		assertNotSame(second, impl(pool));
		LinkedInConnection.clearAllPools();
	}

	/** A pooled connection's handle reports its close without closing the physical connection. */
	@Test
	void pooledConnectionClose() throws Exception {
		PooledConnection pc = new LinkedInConnectionPoolDataSource(base()).getPooledConnection();
		// Closing the handle fires only connectionClosed, and the same PooledConnection then hands
		// out another working handle.
		List<String> seen = events(pc);
		Connection c = pc.getConnection();
		assertEquals(ORGS, orgs(c));
		c.close();
		assertEquals(List.of("closed"), seen);
		try (Connection again = pc.getConnection()) {
			assertEquals(ORGS, orgs(again));
		}
		pc.close();
	}

	/** An error that breaks the physical connection reaches the listeners. */
	@Test
	void pooledConnectionError() throws Exception {
		// Binding port 0 and closing the socket leaves a port with no listener. The URL from base
		// is rewritten to point at it, so the query cannot connect.
		int dead;
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		String url = base().replace("127.0.0.1:" + port, "127.0.0.1:" + dead);
		PooledConnection pc = new LinkedInConnectionPoolDataSource(url).getPooledConnection();
		List<String> seen = events(pc);
		try (Connection c = pc.getConnection()) {
			assertThrows(SQLException.class, () -> orgs(c));
		}
		// 08S01 is the standard SQLState for a communication link failure. The error event comes
		// first, then closed when try-with-resources shuts the handle.
		assertEquals(List.of("error 08S01", "closed"), seen);
		pc.close();
	}

	/** The JNDI factory builds either data source from a reference. */
	@Test
	void factoryBuildsDataSources() throws Exception {
		// The factory turns a Reference into a working LinkedInDataSource, and with the pool class
		// name into a LinkedInConnectionPoolDataSource.
		Object ds = factory(LinkedInDataSource.class.getName(), base());
		try (Connection c = ((DataSource) ds).getConnection()) {
			assertEquals(ORGS, orgs(c));
		}
		Object pds = factory(LinkedInConnectionPoolDataSource.class.getName(), base());
		assertInstanceOf(LinkedInConnectionPoolDataSource.class, pds);
		PooledConnection pc = ((LinkedInConnectionPoolDataSource) pds).getPooledConnection();
		assertEquals(ORGS, orgs(pc.getConnection()));
		pc.close();
	}

	/** Each bad reference fails with its own message. */
	@Test
	void factoryRejectsBadReferences() {
		String ds = LinkedInDataSource.class.getName();
		// A missing class address, an empty url and an unknown class name each fail with their own
		// message.
		assertEquals("Invalid class name of the DataSource Reference.", assertThrows(SQLException.class, () -> factory(null, base())).getMessage());
		assertEquals("Invalid url connection string of DataSource Reference.", assertThrows(SQLException.class, () -> factory(ds, "")).getMessage());
		assertEquals("Invalid LinkedInDataSource Reference.", assertThrows(SQLException.class, () -> factory("x.NoSuchSource", base())).getMessage());
	}

	/**
	 * Builds a DataSource Reference with an optional class address and a _url address; a null cls
	 * leaves the class address out.
	 */
	static Object factory(String cls, String url) throws Exception {
		Reference ref = new Reference(DataSource.class.getName());
		if (cls != null)
			ref.add(new StringRefAddr("class", cls));
		ref.add(new StringRefAddr("_url", url));
		return new LinkedInDataSourceObjectFactory().getObjectInstance(ref, null, null, null);
	}
}
