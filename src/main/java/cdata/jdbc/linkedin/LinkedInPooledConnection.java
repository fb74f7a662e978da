/*
 * A javax.sql.PooledConnection over one physical connection: it hands out proxies whose close()
 * tells the listeners instead of closing the physical connection, and tells them of errors that
 * break it.
 */
package cdata.jdbc.linkedin;

import PellaLin.iic;
import WelroMex.bic;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public class LinkedInPooledConnection implements PooledConnection {

	private final Connection physical;
	private final List<ConnectionEventListener> listeners = new CopyOnWriteArrayList<ConnectionEventListener>();
	private final List<StatementEventListener> statementListeners = new CopyOnWriteArrayList<StatementEventListener>();
	private Handle handle;
	private SQLException lastError;

	public LinkedInPooledConnection(Connection physical) throws SQLException {
		this.physical = physical;
		iic.a(physical).onBroken = this::broken;
	}

	private synchronized void broken(SQLException e) {
		if (e == lastError)
			return;
		lastError = e;
		ConnectionEvent event = new ConnectionEvent(this, e);
		for (ConnectionEventListener l : listeners)
			l.connectionErrorOccurred(event);
	}

	/** One logical connection: calls go to the physical one until it is closed. */
	private class Handle implements InvocationHandler {
		boolean closed;

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = m.getName();
			int n = args == null ? 0 : args.length;
			if (name.equals("equals") && n == 1)
				return proxy == args[0];
			if (name.equals("hashCode") && n == 0)
				return System.identityHashCode(proxy);
			if (name.equals("toString") && n == 0)
				return "Pooled " + physical;
			if (name.equals("isClosed") && n == 0)
				return closed || physical.isClosed();
			if (name.equals("close") && n == 0) {
				if (!closed) {
					closed = true;
					ConnectionEvent event = new ConnectionEvent(LinkedInPooledConnection.this);
					for (ConnectionEventListener l : listeners)
						l.connectionClosed(event);
				}
				return null;
			}
			if (closed)
				throw iic.b("The connection is closed.");
			try {
				Object result = m.invoke(physical, args);
				if (result instanceof bic)
					((bic) result).owner((Connection) proxy);
				return result;
			} catch (InvocationTargetException e) {
				Throwable t = e.getCause();
				if (t instanceof SQLException && ((SQLException) t).getSQLState() != null && ((SQLException) t).getSQLState().startsWith("08"))
					broken((SQLException) t);
				throw t;
			}
		}
	}

	public synchronized Connection getConnection() throws SQLException {
		if (physical.isClosed())
			throw iic.b("The pooled connection is closed.");
		if (handle != null)
			handle.closed = true;
		handle = new Handle();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, handle);
	}

	public synchronized void close() throws SQLException {
		if (handle != null)
			handle.closed = true;
		physical.close();
	}

	public void addConnectionEventListener(ConnectionEventListener listener) { listeners.add(listener); }
	public void removeConnectionEventListener(ConnectionEventListener listener) { listeners.remove(listener); }
	public void addStatementEventListener(StatementEventListener listener) { statementListeners.add(listener); }
	public void removeStatementEventListener(StatementEventListener listener) { statementListeners.remove(listener); }
}
