/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco.server;

public interface JCoServerTIDHandler {

	boolean checkTID(JCoServerContext serverCtx, String tid);

	void commit(JCoServerContext serverCtx, String tid);

	void confirmTID(JCoServerContext serverCtx, String tid);

	void rollback(JCoServerContext serverCtx, String tid);
}
