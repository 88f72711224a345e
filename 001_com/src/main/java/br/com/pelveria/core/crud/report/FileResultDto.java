package br.com.pelveria.core.crud.report;

import br.com.pelveria.core.type.FileType;

import java.io.InputStream;

/**
 * Classe de resultado de exportação.
 *
 */
public class FileResultDto {

    /**
     * Pairs an export's content stream with its FileType. Both are fixed at construction, and the
     * getters return them unchanged.
     */
    private final FileType type;
    private final InputStream inputStream;

    /**
     * Método construtor.
     *
     * @param type        Tipo de arquivo.
     * @param inputStream {@link InputStream}.
     */
    public FileResultDto(FileType type, InputStream inputStream) {
        this.type = type;
        this.inputStream = inputStream;
    }

    /**
     * Método getter do atributo type.
     *
     * @return the type
     */
    public FileType getType() {
        return type;
    }

    /**
     * Método getter do atributo inputStream.
     *
     * @return the inputStream
     */
    public InputStream getInputStream() {
        return inputStream;
    }
}
