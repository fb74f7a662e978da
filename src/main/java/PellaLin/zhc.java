/*
 * The connection's DatabaseMetaData: tables, views, columns, keys, indexes and procedures read from
 * the scripts (through the connection, so a schema definition applies), and what the driver's SQL
 * can do. LinkedInDatabaseMetaData extends it with the driver's identity.
 */
package PellaLin;

import WelroMex.ResultSets;
import WelroMex.ScriptCatalog;
import WelroMex.qtb;
import WelroMex.rob;
import WelroMex.wmb;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class zhc implements DatabaseMetaData {

	private static final String CAT = qtb.CATALOG, SCH = qtb.SCHEMA;
	private static final String TABLES = "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION";
	private static final String COLUMNS = "TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE:I,TYPE_NAME,COLUMN_SIZE:I,BUFFER_LENGTH:I,DECIMAL_DIGITS:I,NUM_PREC_RADIX:I,NULLABLE:I,REMARKS,COLUMN_DEF,SQL_DATA_TYPE:I,SQL_DATETIME_SUB:I,CHAR_OCTET_LENGTH:I,ORDINAL_POSITION:I,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE:H,IS_AUTOINCREMENT,IS_GENERATEDCOLUMN";
	private static final String KEYS = "PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,PKCOLUMN_NAME,FKTABLE_CAT,FKTABLE_SCHEM,FKTABLE_NAME,FKCOLUMN_NAME,KEY_SEQ:H,UPDATE_RULE:H,DELETE_RULE:H,FK_NAME,PK_NAME,DEFERRABILITY:H";
	private static final String ROWID = "SCOPE:H,COLUMN_NAME,DATA_TYPE:I,TYPE_NAME,COLUMN_SIZE:I,BUFFER_LENGTH:I,DECIMAL_DIGITS:H,PSEUDO_COLUMN:H";
	private static final int[] TYPES = { Types.BIGINT, Types.DECIMAL, Types.INTEGER, Types.DOUBLE, Types.VARCHAR, Types.BOOLEAN, Types.DATE, Types.TIMESTAMP };

	private final whc connection;
	private Connection owner;

	public zhc(whc connection) {
		this.connection = connection;
	}

	/** Sets the java.sql.Connection that getConnection returns. */
	public void owner(Connection owner) {
		this.owner = owner;
	}

	// ---- helpers

	/** A result set of the columns "NAME[:T]" (T: I int, H short, B boolean, L long; none: VARCHAR). */
	private ResultSet rs(String spec, List<Object[]> rows) throws SQLException {
		String[] cols = spec.split(",");
		wmb[] w = new wmb[cols.length];
		for (int i = 0; i < cols.length; i++) {
			String[] p = cols[i].split(":");
			int t = p.length < 2 ? Types.VARCHAR : p[1].equals("I") ? Types.INTEGER : p[1].equals("H") ? Types.SMALLINT : p[1].equals("B") ? Types.BOOLEAN : Types.BIGINT;
			w[i] = new wmb(p[0], t);
		}
		rob r = new rob(w, new qtb(null));
		if (rows != null)
			r.rows.addAll(rows);
		return ResultSets.create(r, connection);
	}

	private static Short sh(int v) {
		return (short) v;
	}

	/** SQL LIKE (% and _, \ escapes), without regard to case; a null pattern matches all. */
	static boolean like(String s, String p) {
		if (p == null)
			return true;
		if (s == null)
			return false;
		StringBuilder r = new StringBuilder();
		for (int i = 0; i < p.length(); i++) {
			char c = p.charAt(i);
			if (c == '\\' && i + 1 < p.length())
				r.append(Pattern.quote(String.valueOf(p.charAt(++i))));
			else if (c == '%')
				r.append(".*");
			else if (c == '_')
				r.append('.');
			else
				r.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(r.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(s).matches();
	}

	private static boolean scope(String catalog, String schemaPattern) {
		return (catalog == null || catalog.equalsIgnoreCase(CAT)) && like(SCH, schemaPattern);
	}

	/** Table-list entries {type, title, remarks} in the catalog and schema whose title matches the pattern. */
	private List<String[]> tables(String catalog, String schemaPattern, String pattern) throws SQLException {
		List<String[]> out = new ArrayList<String[]>();
		if (!scope(catalog, schemaPattern))
			return out;
		List<String[]> list;
		try {
			list = ScriptCatalog.getDefault().getTableList();
		} catch (Exception e) {
			throw iic.b(e);
		}
		for (String[] e : list) {
			String title = null, desc = null;
			for (int i = 1; i + 1 < e.length; i += 2)
				if (e[i].equalsIgnoreCase("title"))
					title = e[i + 1];
				else if (e[i].equalsIgnoreCase("desc") || e[i].equalsIgnoreCase("description"))
					desc = e[i + 1];
			if (title != null && like(title, pattern))
				out.add(new String[] { e[0], title, desc });
		}
		out.sort((a, b) -> a[1].compareToIgnoreCase(b[1]));
		return out;
	}

	/** Titles of the tables named exactly (without regard to case; null: all). */
	private List<String> names(String catalog, String schema, String table) throws SQLException {
		List<String> out = new ArrayList<String>();
		for (String[] t : tables(catalog, schema, null))
			if (table == null || t[1].equalsIgnoreCase(table))
				out.add(t[1]);
		return out;
	}

	private List<Script.Field> keys(Script s) {
		List<Script.Field> out = new ArrayList<Script.Field>();
		if (s != null)
			for (Script.Field f : s.columns)
				if (f.is("key"))
					out.add(f);
		return out;
	}

	private static int size(Script.Field f, int t) {
		String s = f == null ? null : f.get("columnsize");
		if (s != null)
			try {
				return Integer.parseInt(s.trim());
			} catch (NumberFormatException e) {
			}
		switch (t) {
		case Types.INTEGER: return 10;
		case Types.BIGINT: return 19;
		case Types.DOUBLE: return 15;
		case Types.DECIMAL: return 38;
		case Types.BOOLEAN: return 1;
		case Types.DATE: return 10;
		case Types.TIME: return 8;
		case Types.TIMESTAMP: return 23;
		default: return 2000;
		}
	}

	private static boolean integral(int t) {
		return t == Types.INTEGER || t == Types.BIGINT;
	}

	private static boolean numeric(int t) {
		return integral(t) || t == Types.DOUBLE || t == Types.DECIMAL;
	}

	/** Procedure scripts in the catalog and schema whose title matches the pattern, by title. */
	private List<Script> procedures(String catalog, String schemaPattern, String pattern) throws SQLException {
		List<Script> out = new ArrayList<Script>();
		if (!scope(catalog, schemaPattern))
			return out;
		String[] files;
		try {
			files = ScriptCatalog.getDefault().getScriptNames();
		} catch (Exception e) {
			throw iic.b(e);
		}
		for (String n : files)
			if (n.toUpperCase().endsWith(".RSB")) {
				Script s = connection.script(n.substring(0, n.length() - 4), true);
				if (s != null && s.name != null && like(s.name, pattern))
					out.add(s);
			}
		out.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
		return out;
	}

	/** Foreign keys (references="T.C") of the fk tables whose T is one of the pk tables, ordered by column 'order'. */
	private ResultSet fks(List<String> pks, List<String> fkTables, int order) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String fk : fkTables) {
			Script s = connection.script(fk, false);
			if (s == null)
				continue;
			for (Script.Field f : s.columns) {
				String ref = f.get("references");
				int dot = ref == null ? -1 : ref.lastIndexOf('.');
				if (dot < 0)
					continue;
				String pt = null;
				for (String p : pks)
					if (p.equalsIgnoreCase(ref.substring(0, dot).trim()))
						pt = p;
				if (pt != null)
					rows.add(new Object[] { CAT, SCH, pt, ref.substring(dot + 1).trim(), CAT, SCH, fk, f.name, sh(1), sh(importedKeyNoAction), sh(importedKeyNoAction), "FK_" + fk + "_" + f.name, "PK_" + pt, sh(importedKeyNotDeferrable) });
			}
		}
		rows.sort(Comparator.comparing(r -> ((String) r[order]).toUpperCase()));
		return rs(KEYS, rows);
	}

	// ---- catalog

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String[] t : tables(catalog, schemaPattern, tableNamePattern))
			if (types == null || Arrays.stream(types).anyMatch(t[0]::equalsIgnoreCase))
				rows.add(new Object[] { CAT, SCH, t[1], t[0], t[2], null, null, null, null, null });
		rows.sort(Comparator.comparing(r -> (String) r[3]));
		return rs(TABLES, rows);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String[] t : tables(catalog, schemaPattern, tableNamePattern)) {
			Script s = connection.script(t[1], false);
			if (s == null)
				continue;
			int pos = 0;
			for (Script.Field f : s.columns) {
				pos++;
				if (!like(f.name, columnNamePattern))
					continue;
				int type = f.sqlType(), size = size(f, type);
				boolean nn = f.is("key") || f.is("required");
				rows.add(new Object[] { CAT, SCH, t[1], f.name, type, wmb.typeName(type), size, null, integral(type) ? 0 : null, numeric(type) ? 10 : null,
						nn ? columnNoNulls : columnNullable, f.description(), f.get("default"), null, null, type == Types.VARCHAR ? size : null, pos,
						nn ? "NO" : "YES", null, null, null, null, "NO", "NO" });
			}
		}
		return rs(COLUMNS, rows);
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String t : names(catalog, schema, table)) {
			int seq = 0;
			for (Script.Field f : keys(connection.script(t, false)))
				rows.add(new Object[] { CAT, SCH, t, f.name, sh(++seq), "PK_" + t });
		}
		rows.sort(Comparator.comparing(r -> ((String) r[3]).toUpperCase()));
		return rs("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ:H,PK_NAME", rows);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		return fks(names(null, null, null), names(catalog, schema, table), 2);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		return fks(names(catalog, schema, table), names(null, null, null), 6);
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
		return fks(names(parentCatalog, parentSchema, parentTable), names(foreignCatalog, foreignSchema, foreignTable), 6);
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String t : names(catalog, schema, table)) {
			int pos = 0;
			for (Script.Field f : keys(connection.script(t, false)))
				rows.add(new Object[] { CAT, SCH, t, false, null, "PK_" + t, sh(tableIndexOther), sh(++pos), f.name, "A", null, null, null });
		}
		return rs("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,NON_UNIQUE:B,INDEX_QUALIFIER,INDEX_NAME,TYPE:H,ORDINAL_POSITION:H,COLUMN_NAME,ASC_OR_DESC,CARDINALITY:L,PAGES:L,FILTER_CONDITION", rows);
	}

	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (String t : names(catalog, schema, table))
			for (Script.Field f : keys(connection.script(t, false))) {
				int type = f.sqlType();
				rows.add(new Object[] { sh(bestRowSession), f.name, type, wmb.typeName(type), size(f, type), null, integral(type) ? sh(0) : null, sh(bestRowNotPseudo) });
			}
		return rs(ROWID, rows);
	}

	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
		return rs(ROWID, null);
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Script s : procedures(catalog, schemaPattern, procedureNamePattern))
			rows.add(new Object[] { CAT, SCH, s.name, null, null, null, s.description(), sh(procedureReturnsResult), s.name });
		return rs("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,RESERVED1,RESERVED2,RESERVED3,REMARKS,PROCEDURE_TYPE:H,SPECIFIC_NAME", rows);
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Script s : procedures(catalog, schemaPattern, procedureNamePattern)) {
			int in = 0, out = 0;
			for (int k = 0; k < 2; k++)
				for (Script.Field f : k == 0 ? s.inputs : s.outputs) {
					if (f.name == null || f.name.equals("*"))
						continue;
					int pos = k == 0 ? ++in : ++out;
					if (!like(f.name, columnNamePattern))
						continue;
					int type = f.sqlType(), size = size(f, type);
					boolean req = f.is("required");
					rows.add(new Object[] { CAT, SCH, s.name, f.name, sh(k == 0 ? procedureColumnIn : procedureColumnResult), type, wmb.typeName(type), size, size,
							integral(type) ? sh(0) : null, numeric(type) ? sh(10) : null, sh(req ? procedureNoNulls : procedureNullable), f.description(), f.get("default"),
							null, null, type == Types.VARCHAR ? size : null, pos, req ? "NO" : "YES", s.name });
				}
		}
		return rs("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME,COLUMN_TYPE:H,DATA_TYPE:I,TYPE_NAME,PRECISION:I,LENGTH:I,SCALE:H,RADIX:H,NULLABLE:H,REMARKS,COLUMN_DEF,SQL_DATA_TYPE:I,SQL_DATETIME_SUB:I,CHAR_OCTET_LENGTH:I,ORDINAL_POSITION:I,IS_NULLABLE,SPECIFIC_NAME", rows);
	}

	public ResultSet getSchemas() throws SQLException {
		return getSchemas(null, null);
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		if (scope(catalog, schemaPattern))
			rows.add(new Object[] { SCH, CAT });
		return rs("TABLE_SCHEM,TABLE_CATALOG", rows);
	}

	public ResultSet getCatalogs() throws SQLException {
		return rs("TABLE_CAT", Arrays.<Object[]>asList(new Object[] { CAT }));
	}

	public ResultSet getTableTypes() throws SQLException {
		return rs("TABLE_TYPE", Arrays.<Object[]>asList(new Object[] { "TABLE" }, new Object[] { "VIEW" }));
	}

	public ResultSet getTypeInfo() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int t : TYPES) {
			boolean text = t == Types.VARCHAR, quoted = text || t == Types.DATE || t == Types.TIMESTAMP;
			rows.add(new Object[] { wmb.typeName(t), t, text ? Integer.MAX_VALUE : size(null, t), quoted ? "'" : null, quoted ? "'" : null, null, sh(typeNullable), text,
					sh(text ? typeSearchable : typePredBasic), numeric(t) ? false : null, false, false, wmb.typeName(t), sh(0), sh(0), null, null, numeric(t) ? 10 : null });
		}
		return rs("TYPE_NAME,DATA_TYPE:I,PRECISION:I,LITERAL_PREFIX,LITERAL_SUFFIX,CREATE_PARAMS,NULLABLE:H,CASE_SENSITIVE:B,SEARCHABLE:H,UNSIGNED_ATTRIBUTE:B,FIXED_PREC_SCALE:B,AUTO_INCREMENT:B,LOCAL_TYPE_NAME,MINIMUM_SCALE:H,MAXIMUM_SCALE:H,SQL_DATA_TYPE:I,SQL_DATETIME_SUB:I,NUM_PREC_RADIX:I", rows);
	}

	// ---- empty, correctly shaped

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
		return rs("FUNCTION_CAT,FUNCTION_SCHEM,FUNCTION_NAME,REMARKS,FUNCTION_TYPE:H,SPECIFIC_NAME", null);
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
		return rs("FUNCTION_CAT,FUNCTION_SCHEM,FUNCTION_NAME,COLUMN_NAME,COLUMN_TYPE:H,DATA_TYPE:I,TYPE_NAME,PRECISION:I,LENGTH:I,SCALE:H,RADIX:H,NULLABLE:H,REMARKS,CHAR_OCTET_LENGTH:I,ORDINAL_POSITION:I,IS_NULLABLE,SPECIFIC_NAME", null);
	}

	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
		return rs("TYPE_CAT,TYPE_SCHEM,TYPE_NAME,CLASS_NAME,DATA_TYPE:I,REMARKS,BASE_TYPE:H", null);
	}

	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
		return rs("TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SUPERTYPE_CAT,SUPERTYPE_SCHEM,SUPERTYPE_NAME", null);
	}

	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return rs("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,SUPERTABLE_NAME", null);
	}

	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
		return rs("TYPE_CAT,TYPE_SCHEM,TYPE_NAME,ATTR_NAME,DATA_TYPE:I,ATTR_TYPE_NAME,ATTR_SIZE:I,DECIMAL_DIGITS:I,NUM_PREC_RADIX:I,NULLABLE:I,REMARKS,ATTR_DEF,SQL_DATA_TYPE:I,SQL_DATETIME_SUB:I,CHAR_OCTET_LENGTH:I,ORDINAL_POSITION:I,IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE:H", null);
	}

	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
		return rs("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE", null);
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		return rs("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,GRANTOR,GRANTEE,PRIVILEGE,IS_GRANTABLE", null);
	}

	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		return rs("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE:I,COLUMN_SIZE:I,DECIMAL_DIGITS:I,NUM_PREC_RADIX:I,COLUMN_USAGE,REMARKS,CHAR_OCTET_LENGTH:I,IS_NULLABLE", null);
	}

	public ResultSet getClientInfoProperties() throws SQLException {
		return rs("NAME,MAX_LEN:I,DEFAULT_VALUE,DESCRIPTION", null);
	}

	// ---- identity (LinkedInDatabaseMetaData gives the same answers)

	public String getDriverName() throws SQLException { return "CData JDBC Driver for LinkedIn 2026"; }
	public String getDatabaseProductName() throws SQLException { return "LinkedIn"; }
	public String getDatabaseProductVersion() throws SQLException { return "26.0.9770"; }
	public int getDriverMajorVersion() { return 26; }
	public int getDriverMinorVersion() { return 0; }
	public String getDriverVersion() throws SQLException { return "26.0.9770.0"; }
	public int getDatabaseMajorVersion() throws SQLException { return 26; }
	public int getDatabaseMinorVersion() throws SQLException { return 0; }
	public int getJDBCMajorVersion() throws SQLException { return 4; }
	public int getJDBCMinorVersion() throws SQLException { return 2; }

	public String getURL() throws SQLException { return "jdbc:linkedin:" + connection.c().Q(); }

	public String getUserName() throws SQLException {
		String id = connection.c().a("OAuthClientId");
		return id == null ? "" : id;
	}

	public Connection getConnection() throws SQLException { return owner; }

	// ---- capabilities

	public boolean allProceduresAreCallable() { return true; }
	public boolean allTablesAreSelectable() { return true; }
	public boolean isReadOnly() { return false; }
	public boolean nullsAreSortedHigh() { return false; }
	public boolean nullsAreSortedLow() { return true; }
	public boolean nullsAreSortedAtStart() { return false; }
	public boolean nullsAreSortedAtEnd() { return false; }
	public boolean usesLocalFiles() { return false; }
	public boolean usesLocalFilePerTable() { return false; }
	public boolean supportsMixedCaseIdentifiers() { return false; }
	public boolean storesUpperCaseIdentifiers() { return false; }
	public boolean storesLowerCaseIdentifiers() { return false; }
	public boolean storesMixedCaseIdentifiers() { return true; }
	public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() { return false; }
	public boolean storesMixedCaseQuotedIdentifiers() { return true; }
	public String getIdentifierQuoteString() { return "\""; }
	public String getSQLKeywords() { return "EXEC,LIMIT"; }
	public String getNumericFunctions() { return ""; }
	public String getStringFunctions() { return ""; }
	public String getSystemFunctions() { return ""; }
	public String getTimeDateFunctions() { return ""; }
	public String getSearchStringEscape() { return "\\"; }
	public String getExtraNameCharacters() { return ""; }
	public boolean supportsAlterTableWithAddColumn() { return false; }
	public boolean supportsAlterTableWithDropColumn() { return false; }
	public boolean supportsColumnAliasing() { return true; }
	public boolean nullPlusNonNullIsNull() { return true; }
	public boolean supportsConvert() { return false; }
	public boolean supportsConvert(int fromType, int toType) { return false; }
	public boolean supportsTableCorrelationNames() { return false; }
	public boolean supportsDifferentTableCorrelationNames() { return false; }
	public boolean supportsExpressionsInOrderBy() { return false; }
	public boolean supportsOrderByUnrelated() { return false; }
	public boolean supportsGroupBy() { return false; }
	public boolean supportsGroupByUnrelated() { return false; }
	public boolean supportsGroupByBeyondSelect() { return false; }
	public boolean supportsLikeEscapeClause() { return false; }
	public boolean supportsMultipleResultSets() { return false; }
	public boolean supportsMultipleTransactions() { return false; }
	public boolean supportsNonNullableColumns() { return true; }
	public boolean supportsMinimumSQLGrammar() { return true; }
	public boolean supportsCoreSQLGrammar() { return false; }
	public boolean supportsExtendedSQLGrammar() { return false; }
	public boolean supportsANSI92EntryLevelSQL() { return false; }
	public boolean supportsANSI92IntermediateSQL() { return false; }
	public boolean supportsANSI92FullSQL() { return false; }
	public boolean supportsIntegrityEnhancementFacility() { return false; }
	public boolean supportsOuterJoins() { return false; }
	public boolean supportsFullOuterJoins() { return false; }
	public boolean supportsLimitedOuterJoins() { return false; }
	public String getSchemaTerm() { return "schema"; }
	public String getProcedureTerm() { return "procedure"; }
	public String getCatalogTerm() { return "catalog"; }
	public boolean isCatalogAtStart() { return true; }
	public String getCatalogSeparator() { return "."; }
	public boolean supportsSchemasInDataManipulation() { return true; }
	public boolean supportsSchemasInProcedureCalls() { return true; }
	public boolean supportsSchemasInTableDefinitions() { return false; }
	public boolean supportsSchemasInIndexDefinitions() { return false; }
	public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
	public boolean supportsCatalogsInDataManipulation() { return true; }
	public boolean supportsCatalogsInProcedureCalls() { return true; }
	public boolean supportsCatalogsInTableDefinitions() { return false; }
	public boolean supportsCatalogsInIndexDefinitions() { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
	public boolean supportsPositionedDelete() { return false; }
	public boolean supportsPositionedUpdate() { return false; }
	public boolean supportsSelectForUpdate() { return false; }
	public boolean supportsStoredProcedures() { return true; }
	public boolean supportsSubqueriesInComparisons() { return false; }
	public boolean supportsSubqueriesInExists() { return false; }
	public boolean supportsSubqueriesInIns() { return false; }
	public boolean supportsSubqueriesInQuantifieds() { return false; }
	public boolean supportsCorrelatedSubqueries() { return false; }
	public boolean supportsUnion() { return false; }
	public boolean supportsUnionAll() { return false; }
	public boolean supportsOpenCursorsAcrossCommit() { return true; }
	public boolean supportsOpenCursorsAcrossRollback() { return true; }
	public boolean supportsOpenStatementsAcrossCommit() { return true; }
	public boolean supportsOpenStatementsAcrossRollback() { return true; }
	public int getMaxBinaryLiteralLength() { return 0; }
	public int getMaxCharLiteralLength() { return 0; }
	public int getMaxColumnNameLength() { return 0; }
	public int getMaxColumnsInGroupBy() { return 0; }
	public int getMaxColumnsInIndex() { return 0; }
	public int getMaxColumnsInOrderBy() { return 0; }
	public int getMaxColumnsInSelect() { return 0; }
	public int getMaxColumnsInTable() { return 0; }
	public int getMaxConnections() { return 0; }
	public int getMaxCursorNameLength() { return 0; }
	public int getMaxIndexLength() { return 0; }
	public int getMaxSchemaNameLength() { return 0; }
	public int getMaxProcedureNameLength() { return 0; }
	public int getMaxCatalogNameLength() { return 0; }
	public int getMaxRowSize() { return 0; }
	public boolean doesMaxRowSizeIncludeBlobs() { return false; }
	public int getMaxStatementLength() { return 0; }
	public int getMaxStatements() { return 0; }
	public int getMaxTableNameLength() { return 0; }
	public int getMaxTablesInSelect() { return 0; }
	public int getMaxUserNameLength() { return 0; }
	public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_NONE; }
	public boolean supportsTransactions() { return false; }
	public boolean supportsTransactionIsolationLevel(int level) { return level == Connection.TRANSACTION_NONE; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
	public boolean supportsDataManipulationTransactionsOnly() { return false; }
	public boolean dataDefinitionCausesTransactionCommit() { return false; }
	public boolean dataDefinitionIgnoredInTransactions() { return false; }
	public boolean supportsResultSetType(int type) { return type == ResultSet.TYPE_FORWARD_ONLY; }
	public boolean supportsResultSetConcurrency(int type, int concurrency) { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
	public boolean ownUpdatesAreVisible(int type) { return false; }
	public boolean ownDeletesAreVisible(int type) { return false; }
	public boolean ownInsertsAreVisible(int type) { return false; }
	public boolean othersUpdatesAreVisible(int type) { return false; }
	public boolean othersDeletesAreVisible(int type) { return false; }
	public boolean othersInsertsAreVisible(int type) { return false; }
	public boolean updatesAreDetected(int type) { return false; }
	public boolean deletesAreDetected(int type) { return false; }
	public boolean insertsAreDetected(int type) { return false; }
	public boolean supportsBatchUpdates() { return true; }
	public boolean supportsSavepoints() { return false; }
	public boolean supportsNamedParameters() { return false; }
	public boolean supportsMultipleOpenResults() { return false; }
	public boolean supportsGetGeneratedKeys() { return true; }
	public boolean supportsResultSetHoldability(int holdability) { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public int getResultSetHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public int getSQLStateType() { return sqlStateSQL; }
	public boolean locatorsUpdateCopy() { return false; }
	public boolean supportsStatementPooling() { return false; }
	public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
	public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
	public boolean autoCommitFailureClosesAllResultSets() { return false; }
	public boolean generatedKeyAlwaysReturned() { return false; }

	// ---- wrapper

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface != null && iface.isInstance(this))
			return iface.cast(this);
		throw iic.b("Not a wrapper for " + iface + ".");
	}

	public boolean isWrapperFor(Class<?> iface) { return iface != null && iface.isInstance(this); }
}
