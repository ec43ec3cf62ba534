/*
 * Receives IDoc documents from SAP through one JCo IDoc server and hands each to a listener chosen
 * by the document's IDoc type. The single eager instance comes from getInstance. init must run
 * before start or stop, because it registers the data providers and creates the server those
 * methods use. The handler reads the shared listener map on each request, so a document whose type
 * has no listener when it arrives is skipped. Inner classes supply the handler factory, the
 * transaction-ID handler and the error and exception logging.
 */
package wsa.transport.jco;

import com.sap.conn.idoc.IDocDocument;
import com.sap.conn.idoc.IDocDocumentIterator;
import com.sap.conn.idoc.IDocDocumentList;
import com.sap.conn.idoc.IDocXMLProcessor;
import com.sap.conn.idoc.jco.JCoIDoc;
import com.sap.conn.idoc.jco.JCoIDocHandler;
import com.sap.conn.idoc.jco.JCoIDocHandlerFactory;
import com.sap.conn.idoc.jco.JCoIDocServer;
import com.sap.conn.idoc.jco.JCoIDocServerContext;
import com.sap.conn.jco.rt.RuntimeEnvironment;
import com.sap.conn.jco.server.JCoServer;
import com.sap.conn.jco.server.JCoServerContext;
import com.sap.conn.jco.server.JCoServerContextInfo;
import com.sap.conn.jco.server.JCoServerErrorListener;
import com.sap.conn.jco.server.JCoServerExceptionListener;
import com.sap.conn.jco.server.JCoServerTIDHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import message.Messages;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wsa.util.jco.CustomDataProvider;

public class JCOIDocServer {
	
	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 * Keyed by each listener's getMsgType() but looked up by the document's getIDocType(), so the
	 * two strings must match exactly.
	 */
	private Map<String, IDocMsgListener> listeners = new HashMap<String, IDocMsgListener>(64);
	
	private static JCOIDocServer	server = new JCOIDocServer();
	
	public static final String SERVER_PROPERTIES = "server.properties";
	
	private static final String IDOC = "IDOC";
	
	private JCoIDocServer iDocServer;
	
	private JCOIDocServer() {
	}
	
	public static JCOIDocServer getInstance() {
		return server;
	}
	
	/**
	 * Registers the data providers only when none is registered yet, because registering twice
	 * would fail; if any step throws, the cause is logged, and iDocServer may stay unset.
	 */
	public void init() {
		Properties prop = Messages.loadProperties(SERVER_PROPERTIES);
		CustomDataProvider dataProvider = new CustomDataProvider(prop);
		try {
			if(!RuntimeEnvironment.isDestinationDataProviderRegistered()) {
				RuntimeEnvironment.registerDestinationDataProvider(dataProvider);
			}
			if(!RuntimeEnvironment.isServerDataProviderRegistered()) {
				RuntimeEnvironment.registerServerDataProvider(dataProvider);
			}
			// The server named BARCODE is configured through the server data provider registered
			// above, so that registration must come before this call.
			iDocServer = JCoIDoc.getServer("BARCODE");
			iDocServer.setIDocHandlerFactory(new SAPJCoIDocHandlerFactory());
			iDocServer.setTIDHandler(new SAPJCoServerTIDHandler());
			BarcodeThrowableListener throwableListener = new BarcodeThrowableListener();
			iDocServer.addServerErrorListener(throwableListener);
			iDocServer.addServerExceptionListener(throwableListener);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Registers the listener for the IDoc type it names; it replaces one registered for that type.
	 */
	public void registerListener(IDocMsgListener listener) {
		listeners.put(listener.getMsgType(), listener);
	}
	
	/**
	 * Needs init() to have set iDocServer; if init failed or never ran, this throws
	 * NullPointerException. The same holds for stop().
	 */
	public void start() {
		iDocServer.start();
	}
	
	public void stop(){
		iDocServer.stop();
	}
	
	private class SAPJCoIDocHandlerFactory implements JCoIDocHandlerFactory {
		/**
		 * One handler instance is created per factory and returned for every server context, so
		 * concurrent requests share it.
		 */
		private JCoIDocHandler handler = new SAPIDocHandler();
		@Override
		public JCoIDocHandler getIDocHandler(JCoIDocServerContext serverCtx) {
			return handler;
		}
	}
	
	private class BarcodeThrowableListener implements JCoServerErrorListener, JCoServerExceptionListener {

		@Override
		public void serverErrorOccurred(JCoServer server, String connectionId,
				JCoServerContextInfo ctx, Error throwable) {
			// Errors and exceptions are only logged, at info level, with the program ID and
			// connection ID; nothing is rethrown.
			log.info(">>> Error occured on " + server.getProgramID() + " connection " + connectionId + ". error :"+throwable.getMessage());

		}

		@Override
		public void serverExceptionOccurred(JCoServer server, String connectionId,	JCoServerContextInfo ctx, Exception exception) {
			log.info(">>> Error occured on " + server.getProgramID() + " connection " + connectionId + ". error :"+exception.getMessage());
		}
		
	}
	
	private class SAPIDocHandler implements JCoIDocHandler {
	     public void handleRequest(JCoServerContext serverCtx, IDocDocumentList idocList) {
	    	 // A null or empty list returns before any listener or XML rendering is touched.
	    	 if ( idocList == null || idocList.size() == 0 ) {
	    		 return ;
	    	 }
	    	 IDocDocumentIterator it = idocList.iterator();
	    	 while ( it.hasNext() ) {
	    		 IDocDocument doc = it.next();
	    		 // A document whose IDoc type has no registered listener is skipped, and the rest
	    		 // of the list is still dispatched.
	    		 IDocMsgListener listener = listeners.get(doc.getIDocType());
	    		 if ( listener == null ) {
	    			 continue;
	    		 }
	    		 listener.handleMsg(doc);
	    	 }
	    	 try {
	    		 IDocXMLProcessor xmlProcessor = JCoIDoc.getIDocFactory().getIDocXMLProcessor();
	    		 xmlProcessor.render(idocList, 7);
	    	 } catch ( Throwable thr ) {
	    		 thr.printStackTrace();
	    	 }
	     }
	}
	
	private class SAPJCoServerTIDHandler implements JCoServerTIDHandler {
	   /**
	    * Every transaction ID is accepted, and commit, confirm and rollback keep no record, so
	    * repeated transaction IDs are not filtered here.
	    */
	   public boolean checkTID(JCoServerContext serverCtx, String tid) {
	      return true;
	   }
	   public void commit(JCoServerContext serverCtx, String tid) {
	   	 
	   }
	   public void confirmTID(JCoServerContext serverCtx, String tid) {
		  
	   }
	   public void rollback(JCoServerContext serverCtx, String tid) {
		  
	   }
	}
	
}
