/*
 * Serializable holder for one interface's configuration, filled through setters: its interface and
 * implementation classes, connector and endpoint names, interface type and a log flag.
 */
package wsa.frontend;

import java.io.Serializable;

import wsa.annotation.InterfaceType;

public class InterfaceDef implements Serializable {

	private static final long serialVersionUID = 7619729651925739498L;
	
	private Class<?> interfaceClass;
	
	private Class<?> implClass;
	
	private String connectorName;
	
	/**
	 * In the JCo branch of ClientProxyFactory this is passed to JcoProxy as the function name.
	 */
	private String endpointName;
	
	private InterfaceType interfaceType;
	
	/**
	 * Set from the IF_LOG column and stays 0 when never set.
	 */
	private int ifLog;
	
	/**
	 * Package-private, so only code in wsa.frontend, such as InterfaceDefManager, can create
	 * instances.
	 */
	InterfaceDef() { }

	public Class<?> getInterfaceClass() {
		return interfaceClass;
	}

	public void setInterfaceClass(Class<?> interfaceClass) {
		this.interfaceClass = interfaceClass;
	}

	public String getConnectorName() {
		return connectorName;
	}

	public void setConnectorName(String connectorName) {
		this.connectorName = connectorName;
	}
	
	public String getEndpointName() {
		return endpointName;
	}

	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
	}

	public InterfaceType getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(InterfaceType interfaceType) {
		this.interfaceType = interfaceType;
	}

	public Class<?> getImplClass() {
		return implClass;
	}

	public void setImplClass(Class<?> implClass) {
		this.implClass = implClass;
	}

	public int getIfLog() {
		return ifLog;
	}

	public void setIfLog(int ifLog) {
		this.ifLog = ifLog;
	}
}
