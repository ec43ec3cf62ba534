/*
 * Creates dynamic proxies for configured interfaces. The definition is looked up by the
 * interface's class name and its connector is fetched by name. Calls then go to a web service
 * handler or a JCo handler, chosen by the definition's type. Either create returns null when the
 * definition, its interface class or its connector is missing.
 */
package wsa.frontend;

import java.lang.reflect.Proxy;

import wsa.annotation.InterfaceType;
import wsa.connector.Connector;
import wsa.connector.ConnectorManager;
import wsa.frontend.jco.JcoConnector;
import wsa.frontend.jco.JcoFunctionSupport;
import wsa.frontend.jco.JcoProxy;
import wsa.frontend.ws.WebServiceConnector;
import wsa.frontend.ws.WsProxy;

public class ClientProxyFactory {

	/**
	 * Eagerly created single shared instance; the factory keeps no other state.
	 */
	private static ClientProxyFactory instance = new ClientProxyFactory();
	
	public static ClientProxyFactory getInstance() {
		return instance;
	}
	
	public Object create(Class<?> interfaceClass) throws Exception {
		InterfaceDef interfaceDef = InterfaceDefManager.newInstance(interfaceClass.getName());
		return this.create(interfaceDef);
	}
	
	public Object create(InterfaceDef def) throws Exception {
		
		if (def == null || def.getInterfaceClass() == null) {
			return null;
		}
		
		Class<?> interfaceClass = def.getInterfaceClass();
		
		Connector connector = ConnectorManager.getInstance().getConnector(def.getConnectorName());
		if (connector == null) {
			return null;
		}
		
		InterfaceType interfaceType = def.getInterfaceType();
		Object obj = null;
		// Any type other than WS, including null, takes the JCo branch, where the connector must
		// be a JcoConnector or the cast throws ClassCastException.
		if (interfaceType == InterfaceType.WS) {
			WebServiceConnector wsconnector = (WebServiceConnector) connector;
			WsProxy wsProxy = new WsProxy(wsconnector, def);
			obj = Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, wsProxy);
			
		} else {
			// JCO proxy
			JcoConnector jcoConnector = (JcoConnector) connector;
			
			Class<?> implClass = def.getImplClass();
			
			// The JCo branch needs implClass set, with an accessible no-argument constructor, and
			// the object must extend JcoFunctionSupport.
			Object implObject = implClass.newInstance();
			
			JcoProxy jcoProxy = new JcoProxy(jcoConnector, def.getEndpointName(), (JcoFunctionSupport) implObject);
			obj = Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[]{interfaceClass}, jcoProxy);
		}
		
		return obj;
	}

}
