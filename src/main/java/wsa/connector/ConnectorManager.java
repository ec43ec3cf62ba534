package wsa.connector;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import message.Messages;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates each connector once from its settings file, connector/&lt;name&gt;.properties, whose
 * connector.class names the Connector class; the whole file goes to init.
 */
public class ConnectorManager {

	private static Log log = LogFactory.getLog(ConnectorManager.class);

	public static final String CONNECTOR_CLASS = "connector.class";

	private static ConnectorManager instance = new ConnectorManager();

	/**
	 * A plain HashMap is enough, because every access goes through the synchronized getConnector.
	 */
	private Map<String, Connector> connectors = new HashMap<String, Connector>();

	private ConnectorManager() {
	}

	public static ConnectorManager getInstance() {
		return instance;
	}

	/**
	 * The started connector of that name, or null when the name has no settings file.
	 */
	public synchronized Connector getConnector(String name) throws ConnectorException {
		Connector connector = connectors.get(name);
		// A null name returns null without reading any file.
		if (connector != null || name == null) {
			return connector;
		}
		Properties prop = Messages.loadProperties("connector/" + name + ".properties");
		if (prop == null) {
			log.error("Connector " + name + " has no settings");
			return null;
		}
		try {
			// The class needs a no-argument constructor. A missing connector.class, an unknown
			// class or a class that is not a Connector all end in ConnectorException.
			connector = (Connector) Class.forName(prop.getProperty(CONNECTOR_CLASS)).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new ConnectorException("Connector " + name + ": no class " + prop.getProperty(CONNECTOR_CLASS), e);
		}
		connector.setConnectorName(name);
		connector.init(prop);
		connector.start();
		// Stored only after init and start succeed, so a connector that failed is built again on
		// the next call.
		connectors.put(name, connector);
		return connector;
	}
}
