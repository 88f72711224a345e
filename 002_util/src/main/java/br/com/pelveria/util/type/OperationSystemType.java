/*
 * The three operating systems the utilities tell apart.
 */
package br.com.pelveria.util.type;

public enum OperationSystemType {

	WINDOWS, LINUX, MAC

}
