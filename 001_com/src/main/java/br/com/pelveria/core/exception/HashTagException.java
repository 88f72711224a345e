package br.com.pelveria.core.exception;

/**
 * Thrown when a #{tag} is left with no value after every lookup.
 */
public class HashTagException extends BaseException {

    public HashTagException(String message) {
        super(message);
    }

}
