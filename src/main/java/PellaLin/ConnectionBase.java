/*
 * Connection base: a java.sql.Connection over a Session, taken from the pool and given back on close
 * when pooling is on. Auto-commit is always on.
 */
package PellaLin;

import WelroMex.bic;
import WelroMex.qtb;
import cdata.jdbc.linkedin.*;

import java.sql.*;
import java.util.*;
import java.util.concurrent.Executor;

import static WelroMex.bic.no;
import static java.sql.ResultSet.*;

public abstract class ConnectionBase implements Connection {

	private static final int FWD = TYPE_FORWARD_ONLY, RO = CONCUR_READ_ONLY, NO_KEYS = Statement.NO_GENERATED_KEYS;
	private final Session impl;
	private volatile boolean closed;
	private boolean readOnly;
	private int holdability = HOLD_CURSORS_OVER_COMMIT, isolation = TRANSACTION_NONE, networkTimeout;
	private final Properties clientInfo = new Properties();

	protected ConnectionBase(LinkedInSession impl) {
		Session use = impl;
		if (impl.config().pooling())
			for (Session idle; (idle = Pools.instance().take(impl.config().poolKey())) != null;)
				if (!idle.isClosed()) {
					(use = idle).config = impl.config();
					break;
				}
		this.impl = use;
	}

	public Session getImpl() { return impl; }

	private <T> T ck(T v) throws SQLException {
		if (isClosed())
			throw iic.b("The connection is closed.");
		return v;
	}

	private int ok(int concurrency) throws SQLException {
		if (ck(concurrency) != RO)
			throw no("Updatable result sets");
		return concurrency;
	}

	private <T extends bic> T own(T statement) {
		statement.owner(this);
		return statement;
	}

	private void info() throws SQLClientInfoException {
		if (isClosed())
			throw new SQLClientInfoException("The connection is closed.", null);
	}

	private static SQLException noTx(String what) { return iic.b("There is no transaction to " + what + ": auto-commit is on."); }

	public Statement createStatement() throws SQLException { return createStatement(FWD, RO, holdability); }
	public Statement createStatement(int type, int concurrency) throws SQLException { return createStatement(type, concurrency, holdability); }
	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException { return own(new LinkedInStatement(impl, ok(concurrency), holdability, NO_KEYS)); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return prepareStatement(sql, FWD, RO, holdability); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException { return prepareStatement(sql, type, concurrency, holdability); }
	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException { return prepare(sql, type, concurrency, holdability, NO_KEYS); }
	public PreparedStatement prepareStatement(String sql, int keys) throws SQLException { return prepare(sql, FWD, RO, holdability, keys); }
	public PreparedStatement prepareStatement(String sql, int[] columns) throws SQLException { return prepareStatement(sql, Statement.RETURN_GENERATED_KEYS); }
	public PreparedStatement prepareStatement(String sql, String[] columns) throws SQLException { return prepareStatement(sql, Statement.RETURN_GENERATED_KEYS); }
	private PreparedStatement prepare(String sql, int t, int c, int h, int keys) throws SQLException { return own(new LinkedInPreparedStatement(sql, impl, t, ok(c), h, keys)); }
	public CallableStatement prepareCall(String sql) throws SQLException { return prepareCall(sql, FWD, RO, holdability); }
	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException { return prepareCall(sql, type, concurrency, holdability); }
	public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return own(new LinkedInCallableStatement(sql, impl, t, ok(c), h)); }
	public String nativeSQL(String sql) throws SQLException { return ck(sql); }
	public DatabaseMetaData getMetaData() throws SQLException {
		LinkedInDatabaseMetaData metaData = new LinkedInDatabaseMetaData(ck(impl));
		metaData.owner(this);
		return metaData;
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		if (!ck(autoCommit))
			throw no("Transactions (auto-commit is always on)");
	}

	public boolean getAutoCommit() throws SQLException { return ck(true); }
	public void commit() throws SQLException { throw ck(noTx("commit")); }
	public void rollback() throws SQLException { throw ck(noTx("roll back")); }
	public void rollback(Savepoint savepoint) throws SQLException { throw no("Savepoints"); }
	public Savepoint setSavepoint() throws SQLException { throw no("Savepoints"); }
	public Savepoint setSavepoint(String name) throws SQLException { throw no("Savepoints"); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw no("Savepoints"); }

	public void close() {
		if (closed)
			return;
		closed = true;
		if (impl.config().pooling() && !impl.isClosed()) {
			impl.onBroken = null;
			Pools.instance().give(impl.config().poolKey(), impl);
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
		if (!closed) {
			closed = true;
			executor.execute(impl::close);
		}
	}

	public void setReadOnly(boolean readOnly) throws SQLException { this.readOnly = ck(readOnly); }
	public boolean isReadOnly() throws SQLException { return ck(readOnly); }

	public void setCatalog(String catalog) throws SQLException {
		if (ck(catalog) != null && !qtb.CATALOG.equalsIgnoreCase(catalog))
			throw iic.b("There is no catalog " + catalog + ": the only one is " + qtb.CATALOG + ".");
	}

	public String getCatalog() throws SQLException { return ck(qtb.CATALOG); }

	public void setSchema(String schema) throws SQLException {
		if (ck(schema) != null && !qtb.SCHEMA.equalsIgnoreCase(schema))
			throw iic.b("There is no schema " + schema + ": the only one is " + qtb.SCHEMA + ".");
	}

	public String getSchema() throws SQLException { return ck(qtb.SCHEMA); }
	public void setTransactionIsolation(int level) throws SQLException { isolation = ck(level); }
	public int getTransactionIsolation() throws SQLException { return ck(isolation); }
	public SQLWarning getWarnings() throws SQLException { return ck(null); }
	public void clearWarnings() throws SQLException { ck(null); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw no("Type maps"); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw no("Type maps"); }

	public void setHoldability(int holdability) throws SQLException {
		if (ck(holdability) != HOLD_CURSORS_OVER_COMMIT && holdability != CLOSE_CURSORS_AT_COMMIT)
			throw iic.b("Invalid holdability: " + holdability + ".");
		this.holdability = holdability;
	}

	public int getHoldability() throws SQLException { return ck(holdability); }
	public Clob createClob() throws SQLException { throw no("Clob"); }
	public Blob createBlob() throws SQLException { throw no("Blob"); }
	public NClob createNClob() throws SQLException { throw no("NClob"); }
	public SQLXML createSQLXML() throws SQLException { throw no("SQLXML"); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw no("Arrays"); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw no("Structs"); }

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		info();
		if (value == null)
			clientInfo.remove(name);
		else
			clientInfo.setProperty(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		info();
		clientInfo.clear();
		if (properties != null)
			clientInfo.putAll(properties);
	}

	public String getClientInfo(String name) throws SQLException { return ck(clientInfo).getProperty(name); }
	public Properties getClientInfo() throws SQLException { return (Properties) ck(clientInfo).clone(); }

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		if (ck(milliseconds) < 0)
			throw iic.b("The network timeout cannot be negative.");
		networkTimeout = milliseconds;
	}

	public int getNetworkTimeout() throws SQLException { return ck(networkTimeout); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return bic.wrap(iface, this, impl); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return bic.wraps(iface, this, impl); }
}
