/*
 * A PooledConnection over one physical connection: its proxies' close() tells the listeners
 * instead of closing it, and errors that break it are told too.
 */
package cdata.jdbc.linkedin;

import PellaLin.iic;
import WelroMex.bic;

import java.lang.reflect.*;
import java.sql.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.*;

/**
 * There is one physical connection and at most one live proxy at a time; handing out a new proxy
 * closes the previous one.
 */
public class LinkedInPooledConnection implements PooledConnection {

	private final Connection physical;
	/**
	 * Copy-on-write lists let listeners be added or removed while an event is being dispatched,
	 * without a ConcurrentModificationException.
	 */
	private final List<ConnectionEventListener> listeners = new CopyOnWriteArrayList<ConnectionEventListener>();
	private final List<StatementEventListener> statementListeners = new CopyOnWriteArrayList<StatementEventListener>();
	private Handle handle;
	private SQLException lastError;

	public LinkedInPooledConnection(Connection physical) throws SQLException {
		this.physical = physical;
		// The object that iic.a returns for the physical connection gets broken as its onBroken
		// callback, so the failures it reports reach the listeners.
		iic.a(physical).onBroken = this::broken;
	}

	private synchronized void broken(SQLException e) {
		// The same exception object arriving twice, once through the callback and once through the
		// proxy, notifies the listeners only once.
		if (e == lastError)
			return;
		lastError = e;
		ConnectionEvent event = new ConnectionEvent(this, e);
		for (ConnectionEventListener l : listeners)
			l.connectionErrorOccurred(event);
	}

	private class Handle implements InvocationHandler {
		boolean closed;

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			// Methods are matched by name plus argument count, so close() becomes "close0" and
			// equals(x) becomes "equals1"; overloads are told apart only by arity.
			switch (m.getName() + (args == null ? 0 : args.length)) {
			case "equals1": return proxy == args[0];
			case "hashCode0": return System.identityHashCode(proxy);
			case "toString0": return "Pooled " + physical;
			// A proxy reports itself closed after its own close even while the physical connection
			// stays open.
			case "isClosed0": return closed || physical.isClosed();
			case "close0":
				// connectionClosed fires at most once for each handle, and the physical connection
				// is left open for reuse.
				if (!closed) {
					closed = true;
					ConnectionEvent event = new ConnectionEvent(LinkedInPooledConnection.this);
					for (ConnectionEventListener l : listeners)
						l.connectionClosed(event);
				}
				return null;
			}
			// A handle that was closed, or replaced by a later getConnection, refuses every other
			// method.
			if (closed)
				throw iic.b("The connection is closed.");
			try {
				Object result = m.invoke(physical, args);
				// A returned bic is given the proxy as its owner rather than the physical
				// connection.
				if (result instanceof bic s)
					s.owner((Connection) proxy);
				return result;
			} catch (InvocationTargetException e) {
				// An SQLState in class 08, connection exceptions, marks the connection as broken;
				// every cause is rethrown unwrapped so callers see the original exception.
				if (e.getCause() instanceof SQLException s && s.getSQLState() != null && s.getSQLState().startsWith("08"))
					broken(s);
				throw e.getCause();
			}
		}
	}

	public synchronized Connection getConnection() throws SQLException {
		if (physical.isClosed())
			throw iic.b("The pooled connection is closed.");
		// Getting a new proxy closes the old handle without firing connectionClosed.
		close(handle);
		handle = new Handle();
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, handle);
	}

	private static void close(Handle h) {
		if (h != null)
			h.closed = true;
	}

	public synchronized void close() throws SQLException {
		close(handle);
		// Once the physical connection is closed, getConnection throws for good.
		physical.close();
	}

	public void addConnectionEventListener(ConnectionEventListener l) { listeners.add(l); }
	public void removeConnectionEventListener(ConnectionEventListener l) { listeners.remove(l); }
	public void addStatementEventListener(StatementEventListener l) { statementListeners.add(l); }
	public void removeStatementEventListener(StatementEventListener l) { statementListeners.remove(l); }
}
