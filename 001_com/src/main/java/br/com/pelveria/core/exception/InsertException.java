/*
 * Unchecked exception for a failed insert, carrying either a message or a wrapped cause.
 */
package br.com.pelveria.core.exception;

/**
 * Failure while inserting an entity.
 */
public class InsertException extends BaseException {

    public InsertException(String message) {
        super(message);
    }

    public InsertException(Throwable cause) {
        super(cause);
    }
}
