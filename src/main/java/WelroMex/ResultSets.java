/*
 * Builds the JDBC package's result sets and metadata through their package-private constructors.
 */
package WelroMex;

import PellaLin.iic;
import PellaLin.Session;

import java.lang.reflect.*;
import java.sql.*;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResultSets {

	/**
	 * Constructors are cached by simple class name and reused on later calls; the concurrent map
	 * lets threads share the cache, and if two threads miss at once, each looks the constructor up
	 * and the later put replaces an equal entry.
	 */
	private static final Map<String, Constructor<?>> constructors = new ConcurrentHashMap<String, Constructor<?>>();

	private ResultSets() {
	}

	public static ResultSet create(Result cmd, Session conn) throws SQLException {
		// A Result marked as a procedure becomes a LinkedInSPResultSet and any other becomes a
		// LinkedInResultSet; both are built from a (Result, Session) pair.
		return (ResultSet) make(cmd.procedure ? "LinkedInSPResultSet" : "LinkedInResultSet", new Class<?>[] { Result.class, Session.class }, cmd, conn);
	}

	static ResultSetMetaData metaData(Session conn, wmb[] cols, qtb table) throws SQLException {
		return (ResultSetMetaData) make("LinkedInResultSetMetaData", new Class<?>[] { Session.class, wmb[].class, qtb.class }, conn, cols, table);
	}

	private static Object make(String name, Class<?>[] types, Object... args) throws SQLException {
		try {
			Constructor<?> c = constructors.get(name);
			if (c == null) {
				// The name is resolved in the cdata.jdbc.linkedin package, and setAccessible is
				// needed because these constructors are package-private.
				c = Class.forName("cdata.jdbc.linkedin." + name).getDeclaredConstructor(types);
				c.setAccessible(true);
				constructors.put(name, c);
			}
			return c.newInstance(args);
		} catch (InvocationTargetException e) {
			// An Error thrown inside the constructor passes through unchanged, while any other
			// cause goes to iic.a.
			if (e.getCause() instanceof Error x)
				throw x;
			throw iic.a((Exception) e.getCause());
		} catch (ReflectiveOperationException e) {
			throw iic.b(e);
		}
	}
}
