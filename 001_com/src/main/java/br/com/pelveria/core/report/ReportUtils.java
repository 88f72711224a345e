package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.DynamicReportBuilder;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import java.math.BigDecimal;

/**
 * Helpers of ReportBuilder: column lookup by attribute, and the number column layout.
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    /**
     * Returns the column already added whose bean property is attribute, or null when there is
     * none.
     */
    public static AbstractColumn findColumn(DynamicReportBuilder dynamicReportBuilder, String attribute) {
        for (Object column : dynamicReportBuilder.getColumns()) {
            if (column instanceof PropertyColumn
                    && ((PropertyColumn) column).getColumnProperty() != null
                    && attribute.equals(((PropertyColumn) column).getColumnProperty().getProperty())) {
                return (AbstractColumn) column;
            }
        }
        return null;
    }

    /**
     * A copy of the style, right aligned, so the original keeps its own alignment.
     */
    public static Style cloneStyleRight(Style style) {
        try {
            Style styleRight = (Style) style.clone();
            styleRight.setHorizontalAlign(HorizontalAlign.RIGHT);
            return styleRight;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Number columns are right aligned, header and detail; decimal types print two decimal places
     * and integer types a thousands separator. Other types keep the shared styles.
     */
    public static void format(Class<?> type, AbstractColumn column, Style header, Style detail) {
        if (!Number.class.isAssignableFrom(type)) {
            return;
        }
        column.setHeaderStyle(cloneStyleRight(header));
        column.setStyle(cloneStyleRight(detail));
        if (BigDecimal.class.isAssignableFrom(type) || Double.class.isAssignableFrom(type) || Float.class.isAssignableFrom(type)) {
            column.setPattern("#,##0.00");
        } else {
            column.setPattern("#,##0");
        }
    }
}
