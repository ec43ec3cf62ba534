/*
 * Builds Apache CXF dynamic clients from WSDL fetched over HTTP. init reads credentials, the
 * destination base URL and timeouts from properties, creates a pooled HttpClient and, when caching
 * is on, a cache of WSDL bytes; it must run before createClient. createClient keeps one client per
 * interface class, and on a miss gets a local WSDL file from getWsdlUrl, builds the client, then
 * sets login, timeouts and logging interceptors on it. getWsdlUrl writes the WSDL bytes to a file
 * in the temp directory, taken from the cache when present, else downloaded from destination plus
 * the endpoint name.
 */
package wsa.frontend.ws;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.configuration.security.AuthorizationPolicy;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.protocol.BasicHttpContext;

import util.IOUtils;

import wsa.cache.Cache;
import wsa.cache.CacheManager;
import wsa.connector.Connector;
import wsa.connector.ConnectorException;
import wsa.frontend.InterfaceDef;
import wsa.transport.ws.CustomLoggingInInterceptor;
import wsa.transport.ws.CustomLoggingOutInterceptor;
import wsa.transport.ws.LogConstants;

public class WebServiceConnector implements Connector {
	private static final Log log = LogFactory.getLog(WebServiceConnector.class);
	private static final String WSDL_PATH = "webservice/wsdl";
	private static final String USER = "user";
	private static final String PASSWORD = "passwd";
	private static final String DESTINATION = "destination";
	private static final String CONNECTIONTIMEOUT = "connectionTimeout";
	private static final String RECEIVETIMEOUT = "receiveTimeout";
	
	private String connectorName;
	private String user;
	private String passwd ;
	private String destination;
	/**
	 * Defaults are in milliseconds (60 s and 100 s); the properties give seconds.
	 */
	private int connectionTimeout = 60000;
	private int receiveTimeout = 100000;
	private DefaultHttpClient httpClient;
	private Cache cache = null;
	/**
	 * One client per interface class, filled lazily by createClient and reused by every later call
	 * for that class.
	 */
	private HashMap<Class<?>, Client> clientMap = new HashMap<Class<?>, Client>();
	private static final String WSDL_CACHE_KEY = "wsdl_file_cache_key";
	
	public void setConnectorName(String connectorName) {
		this.connectorName = connectorName;
	}

	public String getConnectorName() {
		return connectorName;
	}

	public void init(Properties props) throws ConnectorException {
		user = props.getProperty(USER);
		// An empty value counts as unset, so login is used only when both user and password are
		// non-empty.
		if(user != null && user.isEmpty()){
			user = null;
		}
		
		passwd = props.getProperty(PASSWORD);
		if(passwd != null && passwd.isEmpty()){
			passwd = null;
		}
		destination = props.getProperty(DESTINATION);
		String connTimeout = props.getProperty(CONNECTIONTIMEOUT);
		if(connTimeout != null && connTimeout.isEmpty()){
			connTimeout = null;
		}
		if(connTimeout != null){
			// Seconds become milliseconds, for example "30" gives 30000; a value that is not a
			// number throws NumberFormatException out of init, since this is outside the try.
			connectionTimeout = Integer.parseInt(connTimeout) * 1000;
		}
		
		String receTimeout = props.getProperty(RECEIVETIMEOUT);
		if(receTimeout != null && receTimeout.isEmpty()){
			receTimeout = null;
		}
		if(receTimeout != null){
			receiveTimeout = Integer.parseInt(receTimeout) * 1000;
		}
		
		try{
			httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());  
			if(user != null && passwd != null){ 
				URL aURL = new URL(destination);
				// With no port in destination, getPort gives -1, which AuthScope treats as any
				// port.
				HttpHost targetHost = new HttpHost(aURL.getHost(), aURL.getPort(),aURL.getProtocol());
				httpClient.getCredentialsProvider().setCredentials(  
					new AuthScope(targetHost.getHostName(), targetHost.getPort()),  
					new UsernamePasswordCredentials(user, passwd));
				// 创建AuthCache对象  
				AuthCache authCache = new BasicAuthCache();  
				// 创建BasicScheme  
				BasicScheme basicAuth = new BasicScheme();  
				// 为特定域名和端口提供身份验证方案  
				authCache.put(targetHost, basicAuth);  
				// 为BasicContext添加auth缓存  
				BasicHttpContext localcontext = new BasicHttpContext();  
				localcontext.setAttribute("http.auth.auth-cache", authCache);
			}
			
			CacheManager cacheManager = CacheManager.getInstance();
			if(cacheManager.isCachable()){
				// The key names the cache; its entries are keyed by endpoint name.
				cache = cacheManager.buildCache(WSDL_CACHE_KEY);
			}
		}catch(Exception e){
			// A bad destination or cache setup fails init, rather than leaving httpClient or cache null.
			log.error(e);
			throw new ConnectorException(e.getMessage(), e);
		}
	}

	public void start() throws ConnectorException {
	}

	public void stop() throws ConnectorException {
	}
	
	public Client createClient(InterfaceDef interfaceInfo){
		Class<?> interfaceClass = interfaceInfo.getInterfaceClass();
		Client client = clientMap.get(interfaceClass);
		
		if(client == null){
			JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();//创建webservice客户端动态工厂
			// The implementation class name is passed to CustomClassLoader so that the generated
			// ObjectFactory request resolves to that class.
			String implClassPath = interfaceInfo.getImplClass() == null ? null : interfaceInfo.getImplClass().getName();
			URL wsdlUrl = this.getWsdlUrl(interfaceInfo.getEndpointName());
			if(wsdlUrl == null){
				throw new IllegalStateException("No WSDL for endpoint " + interfaceInfo.getEndpointName());
			}
			if(implClassPath != null && !"".equals(implClassPath)){
				CustomClassLoader loader = new CustomClassLoader(implClassPath);
				client = factory.createClient(wsdlUrl,loader); //根据Wsdl的url生成客户端client
			}else{
				client = factory.createClient(wsdlUrl); 
			}
			
			// The timeouts apply whatever the credentials; the login only when both user and
			// password are set.
			HTTPConduit httpConduit = (HTTPConduit)client.getConduit();
			if(user != null && passwd != null){
				//为发送方添加用户名和密码
				AuthorizationPolicy authPolicy = new AuthorizationPolicy();
				authPolicy.setUserName(user);
				authPolicy.setPassword(passwd);
			    httpConduit.setAuthorization(authPolicy);
			}
			HTTPClientPolicy httpClientPolicy =  new HTTPClientPolicy();
			httpClientPolicy.setConnectionTimeout(connectionTimeout);
			httpClientPolicy.setReceiveTimeout(receiveTimeout);
			httpConduit.setClient(httpClientPolicy);
			// Logging is added once, when the client is built, since the client is shared.
			client.getInInterceptors().add(new CustomLoggingInInterceptor(LogConstants.CLIENT,interfaceInfo.getIfLog()));
			client.getOutInterceptors().add(new CustomLoggingOutInterceptor(LogConstants.CLIENT,interfaceInfo.getIfLog()));
			
			// Stored only after setup, so later calls for the same interface reuse the
			// interceptors built with the first InterfaceDef's ifLog value.
			clientMap.put(interfaceClass, client);
		}
		
		
		return client;
	}
	
	
	
	private URL getWsdlUrl(String endPointName){
		File wsdlFile = null;
		FileOutputStream fos = null;
		HttpGet httpget = null;
		try{
			// Characters not allowed in file names are stripped, for example "/sap/ws?wsdl" gives
			// "sapwswsdl.wsdl"; endpoints that differ only in those characters share one file.
			String fileName = endPointName.replace("/", "").replace("\\", "").replace(":", "").replace("*", "").replace("?", "").replace("\"", "").replace("<", "").replace(">","").replace("|", "") + ".wsdl";
			if(cache != null){
				// On a cache hit the bytes are written out again on each call, overwriting the
				// temp file.
				byte[] wsdlbytes = (byte[])cache.get(endPointName);
				if(wsdlbytes != null && wsdlbytes.length > 0){
					wsdlFile = new File(System.getProperty("java.io.tmpdir"),fileName);
					fos = new FileOutputStream(wsdlFile);
					fos.write(wsdlbytes);
				}
			}
			// Downloads only when the cache gave nothing, for instance when caching is off or the
			// entry is empty.
			if(wsdlFile == null || !wsdlFile.exists()){
				httpget = new HttpGet(destination+endPointName); 
				HttpResponse response = httpClient.execute(httpget);
				// Any status other than 200 produces no file and ends in a null URL. The connection
				// goes back to the pool in finally, whatever the status.
				if(response.getStatusLine().getStatusCode() == 200){
					HttpEntity entity =  response.getEntity();  
					if (entity != null){    
						InputStream instream = entity.getContent();  
						wsdlFile = new File(System.getProperty("java.io.tmpdir"),fileName);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						IOUtils.copy(instream, bos);
						byte[] wsdlbytes = bos.toByteArray();
						bos.close();
						instream.close();
						
						if(cache != null){
							// Bytes are cached before the file is written, so the next call can
							// rebuild the file from the cache.
							cache.put(endPointName, wsdlbytes);
						}
						fos = new FileOutputStream(wsdlFile);
						fos.write(wsdlbytes);
					}    
				}   

			}
			
			
			
			if(wsdlFile != null && wsdlFile.exists()){
				return wsdlFile.toURI().toURL();
			}else{
				// Returning null makes createClient fail with the endpoint's name.
				log.error("endpoint:" + endPointName + "does not exists.");
				return null;
			}
		}catch(Exception e){
			// Network and file errors are logged and give null, which makes createClient throw
			// IllegalStateException.
			log.error(e);
			return null;
		}finally{
			if(httpget != null){
				httpget.releaseConnection();
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
