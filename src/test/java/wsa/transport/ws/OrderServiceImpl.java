/*
 * Gives the order service simple, checkable behaviour: echo prefixes "echo:", add fails on int
 * overflow, cancel rejects IDs not starting with "A", and hold sleeps.
 */
package wsa.transport.ws;

public class OrderServiceImpl implements OrderService {

	public String echo(String text) {
		return "echo:" + text;
	}

	public int add(int a, int b) {
		return Math.addExact(a, b);
	}

	public void cancel(String orderId) {
		if (!orderId.startsWith("A")) {
			throw new IllegalArgumentException("Unknown order " + orderId);
		}
	}

	public void hold(int seconds) {
		try {
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
