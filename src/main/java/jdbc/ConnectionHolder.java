package jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import message.Messages;

/**
 * Keeps one JDBC connection per thread, opened from the JDBC settings file on first use.
 */
public class ConnectionHolder {

	public static final String JDBC_CONFIG = "jdbc.properties";

	private static ThreadLocal<Connection> currentConnection = new ThreadLocal<Connection>();

	/**
	 * The calling thread's connection, opened anew when it has none or it was closed.
	 */
	public static Connection getCurrentConnection() throws SQLException {
		Connection conn = currentConnection.get();
		// A connection closed by its user is replaced, not returned. Each thread holds its own, so
		// threads never share one.
		if (conn == null || conn.isClosed()) {
			// These settings come through the Messages cache, so edits after the first load are
			// not seen.
			Properties prop = Messages.getInstance().getProperties(JDBC_CONFIG);
			if (prop == null) {
				throw new SQLException("No " + JDBC_CONFIG + " on the classpath");
			}
			conn = DriverManager.getConnection(prop.getProperty("url"), prop.getProperty("user"), prop.getProperty("password"));
			currentConnection.set(conn);
		}
		return conn;
	}
}
