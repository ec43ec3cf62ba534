/*
 * JCo connector whose init registers a destination data provider built from the given properties.
 * getJCoDestination then resolves a destination through the JCo destination manager.
 */
package wsa.frontend.jco;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.rt.RuntimeEnvironment;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wsa.connector.Connector;
import wsa.connector.ConnectorException;
import wsa.util.jco.CustomDataProvider;

public class JcoConnector implements Connector {

	private static Log log = LogFactory.getLog(JcoConnector.class);
	
	private String connectorName;
	
	
	@Override
	public void setConnectorName(String connectorName) {
		this.connectorName = connectorName;
	}

	@Override
	public String getConnectorName() {
		return this.connectorName;
	}

	@Override
	public void start() throws ConnectorException {
		
	}

	@Override
	public void stop() throws ConnectorException {
		
	}

	@Override
	public void init(Properties prop) throws ConnectorException {
		CustomDataProvider cdp = new CustomDataProvider(prop);
		try {
			RuntimeEnvironment.registerDestinationDataProvider(cdp);
		} catch (Exception e) {
			// A failed registration is only logged, so init returns normally without throwing
			// ConnectorException.
			log.error(e);
		}
	}

	
	public JCoDestination getJCoDestination() throws JCoException {
		// The destination name is fixed and does not depend on connectorName.
		return JCoDestinationManager.getDestination("jco.destination.repository_destination");
	}
}
