/*
 * Tests the driver's DatabaseMetaData for tables, columns, keys and procedures, and two
 * per-connection settings that change results: setConnectionProperty and setSchemaDefinition. LIST
 * is a small two-column table script, and script hands it out for CompanyList only. col flattens
 * any result set into one pipe-joined string per row, so tests compare whole rows as lists;
 * FunctionTest uses it too.
 */
package cdata.jdbc.linkedin;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class MetaDataTest extends StandIn {

	/**
	 * A replacement CompanyList script. Id and Role are read from the organization and role fields
	 * of each element under /json/elements/, Role can be filtered with = only, and a GET calls
	 * linkedinadoSelect and pushes each row.
	 */
	static final String LIST = "<rsb:script><rsb:info title=\"CompanyList\" desc=\"Mine\">"
			+ "<attr name=\"Id\" xs:type=\"string\" other:xPath=\"organization\" />"
			+ "<attr name=\"Role\" xs:type=\"string\" other:xPath=\"role\" other:filterable=\"true\" other:supportedOperators=\"=\" />"
			+ "</rsb:info><rsb:set attr=\"relativexPath\" value=\"/json/elements/\" />"
			+ "<rsb:script method=\"GET\"><rsb:call op=\"linkedinadoSelect\"><rsb:push /></rsb:call></rsb:script></rsb:script>";

	/**
	 * Returns LIST for CompanyList in any letter case and null for every other table;
	 * schemaDefinition shows that a null leaves that table on its built-in script.
	 */
	static String script(String table) {
		return table.equalsIgnoreCase("CompanyList") ? LIST : null;
	}

	/**
	 * Reads the result set to its end, so it cannot be read again. Each row becomes its named
	 * columns' getString values joined by |; for example, Id and Role give
	 * urn:li:organization:1001|ADMINISTRATOR. A SQL NULL is appended as the text null.
	 */
	static List<String> col(ResultSet rs, String... names) throws SQLException {
		List<String> out = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder b = new StringBuilder();
			for (String n : names)
				b.append(b.length() > 0 ? "|" : "").append(rs.getString(n));
			out.add(b.toString());
		}
		return out;
	}

	/** getTables gives type and description, and filters by name pattern and types. */
	@Test
	void tables() throws Exception {
		try (Connection c = connect("")) {
			DatabaseMetaData md = c.getMetaData();
			// A null types array lists every table type, and REMARKS carries each table's
			// description.
			List<String> all = col(md.getTables(null, null, "%", null), "TABLE_NAME", "TABLE_TYPE", "REMARKS");
			assertTrue(all.contains("CompanyStatusUpdates|TABLE|Read and write posts in your organizations."), all.toString());
			assertTrue(all.contains("Organizations|VIEW|Query information about any LinkedIn organization, regardless of whether the individual is an administrator for that organization."));
			// The type filter applies together with the name pattern: every returned name starts
			// with Company and is a view, and the TABLE filter leaves only CompanyStatusUpdates.
			List<String> views = col(md.getTables(null, null, "Company%", new String[] {"VIEW"}), "TABLE_NAME", "TABLE_TYPE");
			assertTrue(views.contains("CompanyList|VIEW"), views.toString());
			assertTrue(views.stream().allMatch(v -> v.startsWith("Company") && v.endsWith("|VIEW")), views.toString());
			assertEquals(List.of("CompanyStatusUpdates"), col(md.getTables(null, null, "Company%", new String[] {"TABLE"}), "TABLE_NAME"));
		}
	}

	/** getColumns gives the script's columns in order with their JDBC types; getPrimaryKeys the key. */
	@Test
	void columnsAndKeys() throws Exception {
		try (Connection c = connect("")) {
			DatabaseMetaData md = c.getMetaData();
			// A null column pattern returns every column in script order. Each string is name|JDBC
			// type code|1-based position, so Date, the fourth column, sits at index 3 with
			// position 4.
			List<String> cols = col(md.getColumns(null, null, "CompanyStatusUpdates", null), "COLUMN_NAME", "DATA_TYPE", "ORDINAL_POSITION");
			assertEquals(List.of("Id", "Comment", "CompanyId", "Date", "CreatedBy", "FirstPublishedAt", "LastModified", "Visibility", "LifecycleState",
					"Content", "ContentCTALabel", "IsReshareDisabled", "ParentPostURN", "RootPostURN"), cols.stream().map(s -> s.split("\\|")[0]).toList());
			assertEquals("Id|" + Types.VARCHAR + "|1", cols.get(0));
			assertEquals("Date|" + Types.TIMESTAMP + "|4", cols.get(3));
			assertEquals("IsReshareDisabled|" + Types.BOOLEAN + "|12", cols.get(11));
			assertEquals(List.of("CompanyStatusUpdates|Id"), col(md.getPrimaryKeys(null, null, "CompanyStatusUpdates"), "TABLE_NAME", "COLUMN_NAME"));
		}
	}

	/** The references attribute gives imported and exported keys. */
	@Test
	void foreignKeys() throws Exception {
		try (Connection c = connect("")) {
			DatabaseMetaData md = c.getMetaData();
			String[] k = {"PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_NAME", "FKCOLUMN_NAME"};
			// Events.PostURN points at CompanyStatusUpdates.Id, so the same pair shows as an
			// imported key of Events and among the exported keys of CompanyStatusUpdates, which
			// may list others.
			assertEquals(List.of("CompanyStatusUpdates|Id|Events|PostURN"), col(md.getImportedKeys(null, null, "Events"), k));
			assertTrue(col(md.getExportedKeys(null, null, "CompanyStatusUpdates"), k).contains("CompanyStatusUpdates|Id|Events|PostURN"));
		}
	}

	/** getProcedures lists a procedure and getProcedureColumns its inputs and outputs. */
	@Test
	void procedures() throws Exception {
		try (Connection c = connect("")) {
			DatabaseMetaData md = c.getMetaData();
			assertTrue(col(md.getProcedures(null, null, "%"), "PROCEDURE_NAME").contains("UploadVideo"));
			// COLUMN_TYPE reads back as the text of the JDBC constant. procedureColumnIn (1) gives
			// entries like OwnerURN|1, and procedureColumnResult (3) marks the three outputs.
			String in = "|" + DatabaseMetaData.procedureColumnIn, out = "|" + DatabaseMetaData.procedureColumnResult;
			assertEquals(List.of("OwnerURN" + in, "LocalFile" + in, "FileStream" + in, "FileStreamSize" + in, "FileData" + in, "HasCaptions" + in,
					"HasThumbnail" + in, "VideoURN" + out, "CaptionsUploadURL" + out, "ThumbnailUploadURL" + out),
					col(md.getProcedureColumns(null, null, "UploadVideo", "%"), "COLUMN_NAME", "COLUMN_TYPE"));
		}
	}

	/** setConnectionProperty changes the token the next query sends. */
	@Test
	void connectionProperty() throws Exception {
		try (Connection c = connect("")) {
			String sql = "SELECT Id FROM CompanyList WHERE Role = 'ANALYST'";
			((LinkedInConnection) c).setConnectionProperty("OAuthAccessToken", "wrong");
			assertTrue(assertThrows(SQLException.class, () -> rows(c, sql)).getMessage().contains("Invalid access token"));
			((LinkedInConnection) c).setConnectionProperty("OAuthAccessToken", "test-token");
			assertEquals(List.of("urn:li:organization:1002"), rows(c, sql));
		}
	}

	/** A schema definition (interface or plain object) replaces a table's script until it is cleared. */
	@Test
	void schemaDefinition() throws Exception {
		try (Connection c = connect("")) {
			LinkedInConnection lc = (LinkedInConnection) c;
			DatabaseMetaData md = c.getMetaData();
			String sql = "SELECT * FROM CompanyList WHERE Role = 'ADMINISTRATOR'";
			// The cast makes the method reference an ISchemaDefinition. The two-column LIST script
			// then drives both metadata and queries for CompanyList.
			lc.setSchemaDefinition((ISchemaDefinition) MetaDataTest::script);
			assertEquals(List.of("Id", "Role"), col(md.getColumns(null, null, "CompanyList", null), "COLUMN_NAME"));
			assertEquals(List.of("urn:li:organization:1001|ADMINISTRATOR"), rows(c, sql));
			// script returns null for Events, which keeps its built-in columns; the %Name pattern
			// picks Name and VanityName.
			assertEquals(List.of("Name", "VanityName"), col(md.getColumns(null, null, "Events", "%Name"), "COLUMN_NAME"));
			// Passing null clears the definition, so CompanyList is back to its four built-in
			// columns both in metadata and in SELECT *.
			lc.setSchemaDefinition((ISchemaDefinition) null);
			assertEquals(List.of("Id", "RoleAssignee", "Role", "State"), col(md.getColumns(null, null, "CompanyList", null), "COLUMN_NAME"));
			assertEquals(4, c.createStatement().executeQuery(sql).getMetaData().getColumnCount());
			// An object that is not an ISchemaDefinition but has a public getScript(String) is
			// accepted as well and gives the same results as the interface form.
			lc.setSchemaDefinition(new Object() {
				public String getScript(String table) {
					return script(table);
				}
			});
			assertEquals(List.of("Id", "Role"), col(md.getColumns(null, null, "CompanyList", null), "COLUMN_NAME"));
			assertEquals(List.of("urn:li:organization:1001|ADMINISTRATOR"), rows(c, sql));
		}
	}
}
