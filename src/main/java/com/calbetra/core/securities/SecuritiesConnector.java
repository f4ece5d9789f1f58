package com.calbetra.core.securities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The access to the securities database of one securities version. The offline database is an
 * embedded H2 database in memory, filled from the version's resource securities.csv (lines
 * "isin;name"); it lives until it is shut down. A version without that resource has no offline
 * database.
 */
public class SecuritiesConnector {

	private final JdbcDataSource offline;

	/**
	 * Creates the offline database of the version from its resource, if it has one.
	 * @throws IllegalStateException if the resource cannot be read into the database
	 */
	SecuritiesConnector(String version) {
		InputStream in = SecuritiesConnector.class.getResourceAsStream("/versions/" + version + "/securities.csv");
		if (in == null) {
			offline = null;
			return;
		}
		offline = new JdbcDataSource();
		offline.setURL("jdbc:h2:mem:" + version + ";DB_CLOSE_DELAY=-1");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				Connection conn = offline.getConnection()) {
			try (Statement create = conn.createStatement()) {
				create.execute("CREATE TABLE IF NOT EXISTS security (isin VARCHAR(12) PRIMARY KEY, name VARCHAR(200) NOT NULL)");
			}
			try (PreparedStatement insert = conn.prepareStatement("MERGE INTO security (isin, name) KEY (isin) VALUES (?, ?)")) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] columns = line.split(";", 2);
					if (columns.length == 2) {
						insert.setString(1, columns[0].trim());
						insert.setString(2, columns[1].trim());
						insert.executeUpdate();
					}
				}
			}
		} catch (IOException | SQLException e) {
			throw new IllegalStateException("cannot set up the offline securities database of " + version, e);
		}
	}

	public boolean isOfflineAvailable() {
		return offline != null;
	}

	/** @return the offline database, or null if the version has none */
	public DataSource getOfflineDatabase() {
		return offline;
	}

	/** @return the name of the security in the offline database, or null if it is unknown there */
	public String findName(String isin) throws SQLException {
		if (offline == null) {
			return null;
		}
		try (Connection conn = offline.getConnection();
				PreparedStatement query = conn.prepareStatement("SELECT name FROM security WHERE isin = ?")) {
			query.setString(1, isin);
			try (ResultSet result = query.executeQuery()) {
				return result.next() ? result.getString(1) : null;
			}
		}
	}
}
