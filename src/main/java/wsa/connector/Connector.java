package wsa.connector;

import java.util.Properties;

/**
 * A named client-side connection; ConnectorManager names it, hands it its settings, then starts it.
 */
public interface Connector {

	public void setConnectorName(String connectorName);

	public String getConnectorName();

	/**
	 * Called once, before start, with the connector's whole settings file.
	 */
	public void init(Properties prop) throws ConnectorException;

	public void start() throws ConnectorException;

	public void stop() throws ConnectorException;
}
