/*
 * Lays out a CRUD use case as nested annotation values: boolean switches beside a Master with its
 * table, fields and details, and each field with its search and screen placement. With no
 * @Retention it keeps the default CLASS retention, so neither it nor its nested types can be read
 * by reflection at run time.
 */
package br.com.pelveria.core.annotation;

import br.com.pelveria.core.type.FieldType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Describes a CRUD use case (master, its details and their fields) in a package-info.java. The
 * desktop program writes its text.
 */
@Documented
@Target(ElementType.PACKAGE)
public @interface PelveRiaGenerateCrud {

    String nameSubPackage();

    boolean exclusionLogic();

    boolean secret();

    boolean created();

    boolean xhtml();

    boolean controller();

    boolean entity();

    boolean service();

    boolean repository();

    boolean jpaRepository();

    boolean observer();

    boolean packageInfo();

    boolean updateBundle();

    boolean allowInsert();

    boolean allowClone();

    boolean allowChange();

    boolean allowDelete();

    Master master();

    /**
     * Master has one table and its fields plus zero or more details; Detail repeats that shape
     * without nesting further.
     */
    @interface Master {

        String name();

        String tableName();

        Field[] fields();

        Detail[] details() default {};
    }

    @interface Detail {

        String name();

        String tableName();

        Field[] fields();
    }

    @interface Field {

        String fieldName();

        String fieldTable();

        String description();

        FieldType type();

        boolean required();

        /**
         * Search and xhtml default to empty arrays, since annotation members cannot be null.
         */
        Search[] search() default {};

        Xhtml[] xhtml() default {};

        boolean exclusive() default false;

        boolean codeLookup() default false;

        boolean descriptionLookup() default false;
    }

    @interface Search {

        int row();

        int column();

        int span();
    }

    @interface Xhtml {

        boolean showDataTableList();

        int rowDataXhtml();

        int columnDataXhtml();

        int width();
    }
}
