/*
 * Maps a row of tb_fielddynamic: an extra column of a table, named by page, table, entity, column
 * and label. Only the id can be set from Java; the other values are read as stored, and
 * ValueDynamicEntity refers to these rows.
 */
package br.com.pelveria.core.crud.dynamic;

import br.com.pelveria.core.crud.entity.CrudEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Campo dinâmico: uma coluna a mais de uma tabela, mostrada numa página.
 */
@Entity
@Table(name = "tb_fielddynamic")
@SequenceGenerator(name = "FieldDynamicEntityIdSequence", sequenceName = "sq_idfielddynamic", allocationSize = 1)
public class FieldDynamicEntity extends CrudEntity {

    /**
     * Taken from sequence sq_idfielddynamic; allocationSize 1 means each insert asks the database
     * for one new value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FieldDynamicEntityIdSequence")
    @Column(name = "id_fielddynamic")
    private Long id;
    /**
     * Page where the field is shown, from column nm_pagina.
     */
    @Column(name = "nm_pagina")
    private String page;
    @Column(name = "nm_tabela")
    private String nameTable;
    @Column(name = "nm_entidade")
    private String nameEntity;
    /**
     * Name of the extra column in the table named by nameTable.
     */
    @Column(name = "nm_coluna")
    private String columnName;
    @Column(name = "ds_label")
    private String label;

    /**
     * Implements the id accessor of the CRUD base classes, which leave the id to each subclass.
     */
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getPage() {
        return page;
    }

    public String getNameTable() {
        return nameTable;
    }

    public String getNameEntity() {
        return nameEntity;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getLabel() {
        return label;
    }
}
