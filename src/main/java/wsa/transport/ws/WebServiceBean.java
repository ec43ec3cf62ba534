/*
 * Holds one web-service definition row that WsEntryOperator turns into a CXF server factory.
 */
package wsa.transport.ws;

/**
 * @Function WebService对象载体
 * 
 */
public class WebServiceBean {

	// 服务名称
	private String wsCode;

	// 服务命名空间
	private String amroNamespace;

	// 服务接口包名+类名
	private String interfacePath;

	// 服务实现包名+类名
	private String implPath;

	// 服务发布地址
	private String wsPath;

	// 服务拦截类
	private String wsInterceptorPath;

	// 服务代理类包
	private String wsInvokerPath;

	// 描述
	private String wsDesc;

	// 是否记录重要的入站出站日志（针对某些没有配拦截类的WebService）
	private int ifLog;

	/**
	 * @Function getter & setter
	 * 
	 */
	
	public String getWsCode() {
		// WsDataBuilder fills it with the upper-cased address; for example, order becomes ORDER.
		return wsCode;
	}

	public void setWsCode(String wsCode) {
		this.wsCode = wsCode;
	}

	public String getAmroNamespace() {
		return amroNamespace;
	}

	public void setAmroNamespace(String amroNamespace) {
		this.amroNamespace = amroNamespace;
	}

	public String getInterfacePath() {
		return interfacePath;
	}

	public void setInterfacePath(String interfacePath) {
		this.interfacePath = interfacePath;
	}

	public String getImplPath() {
		return implPath;
	}

	public void setImplPath(String implPath) {
		this.implPath = implPath;
	}

	public String getWsInvokerPath() {
		return wsInvokerPath;
	}

	public void setWsInvokerPath(String wsInvokerPath) {
		this.wsInvokerPath = wsInvokerPath;
	}

	/**
	 * Set to a slash plus the address column, for example /order, and used as the CXF endpoint
	 * address.
	 */
	public String getWsPath() {
		return wsPath;
	}

	public void setWsPath(String wsPath) {
		this.wsPath = wsPath;
	}

	/**
	 * When not empty, WsEntryOperator loads this class by name, as it does for the invoker path; a
	 * failure is logged and the service is built without it.
	 */
	public String getWsInterceptorPath() {
		return wsInterceptorPath;
	}

	public void setWsInterceptorPath(String wsInterceptorPath) {
		this.wsInterceptorPath = wsInterceptorPath;
	}

	public String getWsDesc() {
		return wsDesc;
	}

	public void setWsDesc(String wsDesc) {
		this.wsDesc = wsDesc;
	}

	/**
	 * Passed unchanged to both logging interceptors; a NULL column reads as 0.
	 */
	public int getIfLog() {
		return ifLog;
	}

	public void setIfLog(int ifLog) {
		this.ifLog = ifLog;
	}

}
