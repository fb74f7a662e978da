/*
 * Builds the driver's SQLExceptions (each an IDriverSQLException over its hnb) and finds the
 * connection implementation behind a java.sql.Connection.
 */
package PellaLin;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

public class iic {

	public static SQLException b(String message) {
		return b(new hnb(message, null).a(new hnb.Record("Driver", 0, message)));
	}

	/** Wraps any failure; an SQLException of the driver comes back as it is. */
	public static SQLException b(Exception ex) {
		if (ex instanceof DriverSQLException)
			return (SQLException) ex;
		hnb error = mzb.a(ex);
		String state = ex instanceof SQLException && ((SQLException) ex).getSQLState() != null ? ((SQLException) ex).getSQLState()
				: isBroken(error) ? "08S01" : "HY000";
		return new DriverSQLException(error.getMessage(), state, error);
	}

	/** Any SQLException comes back as it is; other failures are wrapped. */
	public static SQLException a(Exception ex) {
		return ex instanceof SQLException ? (SQLException) ex : b(ex);
	}

	/** The connection implementation behind a connection of this driver. */
	public static Session a(Connection connection) throws SQLException {
		if (connection == null)
			return null;
		if (connection instanceof ConnectionBase base)
			return base.getImpl();
		if (connection.isWrapperFor(Session.class))
			return connection.unwrap(Session.class);
		throw b("Not a connection of this driver.");
	}

	private static boolean isBroken(hnb error) {
		for (Throwable t = error; t != null; t = t.getCause())
			if (t instanceof IOException)
				return true;
		return false;
	}
}
