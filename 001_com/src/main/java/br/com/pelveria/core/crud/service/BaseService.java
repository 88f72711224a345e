package br.com.pelveria.core.crud.service;

import br.com.pelveria.core.annotation.PelveRiaLookup;
import br.com.pelveria.core.crud.entity.BaseEntity;
import br.com.pelveria.core.crud.repository.BaseRepository;
import br.com.pelveria.core.crud.search.FieldSearch;
import br.com.pelveria.core.crud.search.ISearch;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.model.MultiTenant;
import br.com.pelveria.core.model.UserInformation;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.type.LoadCrudType;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.util.Collection;

import javax.inject.Inject;

/**
 * Classe de serviços base para entidades.
 *
 * @param <E> - Classe tipo entidade
 * @param <R> - DAO da entidade
 */
public abstract class BaseService<E extends IIdentity, R extends BaseRepository<E>> implements IBaseService<E> {
    @Inject
    private R repository;

    /**
     * The value is passed on to the repository in setIdDynamic, so the service and the repository
     * hold the same id.
     */
    private String idDynamic;

    @Inject
    protected R getRepository() {
        return repository;
    }

    /**
     * Busca a classe generica relacionada a entidade
     */
    @Override
    public Class<E> getClassEntity() {
        // The entity class is read from the first generic argument of the concrete subclass, so
        // subclasses must bind E there.
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

    protected MultiTenant getMultiTenant() {
        return MultiTenant.getInstance();
    }

    protected UserInformation getUserInformation() {
        return UserInformation.getInstance();
    }

    @Override
    public String getIdDynamic() {
        return idDynamic;
    }

    @Override
    public void setIdDynamic(String idDynamic) {
        this.idDynamic = idDynamic;
        getRepository().setIdDynamic(idDynamic);
    }

    /**
     * {@inheritDoc}
     *
     * @param search    - {@link ISearch} ({@link Search})
     * @param fieldCode - Campo de código
     * @param value     - Valor buscado
     */
    @Override
    public E searchCodeLookup(ISearch<E> search, String fieldCode, Object value) {
        // A null value returns null without touching the search filters.
        if (value == null) {
            return null;
        }

        // With no explicit field, the code attribute comes from @PelveRiaLookup. If the annotation is
        // missing, a warning is logged and null is returned.
        if (fieldCode == null) {
            PelveRiaLookup lookup = getClassEntity().getAnnotation(PelveRiaLookup.class);
            if (lookup == null) {
                LogUtils.warning("Classe " + getClass().getSimpleName() + " NAO POSSUI ANOTACAO @PelveRiaLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
                return null;
            }
            fieldCode = lookup.codeAttribute();
        }

        FieldType fieldType;
        // String code fields are searched with CONTAINS and all other types with EQUAL.
        if (ReflectionUtils.getField(getClassEntity(), fieldCode).getType() == String.class) {
            fieldType = FieldType.CODE;
        } else {
            fieldType = FieldType.NUMBER;
        }

        FieldSearch fieldSearchCode = search.getFieldSearch(fieldCode).orElse(null);
        // This holds the caller's original condition so it can be restored after the search.
        ConditionSearchType condition = null;
        if (fieldSearchCode == null) { // Campo de codigo não foi inserido no filtro
            // The value is converted to the field's declared type before it becomes a filter.
            search.newSearchField(fieldType, fieldCode, ReflectionUtils.createInstance(ReflectionUtils.getField(getClassEntity(), fieldCode).getType(), value));
            if (FieldType.CODE.equals(fieldType)) {
                search.getFieldSearch(fieldCode).ifPresent(s -> s.setCondition(ConditionSearchType.CONTAINS));// Será pesquisado com
                // like %value%
            } else {
                search.getFieldSearch(fieldCode).ifPresent(s -> s.setCondition(ConditionSearchType.EQUAL));// Será pesquisado com = value
            }
        } else if (fieldSearchCode.isHasMask() || fieldSearchCode.isZeroLeft()) {
            fieldSearchCode.setValue(value);
            condition = fieldSearchCode.getCondition();
            fieldSearchCode.setCondition(ConditionSearchType.CONTAINS);// Será pesquisado com o like %:value%. Podendo encontrar mais do que um resultado
        } else {
            fieldSearchCode.setValue(value);
            condition = fieldSearchCode.getCondition();
            fieldSearchCode.setCondition(ConditionSearchType.EQUAL); // Será pesquisado com = value
        }

        Collection<?> resultList = getRepository().searchAllBy(search);
        // When several rows match, any one of them may be returned.
        IIdentity result = (IIdentity) resultList.stream().findAny().orElse(null);

        // Retry with digits only, for example "12.345-6" becomes "123456". This happens only when
        // the first search found nothing and some digits remain.
        String codeOnlyNumber = CharacterUtils.onlyNumber(value.toString());
        if (result == null && !codeOnlyNumber.isBlank()) {
            if (fieldSearchCode == null) { // Campo de codigo não foi inserido no filtro
                search.newSearchField(fieldType, fieldCode, ReflectionUtils.createInstance(ReflectionUtils.getField(getClassEntity(), fieldCode).getType(), codeOnlyNumber));
            } else {
                fieldSearchCode.setValue(codeOnlyNumber);
            }
            resultList = getRepository().searchAllBy(search);
            result = (IIdentity) resultList.stream().findAny().orElse(null);
        }

        // The search object belongs to the caller. An added filter is removed; an existing one
        // gets its condition back and its value cleared to null.
        if (fieldSearchCode == null) {
            search.removeFilter(fieldCode);
        } else {
            fieldSearchCode.setCondition(condition);
            fieldSearchCode.setValue(null);
        }

        if (result == null) {
            return null;
        }

        // Se o resultado da pesquisa for um BaseEntity, ele é retornado direto. Caso contrário, a
        // entidade é buscada pelo ID do resultado
        return (E) (BaseEntity.class.isAssignableFrom(result.getClass()) ? result : getRepository().find(result.getId()));
    }

    @Override
    public void clearAllCache() {
        getRepository().clearAllCache();
    }

    @Override
    public void clearCache() {
        getRepository().clearCache();
    }

    @Override
    public E loadCrud(Long id) {
        // These overloads default to a null logicFrom and LoadCrudType.ANY.
        return loadCrud(id, null);
    }

    @Override
    public E loadCrud(Long id, String logicFrom) {
        return getRepository().loadCrud(id, logicFrom, LoadCrudType.ANY);
    }

    @Override
    public E loadCrud(Long id, String logicFrom, LoadCrudType type) {
        return getRepository().loadCrud(id, logicFrom, type);
    }

    @Override
    public E loadCrudAndDetach(Long id) {
        return loadCrudAndDetach(id, null);
    }

    @Override
    public E loadCrudAndDetach(Long id, String logicFrom) {
        return getRepository().loadCrudAndDetach(id, logicFrom, LoadCrudType.ANY);
    }

    @Override
    public E loadCrudAndDetach(Long id, String logicFrom, LoadCrudType type) {
        return getRepository().loadCrudAndDetach(id, logicFrom, type);
    }
}
