/*
 * Holds shared string constants: entity property names, dotted keys with pelveria or PELVERIA
 * prefixes, a label key and a date-time format pattern.
 */
package br.com.pelveria.core;

public final class ConstantCore {

    /**
     * The private constructor blocks instantiation, so the members are only reached statically.
     */
    private ConstantCore(){}

    public static final String TENANT = "tenant";

    public static final String EXCLUSION_LOGIC = "exclusionLogic";

    public static final String TENANT_ID = "tenantId";

    public static final String MULTITENANTID = "multiTenantId";

    public static final String PELVERIA_DIV_LIST_DATATABLE_ROWS = "pelveria.divListDatatable.rows";

    public static final String PELVERIA_USERINFORMATION = "pelveria.userInformation";

    public static final String PELVERIA_EXECUTIONSYSTEMTEST = "pelveria.executionSystemTest";

    public static final String PELVERIA_MULTITENANT = "pelveria.multitenant";

    public static final String PELVERIA_EVENT_FIELD_CHANGE = "PELVERIA_EVENT_FIELD_CHANGE";

    public static final String LABEL_MAIN = "label.main";

    /**
     * In SimpleDateFormat syntax, the quoted T is a literal separator and ZZZ prints a numeric
     * zone offset such as -0300.
     */
    public static final String YYYY_MM_DD_T_HH_MM_SS_SSSZZZ = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ";

    public static final String PELVERIA_CONFIG_LOCALE_LANGUAGE = "PELVERIA.CONFIG.LOCALE_LANGUAGE";

    public static final String PELVERIA_CONFIG_LOCALE_COUNTRY = "PELVERIA.CONFIG.LOCALE_COUNTRY";

    public static final String PELVERIA_CONFIG_LOCALE_VARIANT = "PELVERIA.CONFIG.LOCALE_VARIANT";

    public static final String PELVERIA_APP_TITLE = "PELVERIA.APP.TITLE";

}
