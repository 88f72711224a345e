package br.com.pelveria.core.excel;

/**
 * Band of the sheet read from an object: HEADER gives the annotations (titles), DATA the fields
 * (values).
 */
public enum BandLocationType {

    HEADER,
    DATA

}
