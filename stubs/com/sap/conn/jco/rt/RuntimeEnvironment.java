/* Stand-in for SAP JCo (not served by any registry here): only the members this project calls. */
package com.sap.conn.jco.rt;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.ServerDataProvider;

/** Holds the one destination and the one server data provider of this process. */
public class RuntimeEnvironment {

	private static DestinationDataProvider destinationDataProvider;

	private static ServerDataProvider serverDataProvider;

	public static synchronized void registerDestinationDataProvider(DestinationDataProvider provider) {
		if (destinationDataProvider != null) {
			throw new IllegalStateException("DestinationDataProvider already registered");
		}
		destinationDataProvider = provider;
	}

	public static synchronized boolean isDestinationDataProviderRegistered() {
		return destinationDataProvider != null;
	}

	public static synchronized void registerServerDataProvider(ServerDataProvider provider) {
		if (serverDataProvider != null) {
			throw new IllegalStateException("ServerDataProvider already registered");
		}
		serverDataProvider = provider;
	}

	public static synchronized boolean isServerDataProviderRegistered() {
		return serverDataProvider != null;
	}

	public static synchronized DestinationDataProvider getDestinationDataProvider() {
		return destinationDataProvider;
	}

	public static synchronized ServerDataProvider getServerDataProvider() {
		return serverDataProvider;
	}
}
