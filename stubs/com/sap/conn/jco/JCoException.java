/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public JCoException(String message) {
		super(message);
	}

	public JCoException(String message, Throwable cause) {
		super(message, cause);
	}
}
