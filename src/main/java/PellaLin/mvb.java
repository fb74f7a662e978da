/*
 * Keeps the idle connection implementations of pooled connections, one pool per connection
 * string (Config.poolKey()).
 */
package PellaLin;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class mvb {

	private static final mvb instance = new mvb();

	private final Map<String, Deque<whc>> pools = new HashMap<String, Deque<whc>>();

	public static mvb a() {
		return instance;
	}

	/** An idle implementation for the key, or null. */
	synchronized whc take(String key) {
		Deque<whc> pool = pools.get(key);
		return pool == null ? null : pool.pollFirst();
	}

	synchronized void give(String key, whc connection) {
		pools.computeIfAbsent(key, k -> new ArrayDeque<whc>()).addFirst(connection);
	}

	/** Closes and drops the idle implementations of one key. */
	public synchronized void b(String key) {
		Deque<whc> pool = pools.remove(key);
		if (pool != null)
			for (whc connection : pool)
				connection.close();
	}

	/** Closes and drops the idle implementations of every key. */
	public synchronized void b() {
		for (String key : pools.keySet().toArray(new String[0]))
			b(key);
	}
}
