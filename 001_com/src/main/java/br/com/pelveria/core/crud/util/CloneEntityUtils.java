package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.PelveRiaNoClone;
import br.com.pelveria.core.annotation.PelveRiaNoCloneId;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

/**
 * Classe utilizada para gerar uma copia de uma entidade armazenando todos os seus atributos de forma recursiva.
 */
public final class CloneEntityUtils {

	private CloneEntityUtils() {
		// construtor privado
	}

	/**
	 * Gera um clone do objeto, com todos os atributos.
	 *
	 * @param <E> Tipo generico
	 * @param entity objeto que sera copiado
	 * @return copia do objeto
	 */
	public static <E> E clone(E entity) {
		// This overload removes @Id values (clearId true) from the top-level copy.
		return clone(entity, new HashMap<>(), true);
	}


	/**
	 * Gera um clone do objeto, com todos os atributos.
	 *
	 * @param <E> Tipo generico
	 * @param entity objeto que sera copiado
	 * @param noCloneId true para remover os ids
	 * @return copia do objeto
	 */
	public static <E> E clone(E entity, boolean noCloneId) {
		// Lista usada para verificar, durante a copia, que certos objetos ja foram copiados
		// Essa verificacao garante que caso um objeto apareca multiplas vezes em relacionamentos distintos, a mesma
		// copia seja atribuida sem gerar multiplas copias em memoria
		return clone(entity, new HashMap<>(), noCloneId);
	}

	/**
	 * Gera uma copia do objeto preenchendo todos os atributos do objeto e mantendo uma lista dos objetos ja copiados para evitar duplicacoes.
	 *
	 * @param <E> Tipo generico
	 * @param entity					Objeto que sera copiado.
	 * @param entityCache				Lista de objetos ja copiados.
	 * @param clearId					true para remover o Id do objeto copiado.
	 * @return E objeto copiado
	 */
	@SuppressWarnings("unchecked")
	private static <E> E clone(E entity, Map<Object, Object> entityCache, boolean clearId) {
		// The cache is a HashMap, so originals are matched by equals/hashCode. Two distinct
		// objects that are equal share one copy.
		E entityCopy = (E) entityCache.get(entity);

		// caso o objeto ja tenha sido copiado, apenas retorna a copia
		if (entityCopy != null) {
			return entityCopy;
		}

		entityCopy = (E) ReflectionUtils.createInstance(entity.getClass());

		// The copy is registered before its fields are filled, so a reference cycle back to this
		// object resolves to the copy instead of recursing forever.
		entityCache.put(entity, entityCopy);

		// copiar todos os atributos do objeto
		Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);

		for (Field entityField : fields) {
			// ignorar se o campo for final
			if (Modifier.isFinal(entityField.getModifiers())) {
				// Final fields are left as createInstance produced them.
				continue;
			}

			// ignora esse campo do clone
			if (entityField.isAnnotationPresent(PelveRiaNoClone.class)) {
				continue;
			}

			// ignora o campo id quando configurado para tal
			if ((entityField.isAnnotationPresent(Id.class)) && (clearId)) {
				// A skipped id keeps the default value of the new instance.
				continue;
			}

			// verificar se objeto foi inicializado para nao gerar LazyInitializationException
			if (!JpaUtils.isObjectInitialize(entity, entityField)) {
				// Uninitialized lazy fields stay unset on the copy instead of being loaded.
				continue;
			}

			// Entity or embeddable values are deep-copied unless the field is ManyToOne, which
			// keeps the same instance. Nested ids are cleared only when the field carries
			// PelveRiaNoCloneId, regardless of clearId.
			try {
				// torna os atributos acessiveis independente de serem public ou privates, assim podendo acessar tanto os get's quanto
				// os set's do objeto
				ReflectionUtils.setAttributesAcessible(entityField);

				// pegar objetos dentros do campo
				Object fieldValue = entityField.get(entity);

				// caso o objeto seja um relacionamento (exceto ManyToOne), faz a copia desse objeto tambem
				if ((!entityField.isAnnotationPresent(ManyToOne.class)) && (isEntity(fieldValue))) {
					// faz a copia da entidade
					Object entityFieldCopy = clone(fieldValue, entityCache, entityField.isAnnotationPresent(PelveRiaNoCloneId.class));

					// atualizar na cache para o orginal referenciar corretamente
					entityCache.put(fieldValue, entityFieldCopy);

					// nos OneToOne pode-se corrigir a relacao inversamente
					Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);

					// se achou a inversa, trocar o seu relacionamento para o novo clonado
					if (oneToOneBack != null) {
						// Points the copied child's OneToOne back-field at the new parent instead
						// of the original one.
						ReflectionUtils.setValue(entityFieldCopy, oneToOneBack, entityCopy);
					}

					fieldValue = entityFieldCopy;
				} else if (fieldValue instanceof Collection) {
					// OneToMany elements are cloned. Any other collection gets a new container
					// holding the same element instances.
					boolean isOneToMany = (entityField.isAnnotationPresent(OneToMany.class));

					// faz a copia de todos os abjetos que estao na lista
					fieldValue = geraCloneColecao(entityCopy, (Collection<?>) fieldValue, isOneToMany, entityCache, entityField.isAnnotationPresent(PelveRiaNoCloneId.class));
				} else if ((fieldValue instanceof Map) && (entityField.isAnnotationPresent(MapKeyColumn.class))) {
					// Utilizado apenas para gerar o Map vazio pois nao prepara os valores
					boolean isGenericMap = entityField.getAnnotation(MapKeyColumn.class).name().equals("nm_column");

					// A MapKeyColumn named nm_column yields an empty map. Other maps are copied
					// shallowly into a HashMap, whatever their original type.
					if (isGenericMap) {
						fieldValue = new HashMap<>();
					} else {
						fieldValue = new HashMap<>((Map<?, ?>) fieldValue);
					}
				} else if (fieldValue instanceof Map) {
					fieldValue = new HashMap<>((Map<?, ?>) fieldValue);
				}

				// Remaining values, such as scalars and ManyToOne targets, are assigned by
				// reference.
				entityField.set(entityCopy, fieldValue);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}

		return entityCopy;
	}

	/**
	 * Cria a copia de uma colecao.
	 */
	private static <E extends IIdentity> Collection<E> geraCloneColecao(Object entityCopy, Collection<?> oldValues, boolean entityOfRelationship, Map<Object, Object> entityCache, boolean limpaId)
			throws IllegalArgumentException, IllegalAccessException {
		// usando reflection para manter a mesma implementacao concreta da colecao (Set, ArrayList ...)
		@SuppressWarnings("unchecked")
		Collection<E> collection = (Collection<E>) ReflectionUtils.createInstance(oldValues.getClass());

		// caso a colecao seja um relacionamento OneToMany
		if (entityOfRelationship) {
			// percorrer todos os objetos
			for (Object bean : oldValues) {
				// clonar apenas quando for entidade
				if (isEntity(bean)) {
					@SuppressWarnings("unchecked")
					E newValue = clone((E) bean, entityCache, limpaId);
					// encontrar o OneToOne ou ManyToOne no outro objeto relaciona inverso
					Field relationshipBackField = getCampoRelacionamento(entityCopy, newValue, ManyToOne.class);

					// procurar pelo oneToOne
					if (relationshipBackField == null) {
						// A ManyToOne back-field takes precedence over a OneToOne one.
						relationshipBackField = getCampoRelacionamento(entityCopy, newValue, OneToOne.class);
					}

					// se existir o relacionamento inverso no outro lado deve-se trocar para o objeto novo
					if (relationshipBackField != null) {
						ReflectionUtils.setAttributesAcessible(relationshipBackField);
						// Overwrites the back-reference that the nested clone copied from the
						// original parent.
						relationshipBackField.set(newValue, entityCopy);
					}

					// Elements that are neither entities nor embeddables are not added to the new
					// collection.
					collection.add(newValue);
				}
			}
		} else {
			// se nao for relacionamento, apenas copia os elementos
			collection.addAll((Collection<? extends E>) oldValues);
		}

		return collection;
	}

	/**
	 * Procura o campo que faz referencia com a classe alvo.
	 *
	 * @param entityCopy entidade que referencia a entityCopy
	 * @param entity entidade que sera feita a busca do campo reciproco
	 * @param relationshipType tipo do relacionamento
	 * @return campo
	 */
	private static Field getCampoRelacionamento(Object entityCopy, Object entity, Class<? extends Annotation> relationshipType) {
		// pegar todos os campos da classe atual de trabalho para encontrara
		Field[] fields = ReflectionUtils.getArrayFields(entity, true, true);

		for (Field field : fields) {
			// procurar o campo que se relaciona com a classe da entidade copiada
			if ((field.isAnnotationPresent(relationshipType)) && (entityCopy.getClass().equals(field.getType()))) {
				return field;
			}
		}

		return null;
	}

	/**
	 * Indica se eh uma entity ou embedable
	 */
	private static boolean isEntity(Object bean) {
		// Embeddables count as entities here, so they are deep-copied too.
		return (bean != null) && ((bean.getClass().isAnnotationPresent(Entity.class)) || (bean.getClass().isAnnotationPresent(Embeddable.class)));
	}

}
