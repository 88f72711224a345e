package br.com.pelveria.core.crud.jparepository;

import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * <p>É necessário setar o campo chave com nulo quando inserir uma entidade
 *     master/detail para que seja possível inserir, pois os detalhes
 *     quando necessário tem sua chave setado como master para fazer corretamente
 *     o mapeamento do JPA.</p>
 *  <br>
 *  <br><i>Exemplo:</i><br><br>
 * <blockquote><pre>
 *     &#064;PelveRiaEntity
 *     public class Car extends BaseEntity<Long> {
 *
 *         ...
 *
 *         &#064;OneToMany(mappedBy = "id.car", cascade = CascadeType.ALL, orphanRemoval = true)
 *         private Set<WheelCar> wheels;
 *     }
 *
 *     &#064;PelveRiaEntity
 *     public class WheelCar extends BaseTo<Long> {
 *
 *         ...
 *
 *         private WheelCarId id;
 *     }
 *
 *     &#064;PelveRiaEmbeddedId
 *     public class WheelCarId extends BaseTo<Long> {
 *
 *         ...
 *
 *         &#064;ManyToOne(optional = false)
 *         &#064;JoinColumns({@JoinColumn(name = "car_id", referencedColumnName = "car_id")})
 *         &#064;Fetch(FetchMode.JOIN)
 *         private Car car;
 *     }
 * </pre></blockquote>
 *
 *     Nesse caso quando inserir a entidade Car seta nos detalhes (WheelCar) a chave (car_id)
 *     para que o JPA possa relacionar as entidades (Car e WheelCar).
 *
 */
public class MasterDetailSetNullId {

    /**
     * Master entity whose key and detail keys are cleared before it is inserted.
     */
    private final IIdentity entity;

    public MasterDetailSetNullId(IIdentity entity) {
        this.entity = entity;
    }

    /**
     * Seta nulo no campo chave da entidade.
     */
    public void setNullId() {
        // Runs before the master id is cleared. The match against entity.getId() in
        // setNullIdDetail needs the old id, and with a null id nothing would match. Only non-null
        // collection fields marked @PelveRiaNoCloneId are walked, and every field of each item is
        // passed on.
        ReflectionUtils
                .getListFields(entity, true, false)
                .stream()
                .filter(field -> field.isAnnotationPresent(PelveRiaNoCloneId.class))
                .filter(field -> Collection.class.isAssignableFrom(field.getType()))
                .filter(field -> ReflectionUtils.getValueByField(entity, field) != null)
                .forEach(field ->
                        ReflectionUtils
                                .<Collection>getValueByField(entity, field, Collection.class)
                                .forEach(item -> ReflectionUtils
                                        .getListFields(item, true, false)
                                        .forEach(fieldItem -> setNullIdDetail(item, fieldItem))));
        // The master id is cleared only when generation is declared on the class or on an @Id
        // field. Assigned ids are kept.
        if (entity.getClass().isAnnotationPresent(GeneratedValue.class)
            || ReflectionUtils.getListFields(entity, true, true).stream()
                .anyMatch(f -> f.isAnnotationPresent(Id.class) && f.isAnnotationPresent(GeneratedValue.class))) {
            entity.setId(null);
        }
    }

    private void setNullIdDetail(Object item, Field fieldItem) {
        Object fieldItemValue = ReflectionUtils.getValueByField(item, fieldItem);
        if (fieldItemValue == null) {
            return;
        }
        // fieldItemValue was read before this line, so the check below still sees the value held
        // before nulling.
        if (fieldItem.isAnnotationPresent(Id.class)) {
            ReflectionUtils.setValue(item, fieldItem, null);
        }
        // For example, take a master Car with id 7 and a wheel whose key holds a Car with id 7.
        // That Car's id becomes null like the master's. The cast holds because the value has the
        // master's own class. The master itself is left to setNullId, which keeps an assigned id.
        if (fieldItemValue != entity && fieldItemValue.getClass().equals(entity.getClass())
                && ((IIdentity) fieldItemValue).getId() != null
                && ((IIdentity) fieldItemValue).getId().equals(entity.getId())) {
            ((IIdentity) fieldItemValue).setId(null);
        }
    }
}
