/*
 * The java.sql.Driver for URLs "jdbc:linkedin:" + connection string; connect's properties go on top.
 */
package cdata.jdbc.linkedin;

import PellaLin.Config;

import java.sql.*;
import java.util.Properties;
import java.util.logging.Logger;

public class LinkedInDriver implements Driver {

	/**
	 * The prefix is matched without regard to case.
	 */
	private static final String PREFIX = "jdbc:linkedin:";
	/**
	 * Entries come in name and description pairs, so even indexes hold names and odd indexes hold
	 * descriptions; getPropertyInfo relies on this, and the 11 pairs give 11 entries.
	 */
	private static final String[] PROPERTIES = {
			"OAuthAccessToken", "The OAuth access token sent with each request.",
			"OAuthRefreshToken", "The OAuth refresh token used to get a new access token.",
			"OAuthClientId", "The client id of the LinkedIn application.",
			"OAuthClientSecret", "The client secret of the LinkedIn application.",
			"CallbackURL", "The redirect URL registered for the LinkedIn application.",
			"CompanyId", "The organization used when a query names none.",
			"BaseURL", "The base address of the REST API and OAuth endpoints (default LinkedIn's own).",
			"UseConnectionPooling", "Whether closed connections are kept in a pool for reuse.",
			"Logfile", "The file the driver logs to.",
			"Verbosity", "How much the driver logs: 1 errors, 2 requests and statements, 3 answers.",
			"KerberosSPN", "The service principal name used to obtain a Kerberos ticket." };

	static {
		// Loading the class registers one instance with DriverManager; if registration fails,
		// class initialisation fails with ExceptionInInitializerError.
		try {
			DriverManager.registerDriver(new LinkedInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * A null URL is rejected, and "JDBC:LinkedIn:..." is accepted because case is ignored.
	 */
	public boolean acceptsURL(String url) { return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length()); }

	private Config config(String url, Properties info) {
		// The text after the prefix is parsed as the connection string, and the info properties
		// are then set on top of it; for a URL that is not accepted, the config is empty and info
		// is ignored.
		Config config = new Config(acceptsURL(url) ? url.substring(PREFIX.length()) : "");
		if (info != null && acceptsURL(url))
			for (String name : info.stringPropertyNames())
				config.set(name, info.getProperty(name));
		return config;
	}

	/**
	 * Returning null for a foreign URL lets DriverManager go on to try other drivers.
	 */
	public Connection connect(String url, Properties info) throws SQLException { return acceptsURL(url) ? new LinkedInConnection(config(url, info)) : null; }

	/**
	 * Each reported value is the one the merged config holds, so a URL that is not accepted shows
	 * the values of an empty config; only UseConnectionPooling offers a fixed choice of true or
	 * false.
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		Config config = config(url, info);
		DriverPropertyInfo[] result = new DriverPropertyInfo[PROPERTIES.length / 2];
		for (int i = 0; i < result.length; i++) {
			String name = PROPERTIES[2 * i];
			result[i] = new DriverPropertyInfo(name, config.get(name));
			result[i].description = PROPERTIES[2 * i + 1];
			if (name.equals("UseConnectionPooling"))
				result[i].choices = new String[] { "true", "false" };
		}
		return result;
	}

	public int getMajorVersion() { return 26; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException("The driver does not log through java.util.logging."); }
}
