/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface ServerDataProvider {

	Properties getServerProperties(String serverName);

	boolean supportsEvents();

	void setServerDataEventListener(ServerDataEventListener eventListener);
}
