package br.com.pelveria.core.exception;

/**
 * Thrown by the annotation processors' helpers when the source does not hold what they look for.
 */
public class ProcessorException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ProcessorException(String message) {
        super(message);
    }

}
