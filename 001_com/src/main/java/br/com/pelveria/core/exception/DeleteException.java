/*
 * Unchecked exception for a failed delete, carrying either a message or a wrapped cause.
 */
package br.com.pelveria.core.exception;

/**
 * Failure while deleting an entity.
 */
public class DeleteException extends BaseException {

    public DeleteException(String message) {
        super(message);
    }

    public DeleteException(Throwable cause) {
        super(cause);
    }
}
