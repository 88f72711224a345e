/*
 * Unchecked exception for a failed change, carrying either a message or a wrapped cause.
 */
package br.com.pelveria.core.exception;

/**
 * Failure while changing an entity.
 */
public class ChangeException extends BaseException {

    public ChangeException(String message) {
        super(message);
    }

    public ChangeException(Throwable cause) {
        super(cause);
    }
}
