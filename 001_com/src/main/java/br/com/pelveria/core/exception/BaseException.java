package br.com.pelveria.core.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the framework's unchecked exceptions.
 */
public class BaseException extends RuntimeException {

    private final List<BaseException> listExceptions = new ArrayList<>();

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    /**
     * @return the nested exceptions whose messages replace this one's when reported
     */
    public List<? extends Throwable> getListExceptions() {
        return listExceptions;
    }
}
