/*
 * Base for CXF invokers to which WsEntryOperator hands the service implementation through
 * setProxy.
 */
package wsa.transport.ws;

import org.apache.cxf.service.invoker.AbstractInvoker;

public abstract class AbstractWsInvoker extends AbstractInvoker {
	
	protected Object proxy;
	
	public void setProxy(Object proxy) {
		this.proxy = proxy;
	}
}
