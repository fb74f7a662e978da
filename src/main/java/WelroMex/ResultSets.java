/*
 * Builds the JDBC package's result sets and result set metadata through their package-private
 * constructors, so the program returns those classes.
 */
package WelroMex;

import PellaLin.iic;
import PellaLin.whc;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResultSets {

	private static final Map<String, Constructor<?>> constructors = new ConcurrentHashMap<String, Constructor<?>>();

	private ResultSets() {
	}

	/** A LinkedInSPResultSet for a procedure's result, else a LinkedInResultSet. */
	public static ResultSet create(rob cmd, whc conn) throws SQLException {
		return (ResultSet) make(cmd.procedure ? "LinkedInSPResultSet" : "LinkedInResultSet", new Class<?>[] { rob.class, whc.class }, cmd, conn);
	}

	static ResultSetMetaData metaData(whc conn, wmb[] cols, qtb table) throws SQLException {
		return (ResultSetMetaData) make("LinkedInResultSetMetaData", new Class<?>[] { whc.class, wmb[].class, qtb.class }, conn, cols, table);
	}

	private static Object make(String name, Class<?>[] types, Object... args) throws SQLException {
		try {
			Constructor<?> c = constructors.get(name);
			if (c == null) {
				c = Class.forName("cdata.jdbc.linkedin." + name).getDeclaredConstructor(types);
				c.setAccessible(true);
				constructors.put(name, c);
			}
			return c.newInstance(args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Error)
				throw (Error) cause;
			throw iic.a((Exception) cause);
		} catch (ReflectiveOperationException e) {
			throw iic.b(e);
		}
	}
}
