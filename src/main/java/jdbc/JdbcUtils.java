/*
 * Closes a result set or statement, doing nothing for null and dropping any SQLException from
 * close, so cleanup can call it unconditionally.
 */
package jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Closes JDBC resources quietly; null is allowed.
 */
public class JdbcUtils {

	public static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

	public static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}
}
