/*
 * Maps each supported file kind to its MIME content type and file extension, with a reverse lookup
 * from content type to kind.
 */
package br.com.pelveria.core.type;

import java.util.Arrays;

/**
 * Enum com os tipos de arquivos e seus content types
 */
public enum FileType {

    PDF("application/pdf"),
    EXCEL("application/vnd.ms-excel"),
    CSV("text/csv"),
    TXT("text/plain"),
    DOC("application/msword"),
    ZIP("application/zip"),
    XML("application/xml");

    private final String contentType;

    FileType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getDescription() {
        return this.name();
    }

    /**
     * Exact, case-sensitive match on the content type; returns null when nothing matches,
     * including for a null argument.
     */
    public static FileType fromContentType(String contentType) {
        return Arrays.stream(FileType.values())
                .filter(fileType -> fileType.getContentType().equals(contentType))
                .findAny()
                .orElse(null);
    }

    public String getExtension() {
        // EXCEL is the one exception and gives "xlsx".
        if (this == EXCEL) {
            return "xlsx";
        }
        // Otherwise the lowercased constant name, so PDF gives "pdf" and CSV gives "csv".
        return this.name().toLowerCase();
    }

    public boolean isPdf() {
        return this == PDF;
    }

    public boolean isExcel() {
        return this == EXCEL;
    }

}
