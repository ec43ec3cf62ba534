package wsa.transport.ws;

import java.util.List;

import javax.servlet.ServletConfig;

import org.apache.cxf.frontend.ServerFactoryBean;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

/**
 * Publishes the enabled services of ws_service on this servlet's bus, under the servlet's path.
 */
public class WsServlet extends CXFNonSpringServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void loadBus(ServletConfig sc) {
		// The bus must exist before any server is created on it.
		super.loadBus(sc);
		List<ServerFactoryBean> wsEntryList = new WsEntryOperator().getWsEntryList();
		// Without an entry list the servlet publishes no services.
		if (wsEntryList == null) {
			return;
		}
		for (ServerFactoryBean facBean : wsEntryList) {
			// Each server joins this servlet's bus, so its address sits under the servlet's
			// mapping.
			facBean.setBus(getBus());
			facBean.create();
		}
	}
}
