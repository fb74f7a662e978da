package cdata.jdbc.linkedin;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

class WriteTest extends StandIn {

	/**
	 * Inserts one post with the given Comment and a fixed author, visibility, lifecycle state and
	 * parent. It asserts that exactly one row changed and returns the first generated key, which
	 * callers treat as the post's Id.
	 */
	private static String newPost(Connection c, String text) throws SQLException {
		PreparedStatement ps = c.prepareStatement("INSERT INTO CompanyStatusUpdates (Comment, CreatedBy, Visibility, LifecycleState, ParentPostURN) "
				+ "VALUES (?, 'urn:li:organization:1001', 'PUBLIC', 'PUBLISHED', ?)", Statement.RETURN_GENERATED_KEYS);
		ps.setString(1, text);
		ps.setString(2, "urn:li:share:2001");
		assertEquals(1, ps.executeUpdate());
		// The keys are only available because the statement was prepared with
		// RETURN_GENERATED_KEYS; without that flag JDBC drivers need not return them.
		ResultSet keys = ps.getGeneratedKeys();
		assertTrue(keys.next());
		return keys.getString(1);
	}

	/** An inserted post comes back with its generated key and the values written. */
	@Test
	void insertPost() throws Exception {
		try (Connection c = connect("")) {
			String id = newPost(c, "Inserted");
			assertEquals(List.of("Inserted|urn:li:share:2001|PUBLIC"), rows(c, "SELECT Comment, ParentPostURN, Visibility FROM CompanyStatusUpdates WHERE Id = ?", id));
		}
	}

	/** UPDATE patches each post the WHERE selects and returns the count. */
	@Test
	void updatePost() throws Exception {
		try (Connection c = connect("")) {
			String id = newPost(c, "Before");
			// The WHERE filters on Comment rather than Id, so the expected count of 1 holds only
			// while no other post in the shared server has the text 'Before'.
			assertEquals(1, c.createStatement().executeUpdate("UPDATE CompanyStatusUpdates SET Comment = 'After', LifecycleState = 'DRAFT' WHERE Comment = 'Before'"));
			assertEquals(List.of("After|DRAFT"), rows(c, "SELECT Comment, LifecycleState FROM CompanyStatusUpdates WHERE Id = ?", id));
		}
	}

	/** DELETE removes the posts the WHERE selects, by their key. */
	@Test
	void deletePost() throws Exception {
		try (Connection c = connect("")) {
			String id = newPost(c, "Doomed");
			// Deleting by the generated key should remove exactly this one post, and the empty
			// SELECT after it proves it is gone.
			assertEquals(1, prepare(c, "DELETE FROM CompanyStatusUpdates WHERE Id = ?", id).executeUpdate());
			assertEquals(List.of(), rows(c, "SELECT Id FROM CompanyStatusUpdates WHERE Id = ?", id));
		}
	}

	/** A comment is inserted on a post, updated and deleted through its post and actor. */
	@Test
	void insertUpdateDeleteComment() throws Exception {
		try (Connection c = connect("")) {
			Statement st = c.createStatement();
			st.executeUpdate("INSERT INTO Comments (UpdateId, Text, CreatedBy) VALUES ('urn:li:share:2002', 'First', 'urn:li:person:abc123')", Statement.RETURN_GENERATED_KEYS);
			ResultSet keys = st.getGeneratedKeys();
			assertTrue(keys.next());
			// Both declarations share one line: where filters by parent post and comment key and
			// is reused by every later statement, and id is the generated comment key bound to its
			// ?.
			String where = " WHERE UpdateId = 'urn:li:share:2002' AND Id = ?", id = keys.getString(1);
			assertEquals(List.of("First|urn:li:person:abc123"), rows(c, "SELECT Text, CreatedBy FROM Comments" + where, id));
			assertEquals(1, prepare(c, "UPDATE Comments SET Text = 'Second'" + where, id).executeUpdate());
			assertEquals(List.of("Second"), rows(c, "SELECT Text FROM Comments" + where, id));
			assertEquals(1, prepare(c, "DELETE FROM Comments" + where, id).executeUpdate());
			assertEquals(List.of(), rows(c, "SELECT Text FROM Comments" + where, id));
		}
	}

	/** An event's VanityName is updated. */
	@Test
	void updateEvent() throws Exception {
		try (Connection c = connect("")) {
			// No test inserts an event, so the event with Id 4001 must already exist in the seed
			// that StandIn loads.
			assertEquals(1, c.createStatement().executeUpdate("UPDATE Events SET VanityName = 'renamed' WHERE Id = '4001'"));
			assertEquals(List.of("renamed"), rows(c, "SELECT VanityName FROM Events WHERE Id = '4001'"));
		}
	}

	/** Rejected writes name their reason: a missing required or read-only column, a column UPDATE cannot set, a table without DELETE. */
	@Test
	void rejectedWrites() throws Exception {
		try (Connection c = connect("")) {
			Statement st = c.createStatement();
			// A post insert that leaves out CreatedBy must fail, and the message must name that
			// column.
			assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO CompanyStatusUpdates (Comment) VALUES ('x')")).getMessage().contains("CreatedBy"));
			// Id is generated by the insert, so supplying it for a comment must be rejected with a
			// message naming Id.
			assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO Comments (Id, UpdateId, Text, CreatedBy) VALUES ('1', 'a', 'b', 'c')")).getMessage().contains("Id"));
			// Visibility can be set on insert, as newPost does, but an UPDATE of it must be
			// refused.
			assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("UPDATE CompanyStatusUpdates SET Visibility = 'PUBLIC' WHERE Id = 'x'")).getMessage().contains("Visibility"));
			// Events accept UPDATE, as updateEvent shows, but a DELETE on them must fail with a
			// message naming DELETE.
			assertTrue(assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Events WHERE Id = '4001'")).getMessage().contains("DELETE"));
		}
	}
}
