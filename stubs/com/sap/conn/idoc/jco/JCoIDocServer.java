/*
 * Stand-in for SAP JCo's IDoc server (not served by any registry here): only the members this
 * project calls, plus send, which plays the SAP system handing a started server a list of IDocs.
 */
package com.sap.conn.idoc.jco;

import com.sap.conn.idoc.IDocDocumentList;
import com.sap.conn.jco.server.JCoServer;
import com.sap.conn.jco.server.JCoServerErrorListener;
import com.sap.conn.jco.server.JCoServerExceptionListener;
import com.sap.conn.jco.server.JCoServerTIDHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class JCoIDocServer extends JCoServer {

	/** The started servers, by program ID, as the SAP gateway knows them. */
	private static final Map<String, JCoIDocServer> STARTED = new ConcurrentHashMap<String, JCoIDocServer>();

	private static final AtomicInteger CONNECTIONS = new AtomicInteger();

	private JCoIDocHandlerFactory handlerFactory;

	private JCoServerTIDHandler tidHandler;

	private final List<JCoServerErrorListener> errorListeners = new CopyOnWriteArrayList<JCoServerErrorListener>();

	private final List<JCoServerExceptionListener> exceptionListeners = new CopyOnWriteArrayList<JCoServerExceptionListener>();

	JCoIDocServer(String programID) {
		super(programID);
	}

	public void setIDocHandlerFactory(JCoIDocHandlerFactory handlerFactory) {
		this.handlerFactory = handlerFactory;
	}

	public void setTIDHandler(JCoServerTIDHandler tidHandler) {
		this.tidHandler = tidHandler;
	}

	public void addServerErrorListener(JCoServerErrorListener listener) {
		errorListeners.add(listener);
	}

	public void addServerExceptionListener(JCoServerExceptionListener listener) {
		exceptionListeners.add(listener);
	}

	/**
	 * This only records the server for send, whereas a real JCo server connects to the SAP gateway
	 * when started.
	 */
	public void start() {
		STARTED.put(getProgramID(), this);
	}

	public void stop() {
		STARTED.remove(getProgramID(), this);
	}

	/**
	 * The SAP system sends a transaction of IDocs to the server started under that program ID. The
	 * TID handler is asked first; the documents go to the handler, then the transaction is committed
	 * and confirmed, or rolled back when the handler fails, which the listeners are told of.
	 * Returns false when no server of that program ID is started or the TID is refused.
	 */
	public static boolean send(String programID, String tid, IDocDocumentList documents) {
		JCoIDocServer server = STARTED.get(programID);
		return server != null && server.receive(tid, documents);
	}

	private boolean receive(String tid, IDocDocumentList documents) {
		JCoIDocServerContext ctx = new JCoIDocServerContext();
		String connectionId = String.valueOf(CONNECTIONS.incrementAndGet());
		if (tidHandler != null && !tidHandler.checkTID(ctx, tid)) {
			return false;
		}
		try {
			handlerFactory.getIDocHandler(ctx).handleRequest(ctx, documents);
		} catch (Exception e) {
			rollback(ctx, tid);
			for (JCoServerExceptionListener listener : exceptionListeners) {
				listener.serverExceptionOccurred(this, connectionId, ctx, e);
			}
			return false;
		} catch (Error e) {
			rollback(ctx, tid);
			for (JCoServerErrorListener listener : errorListeners) {
				listener.serverErrorOccurred(this, connectionId, ctx, e);
			}
			return false;
		}
		if (tidHandler != null) {
			tidHandler.commit(ctx, tid);
			tidHandler.confirmTID(ctx, tid);
		}
		return true;
	}

	private void rollback(JCoIDocServerContext ctx, String tid) {
		if (tidHandler != null) {
			tidHandler.rollback(ctx, tid);
		}
	}
}
