package wsa.frontend;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jdbc.ConnectionHolder;
import jdbc.JdbcUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import util.StringUtils;

import wsa.annotation.InterfaceType;

/**
 * Loads interface definitions from WS_FRONTEND once and keeps them in a static map keyed by
 * interface class name.
 */
public class InterfaceDefManager {

	private static Log log = LogFactory.getLog(InterfaceDefManager.class);
	
	public static String WS_CONNECTION = "wsclient";
	
	public static String RFC_CPONNECTION = "jcoclient";
	
	private static String SELECT_WS_FRONTEND = "select * from WS_FRONTEND WF";
	
	private static Map<String, InterfaceDef> interfaceDefCache;
	
	/**
	 * Builds an uncached definition with only type and default connector name; other types leave
	 * the connector name null.
	 */
	public static InterfaceDef newInstance(InterfaceType interfaceType) { 
		InterfaceDef instance = new InterfaceDef();
		instance.setInterfaceType(interfaceType);
		if (interfaceType == InterfaceType.RFC) {
			instance.setConnectorName(RFC_CPONNECTION);
		} else if (interfaceType == InterfaceType.WS) {
			instance.setConnectorName(WS_CONNECTION);
		}
		return instance; 
	}
	
	public static InterfaceDef newInstance(String interfacePath) {
		// The cache is built lazily and only once; rows added to the table later are not seen.
		if (interfaceDefCache == null) {
			initCache();
		}
		return interfaceDefCache.get(interfacePath);
	}
	
	
	public static InterfaceDef newInstance(String endpointName, InterfaceType interfaceType) {
		if (endpointName == null || endpointName.equals("")) {
			return null;
		}
		if (interfaceDefCache == null) {
			initCache();
		}
		
		// Linear scan, returning the first entry whose type and trimmed endpoint name match.
		Iterator<Map.Entry<String, InterfaceDef>> iter = interfaceDefCache.entrySet().iterator();
		while (iter.hasNext()) {
			InterfaceDef iterfaceItem = iter.next().getValue();
			if (iterfaceItem.getInterfaceType() == interfaceType && endpointName.equals(iterfaceItem.getEndpointName())) {
				return iterfaceItem;
			}
		}
		return null;
	}
	
	/**
	 * If loading fails, the error is only logged and the map stays partly filled, and no retry
	 * follows because it is no longer null.
	 */
	private static void initCache() {
		if (interfaceDefCache == null) {
			interfaceDefCache = new HashMap<String, InterfaceDef>();
		}
		
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			// Get the current connection
			conn = ConnectionHolder.getCurrentConnection();
			
			if (conn == null) {
				throw new Exception("Get connection error.");
			}
			
			stmt = conn.prepareStatement(SELECT_WS_FRONTEND);
			rs = stmt.executeQuery();
			while (rs.next()) {
				InterfaceDef instance = new InterfaceDef();
				
				String connectorName = rs.getString("CONNECTOR_NAME");
				if (!StringUtils.isEmpty(connectorName)) {
					instance.setConnectorName(connectorName);
				}
				
				String endpointName = rs.getString("ENDPOINT_NAME");
				if (!StringUtils.isEmpty(endpointName)) {
					instance.setEndpointName(endpointName.trim());
				}
				
				String ifName = rs.getString("IF_NAME");
				if (!StringUtils.isEmpty(ifName)) {
					try {
						instance.setInterfaceClass(Class.forName(ifName));
					} catch (Exception e) {
						// Rows whose interface class cannot be loaded are skipped entirely.
						continue;
					}
				}
				
				String ifImpl = rs.getString("IF_IMPL");
				if (!StringUtils.isEmpty(ifImpl)) {
					try {
						instance.setImplClass(Class.forName(ifImpl));
					} catch (Exception e) {
						// A missing impl class keeps the row; create fails later only for JCO
						// interfaces.
						instance.setImplClass(null);
					}
				}
				
				// IF_TYPE must match an enum constant exactly, or valueOf throws and stops loading
				// of all remaining rows.
				instance.setInterfaceType(InterfaceType.valueOf(rs.getString("IF_TYPE")));
				
				instance.setIfLog(rs.getInt("IF_LOG"));
				// A row with an empty IF_NAME has no interface class and throws here, ending the
				// load; duplicate names keep the last row.
				interfaceDefCache.put(instance.getInterfaceClass().getName(), instance);
						
			}
			
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} 
	}
}
