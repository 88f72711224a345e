/*
 * Lists three logic kinds. Each holds a message key that getDescription resolves through
 * BundleUtils.messageBundle on every call.
 */
package br.com.pelveria.gca.fx.logica;

import br.com.pelveria.core.util.BundleUtils;

public enum LogicType {

    SEARCH("label.logicSearch"),
    CRUD("label.logicCrud"),
    MASTER_DETAIL("label.logicMasterDetail");

    private String description;

    LogicType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return BundleUtils.messageBundle(description);
    }
}
