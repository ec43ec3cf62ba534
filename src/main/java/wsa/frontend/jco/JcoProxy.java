package wsa.frontend.jco;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class JcoProxy implements InvocationHandler {

	private JcoFunctionSupport support;
	
	private JCoRepository repository;
	
	private String functionName;
		
	/**
	 * Looks the function up at proxy creation, to fail early if the repository does not know the
	 * name; each call then runs on a new function from the repository.
	 */
	public JcoProxy(JcoConnector connector, String functionName, JcoFunctionSupport jcoSupport) throws Exception {
		
		support = jcoSupport;
		
		JCoDestination jcoDest = connector.getJCoDestination();
		
		support.setDestination(jcoDest);
		
		repository = jcoDest.getRepository();
		this.functionName = functionName;
		JCoFunction jCoFunction = repository.getFunction(functionName);
		
		if (jCoFunction == null) {
			throw new Exception("The function name:"+ functionName + " does not exist.");
		}
		
		support.setFunction(jCoFunction);
	}
	
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Delegate the interface call to the function support object
		support.setFunction(repository.getFunction(functionName));
		// The interface method is invoked directly on the support object, so its class must
		// declare a compatible method with the same signature, or Method.invoke throws
		// IllegalArgumentException.
		return method.invoke(support, args);
	}
	

}
