/*
 * Keeps the idle connection implementations of pooled connections, one pool per connection
 * string (Config.poolKey()).
 */
package PellaLin;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class Pools {

	private static final Pools instance = new Pools();

	private final Map<String, Deque<Session>> pools = new HashMap<String, Deque<Session>>();

	public static Pools instance() {
		return instance;
	}

	/** An idle implementation for the key, or null. */
	synchronized Session take(String key) {
		Deque<Session> pool = pools.get(key);
		return pool == null ? null : pool.pollFirst();
	}

	synchronized void give(String key, Session connection) {
		pools.computeIfAbsent(key, k -> new ArrayDeque<Session>()).addFirst(connection);
	}

	/** Closes and drops the idle implementations of one key. */
	public synchronized void clear(String key) {
		Deque<Session> pool = pools.remove(key);
		if (pool != null)
			for (Session connection : pool)
				connection.close();
	}

	/** Closes and drops the idle implementations of every key. */
	public synchronized void clearAll() {
		for (String key : pools.keySet().toArray(new String[0]))
			clear(key);
	}
}
