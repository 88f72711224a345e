package br.com.pelveria.core.exception;

/**
 * Wraps a failure while calling a method by reflection.
 */
public class ReflectionException extends BaseException {

    /**
     * Keeps the business exception's own message, so the caller reads the original text.
     */
    public ReflectionException(BaseException cause) {
        super(cause.getMessage());
        initCause(cause);
    }

    public ReflectionException(Exception cause) {
        super(cause);
    }

}
