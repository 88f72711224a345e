package br.com.pelveria.gca.fx.logica;

import br.com.pelveria.core.type.FieldType;

/**
 * One column read from the imported table, with the type guessed from its name.
 */
public class ColumnDataBase {

    private Integer position;
    private String name;
    private FieldType type;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FieldType getType() {
        return type;
    }

    public void setType(FieldType type) {
        this.type = type;
    }
}
