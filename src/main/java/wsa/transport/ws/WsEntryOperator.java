/*
 * Turns web-service definition rows into configured CXF ServerFactoryBean objects. The constructor
 * reads credentials from server.properties. getWsEntry loads the interface, implementation,
 * optional interceptor and optional invoker classes by name, then wires them together with the
 * namespace factory, the address and the logging interceptors. The two getWsEntryList methods
 * apply getWsEntry to a given list or to the rows WsDataBuilder reads, and they drop entries that
 * fail.
 */
package wsa.transport.ws;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import message.Messages;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

import util.StringUtils;

/**
 * @Function WebService信息操作
 * 
 * Builds CXF server factories from service rows; basic auth is added only when both user and
 * password are set.
 */
public class WsEntryOperator {

	private static Log log = LogFactory.getLog(WsEntryOperator.class);

	private static final String SERVER_CONFIG = "server.properties";
	
	private String username;
	
	private String password;

	private WsDataBuilder builder = null;

	public WsEntryOperator() {
		builder = new WsDataBuilder();
		Messages messages = Messages.getInstance();
		Properties prop = messages.getProperties(SERVER_CONFIG);
		// Blank or missing credentials end up null through trimToNull, and a null credential
		// disables basic auth below.
		if ( prop != null ) {
			username = prop.getProperty("ws.server.user");
			username = StringUtils.trimToNull(username);
			if ( username != null ) {
				username = username.trim();
			}
			password = prop.getProperty("ws.server.passwd");
			password = StringUtils.trimToNull(password);
			if ( password != null ) {
				password = password.trim();
			}
		}
	}	

	/**
	 * Returns null for a null bean, or when the interface or implementation class cannot be loaded
	 * or instantiated; instantiation needs an accessible no-argument constructor.
	 */
	public ServerFactoryBean getWsEntry(WebServiceBean wsBean) {
		if (wsBean == null) {
			log.error("The input param is null");
			return null;
		}
		Class<?> interfaceClass = null;
		Object implObject = null;
		try {
			interfaceClass = Class.forName(wsBean.getInterfacePath());
			Class<?> implClass = Class.forName(wsBean.getImplPath());
			implObject = implClass.newInstance();
		} catch (Exception e) {
			log.error(wsBean.getInterfacePath(), e);
			return null;
		}

		AbstractPhaseInterceptor<SoapMessage> interceptor = null;
		if (!StringUtils.isEmpty(wsBean.getWsInterceptorPath())) {
			try {
				Class<?> interceptorClass = Class.forName(wsBean
						.getWsInterceptorPath());
				// A class that is not an AbstractPhaseInterceptor fails the cast; the exception is
				// caught and logged, and the service is still built without an interceptor.
				interceptor = (AbstractPhaseInterceptor) interceptorClass
						.newInstance();
				log.info("WebService[" + wsBean.getWsCode()
						+ "] has a Interceptor[" + interceptorClass.getName()
						+ "]!");
			} catch (Exception e) {
				// 对应WebService无拦截方法类
				log.error(e.getMessage(),e);
			}
		}
		
		AbstractWsInvoker invoker = null;
		if (!StringUtils.isEmpty(wsBean.getWsInvokerPath())) {
			try {
				Class<?> invokerClass = Class.forName(wsBean.getWsInvokerPath());
				invoker = (AbstractWsInvoker) invokerClass.newInstance();
				// The invoker receives the same implementation instance that becomes the service
				// bean.
				invoker.setProxy(implObject);
				log.info("WebService["+wsBean.getWsCode()+"] has a Invoker[" + invokerClass.getName() + "]!");
			} catch (Exception e) {
				// WebService无调用代理类
				log.error(e.getMessage(),e);
			}
		}
		
		ServerFactoryBean facBean = new ServerFactoryBean();
		// The namespace is ws.namespace plus the interface's simple name, or the CXF default when
		// that property is empty.
		facBean.setServiceFactory(new CustomServiceFactoryBean(interfaceClass
				.getSimpleName()));
		facBean.setServiceClass(interfaceClass);
		facBean.setAddress(wsBean.getWsPath());
		facBean.setServiceBean(implObject);
		facBean.setInvoker(invoker);
		if (interceptor != null) {
			facBean.getInInterceptors().add(interceptor);
		}
		// CXF sorts in-interceptors by phase, so the order of this list matters only between
		// interceptors of the same phase.
		if ( username != null && password != null ) {
			facBean.getInInterceptors().add(new BasicAuthAuthorizationInterceptor(username, password));
		}
		// Both logging interceptors get SERVER as the side marker and the row's if_log flag.
		facBean.getInInterceptors().add(new CustomLoggingInInterceptor(LogConstants.SERVER, wsBean.getIfLog()));
		facBean.getOutInterceptors().add(new CustomLoggingOutInterceptor(LogConstants.SERVER, wsBean.getIfLog()));		
		return facBean;
	}

	/**
	 * Returns null for a null or empty list; otherwise it returns a list that may be empty when
	 * every entry fails.
	 */
	public List<ServerFactoryBean> getWsEntryList(List<WebServiceBean> wsBeanList) {
		if (wsBeanList == null || wsBeanList.size() == 0) {
			log.error("The input param is null");
			return null;
		}
		
		List<ServerFactoryBean> wsEntryList = new ArrayList<ServerFactoryBean>();
		for ( WebServiceBean wsBean : wsBeanList) {
			ServerFactoryBean bean = getWsEntry(wsBean);
			if (bean == null) {
				continue;
			}
			wsEntryList.add(bean);
		}
		return wsEntryList;
	}
	
	public List<ServerFactoryBean> getWsEntryList() {
		// The builder returns an empty list on a database error, so a failed query also leads to
		// the null return.
		List<WebServiceBean> wsBeanList = builder.getWsEntryList();
		if ( wsBeanList == null || wsBeanList.size() ==0 ) {
			log.error("The WebService InfoList is null!");
			return null;
		}
		
		List<ServerFactoryBean> wsEntryList = new ArrayList<ServerFactoryBean>();		
		for ( WebServiceBean wsBean : wsBeanList) {
			ServerFactoryBean bean = getWsEntry(wsBean);
			if (bean == null) {
				continue;
			}
			wsEntryList.add(bean);
		}
		return wsEntryList;
	}

}
