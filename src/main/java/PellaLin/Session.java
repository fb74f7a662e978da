/*
 * The connection implementation: its properties, its cache of parsed scripts, and the statement
 * path that runs SQL through SqlEngine. LinkedInSession adds the LinkedIn operations the scripts call.
 */
package PellaLin;

import WelroMex.ProviderException;
import WelroMex.ScriptCatalog;
import WelroMex.Result;
import WelroMex.xpb;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public abstract class Session implements AutoCloseable {

	Config config;
	private final Map<String, Script> scripts = new ConcurrentHashMap<String, Script>();
	private volatile boolean closed;
	/** Told of an error that breaks the physical connection (set by a pooled connection). */
	public volatile Consumer<SQLException> onBroken;

	protected Session(Config config) {
		this.config = config;
	}

	public Config config() {
		return config;
	}

	/** Runs one SQL statement with its parameters (null when it has none). */
	public Result execute(String sql, List<xpb> params) throws SQLException {
		if (closed) throw iic.b("The connection is closed.");
		try (Scope scope = Scope.open()) {
			return new SqlEngine(this).execute(sql, params);
		} catch (SQLException e) {
			if (e.getSQLState() != null && e.getSQLState().startsWith("08") && onBroken != null) onBroken.accept(e);
			throw e;
		}
	}

	/**
	 * The script of a table (.RSD) or procedure (.RSB), or null when there is none. A schema
	 * definition's table script comes before the built-in one and is not cached.
	 */
	public Script script(String name, boolean procedure) throws SQLException {
		String file = name.toUpperCase() + (procedure ? ".RSB" : ".RSD");
		SchemaDefinition definition = config.schemaDefinition();
		if (!procedure && definition != null) {
			String text;
			try {
				text = definition.getScript(name);
			} catch (Exception e) {
				throw iic.b(e);
			}
			if (text != null) return new Script(file, text);
		}
		Script script = scripts.get(file);
		if (script == null) {
			String text;
			try {
				text = ScriptCatalog.getDefault().getScript(file);
			} catch (ProviderException e) {
				throw iic.b(e);
			}
			if (text == null) return null;
			script = new Script(file, text);
			scripts.put(file, script);
		}
		return script;
	}

	/**
	 * Empties the cache of parsed scripts: all, or those of one cache type (Tables, Views and
	 * TableColumns are table scripts, Procedures and ProcedureParameters procedure scripts) and,
	 * when given, one name. Returns how many were dropped.
	 */
	public int clearScripts(String cacheType, String name) {
		String type = cacheType == null ? "ALL" : cacheType.toUpperCase();
		int dropped = 0;
		for (String file : scripts.keySet()) {
			boolean procedure = file.endsWith(".RSB");
			boolean typeMatches = type.equals("ALL") || (type.startsWith("PROCEDURE") == procedure);
			if (typeMatches && (name == null || file.equals(name.toUpperCase() + (procedure ? ".RSB" : ".RSD")))) {
				scripts.remove(file);
				dropped++;
			}
		}
		return dropped;
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void close() {
		closed = true;
		scripts.clear();
	}

	/** Rows of a table through its script's GET operation; pushed holds the filters LinkedIn takes. */
	protected abstract List<Object[]> select(Script script, Map<String, Object> pushed) throws Exception;

	/** Inserts a row; returns the new key, or null. */
	protected abstract Object insert(Script script, Map<String, Object> values) throws Exception;

	protected abstract void update(Script script, Object[] row, Map<String, Object> values) throws Exception;

	protected abstract void delete(Script script, Object[] row) throws Exception;

	/** Runs a procedure's operation; returns its outputs by name. */
	protected abstract Map<String, Object> call(Script script, Map<String, Object> inputs) throws Exception;

	protected abstract void testConnection() throws Exception;
}
