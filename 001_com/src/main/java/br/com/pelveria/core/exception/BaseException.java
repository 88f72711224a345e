package br.com.pelveria.core.exception;

import java.util.Collections;
import java.util.List;

/**
 * Base of the framework's unchecked exceptions.
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    /**
     * @return the nested exceptions whose messages replace this one's when reported; empty
     * unless a subclass overrides this
     */
    public List<? extends Throwable> getListExceptions() {
        return Collections.emptyList();
    }
}
