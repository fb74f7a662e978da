/*
 * Connection base (LinkedInConnection): the java.sql.Connection over a whc, which it takes
 * from the pool and gives back on close when connection pooling is on. Auto-commit is always on.
 */
package PellaLin;

import WelroMex.bic;
import static WelroMex.xhc.no;
import WelroMex.qtb;
import cdata.jdbc.linkedin.*;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public abstract class ffd implements Connection {

	private static final int FWD = ResultSet.TYPE_FORWARD_ONLY, RO = ResultSet.CONCUR_READ_ONLY, NO_KEYS = Statement.NO_GENERATED_KEYS;
	private final whc impl;
	private volatile boolean closed;
	private boolean readOnly;
	private int holdability = ResultSet.HOLD_CURSORS_OVER_COMMIT, isolation = TRANSACTION_NONE, networkTimeout;
	private SQLWarning warnings;
	private final Properties clientInfo = new Properties();

	protected ffd(gmb impl) {
		whc use = impl;
		if (impl.c().pooling())
			for (whc idle; (idle = mvb.a().take(impl.c().Q())) != null;)
				if (!idle.isClosed()) {
					use = idle;
					break;
				}
		this.impl = use;
	}

	public whc getImpl() {
		return impl;
	}

	private void check() throws SQLException {
		if (isClosed())
			throw iic.b("The connection is closed.");
	}

	private <T extends bic> T own(T statement) {
		statement.owner(this);
		return statement;
	}

	private static void concurrency(int concurrency) throws SQLException {
		if (concurrency != ResultSet.CONCUR_READ_ONLY)
			throw no("Updatable result sets");
	}

	public Statement createStatement() throws SQLException { return createStatement(FWD, RO, holdability); }
	public Statement createStatement(int type, int concurrency) throws SQLException { return createStatement(type, concurrency, holdability); }

	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
		check();
		concurrency(concurrency);
		return own(new LinkedInStatement(impl, concurrency, holdability, NO_KEYS));
	}

	private PreparedStatement prepare(String sql, int type, int concurrency, int holdability, int keys) throws SQLException {
		check();
		concurrency(concurrency);
		return own(new LinkedInPreparedStatement(sql, impl, type, concurrency, holdability, keys));
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException { return prepare(sql, FWD, RO, holdability, NO_KEYS); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return prepare(sql, type, concurrency, holdability, NO_KEYS); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { return prepare(sql, type, concurrency, holdability, NO_KEYS); }
	public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { return prepare(sql, FWD, RO, holdability, keys); }
	public PreparedStatement prepareStatement(String sql, int[] columns) throws SQLException { return prepareStatement(sql, Statement.RETURN_GENERATED_KEYS); }
	public PreparedStatement prepareStatement(String sql, String[] columns) throws SQLException { return prepareStatement(sql, Statement.RETURN_GENERATED_KEYS); }
	public CallableStatement prepareCall(String sql) throws SQLException { return prepareCall(sql, FWD, RO, holdability); }
	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { return prepareCall(sql, type, concurrency, holdability); }

	public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException {
		check();
		concurrency(concurrency);
		return own(new LinkedInCallableStatement(sql, impl, type, concurrency, holdability));
	}

	public String nativeSQL(String sql) throws SQLException { check(); return sql; }
	public DatabaseMetaData getMetaData() throws SQLException { check(); return new LinkedInDatabaseMetaData(impl); }

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		check();
		if (!autoCommit)
			throw no("Transactions (auto-commit is always on)");
	}

	public boolean getAutoCommit() throws SQLException { check(); return true; }
	public void commit() throws SQLException { check(); throw iic.b("There is no transaction to commit: auto-commit is on."); }
	public void rollback() throws SQLException { check(); throw iic.b("There is no transaction to roll back: auto-commit is on."); }
	public void rollback(Savepoint savepoint) throws SQLException { throw no("Savepoints"); }
	public Savepoint setSavepoint() throws SQLException { throw no("Savepoints"); }
	public Savepoint setSavepoint(String name) throws SQLException { throw no("Savepoints"); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw no("Savepoints"); }

	public void close() throws SQLException {
		if (closed)
			return;
		closed = true;
		if (impl.c().pooling() && !impl.isClosed()) {
			impl.onBroken = null;
			mvb.a().give(impl.c().Q(), impl);
		} else
			impl.close();
	}

	public boolean isClosed() { return closed || impl.isClosed(); }

	public boolean isValid(int timeout) throws SQLException {
		if (timeout < 0)
			throw iic.b("The timeout cannot be negative.");
		return !isClosed();
	}

	public void abort(Executor executor) throws SQLException {
		if (executor == null)
			throw iic.b("The executor is null.");
		if (closed)
			return;
		closed = true;
		executor.execute(impl::close);
	}

	public void setReadOnly(boolean readOnly) throws SQLException { check(); this.readOnly = readOnly; }
	public boolean isReadOnly() throws SQLException { check(); return readOnly; }

	public void setCatalog(String catalog) throws SQLException {
		check();
		if (catalog != null && !qtb.CATALOG.equalsIgnoreCase(catalog))
			throw iic.b("There is no catalog " + catalog + ": the only one is " + qtb.CATALOG + ".");
	}

	public String getCatalog() throws SQLException { check(); return qtb.CATALOG; }

	public void setSchema(String schema) throws SQLException {
		check();
		if (schema != null && !qtb.SCHEMA.equalsIgnoreCase(schema))
			throw iic.b("There is no schema " + schema + ": the only one is " + qtb.SCHEMA + ".");
	}

	public String getSchema() throws SQLException { check(); return qtb.SCHEMA; }
	public void setTransactionIsolation(int level) throws SQLException { check(); isolation = level; }
	public int getTransactionIsolation() throws SQLException { check(); return isolation; }
	public SQLWarning getWarnings() throws SQLException { check(); return warnings; }
	public void clearWarnings() throws SQLException { check(); warnings = null; }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw no("Type maps"); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw no("Type maps"); }

	public void setHoldability(int holdability) throws SQLException {
		check();
		if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT && holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT)
			throw iic.b("Invalid holdability: " + holdability + ".");
		this.holdability = holdability;
	}

	public int getHoldability() throws SQLException { check(); return holdability; }
	public Clob createClob() throws SQLException { throw no("Clob"); }
	public Blob createBlob() throws SQLException { throw no("Blob"); }
	public NClob createNClob() throws SQLException { throw no("NClob"); }
	public SQLXML createSQLXML() throws SQLException { throw no("SQLXML"); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw no("Arrays"); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw no("Structs"); }

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		if (isClosed())
			throw new SQLClientInfoException("The connection is closed.", null);
		if (value == null)
			clientInfo.remove(name);
		else
			clientInfo.setProperty(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		if (isClosed())
			throw new SQLClientInfoException("The connection is closed.", null);
		clientInfo.clear();
		if (properties != null)
			clientInfo.putAll(properties);
	}

	public String getClientInfo(String name) throws SQLException { check(); return clientInfo.getProperty(name); }
	public Properties getClientInfo() throws SQLException { check(); return (Properties) clientInfo.clone(); }

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		check();
		if (milliseconds < 0)
			throw iic.b("The network timeout cannot be negative.");
		networkTimeout = milliseconds;
	}

	public int getNetworkTimeout() throws SQLException { check(); return networkTimeout; }

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		if (iface.isInstance(impl))
			return iface.cast(impl);
		throw iic.b("Not a wrapper for " + iface.getName() + ".");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this) || iface.isInstance(impl);
	}
}
