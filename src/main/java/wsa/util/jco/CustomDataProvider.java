/*
 * Feeds JCo connection settings for both client destinations and servers from one Properties
 * object given at construction, returning it for any name requested and reporting no change
 * events.
 */
package wsa.util.jco;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.ServerDataEventListener;
import com.sap.conn.jco.ext.ServerDataProvider;

import java.util.Properties;

public class CustomDataProvider implements DestinationDataProvider,
		ServerDataProvider {

	/**
	 * Held by reference, not copied, so later edits by the caller show in every lookup.
	 */
	private Properties prop;

	public CustomDataProvider(Properties prop) {
		this.prop = prop;
	}

	@Override
	public Properties getDestinationProperties(String destinationName) {
		// The name is ignored, so every destination and server gets these same settings.
		return this.prop;
	}

	@Override
	public Properties getServerProperties(String serverName) {
		return this.prop;
	}

	@Override
	public boolean supportsEvents() {
		return false;
	}

	@Override
	public void setServerDataEventListener(ServerDataEventListener eventListener) {
		// events are not supported, so the listener is ignored
	}

	@Override
	public void setDestinationDataEventListener(
			DestinationDataEventListener eventListener) {
		// events are not supported, so the listener is ignored
	}

}
