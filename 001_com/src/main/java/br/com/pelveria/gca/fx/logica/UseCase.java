/*
 * Holds one use case: its name, table name, ordered field list and five flags. The constructor
 * numbers the fields through setOrder by list position, and getFields hands out a read-only view
 * of that same list. The name getters derive identifiers from name by removing spaces and passing
 * it through CharacterUtils, then add either a lower-case first letter or an Entity suffix.
 */
package br.com.pelveria.gca.fx.logica;

import br.com.pelveria.core.form.FieldForm;
import br.com.pelveria.util.CharacterUtils;

import java.util.Collections;
import java.util.List;

final class UseCase {

    private String name;
    private String tableName;
    private List<FieldForm> fields;
    private boolean exclusionLogic;
    private boolean secret;
    private boolean xhtml;
    private boolean action;
    private boolean entity;

    /**
     * The parameters take action before xhtml, unlike the field order; a null fields list throws
     * NullPointerException at size().
     */
    public UseCase(String name,
                   String tableName,
                   boolean exclusionLogic,
                   boolean secret,
                   boolean action,
                   boolean xhtml,
                   boolean entity,
                   List<FieldForm> fields) {
        this.name = name;
        this.tableName = tableName;
        this.exclusionLogic = exclusionLogic;
        this.secret = secret;
        this.xhtml = xhtml;
        this.action = action;
        this.entity = entity;
        this.fields = fields;
        // Changes the caller's FieldForm objects: the first gets order 0, the second 1, and so on.
        for (int i=0; i < this.fields.size(); i++) {
            fields.get(i).setOrder(i);
        }
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The view blocks changes made through it but shows any later change to the list given to the
     * constructor.
     */
    public List<FieldForm> getFields() {
        return Collections.unmodifiableList(fields);
    }

    public String getNomeSemCaracterEspecial() {
        return CharacterUtils.onlyNumberOrLetter(
                CharacterUtils.removeCharEspecial(name).replace(" ", ""));
    }

    /**
     * Example: a derived name CadastroCliente gives cadastroCliente; an empty derived name makes
     * substring throw.
     */
    public String getNomeSemCaracterEspecialMinusculo() {
        return getNomeSemCaracterEspecial().substring(0, 1).toLowerCase() +
                getNomeSemCaracterEspecial().substring(1);
    }

    /**
     * Same derivation as getNomeSemCaracterEspecial with the suffix added, so CadastroCliente
     * gives CadastroClienteEntity.
     */
    public String getNomeEntity() {
        return CharacterUtils.onlyNumberOrLetter(
                CharacterUtils.removeCharEspecial(name).replace(" ", "")).concat("Entity");
    }

    public boolean isExclusionLogic() {
        return exclusionLogic;
    }

    public void setExclusionLogic(boolean exclusionLogic) {
        this.exclusionLogic = exclusionLogic;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isXhtml() {
        return xhtml;
    }

    public void setXhtml(boolean xhtml) {
        this.xhtml = xhtml;
    }

    public boolean isAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public boolean isEntity() {
        return entity;
    }

    public void setEntity(boolean entity) {
        this.entity = entity;
    }
}
