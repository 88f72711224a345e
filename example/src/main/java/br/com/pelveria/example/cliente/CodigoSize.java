package br.com.pelveria.example.cliente;

import br.com.pelveria.core.annotation.IAutoIncrementSize;

/**
 * The client code has 6 digits, zero-filled on the left.
 */
public class CodigoSize implements IAutoIncrementSize {

    @Override
    public int size() {
        return 6;
    }
}
