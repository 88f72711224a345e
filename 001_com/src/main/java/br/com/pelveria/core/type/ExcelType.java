package br.com.pelveria.core.type;

/**
 * Excel file formats read by ExcelUtils: XLS (HSSF) and XLSX (XSSF).
 */
public enum ExcelType {

    XLS,
    XLSX

}
