/*
 * Three CRUD actions, each carrying a fixed Portuguese display label returned by getDescription.
 */
package br.com.pelveria.core.model.type;

/**
 * CRUD action recorded with confidential data.
 */
public enum ActionCrudType {
    INSERT("Inclusão"), CHANGE("Alteração"), DELETE("Exclusão");

    private final String description;

    ActionCrudType(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
