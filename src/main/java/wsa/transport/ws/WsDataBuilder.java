/*
 * Reads enabled web-service definitions of type WS from the ws_service table through the
 * connection bound to the current thread, and turns each row into a WebServiceBean.
 */
package wsa.transport.ws;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import jdbc.ConnectionHolder;
import jdbc.JdbcUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @Function WebService信息查询
 * 
 */
public class WsDataBuilder {

	private static Log log = LogFactory.getLog(WsDataBuilder.class);

	// WebService发布对象标志
	public static final String WS_OPERATION_FLAG = "WS";
	// WebService发布SQL
	private static String SELECT_WS_SERVICE_SQL = "select ws.namespace,ws.interface_class,ws.impl_class,ws.description ws_desc,ws.ws_addr,ws.if_log from ws_service ws where ws.enable = 1 and ws.service_type = ?";
	

	public WsDataBuilder() {
	}

	/**
	 * Reads the enabled "WS" services from the current thread's connection; on any error it logs
	 * and returns the rows read so far, possibly none, never null. The connection is not closed
	 * here; the result set and statement are closed in any case.
	 */
	public List<WebServiceBean> getWsEntryList() {
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		Connection connection = null;

		List<WebServiceBean> webServiceList = new ArrayList<>();
		try {
			// A missing connection is turned into an exception, so it takes the same
			// log-and-return path as a query failure.
			connection = ConnectionHolder.getCurrentConnection();
			if (connection == null) {
				throw new Exception("Get connection error.");
			}
			statement = connection.prepareStatement(SELECT_WS_SERVICE_SQL);
			// Binds service_type to WS; only rows with enable = 1 are selected.
			statement.setString(1, WS_OPERATION_FLAG);
			resultSet = statement.executeQuery();
			if (resultSet == null) {
				log.info("Have no WebService Entry!");
				return webServiceList;
			}
			while (resultSet.next()) {
				WebServiceBean bean = new WebServiceBean();
				// Each text column passes through filterForString, so SQL NULL or the text null
				// becomes an empty string.
				bean.setAmroNamespace(filterForString(resultSet
						.getString("NAMESPACE")));
				bean.setInterfacePath(filterForString(resultSet
						.getString("INTERFACE_CLASS")));
				bean.setImplPath(filterForString(resultSet
						.getString("IMPL_CLASS")));
				bean.setWsDesc(filterForString(resultSet.getString("WS_DESC")));
				// An address of order gives the code ORDER here and the path /order below; a NULL
				// address gives an empty code and the path /.
				bean.setWsCode(filterForString(resultSet.getString("WS_ADDR")).toUpperCase());
				bean.setWsPath("/"+filterForString(resultSet.getString("WS_ADDR")));
				// getInt returns 0 for a NULL if_log.
				bean.setIfLog(resultSet.getInt("IF_LOG"));
				webServiceList.add(bean);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			JdbcUtils.closeResultSet(resultSet);
			JdbcUtils.closeStatement(statement);
		}
		return webServiceList;
	}

	/**
	 * Returns the argument's toString(), or an empty string when the argument is null or equals
	 * the string null.
	 */
	public static String filterForString(Object str) {
		if (str != null && !str.equals("null")) {
			return str.toString();
		}
		return "";
	}

}
