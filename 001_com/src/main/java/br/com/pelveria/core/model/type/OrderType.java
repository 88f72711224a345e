package br.com.pelveria.core.model.type;

/**
 * Direction of an ORDER BY.
 */
public enum OrderType {
    ASC, DESC
}
