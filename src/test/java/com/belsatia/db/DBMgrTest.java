/*
 * Takes connections from the DBMgr singleton, first directly and then through its data source. It
 * writes two rows to a table and reads them back in id order. It then closes the manager and
 * expects later requests to fail.
 */
package com.belsatia.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * Needs the database that db/setup.sh makes ready.
 */
public class DBMgrTest {

	@Test
	public void pooledConnectionsRunSqlUntilClosed() throws Exception {
		try(Connection c = DBMgr.getInstance().getConnection()){
			// A temporary table lasts only for this connection's session, so the run leaves
			// nothing behind in the database.
			c.createStatement().execute("CREATE TEMPORARY TABLE item (id int, name text)");
			// One prepared statement serves both rows, with both parameters set again before each
			// update.
			PreparedStatement insert = c.prepareStatement("INSERT INTO item VALUES (?, ?)");
			for(int id = 1; id <= 2; id++){
				insert.setInt(1, id);
				insert.setString(2, "item " + id);
				insert.executeUpdate();
			}
			ResultSet rs = c.createStatement().executeQuery("SELECT id, name FROM item ORDER BY id");
			for(int id = 1; id <= 2; id++){
				assertTrue(rs.next());
				assertEquals("item " + id, rs.getString("name"));
			}
			assertFalse(rs.next());
		}
		try(Connection c = DBMgr.getInstance().getDataSource().getConnection()){
			assertTrue(c.isValid(5));
		}
		// close is static and acts on the shared manager, so after it no connection can be had;
		// this step must come last.
		DBMgr.close();
		assertThrows(SQLException.class, () -> DBMgr.getInstance().getConnection());
	}
}
