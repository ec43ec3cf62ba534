package wsa.transport.ws;

/**
 * A service that the tests publish from ws_service and call through the client proxy.
 */
public interface OrderService {

	/**
	 * The tests expect the reply to be the text prefixed with echo:.
	 */
	String echo(String text);

	int add(int a, int b);

	/**
	 * Fails for an order that is not known.
	 */
	void cancel(String orderId);

	void hold(int seconds);
}
