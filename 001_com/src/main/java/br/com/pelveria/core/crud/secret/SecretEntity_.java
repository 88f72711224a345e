/*
 * JPA static metamodel for SecretEntity, used for type-safe criteria queries over the audit
 * records of confidential entities. The SingularAttribute fields are filled in by the JPA provider
 * when the persistence unit starts, which is why they are volatile and stay null before that. The
 * String constants hold the same attribute names for string-based references.
 */
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.crud.entity.CrudEntity_;
import br.com.pelveria.core.model.type.ActionCrudType;

import java.time.LocalDateTime;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Classe {@link SecretEntity} na {@link StaticMetamodel} - ORM
 */
@StaticMetamodel(SecretEntity.class)
public abstract class SecretEntity_ extends CrudEntity_ {
    public static volatile SingularAttribute<SecretEntity, String> data;
    public static volatile SingularAttribute<SecretEntity, String> entityName;
    public static volatile SingularAttribute<SecretEntity, LocalDateTime> dateHour;
    public static volatile SingularAttribute<SecretEntity, ActionCrudType> action;
    public static volatile SingularAttribute<SecretEntity, Long> entityId;
    public static volatile SingularAttribute<SecretEntity, Long> id;
    public static volatile SingularAttribute<SecretEntity, String> login;
    public static volatile SingularAttribute<SecretEntity, Long> user;

    /**
     * Each constant must match its entity field name exactly, as the dateHour, login and
     * entityName paths in the package annotations do.
     */
    public static final String DATA = "data";
    public static final String ENTITY_NAME = "entityName";
    public static final String DATE_HOUR = "dateHour";
    public static final String ACTION = "action";
    public static final String ENTITY_ID = "entityId";
    public static final String ID = "id";
    public static final String LOGIN = "login";
    public static final String USER = "user";
}
