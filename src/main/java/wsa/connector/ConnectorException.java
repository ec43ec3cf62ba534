/*
 * Checked exception for connector failures, with a message and optionally the underlying cause.
 */
package wsa.connector;

public class ConnectorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectorException(String message) {
		super(message);
	}

	public ConnectorException(String message, Throwable cause) {
		super(message, cause);
	}
}
