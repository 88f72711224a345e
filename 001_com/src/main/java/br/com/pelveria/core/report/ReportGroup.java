package br.com.pelveria.core.report;

import ar.com.fdvs.dj.domain.entities.DJGroup;

/**
 * A built report group, made by ReportGroupBuilder and added with ReportBuilder.addGroup.
 */
public class ReportGroup {

    private final DJGroup djGroup;

    ReportGroup(DJGroup djGroup) {
        this.djGroup = djGroup;
    }

    public DJGroup getDjGroup() {
        return djGroup;
    }
}
