package br.com.pelveria.core.excel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of the header object written above the column headers by ExcelUtils. Fields are
 * placed by line, then column; a non-empty title is written in the cell before the value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PelveRiaHeaderExcel {

    String title() default "";

    int line() default 0;

    int column() default 0;

}
