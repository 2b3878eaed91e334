/*
 * Holds the single c3p0 connection pool, built when the class loads with c3p0's default
 * configuration; callers borrow connections from it, and close shuts the pool at program exit.
 */
package com.belsatia.db;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DBMgr {
	private static DBMgr ins = new DBMgr();

	private ComboPooledDataSource dataSource;
 
	private DBMgr() { 
		dataSource = new ComboPooledDataSource();
	}

	public static DBMgr getInstance(){
		return ins;
	}

	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}

	public DataSource getDataSource() throws SQLException {
		return dataSource;
	}

	public static void close(){
		ins.dataSource.close();
	}
}
