/*
 * A scope around a unit of driver work: the HTTP exchanges opened while it is open are released
 * when it closes. Scopes nest per thread; an exchange belongs to the innermost one.
 */
package PellaLin;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class Scope implements AutoCloseable {

	private static final ThreadLocal<Scope> current = new ThreadLocal<Scope>();

	private final Scope outer;
	private final List<HttpURLConnection> exchanges = new ArrayList<HttpURLConnection>();

	private Scope(Scope outer) {
		this.outer = outer;
	}

	public static Scope open() {
		Scope scope = new Scope(current.get());
		current.set(scope);
		return scope;
	}

	/** Records an exchange in the open scope, if there is one. */
	static void track(HttpURLConnection exchange) {
		Scope scope = current.get();
		if (scope != null)
			scope.exchanges.add(exchange);
	}

	@Override
	public void close() {
		for (HttpURLConnection exchange : exchanges)
			exchange.disconnect();
		exchanges.clear();
		if (current.get() == this) {
			if (outer == null)
				current.remove();
			else
				current.set(outer);
		}
	}
}
