/*
 * Three constants tagging a parameter as input, output or table.
 */
package wsa.frontend.jco;

public enum JcoParamType {
	INPUT_PARAM,
	OUT_PARAM,
	TABLE_PARAM
}
