package br.com.pelveria.core.model.type;

/**
 * Databases a table can be imported from. The lower-case name is the JDBC sub-protocol.
 */
public enum DataBaseType {

    ORACLE,
    POSTGRESQL
}
