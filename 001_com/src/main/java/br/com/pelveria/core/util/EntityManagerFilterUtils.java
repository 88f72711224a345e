/*
 * Turns on Hibernate session filters for an entity class on the given EntityManager: a "tenant"
 * filter bound to the current tenant id, and an "exclusionLogic" filter. addFilters is the entry
 * point and applies the tenant filter first, then the exclusion one. Each filter is enabled only
 * when the entity class qualifies and the session factory defines a matching filter name. The
 * tenant id comes from the shared MultiTenant singleton, so it must be set before this runs.
 */
package br.com.pelveria.core.util;

import br.com.pelveria.core.annotation.PelveRiaExclusionLogic;
import br.com.pelveria.core.model.IBaseMultiTenantEntity;
import br.com.pelveria.core.model.ICrudMultiTenantEntity;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.MultiTenant;

import javax.persistence.EntityManager;

import org.hibernate.Session;

public class EntityManagerFilterUtils {

    public static void addFilters(EntityManager entityManager, Class<? extends IIdentity> classEntity) {
        applyFilterMultiTenant(entityManager, classEntity);
        applyFilterExclusionLogic(entityManager, classEntity);
    }

    private static void applyFilterExclusionLogic(EntityManager entityManager, Class<? extends IIdentity> classEntity) {
        // Both tests must pass: the class carries PelveRiaExclusionLogic and the session factory
        // defines "exclusionLogic", which keeps enableFilter from being called with a filter name
        // the factory does not know.
        if (!isEntityExclusionLogic(classEntity) || !isFilterExclusionLogic(entityManager)) {
            return;
        }

        Session session = entityManager.unwrap(Session.class);
        session.enableFilter("exclusionLogic");
    }

    private static void applyFilterMultiTenant(EntityManager entityManager, Class<? extends IIdentity> classEntity) {
        // With no current tenant nothing is enabled, so queries for this entity are not narrowed
        // by tenant.
        if (MultiTenant.getInstance().notExists()) {
            return;
        }
        if(!isEntityMultiTenant(classEntity) || !isFilterEntityMultiTenant(entityManager)) {
            return;
        }

        Session session = entityManager.unwrap(Session.class);
        session
                .enableFilter("tenant")
                .setParameter("tenantId", MultiTenant.getInstance().get());
    }

    private static boolean isFilterExclusionLogic(EntityManager entityManager) {
        Session session = entityManager.unwrap(Session.class);
        return session.getSessionFactory().getDefinedFilterNames().contains("exclusionLogic");
    }

    private static boolean isEntityExclusionLogic(Class<? extends IIdentity> classEntity) {
        return classEntity.isAnnotationPresent(PelveRiaExclusionLogic.class);
    }

    private static boolean isFilterEntityMultiTenant(EntityManager entityManager) {
        Session session = entityManager.unwrap(Session.class);
        // This is a substring test, unlike the exact-name test for "exclusionLogic": any defined
        // filter whose name contains "tenant" counts.
        return session
                .getSessionFactory()
                .getDefinedFilterNames()
                .stream()
                .anyMatch(f -> f.toString().contains("tenant"));
    }

    private static boolean isEntityMultiTenant(Class<? extends IIdentity> classEntity) {
        // Implementing either multi-tenant interface is enough.
        return IBaseMultiTenantEntity.class.isAssignableFrom(classEntity)
                || ICrudMultiTenantEntity.class.isAssignableFrom(classEntity);
    }

}
