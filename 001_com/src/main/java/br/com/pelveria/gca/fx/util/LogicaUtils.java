package br.com.pelveria.gca.fx.util;

import br.com.pelveria.core.type.FieldType;

import java.util.Arrays;

import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

public final class LogicaUtils {

    private LogicaUtils() {
    }

    /**
     * While no type is chosen, a typed attribute that is exactly a type's attribute selects that
     * type and fills an empty description and table column from it.
     */
    public static void ajustaPropriedadesConformeNomeAtributo(ComboBox<FieldType> tipo, TextField colunaTabela,
                                                              TextField descricao, String nomeAtributo) {
        if (tipo.getValue() != null || nomeAtributo == null) {
            return;
        }
        Arrays.stream(FieldType.values())
                .filter(f -> f.getAttribute().equals(nomeAtributo))
                .findFirst()
                .ifPresent(f -> {
                    tipo.setValue(f);
                    if (descricao.getText() == null || descricao.getText().isEmpty()) {
                        descricao.setText(f.getDescription());
                    }
                    if (colunaTabela.getText() == null || colunaTabela.getText().isEmpty()) {
                        colunaTabela.setText(f.getNameColumnDatabase());
                    }
                });
    }
}
