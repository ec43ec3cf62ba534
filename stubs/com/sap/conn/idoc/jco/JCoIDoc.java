/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.idoc.jco;

import com.sap.conn.idoc.IDocFactory;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.ext.ServerDataProvider;
import com.sap.conn.jco.rt.RuntimeEnvironment;

import java.util.Properties;

public class JCoIDoc {

	public static final String PROGID = "jco.server.progid";

	/** A server for the settings that the registered provider gives that name; they must name a program ID. */
	public static JCoIDocServer getServer(String serverName) throws JCoException {
		ServerDataProvider provider = RuntimeEnvironment.getServerDataProvider();
		if (provider == null) {
			throw new JCoException("No ServerDataProvider registered");
		}
		Properties properties = provider.getServerProperties(serverName);
		if (properties == null || properties.getProperty(PROGID) == null) {
			throw new JCoException("Server " + serverName + " has no " + PROGID);
		}
		return new JCoIDocServer(properties.getProperty(PROGID));
	}

	public static IDocFactory getIDocFactory() {
		return new IDocFactory();
	}
}
