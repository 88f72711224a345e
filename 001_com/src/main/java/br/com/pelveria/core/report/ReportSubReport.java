package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.DynamicReport;

/**
 * A report built from a ReportBuilder, to be placed inside another one with
 * ReportBuilder.addSubReport.
 */
public class ReportSubReport {

    private final DynamicReport dynamicReport;

    public ReportSubReport(ReportBuilder reportBuilder) {
        this.dynamicReport = reportBuilder.getDynamicReportBuilder().build();
    }

    public DynamicReport getDynamicReport() {
        return dynamicReport;
    }
}
