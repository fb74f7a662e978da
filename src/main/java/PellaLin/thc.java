/*
 * ParameterMetaData base: a procedure's script inputs or a prepared statement's xpb list; all are IN.
 */
package PellaLin;

import WelroMex.bic;
import WelroMex.wmb;
import WelroMex.xpb;
import WelroMex.zhc;

import java.sql.SQLException;

import static java.sql.ParameterMetaData.*;
import java.util.List;

/**
 * Holds parameter metadata in two parallel arrays indexed from zero, while the JDBC methods take
 * 1-based indexes that type() checks.
 */
public class thc {

	/**
	 * The two arrays always have the same length, one entry per parameter in declaration order.
	 */
	private final int[] types, nullable;

	public thc(Procedure procedure) {
		List<Script.Field> in = procedure.inputs();
		types = in.stream().mapToInt(Script.Field::sqlType).toArray();
		// A field marked required reports parameterNoNulls, and every other field reports
		// parameterNullable.
		nullable = in.stream().mapToInt(f -> f.is("required") ? parameterNoNulls : parameterNullable).toArray();
	}

	/**
	 * Prepared statement parameters give only a SQL type, so every one of them reports nullability
	 * as unknown.
	 */
	public thc(List<xpb> params, Config config) {
		types = params.stream().mapToInt(p -> p.sqlType).toArray();
		nullable = new int[types.length];
		java.util.Arrays.fill(nullable, parameterNullableUnknown);
	}

	/**
	 * Checks a 1-based index and maps it to its array slot: with three parameters, index 3 reads
	 * types[2], while 0 or 4 throws.
	 */
	private int type(int param) throws SQLException {
		if (param < 1 || param > types.length)
			throw iic.b("Parameter index out of range: " + param + ".");
		return types[param - 1];
	}

	public int getParameterCount() { return types.length; }
	/**
	 * type(param) is called only for its range check, before nullable is read.
	 */
	public int isNullable(int param) throws SQLException { type(param); return nullable[param - 1]; }
	public boolean isSigned(int param) throws SQLException { return zhc.signed(type(param)); }
	public int getPrecision(int param) throws SQLException { return zhc.precision(type(param)); }
	public int getScale(int param) throws SQLException { return zhc.scale(type(param)); }
	public int getParameterType(int param) throws SQLException { return type(param); }
	public String getParameterTypeName(int param) throws SQLException { return wmb.typeName(type(param)); }
	public String getParameterClassName(int param) throws SQLException { return wmb.className(type(param)); }
	/**
	 * Uses the same range check, then reports every parameter as an input.
	 */
	public int getParameterMode(int param) throws SQLException { type(param); return parameterModeIn; }
	public <T> T unwrap(Class<T> iface) throws SQLException { return bic.wrap(iface, this); }
	/**
	 * Returns true only when this object itself is an instance of iface.
	 */
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
