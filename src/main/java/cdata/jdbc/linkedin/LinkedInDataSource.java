/*
 * A javax.sql.DataSource over a connection string; a non-empty user and password given to
 * getConnection become the OAuth client id and secret.
 */
package cdata.jdbc.linkedin;

import PellaLin.iic;
import PellaLin.twb;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class LinkedInDataSource implements DataSource {

	private final String connectionString;
	private PrintWriter logWriter;
	private int loginTimeout;

	public LinkedInDataSource() {
		this("");
	}

	public LinkedInDataSource(String connectionString) {
		this.connectionString = connectionString == null ? "" : connectionString;
	}

	public Connection getConnection() throws SQLException {
		return new LinkedInConnection(new twb(connectionString));
	}

	public Connection getConnection(String user, String password) throws SQLException {
		twb config = new twb(connectionString);
		if (user != null && !user.isEmpty())
			config.a("OAuthClientId", user);
		if (password != null && !password.isEmpty())
			config.a("OAuthClientSecret", password);
		return new LinkedInConnection(config);
	}

	public PrintWriter getLogWriter() { return logWriter; }
	public void setLogWriter(PrintWriter out) { logWriter = out; }
	public void setLoginTimeout(int seconds) { loginTimeout = seconds; }
	public int getLoginTimeout() { return loginTimeout; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException("The driver does not log through java.util.logging."); }

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw iic.b("Not a wrapper for " + iface.getName() + ".");
	}

	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
