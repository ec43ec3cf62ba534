package wsa.annotation;

/**
 * Kinds of client interfaces, as the IF_TYPE column names them.
 */
public enum InterfaceType {
	/**
	 * The names match the IF_TYPE values, "WS" and "RFC".
	 */
	WS,
	RFC
}
