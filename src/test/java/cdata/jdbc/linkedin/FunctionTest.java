package cdata.jdbc.linkedin;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

import PellaLin.UserFunction;
import PellaLin.lse;

class FunctionTest extends StandIn {

	/** GETFILESIZE formats a view's column and literals in each unit; a non-number is its error. */
	@Test
	void getFileSize() throws Exception {
		try (Connection c = connect("")) {
			assertEquals(List.of("11.72 KB"), rows(c, "SELECT GETFILESIZE(Duration) AS Size FROM Videos"));
			assertEquals(List.of("512 Bytes|1.5 MB|2 GB"), rows(c, "SELECT GETFILESIZE('512'), GETFILESIZE('1572864'), GETFILESIZE(2147483648) FROM Videos"));
			assertEquals(List.of("urn:li:video:V1"), rows(c, "SELECT URN FROM Videos WHERE GETFILESIZE(Duration) = '11.72 KB'"));
			SQLException e = assertThrows(SQLException.class, () -> rows(c, "SELECT GETFILESIZE('abc') FROM Videos"));
			assertTrue(e.getMessage().startsWith("GetFileSize"));
		}
	}

	/** A function registered from Java is listed by getFunctions and called by name from SQL; its lse and unknown names are errors. */
	@Test
	void registeredFunction() throws Exception {
		LinkedInConnection.registerFunction(new UserFunction("Suffix", (input, args) -> {
			if (input == null)
				throw new lse("Suffix", "no input");
			return input + args[0];
		}));
		try (Connection c = connect("")) {
			assertTrue(MetaDataTest.col(c.getMetaData().getFunctions(null, null, "%"), "FUNCTION_NAME").containsAll(List.of("GETFILESIZE", "SUFFIX")));
			assertEquals(List.of("acme!"), rows(c, "SELECT SUFFIX(VanityName, '!') FROM Organizations WHERE Id = '1001'"));
			assertTrue(assertThrows(SQLException.class, () -> rows(c, "SELECT Suffix(NULL, 'x') FROM Videos")).getMessage().contains("no input"));
			assertTrue(assertThrows(SQLException.class, () -> rows(c, "SELECT NOPE(URN) FROM Videos")).getMessage().contains("NOPE"));
		}
	}
}
