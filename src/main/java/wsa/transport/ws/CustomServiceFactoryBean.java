/*
 * Replaces the CXF service namespace with a configured prefix joined to the service interface
 * name.
 */
package wsa.transport.ws;

import java.util.Properties;

import message.Messages;

import org.apache.cxf.wsdl.service.factory.ReflectionServiceFactoryBean;

import util.StringUtils;

/**
 * @Function WebService命名空间自定义
 * 
 */
public class CustomServiceFactoryBean extends ReflectionServiceFactoryBean {
	
	private String serviceClassString;
	
	private static String PREFIX_NAMESPACE_STRING = null;	
	
	public CustomServiceFactoryBean(String serviceClassString) {
		this.serviceClassString = serviceClassString;
		// The prefix is static and is set once from ws.namespace; while that property is empty,
		// each new instance reads it again.
		if (PREFIX_NAMESPACE_STRING == null) {
			Properties properties = Messages.getInstance().getProperties();
			String namespace = properties.getProperty("ws.namespace");
			if (!StringUtils.isEmpty(namespace)) {
				PREFIX_NAMESPACE_STRING = namespace;
			}
		}
	}

	@Override
	protected String getServiceNamespace() {
		if (PREFIX_NAMESPACE_STRING == null) {
			return super.getServiceNamespace();
		}
		// For example, ws.namespace=a.b and OrderService give a.b.OrderService.
		return PREFIX_NAMESPACE_STRING + "." + serviceClassString;
	}	
	
}
