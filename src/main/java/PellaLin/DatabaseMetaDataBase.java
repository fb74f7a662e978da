/* DatabaseMetaData base: tables, columns, keys, indexes and procedures from the scripts (through the
 * connection) and what the driver's SQL can do. LinkedInDatabaseMetaData extends it. */
package PellaLin;

import WelroMex.ResultSets;
import WelroMex.ScriptCatalog;
import WelroMex.qtb;
import WelroMex.Result;
import WelroMex.wmb;
import java.sql.*;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public abstract class DatabaseMetaDataBase implements DatabaseMetaData {
	private static final String CAT = qtb.CATALOG, SCH = qtb.SCHEMA, T = "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,", TY = "TYPE_CAT,TYPE_SCHEM,TYPE_NAME,", F = "FUNCTION_CAT,FUNCTION_SCHEM,FUNCTION_NAME,",
			PC = "COLUMN_NAME,COLUMN_TYPE:H,DATA_TYPE:I,TYPE_NAME,PRECISION:I,LENGTH:I,SCALE:H,RADIX:H,NULLABLE:H,REMARKS,", D = "DECIMAL_DIGITS:I,NUM_PREC_RADIX:I,", E = "CHAR_OCTET_LENGTH:I,ORDINAL_POSITION:I,IS_NULLABLE",
			TAIL = "SQL_DATA_TYPE:I,SQL_DATETIME_SUB:I," + E, G = "GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE", SC = ",SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE:H",
			ROWID = "SCOPE:H,COLUMN_NAME,DATA_TYPE:I,TYPE_NAME,COLUMN_SIZE:I,BUFFER_LENGTH:I,DECIMAL_DIGITS:H,PSEUDO_COLUMN:H";
	private static final int[] TYPES = { Types.BIGINT, Types.DECIMAL, Types.INTEGER, Types.DOUBLE, Types.VARCHAR, Types.BOOLEAN, Types.DATE, Types.TIMESTAMP };
	private final Session connection;
	private Connection owner;

	public DatabaseMetaDataBase(Session connection) { this.connection = connection; }
	public void owner(Connection owner) { this.owner = owner; }

	private ResultSet rs(String spec, List<Object[]> rows) throws SQLException {
		Result r = new Result(Arrays.stream(spec.split(",")).map(c -> c.split(":")).map(p -> new wmb(p[0], p.length < 2 ? Types.VARCHAR
				: p[1].equals("I") ? Types.INTEGER : p[1].equals("H") ? Types.SMALLINT : p[1].equals("B") ? Types.BOOLEAN : Types.BIGINT)).toArray(wmb[]::new), new qtb(null));
		if (rows != null)
			r.rows.addAll(rows);
		return ResultSets.create(r, connection);
	}

	private static Short sh(int v) { return (short) v; }
	private static Object[] row(Object... v) { return Stream.concat(Stream.of(CAT, SCH), Arrays.stream(v)).toArray(); }
	private static boolean scope(String c, String s) { return (c == null || c.equalsIgnoreCase(CAT)) && like(SCH, s); }
	private static boolean integral(int t) { return t == Types.INTEGER || t == Types.BIGINT; }
	private static boolean numeric(int t) { return integral(t) || t == Types.DOUBLE || t == Types.DECIMAL; }

	private static <V> V get(Callable<V> f) throws SQLException {
		try {
			return f.call();
		} catch (Exception e) {
			throw iic.b(e);
		}
	}

	private static boolean like(String s, String p) { return SqlEngine.like(s, p); }

	private List<String[]> tables(String c, String s, String p) throws SQLException {
		List<String[]> out = new ArrayList<>();
		if (scope(c, s))
			for (String[] e : get(() -> ScriptCatalog.getDefault().getTableList())) {
				String title = null, desc = null;
				for (int i = 1; i + 1 < e.length; i += 2)
					if (e[i].equalsIgnoreCase("title"))
						title = e[i + 1];
					else if (e[i].equalsIgnoreCase("desc") || e[i].equalsIgnoreCase("description"))
						desc = e[i + 1];
				if (title != null && like(title, p))
					out.add(new String[] { e[0], title, desc });
			}
		out.sort((a, b) -> a[1].compareToIgnoreCase(b[1]));
		return out;
	}

	private List<String> names(String c, String s, String t) throws SQLException {
		return tables(c, s, null).stream().map(e -> e[1]).filter(n -> t == null || n.equalsIgnoreCase(t)).toList();
	}

	private List<Script.Field> fields(String table) throws SQLException {
		Script s = connection.script(table, false);
		return s == null ? List.of() : s.columns;
	}

	private interface KeyRow { Object[] of(String table, Script.Field f, short seq); }

	private List<Object[]> keys(String c, String s, String t, KeyRow k) throws SQLException {
		List<Object[]> r = new ArrayList<>();
		for (String n : names(c, s, t)) {
			short q = 0;
			for (Script.Field f : fields(n))
				if (f.is("key"))
					r.add(k.of(n, f, ++q));
		}
		return r;
	}

	private static int size(Script.Field f, int t) {
		String s = f == null ? null : f.get("columnsize");
		if (s != null)
			try {
				return Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
			}
		return WelroMex.zhc.precision(t);
	}

	private List<Script> procedures(String c, String s, String p) throws SQLException {
		List<Script> out = new ArrayList<>();
		if (scope(c, s))
			for (String n : get(() -> ScriptCatalog.getDefault().getScriptNames()))
				if (n.toUpperCase().endsWith(".RSB")) {
					Script x = connection.script(n.substring(0, n.length() - 4), true);
					if (x != null && x.name != null && like(x.name, p))
						out.add(x);
				}
		out.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
		return out;
	}

	private ResultSet fks(List<String> pks, List<String> fkTables, int order) throws SQLException {
		List<Object[]> r = new ArrayList<>();
		for (String fk : fkTables)
			for (Script.Field f : fields(fk)) {
				String ref = f.get("references"), pt = null;
				int dot = ref == null ? -1 : ref.lastIndexOf('.');
				for (String p : pks)
					if (dot >= 0 && p.equalsIgnoreCase(ref.substring(0, dot).trim()))
						pt = p;
				if (pt != null)
					r.add(row(pt, ref.substring(dot + 1).trim(), CAT, SCH, fk, f.name, sh(1), sh(importedKeyNoAction), sh(importedKeyNoAction), "FK_" + fk + "_" + f.name, "PK_" + pt, sh(importedKeyNotDeferrable)));
			}
		return sorted("PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,PKCOLUMN_NAME,FKTABLE_CAT,FKTABLE_SCHEM,FKTABLE_NAME,FKCOLUMN_NAME,KEY_SEQ:H,UPDATE_RULE:H,DELETE_RULE:H,FK_NAME,PK_NAME,DEFERRABILITY:H", r, order);
	}

	private ResultSet sorted(String spec, List<Object[]> rows, int col) throws SQLException {
		rows.sort(Comparator.comparing(r -> ((String) r[col]).toUpperCase()));
		return rs(spec, rows);
	}

	public ResultSet getTables(String c, String s, String t, String[] types) throws SQLException {
		return rs(T + "TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION", tables(c, s, t).stream().filter(e -> types == null || Arrays.stream(types).anyMatch(e[0]::equalsIgnoreCase))
				.map(e -> row(e[1], e[0], e[2], null, null, null, null, null)).sorted(Comparator.comparing(r -> (String) r[3])).toList());
	}

	public ResultSet getColumns(String c, String s, String t, String n) throws SQLException {
		List<Object[]> r = new ArrayList<>();
		for (String[] e : tables(c, s, t)) {
			int pos = 0;
			for (Script.Field f : fields(e[1])) {
				pos++;
				if (!like(f.name, n))
					continue;
				int y = f.sqlType(), z = size(f, y);
				boolean nn = f.is("key") || f.is("required");
				r.add(row(e[1], f.name, y, wmb.typeName(y), z, null, integral(y) ? 0 : null, numeric(y) ? 10 : null, nn ? columnNoNulls : columnNullable, f.description(), f.get("default"), null, null,
						y == Types.VARCHAR ? z : null, pos, nn ? "NO" : "YES", null, null, null, null, "NO", "NO"));
			}
		}
		return rs(T + "COLUMN_NAME,DATA_TYPE:I,TYPE_NAME,COLUMN_SIZE:I,BUFFER_LENGTH:I," + D + "NULLABLE:I,REMARKS,COLUMN_DEF," + TAIL + SC + ",IS_AUTOINCREMENT,IS_GENERATEDCOLUMN", r);
	}

	public ResultSet getPrimaryKeys(String c, String s, String t) throws SQLException { return sorted(T + "COLUMN_NAME,KEY_SEQ:H,PK_NAME", keys(c, s, t, (n, f, q) -> row(n, f.name, q, "PK_" + n)), 3); }
	public ResultSet getImportedKeys(String c, String s, String t) throws SQLException { return fks(names(null, null, null), names(c, s, t), 2); }
	public ResultSet getExportedKeys(String c, String s, String t) throws SQLException { return fks(names(c, s, t), names(null, null, null), 6); }
	public ResultSet getCrossReference(String pc, String ps, String pt, String fc, String fs, String ft) throws SQLException { return fks(names(pc, ps, pt), names(fc, fs, ft), 6); }

	public ResultSet getIndexInfo(String c, String s, String t, boolean unique, boolean approximate) throws SQLException {
		return rs(T + "NON_UNIQUE:B,INDEX_QUALIFIER,INDEX_NAME,TYPE:H,ORDINAL_POSITION:H,COLUMN_NAME,ASC_OR_DESC,CARDINALITY:L,PAGES:L,FILTER_CONDITION",
				keys(c, s, t, (n, f, q) -> row(n, false, null, "PK_" + n, sh(tableIndexOther), q, f.name, "A", null, null, null)));
	}

	public ResultSet getBestRowIdentifier(String c, String s, String t, int scope, boolean nullable) throws SQLException {
		return rs(ROWID, keys(c, s, t, (n, f, q) -> {
			int y = f.sqlType();
			return new Object[] { sh(bestRowSession), f.name, y, wmb.typeName(y), size(f, y), null, integral(y) ? sh(0) : null, sh(bestRowNotPseudo) };
		}));
	}

	public ResultSet getProcedures(String c, String s, String p) throws SQLException {
		return rs("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,RESERVED1,RESERVED2,RESERVED3,REMARKS,PROCEDURE_TYPE:H,SPECIFIC_NAME",
				procedures(c, s, p).stream().map(x -> row(x.name, null, null, null, x.description(), sh(procedureReturnsResult), x.name)).toList());
	}

	public ResultSet getProcedureColumns(String c, String s, String p, String n) throws SQLException {
		List<Object[]> r = new ArrayList<>();
		for (Script x : procedures(c, s, p))
			for (int k = 0; k < 2; k++) {
				int pos = 0;
				for (Script.Field f : k == 0 ? x.inputs : x.outputs) {
					if (f.name == null || f.name.equals("*"))
						continue;
					pos++;
					if (!like(f.name, n))
						continue;
					int y = f.sqlType(), z = size(f, y);
					boolean req = f.is("required");
					r.add(row(x.name, f.name, sh(k == 0 ? procedureColumnIn : procedureColumnResult), y, wmb.typeName(y), z, z, integral(y) ? sh(0) : null, numeric(y) ? sh(10) : null,
							sh(req ? procedureNoNulls : procedureNullable), f.description(), f.get("default"), null, null, y == Types.VARCHAR ? z : null, pos, req ? "NO" : "YES", x.name));
				}
			}
		return rs("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME," + PC + "COLUMN_DEF," + TAIL + ",SPECIFIC_NAME", r);
	}

	public ResultSet getTypeInfo() throws SQLException {
		List<Object[]> r = new ArrayList<>();
		for (int t : TYPES) {
			boolean text = t == Types.VARCHAR, quoted = text || t == Types.DATE || t == Types.TIMESTAMP;
			r.add(new Object[] { wmb.typeName(t), t, text ? Integer.MAX_VALUE : size(null, t), quoted ? "'" : null, quoted ? "'" : null, null, sh(typeNullable), text,
					sh(text ? typeSearchable : typePredBasic), numeric(t) ? false : null, false, false, wmb.typeName(t), sh(0), sh(0), null, null, numeric(t) ? 10 : null });
		}
		return rs("TYPE_NAME,DATA_TYPE:I,PRECISION:I,LITERAL_PREFIX,LITERAL_SUFFIX,CREATE_PARAMS,NULLABLE:H,CASE_SENSITIVE:B,SEARCHABLE:H,UNSIGNED_ATTRIBUTE:B,FIXED_PREC_SCALE:B,AUTO_INCREMENT:B,LOCAL_TYPE_NAME,MINIMUM_SCALE:H,MAXIMUM_SCALE:H,SQL_DATA_TYPE:I,SQL_DATETIME_SUB:I,NUM_PREC_RADIX:I", r);
	}

	public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
	public ResultSet getSchemas(String c, String s) throws SQLException { return rs("TABLE_SCHEM,TABLE_CATALOG", scope(c, s) ? List.<Object[]>of(new Object[] { SCH, CAT }) : null); }
	public ResultSet getCatalogs() throws SQLException { return rs("TABLE_CAT", List.<Object[]>of(new Object[] { CAT })); }
	public ResultSet getTableTypes() throws SQLException { return rs("TABLE_TYPE", List.of(new Object[] { "TABLE" }, new Object[] { "VIEW" })); }
	public ResultSet getVersionColumns(String c, String s, String t) throws SQLException { return rs(ROWID, null); }
	public ResultSet getFunctions(String c, String s, String f) throws SQLException {
		List<Object[]> r = new ArrayList<>();
		if (scope(c, s))
			for (String n : new TreeSet<>(FunctionTable.FUNCTIONS.keySet()))
				if (like(n, f))
					r.add(row(n, null, sh(functionNoTable), n));
		return rs(F + "REMARKS,FUNCTION_TYPE:H,SPECIFIC_NAME", r);
	}
	public ResultSet getFunctionColumns(String c, String s, String f, String n) throws SQLException { return rs(F + PC + E + ",SPECIFIC_NAME", null); }
	public ResultSet getUDTs(String c, String s, String t, int[] types) throws SQLException { return rs(TY + "CLASS_NAME,DATA_TYPE:I,REMARKS,BASE_TYPE:H", null); }
	public ResultSet getSuperTypes(String c, String s, String t) throws SQLException { return rs(TY + "SUPERTYPE_CAT,SUPERTYPE_SCHEM,SUPERTYPE_NAME", null); }
	public ResultSet getSuperTables(String c, String s, String t) throws SQLException { return rs(T + "SUPERTABLE_NAME", null); }
	public ResultSet getAttributes(String c, String s, String t, String a) throws SQLException { return rs(TY + "ATTR_NAME,DATA_TYPE:I,ATTR_TYPE_NAME,ATTR_SIZE:I," + D + "NULLABLE:I,REMARKS,ATTR_DEF," + TAIL + SC, null); }
	public ResultSet getColumnPrivileges(String c, String s, String t, String n) throws SQLException { return rs(T + "COLUMN_NAME," + G, null); }
	public ResultSet getTablePrivileges(String c, String s, String t) throws SQLException { return rs(T + G, null); }
	public ResultSet getPseudoColumns(String c, String s, String t, String n) throws SQLException { return rs(T + "COLUMN_NAME,DATA_TYPE:I,COLUMN_SIZE:I," + D + "COLUMN_USAGE,REMARKS,CHAR_OCTET_LENGTH:I,IS_NULLABLE", null); }
	public ResultSet getClientInfoProperties() throws SQLException { return rs("NAME,MAX_LEN:I,DEFAULT_VALUE,DESCRIPTION", null); }
	public int getDatabaseMajorVersion() { return 26; }
	public int getDatabaseMinorVersion() { return 0; }
	public int getJDBCMajorVersion() { return 4; }
	public int getJDBCMinorVersion() { return 2; }
	public String getURL() { return "jdbc:linkedin:" + connection.config().poolKey(); }
	public String getUserName() { return Objects.toString(connection.config().get("OAuthClientId"), ""); }
	public Connection getConnection() { return owner; }
	public boolean isWrapperFor(Class<?> iface) { return iface != null && iface.isInstance(this); }

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		throw iic.b("Not a wrapper for " + iface + ".");
	}

	public boolean allProceduresAreCallable() { return true; } public boolean allTablesAreSelectable() { return true; } public boolean nullsAreSortedLow() { return true; }
	public boolean storesMixedCaseIdentifiers() { return true; } public boolean storesMixedCaseQuotedIdentifiers() { return true; }
	public boolean supportsColumnAliasing() { return true; } public boolean nullPlusNonNullIsNull() { return true; } public boolean supportsNonNullableColumns() { return true; }
	public boolean supportsMinimumSQLGrammar() { return true; } public boolean isCatalogAtStart() { return true; } public boolean supportsSchemasInDataManipulation() { return true; }
	public boolean supportsSchemasInProcedureCalls() { return true; } public boolean supportsCatalogsInDataManipulation() { return true; }
	public boolean supportsCatalogsInProcedureCalls() { return true; } public boolean supportsStoredProcedures() { return true; }
	public boolean supportsOpenCursorsAcrossCommit() { return true; } public boolean supportsOpenCursorsAcrossRollback() { return true; }
	public boolean supportsOpenStatementsAcrossCommit() { return true; } public boolean supportsOpenStatementsAcrossRollback() { return true; }
	public boolean supportsBatchUpdates() { return true; } public boolean supportsGetGeneratedKeys() { return true; }
	public boolean isReadOnly() { return false; } public boolean nullsAreSortedHigh() { return false; } public boolean nullsAreSortedAtStart() { return false; }
	public boolean nullsAreSortedAtEnd() { return false; } public boolean usesLocalFiles() { return false; } public boolean usesLocalFilePerTable() { return false; }
	public boolean supportsMixedCaseIdentifiers() { return false; } public boolean storesUpperCaseIdentifiers() { return false; }
	public boolean storesLowerCaseIdentifiers() { return false; } public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() { return false; } public boolean storesLowerCaseQuotedIdentifiers() { return false; }
	public boolean supportsAlterTableWithAddColumn() { return false; } public boolean supportsAlterTableWithDropColumn() { return false; }
	public boolean supportsConvert() { return false; } public boolean supportsTableCorrelationNames() { return false; }
	public boolean supportsDifferentTableCorrelationNames() { return false; } public boolean supportsExpressionsInOrderBy() { return false; }
	public boolean supportsOrderByUnrelated() { return false; } public boolean supportsGroupBy() { return false; } public boolean supportsGroupByUnrelated() { return false; }
	public boolean supportsGroupByBeyondSelect() { return false; } public boolean supportsLikeEscapeClause() { return false; }
	public boolean supportsMultipleResultSets() { return false; } public boolean supportsMultipleTransactions() { return false; }
	public boolean supportsCoreSQLGrammar() { return false; } public boolean supportsExtendedSQLGrammar() { return false; }
	public boolean supportsANSI92EntryLevelSQL() { return false; } public boolean supportsANSI92IntermediateSQL() { return false; }
	public boolean supportsANSI92FullSQL() { return false; } public boolean supportsIntegrityEnhancementFacility() { return false; }
	public boolean supportsOuterJoins() { return false; } public boolean supportsFullOuterJoins() { return false; } public boolean supportsLimitedOuterJoins() { return false; }
	public boolean supportsSchemasInTableDefinitions() { return false; } public boolean supportsSchemasInIndexDefinitions() { return false; }
	public boolean supportsSchemasInPrivilegeDefinitions() { return false; } public boolean supportsCatalogsInTableDefinitions() { return false; }
	public boolean supportsCatalogsInIndexDefinitions() { return false; } public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
	public boolean supportsPositionedDelete() { return false; } public boolean supportsPositionedUpdate() { return false; } public boolean supportsSelectForUpdate() { return false; }
	public boolean supportsSubqueriesInComparisons() { return false; } public boolean supportsSubqueriesInExists() { return false; }
	public boolean supportsSubqueriesInIns() { return false; } public boolean supportsSubqueriesInQuantifieds() { return false; }
	public boolean supportsCorrelatedSubqueries() { return false; } public boolean supportsUnion() { return false; } public boolean supportsUnionAll() { return false; }
	public boolean doesMaxRowSizeIncludeBlobs() { return false; } public boolean supportsTransactions() { return false; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; } public boolean supportsDataManipulationTransactionsOnly() { return false; }
	public boolean dataDefinitionCausesTransactionCommit() { return false; } public boolean dataDefinitionIgnoredInTransactions() { return false; }
	public boolean supportsSavepoints() { return false; } public boolean supportsNamedParameters() { return false; } public boolean supportsMultipleOpenResults() { return false; }
	public boolean locatorsUpdateCopy() { return false; } public boolean supportsStatementPooling() { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() { return false; } public boolean autoCommitFailureClosesAllResultSets() { return false; }
	public boolean generatedKeyAlwaysReturned() { return false; }
	public boolean supportsConvert(int a, int b) { return false; } public boolean ownUpdatesAreVisible(int t) { return false; }
	public boolean ownDeletesAreVisible(int t) { return false; } public boolean ownInsertsAreVisible(int t) { return false; }
	public boolean othersUpdatesAreVisible(int t) { return false; } public boolean othersDeletesAreVisible(int t) { return false; }
	public boolean othersInsertsAreVisible(int t) { return false; } public boolean updatesAreDetected(int t) { return false; }
	public boolean deletesAreDetected(int t) { return false; } public boolean insertsAreDetected(int t) { return false; }
	public boolean supportsTransactionIsolationLevel(int l) { return l == Connection.TRANSACTION_NONE; }
	public boolean supportsResultSetType(int t) { return t == ResultSet.TYPE_FORWARD_ONLY; }
	public boolean supportsResultSetConcurrency(int t, int c) { return t == ResultSet.TYPE_FORWARD_ONLY && c == ResultSet.CONCUR_READ_ONLY; }
	public boolean supportsResultSetHoldability(int h) { return h == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public int getMaxBinaryLiteralLength() { return 0; } public int getMaxCharLiteralLength() { return 0; } public int getMaxColumnNameLength() { return 0; }
	public int getMaxColumnsInGroupBy() { return 0; } public int getMaxColumnsInIndex() { return 0; } public int getMaxColumnsInOrderBy() { return 0; }
	public int getMaxColumnsInSelect() { return 0; } public int getMaxColumnsInTable() { return 0; } public int getMaxConnections() { return 0; }
	public int getMaxCursorNameLength() { return 0; } public int getMaxIndexLength() { return 0; } public int getMaxSchemaNameLength() { return 0; }
	public int getMaxProcedureNameLength() { return 0; } public int getMaxCatalogNameLength() { return 0; } public int getMaxRowSize() { return 0; }
	public int getMaxStatementLength() { return 0; } public int getMaxStatements() { return 0; } public int getMaxTableNameLength() { return 0; }
	public int getMaxTablesInSelect() { return 0; } public int getMaxUserNameLength() { return 0; }
	public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_NONE; }
	public int getResultSetHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public int getSQLStateType() { return sqlStateSQL; }
	public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
	public String getNumericFunctions() { return ""; } public String getStringFunctions() { return ""; } public String getSystemFunctions() { return ""; }
	public String getTimeDateFunctions() { return ""; } public String getExtraNameCharacters() { return ""; }
	public String getIdentifierQuoteString() { return "\""; }
	public String getSQLKeywords() { return "EXEC,LIMIT"; }
	public String getSearchStringEscape() { return "\\"; }
	public String getSchemaTerm() { return "schema"; }
	public String getProcedureTerm() { return "procedure"; }
	public String getCatalogTerm() { return "catalog"; }
	public String getCatalogSeparator() { return "."; }
}
