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
	
	public static String RFC_CONNECTION = "jcoclient";
	
	private static String SELECT_WS_FRONTEND = "select * from WS_FRONTEND WF";
	
	private static volatile Map<String, InterfaceDef> interfaceDefCache;
	
	/**
	 * Builds an uncached definition with only type and default connector name; other types leave
	 * the connector name null.
	 */
	public static InterfaceDef newInstance(InterfaceType interfaceType) { 
		InterfaceDef instance = new InterfaceDef();
		instance.setInterfaceType(interfaceType);
		if (interfaceType == InterfaceType.RFC) {
			instance.setConnectorName(RFC_CONNECTION);
		} else if (interfaceType == InterfaceType.WS) {
			instance.setConnectorName(WS_CONNECTION);
		}
		return instance; 
	}
	
	public static InterfaceDef newInstance(String interfacePath) {
		// The cache is built lazily and only once; rows added to the table later are not seen.
		// While it could not be loaded, lookups give null and the next one loads it again.
		if (interfaceDefCache == null) {
			initCache();
		}
		return interfaceDefCache == null ? null : interfaceDefCache.get(interfacePath);
	}
	
	
	public static InterfaceDef newInstance(String endpointName, InterfaceType interfaceType) {
		if (endpointName == null || endpointName.equals("")) {
			return null;
		}
		if (interfaceDefCache == null) {
			initCache();
		}
		if (interfaceDefCache == null) {
			return null;
		}
		
		// Linear scan, returning the first entry whose type and trimmed endpoint name match.
		Iterator<Map.Entry<String, InterfaceDef>> iter = interfaceDefCache.entrySet().iterator();
		while (iter.hasNext()) {
			InterfaceDef interfaceItem = iter.next().getValue();
			if (interfaceItem.getInterfaceType() == interfaceType && endpointName.equals(interfaceItem.getEndpointName())) {
				return interfaceItem;
			}
		}
		return null;
	}
	
	/**
	 * The map is filled aside and kept only when all rows were read, so no thread sees it part
	 * filled; if loading fails, the error is logged and the cache stays null.
	 */
	private static void initCache() {
		Map<String, InterfaceDef> cache = new HashMap<String, InterfaceDef>();
		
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
				} else {
					// So are rows with no interface name.
					continue;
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
				
				// IF_TYPE must match an enum constant exactly; rows of another type are skipped.
				try {
					instance.setInterfaceType(InterfaceType.valueOf(rs.getString("IF_TYPE")));
				} catch (Exception e) {
					continue;
				}
				
				instance.setIfLog(rs.getInt("IF_LOG"));
				// Duplicate names keep the last row.
				cache.put(instance.getInterfaceClass().getName(), instance);
						
			}
			interfaceDefCache = cache;
			
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			JdbcUtils.closeResultSet(rs);
			JdbcUtils.closeStatement(stmt);
		}
	}
}
