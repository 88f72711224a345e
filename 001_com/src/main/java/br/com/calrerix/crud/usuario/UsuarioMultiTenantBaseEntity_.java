/*
 * The JPA static metamodel for UsuarioMultiTenantBaseEntity. The provider fills the volatile
 * attributes at startup for criteria queries. The String constants give the same names for lookups
 * by property name, and unlike UsuarioBaseEntity_ there is no multiTenantId entry.
 */
package br.com.calrerix.crud.usuario;

import br.com.pelveria.core.crud.entity.CrudMultiTenantEntity_;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(UsuarioMultiTenantBaseEntity.class)
public abstract class UsuarioMultiTenantBaseEntity_ extends CrudMultiTenantEntity_ {

    public static volatile SingularAttribute<UsuarioMultiTenantBaseEntity, String> senha;
    public static volatile SingularAttribute<UsuarioMultiTenantBaseEntity, Long> id;
    public static volatile SingularAttribute<UsuarioMultiTenantBaseEntity, String> login;
    public static volatile SingularAttribute<UsuarioMultiTenantBaseEntity, Date> ultimoAcesso;
    /* property constants */
    public static final String SENHA = "senha";
    public static final String ID = "id";
    public static final String LOGIN = "login";
    public static final String ULTIMO_ACESSO = "ultimoAcesso";
}
