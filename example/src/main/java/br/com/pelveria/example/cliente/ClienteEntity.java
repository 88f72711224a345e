/*
 * Maps the cliente table for the library's CRUD: the column and search-field annotations drive its
 * search filters, table columns and exports, the version column guards concurrent changes, and
 * getData is what the confidential record keeps. Dynamic-field values ride in a map filled from
 * extra columns of the same row.
 */
package br.com.pelveria.example.cliente;

import br.com.pelveria.core.annotation.PelveRiaAutoIncrement;
import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaConfidential;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.crud.entity.ICrudPessimistEntity;
import br.com.pelveria.core.model.ISecretData;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;
import javax.validation.constraints.NotBlank;

/**
 * Cliente: the example's entity. Its code is numbered on insert, its changes are recorded as
 * confidential data.
 */
@Entity
@Table(name = "cliente")
@PelveRiaConfidential
@PelveRiaSearchField(field = "codigo", label = "label.codigo", type = FieldType.CODE, row = 1, column = 1, span = 2)
@PelveRiaSearchField(field = "nome", label = "label.nome", type = FieldType.SHORT_NAME, condition = ConditionSearchType.CONTAINS, row = 1, column = 2, span = 4)
@PelveRiaSearchField(field = "nascimento", label = "label.nascimento", type = FieldType.DATE, condition = ConditionSearchType.LARGER_EQUAL, row = 1, column = 3, span = 2)
public class ClienteEntity extends CrudEntity implements ICrudPessimistEntity, ISecretData {

    /**
     * The database assigns the id on insert, so a new entity has a null id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id_cliente")
    private Long id;

    /**
     * Filled on insert with the next number, zero-filled to the six digits of CodigoSize, which
     * the column length matches; two inserts in a row get consecutive codes such as 000007 then
     * 000008.
     */
    @PelveRiaAutoIncrement(size = CodigoSize.class)
    @PelveRiaColumnDataTable(title = "label.codigo", type = FieldType.CODE)
    @Column(name = "cd_cliente", length = 6)
    private String codigo;

    /**
     * A missing name fails validation, and the answer prefixes the resolved message with the field
     * label, as "Nome: Nome obrigatório".
     */
    @NotBlank(message = "{required.nome}")
    @PelveRiaColumnDataTable(title = "label.nome", type = FieldType.SHORT_NAME)
    @Column(name = "nm_cliente", length = 100)
    private String nome;

    /**
     * Read and written in JSON as ISO text such as 1990-01-02, through the ObjectMapperResolver
     * settings.
     */
    @PelveRiaColumnDataTable(title = "label.nascimento", type = FieldType.DATE)
    @Column(name = "dt_nascimento")
    private LocalDate nascimento;

    /**
     * Precision 15 and scale 2 allow 13 digits before the point and 2 after, so 1234.5 is kept as
     * 1234.50.
     */
    @PelveRiaColumnDataTable(title = "label.limite", type = FieldType.MONEY)
    @Column(name = "vl_limite", precision = 15, scale = 2)
    private BigDecimal limite;

    /**
     * JPA raises this number on each update and checks it, so a stale copy fails; a new row starts
     * at 0, and a change sent with no version is refused with "Versão do registro: Obrigatório".
     */
    @Version
    @Column(name = "nr_versao")
    private Integer versionRegister;

    /**
     * Values of the dynamic fields (FieldDynamicEntity) of the client, by column: columns of the client's
     * table, mapped as a dynamic component in META-INF/ClienteEntity.hbm.xml.
     */
    @PelveRiaColumnDataTable(field = "dynamicColumn.cor", title = "label.cor", type = FieldType.GENERIC)
    private Map<String, String> dynamicColumn = new HashMap<>();

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public LocalDate getNascimento() {
        return nascimento;
    }

    public void setNascimento(LocalDate nascimento) {
        this.nascimento = nascimento;
    }

    public BigDecimal getLimite() {
        return limite;
    }

    public void setLimite(BigDecimal limite) {
        this.limite = limite;
    }

    @Override
    public Integer getVersionRegister() {
        return versionRegister;
    }

    @Override
    public void setVersionRegister(Integer versionRegister) {
        this.versionRegister = versionRegister;
    }

    public Map<String, String> getDynamicColumn() {
        // Hibernate loads no map when every dynamic column of the row is null
        return dynamicColumn == null ? new HashMap<>() : dynamicColumn;
    }

    /**
     * After a null is set here, getDynamicColumn hands back a fresh empty map on each call, so
     * entries put into it are not kept.
     */
    public void setDynamicColumn(Map<String, String> dynamicColumn) {
        this.dynamicColumn = dynamicColumn;
    }

    /**
     * What the confidential record keeps of each change.
     */
    @Override
    public String getData() {
        // getData gives only the name; codigo, nascimento, limite and the dynamic columns are left
        // out.
        return "nome=" + nome;
    }
}
