/*
 * Checks that RemoveMasksUtils.removeMaskAllFields strips punctuation only from fields marked as
 * CNPJ, CNPJ base, CEP or CPF-type column. It also goes into an embedded object and into each
 * element of a OneToMany list. Every field starts out masked through its initializer, so a single
 * new Empresa covers all cases.
 */
package br.com.pelveria.core.crud.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaValidCep;
import br.com.pelveria.core.annotation.PelveRiaValidCnpj;
import br.com.pelveria.core.annotation.PelveRiaValidCnpjBase;
import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.type.FieldType;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Embedded;
import javax.persistence.OneToMany;

import org.junit.jupiter.api.Test;

class RemoveMasksUtilsTest {

    public static class Endereco {
        @PelveRiaValidCep
        String cep = "50030-230";
    }

    public static class Filial extends CrudEntity {
        Long id;
        @PelveRiaValidCnpjBase
        String cnpjBase = "12.345.678";

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    public static class Empresa extends CrudEntity {
        Long id;
        @PelveRiaValidCnpj
        String cnpj = "12.345.678/0001-95";
        /**
         * A column of type CPF is unmasked. The telefone column below has type SHORT_NAME and
         * keeps its mask.
         */
        @PelveRiaColumnDataTable(title = "label.cpf", type = FieldType.CPF)
        String cpfResponsavel = "123.456.789-09";
        @PelveRiaColumnDataTable(title = "label.telefone", type = FieldType.SHORT_NAME)
        String telefone = "(81) 3333-4444";
        @Embedded
        Endereco endereco = new Endereco();
        @OneToMany
        List<Filial> filiais = new ArrayList<>(List.of(new Filial()));

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public void setId(Long id) {
            this.id = id;
        }
    }

    @Test
    void removesMasksOfMarkedFieldsOnly() {
        Empresa empresa = new Empresa();
        RemoveMasksUtils.removeMaskAllFields(empresa);

        // "12.345.678/0001-95" becomes "12345678000195"; only the digits remain.
        assertEquals("12345678000195", empresa.cnpj);
        assertEquals("12345678909", empresa.cpfResponsavel);
        assertEquals("(81) 3333-4444", empresa.telefone);
        assertEquals("50030230", empresa.endereco.cep);
        assertEquals("12345678", empresa.filiais.get(0).cnpjBase);
    }
}
