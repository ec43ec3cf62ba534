/*
 * Checks each request's HTTP Basic credentials in the receive phase against the user name and
 * password given at construction. On a match the message continues untouched; otherwise it logs a
 * warning, aborts the interceptor chain and writes a 401 with a Basic challenge straight to the
 * servlet response.
 */
package wsa.transport.ws;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.apache.cxf.phase.Phase;
import org.apache.cxf.transport.http.AbstractHTTPDestination;

/**
 * Lets a request through only with the HTTP Basic credentials given; any other is answered 401
 * and never reaches the service.
 */
public class BasicAuthAuthorizationInterceptor extends AbstractPhaseInterceptor<Message> {

	private static Log log = LogFactory.getLog(BasicAuthAuthorizationInterceptor.class);

	private String username;

	private String password;

	public BasicAuthAuthorizationInterceptor(String username, String password) {
		super(Phase.RECEIVE);
		this.username = username;
		this.password = password;
	}

	@Override
	public void handleMessage(Message message) throws Fault {
		AuthorizationPolicy policy = message.get(AuthorizationPolicy.class);
		// Calling equals on the configured values means a missing policy, or one with a null user
		// name or password, simply fails to match.
		if (policy != null && username.equals(policy.getUserName()) && password.equals(policy.getPassword())) {
			return;
		}
		log.warn("Refused request without valid credentials for " + message.get(Message.REQUEST_URL));
		HttpServletResponse response = (HttpServletResponse) message.get(AbstractHTTPDestination.HTTP_RESPONSE);
		// Aborting first keeps the refused request from reaching later interceptors and the
		// service.
		message.getInterceptorChain().abort();
		try {
			response.setHeader("WWW-Authenticate", "Basic realm=\"WebService\"");
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
		} catch (Exception e) {
			// A failure while writing the 401 surfaces to CXF as a Fault.
			throw new Fault(e);
		}
	}
}
