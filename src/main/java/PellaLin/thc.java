/*
 * ParameterMetaData base: the parameters of a stored procedure (its script inputs) or of a
 * prepared statement (its xpb list). All parameters are IN parameters.
 */
package PellaLin;

import WelroMex.wmb;
import WelroMex.xpb;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

public class thc {

	private final int[] types, nullable;

	public thc(xfd procedure) throws SQLException {
		List<Script.Field> inputs = procedure.inputs();
		types = new int[inputs.size()];
		nullable = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = inputs.get(i).sqlType();
			nullable[i] = inputs.get(i).is("required") ? ParameterMetaData.parameterNoNulls : ParameterMetaData.parameterNullable;
		}
	}

	public thc(List<xpb> params, twb config) throws SQLException {
		types = new int[params.size()];
		nullable = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = params.get(i).sqlType;
			nullable[i] = ParameterMetaData.parameterNullableUnknown;
		}
	}

	private int type(int param) throws SQLException {
		if (param < 1 || param > types.length)
			throw iic.b("Parameter index out of range: " + param + ".");
		return types[param - 1];
	}

	public int getParameterCount() throws SQLException { return types.length; }
	public int isNullable(int param) throws SQLException { type(param); return nullable[param - 1]; }
	public boolean isSigned(int param) throws SQLException { return WelroMex.zhc.signed(type(param)); }
	public int getPrecision(int param) throws SQLException { return WelroMex.zhc.precision(type(param)); }
	public int getScale(int param) throws SQLException { return WelroMex.zhc.scale(type(param)); }
	public int getParameterType(int param) throws SQLException { return type(param); }
	public String getParameterTypeName(int param) throws SQLException { return wmb.typeName(type(param)); }
	public String getParameterClassName(int param) throws SQLException { return wmb.className(type(param)); }
	public int getParameterMode(int param) throws SQLException { type(param); return ParameterMetaData.parameterModeIn; }

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw iic.b("Not a wrapper for " + iface.getName() + ".");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
