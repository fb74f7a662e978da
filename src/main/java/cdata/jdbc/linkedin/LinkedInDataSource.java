/*
 * A DataSource over a connection string; getConnection's user and password, when not empty,
 * become the OAuth client id and secret.
 */
package cdata.jdbc.linkedin;

import PellaLin.Config;
import WelroMex.bic;

import java.io.PrintWriter;
import java.sql.*;
import java.util.logging.Logger;

import javax.sql.DataSource;

public class LinkedInDataSource implements DataSource {

	private final String connectionString;
	private PrintWriter logWriter;
	private int loginTimeout;

	public LinkedInDataSource() { this(""); }
	/**
	 * A null connection string is treated as empty.
	 */
	public LinkedInDataSource(String connectionString) { this.connectionString = connectionString == null ? "" : connectionString; }
	public Connection getConnection() throws SQLException { return getConnection(null, null); }

	/**
	 * A fresh Config is parsed from the string on every call, so settings made for one connection
	 * do not carry over to the next. A non-empty user or password is then set on top of the
	 * string's OAuthClientId or OAuthClientSecret, while null or "" leave the string's values in
	 * place.
	 */
	public Connection getConnection(String user, String password) throws SQLException {
		Config config = new Config(connectionString);
		if (user != null && !user.isEmpty())
			config.set("OAuthClientId", user);
		if (password != null && !password.isEmpty())
			config.set("OAuthClientSecret", password);
		return new LinkedInConnection(config);
	}

	public PrintWriter getLogWriter() { return logWriter; }
	public void setLogWriter(PrintWriter out) { logWriter = out; }
	/**
	 * The timeout and log writer are only stored and returned; the shown code never passes them to
	 * a connection.
	 */
	public void setLoginTimeout(int seconds) { loginTimeout = seconds; }
	public int getLoginTimeout() { return loginTimeout; }
	/**
	 * This always throws, because the driver does not log through java.util.logging.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException("The driver does not log through java.util.logging."); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return bic.wrap(iface, this); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
