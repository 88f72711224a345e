/*
 * Unchecked exception for confidential data that could not be saved, holding a message or cause.
 */
package br.com.pelveria.core.exception;

/**
 * Failure while saving confidential data.
 */
public class SecretException extends BaseException {

    public SecretException(String message) {
        super(message);
    }

    public SecretException(Throwable cause) {
        super(cause);
    }
}
