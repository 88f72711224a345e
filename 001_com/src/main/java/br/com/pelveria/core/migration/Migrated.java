/*
 * Pairs an entity instance with the service and repository beans that the CDI container holds for
 * that entity's class, found by reading each candidate bean's generic superclass. Both getters
 * share one lazy lookup, which runs on first use and then reuses the stored beans; the lookup
 * casts the bean manager to Weld's proxy, so it needs a Weld container. The class also carries two
 * entity lists (available and selected) and builds a localized label from the entity's class name.
 */
package br.com.pelveria.core.migration;

import br.com.pelveria.core.crud.repository.CrudRepository;
import br.com.pelveria.core.crud.service.ICrudService;
import br.com.pelveria.core.model.IBaseEntity;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.BundleUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.CDI;

import org.jboss.weld.bean.builtin.BeanManagerProxy;
import org.jboss.weld.manager.BeanManagerImpl;

public class Migrated {

    private ICrudEntity classEntity;
    private ICrudService service;
    private CrudRepository repository;

    private List<ICrudEntity> listAvailable = new ArrayList<>();

    private List<ICrudEntity> listSelected = new ArrayList<>();

    public Migrated(ICrudEntity classEntity) {
        this.classEntity = classEntity;
    }

    public IBaseEntity getClassEntity() {
        return classEntity;
    }

    public void setClassEntity(ICrudEntity classEntity) {
        this.classEntity = classEntity;
    }

    public List<ICrudEntity> getListAvailable() {
        return listAvailable;
    }

    public void setListAvailable(List<ICrudEntity> listAvailable) {
        this.listAvailable = listAvailable;
    }

    public List<ICrudEntity> getListSelected() {
        return listSelected;
    }

    public void setListSelected(List<ICrudEntity> listSelected) {
        this.listSelected = listSelected;
    }


    public ICrudService getService() {
        carregaServiceEDao();
        return this.service;
    }

    public CrudRepository getRepository() {
        carregaServiceEDao();
        return this.repository;
    }

    private void carregaServiceEDao() {
        // Runs again whenever either bean is still null, so an entity with only one of the two
        // beans repeats the whole scan on every getter call.
        if (this.service == null || this.repository == null) {

            Class repository = null;
            Class service = null;
            BeanManagerProxy beanManagerProxy = (BeanManagerProxy) CDI.current().getBeanManager();
            BeanManagerImpl beanManager = beanManagerProxy.unwrap();
            // Asking for beans of type Object returns every bean, which the filter cuts down to
            // repositories and services.
            List<Bean<?>> listaBean = beanManager.getBeans(Object.class).stream()
                    .filter(bean -> CrudRepository.class.isAssignableFrom(bean.getBeanClass()) || ICrudService.class.isAssignableFrom(bean.getBeanClass()))
                    .collect(Collectors.toList());

            // Procura o repository e o service cujo tipo genérico é a classe da entidade
            for (Bean bean : listaBean) {
                // Skips beans whose direct superclass has no type arguments, since only a
                // parameterized superclass can name the entity.
                if (!ParameterizedType.class.isAssignableFrom(bean.getBeanClass().getGenericSuperclass().getClass())) {
                    continue;
                }
                ParameterizedType parameterizedType = (ParameterizedType) bean.getBeanClass().getGenericSuperclass();
                // Compares the entity's runtime class name with each type argument's name, so only
                // a bean typed on that exact class matches.
                boolean anyMatch = Arrays.stream(parameterizedType.getActualTypeArguments()).anyMatch(type -> classEntity.getClass().getName().equals(type.getTypeName()));
                if (anyMatch) {
                    // A bean can set both slots if it is of both types, and when several beans
                    // match, the last one in the list wins.
                    if (CrudRepository.class.isAssignableFrom(bean.getBeanClass())) {
                        repository = bean.getBeanClass();
                    }
                    if (ICrudService.class.isAssignableFrom(bean.getBeanClass())) {
                        service = bean.getBeanClass();
                    }
                }
            }
            // A bean that is not found stays null, so the other one can still be returned.
            this.service = (service == null) ? null : (ICrudService) CDI.current().select(service).get();
            this.repository = (repository == null) ? null : (CrudRepository) CDI.current().select(repository).get();
        }
    }

    public String getNameClassEntity() {
        if (classEntity == null) {
            return "";
        }
        // Lowercases the first letter and removes "Entity", so "ClientEntity" becomes
        // "clientEntity" and then the key "label.client".
        String name = classEntity.getClass().getSimpleName().substring(0, 1).toLowerCase() + classEntity.getClass().getSimpleName().substring(1);
        return BundleUtils.messageBundle("label."+name.replace("Entity",""));
    }
}
