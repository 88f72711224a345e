/*
 * The JPA static metamodel for UsuarioBaseEntity. The provider fills the volatile
 * SingularAttribute fields when the persistence unit starts, for type-safe criteria queries. The
 * String constants carry the same attribute names for name-based lookups, such as the
 * searchOneBy(LOGIN, ...) calls in the DAOs.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.crud.entity.CrudEntity_;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UsuarioBaseEntity.class)
public abstract class UsuarioBaseEntity_ extends CrudEntity_ {

    public static volatile SingularAttribute<UsuarioBaseEntity, String> senha;
    public static volatile SingularAttribute<UsuarioBaseEntity, Long> multiTenantId;
    public static volatile SingularAttribute<UsuarioBaseEntity, Long> id;
    public static volatile SingularAttribute<UsuarioBaseEntity, String> login;
    public static volatile SingularAttribute<UsuarioBaseEntity, Date> ultimoAcesso;
    /* property constants */
    public static final String SENHA = "senha";
    public static final String MULTI_TENANT_ID = "multiTenantId";
    public static final String ID = "id";
    public static final String LOGIN = "login";
    public static final String ULTIMO_ACESSO = "ultimoAcesso";
}
