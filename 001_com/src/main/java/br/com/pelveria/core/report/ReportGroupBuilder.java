package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.builders.GroupBuilder;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.entities.columns.AbstractColumn;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

/**
 * Builds a group of a ReportBuilder, broken on the column of the given attribute. Columns are
 * looked up among those already added to the report, so the fields must be added first.
 */
public class ReportGroupBuilder {

    private final ReportBuilder reportBuilder;
    private final GroupBuilder groupBuilder = new GroupBuilder();

    private ReportGroupBuilder(ReportBuilder reportBuilder, String attribute) {
        this.reportBuilder = reportBuilder;
        groupBuilder.setCriteriaColumn((PropertyColumn) ReportUtils.findColumn(reportBuilder.getDynamicReportBuilder(), attribute));
    }

    public static ReportGroupBuilder createInstance(ReportBuilder reportBuilder, String attribute) {
        return new ReportGroupBuilder(reportBuilder, attribute);
    }

    public ReportGroupBuilder setGroupLayout(GroupLayout groupLayout) {
        groupBuilder.setGroupLayout(groupLayout);
        return this;
    }

    /**
     * Adds a calculation of the attribute's column to the group footer, right aligned in the
     * column's detail style.
     */
    public ReportGroupBuilder addFooterVariable(String attribute, DJCalculation djCalculation) {
        AbstractColumn column = ReportUtils.findColumn(reportBuilder.getDynamicReportBuilder(), attribute);
        groupBuilder.addFooterVariable(column, djCalculation, ReportUtils.cloneStyleRight(column.getStyle()));
        return this;
    }

    public ReportGroup build() {
        return new ReportGroup(groupBuilder.build());
    }
}
