/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.rt.RuntimeEnvironment;

import java.util.Properties;

public class JCoDestinationManager {

	public static final String ASHOST = "jco.client.ashost";

	/** Asks the registered provider for the destination's settings; they must name an application server. */
	public static JCoDestination getDestination(String destinationName) throws JCoException {
		DestinationDataProvider provider = RuntimeEnvironment.getDestinationDataProvider();
		if (provider == null) {
			throw new JCoException("No DestinationDataProvider registered");
		}
		Properties properties = provider.getDestinationProperties(destinationName);
		if (properties == null || properties.getProperty(ASHOST) == null) {
			throw new JCoException("Destination " + destinationName + " has no " + ASHOST);
		}
		return new JCoDestination();
	}
}
