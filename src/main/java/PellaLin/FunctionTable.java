/*
 * The scalar-function table: upper-case function name to function. The query path asks it when a
 * SELECT list or WHERE calls a function; the first argument is the input, the rest the args.
 */
package PellaLin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract class FunctionTable {

	protected static final Map<String, ose> FUNCTIONS = new ConcurrentHashMap<String, ose>();

	static {
		FUNCTIONS.put("GETFILESIZE", new GetFileSizeFunction());
	}

	private final Map<String, ose> functions;

	protected FunctionTable(Map<String, ose> functions) {
		this.functions = functions;
	}

	boolean has(String name) {
		return functions.containsKey(name.toUpperCase());
	}

	String call(String name, List<String> values) throws Exception {
		ose function = functions.get(name.toUpperCase());
		if (function == null)
			throw iic.b("Unknown function: " + name + ".");
		String input = values.isEmpty() ? null : values.get(0);
		String[] args = values.size() > 1 ? values.subList(1, values.size()).toArray(new String[0]) : new String[0];
		return function.a(input, args);
	}
}
