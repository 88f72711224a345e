/*
 * Unchecked exception signalling a broken rule, built from a message or by wrapping another
 * throwable.
 */
package br.com.pelveria.core.exception;

/**
 * A validation rule was broken.
 */
public class ValidationException extends BaseException {

    public ValidationException(String message) {
        super(message);
    }

    public ValidationException(Throwable cause) {
        super(cause);
    }
}
