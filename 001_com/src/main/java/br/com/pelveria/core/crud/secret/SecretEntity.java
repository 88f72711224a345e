/*
 * Maps one stored record of confidential text to table tb_secret, together with the name and id of
 * the entity it concerns, the action, the moment, the login and the user id. Ids come from
 * sequence sq_idsecret through the generator declared on the class. Every accessor reads or writes
 * its field directly, with no checks.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.entity.CrudEntity;
import br.com.pelveria.core.model.type.ActionCrudType;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Dados confidenciais (sigilosos) gravados a cada ação sobre uma entidade anotada com
 * {@link br.com.pelveria.core.annotation.PelveRiaConfidential}.
 */
@Entity
@Table(name = "tb_secret")
@SequenceGenerator(name = "SecretIdSequence", sequenceName = "sq_idsecret", allocationSize = 1)
public class SecretEntity extends CrudEntity {

    /**
     * With allocationSize 1 each new row takes the next sequence value from the database, so ids
     * are not handed out in cached blocks.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SecretIdSequence")
    @Column(name = "id_secret")
    private Long id;
    /**
     * Mapped with a declared length of 4000 characters, so text meant for this column has to fit
     * within that bound.
     */
    @Column(name = "ds_data", length = 4000)
    private String data;
    @Column(name = "nm_entidade")
    private String entityName;
    @Column(name = "dh_secret")
    private LocalDateTime dateHour;
    /**
     * Stored as the constant's name, so renaming a constant of ActionCrudType stops existing rows
     * from mapping back.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "tp_acao")
    private ActionCrudType action;
    /**
     * Plain id column rather than a JPA association, so nothing loads the referenced entity.
     */
    @Column(name = "id_entidade")
    private Long entityId;
    @Column(name = "nm_login")
    private String login;
    @Column(name = "id_usuario")
    private Long user;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public LocalDateTime getDateHour() {
        return dateHour;
    }

    public void setDateHour(LocalDateTime dateHour) {
        this.dateHour = dateHour;
    }

    public ActionCrudType getAction() {
        return action;
    }

    public void setAction(ActionCrudType action) {
        this.action = action;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Long getUser() {
        return user;
    }

    public void setUser(Long user) {
        this.user = user;
    }
}
