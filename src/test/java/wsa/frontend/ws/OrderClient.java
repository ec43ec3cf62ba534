package wsa.frontend.ws;

import wsa.transport.ws.OutBound;

/**
 * The caller's view of the published OrderService.
 */
public interface OrderClient {

	String echo(String text);

	int add(int a, int b);

	OutBound cancel(String orderId);

	/**
	 * hold(4) outlasts the receive timeout and comes back as ERROR.
	 */
	OutBound hold(int seconds);
}
