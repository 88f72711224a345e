package br.com.pelveria.core.crud.util;

import br.com.pelveria.core.annotation.IAutoIncrementSize;
import br.com.pelveria.core.annotation.IAutoIncrementStart;
import br.com.pelveria.core.annotation.PelveRiaAutoIncrement;
import br.com.pelveria.core.crud.sequence.BaseSequenceEntity;
import br.com.pelveria.core.exception.ValidationException;
import br.com.pelveria.core.model.ICrudEntity;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.enterprise.inject.spi.CDI;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.TypedQuery;

/**
 * Classe utilitaria para tratar PelveRiaAutoIncrement
 *
 */
public final class AutoIncrementUtils {

	/**
	 * These are JPQL fragments joined in buildJpqlQuery. AND_CONDITION has no leading space, so
	 * the trailing spaces of the previous fragment separate the clauses.
	 */
	private static final String FIELD_IS_NOT_NULL = " IS NOT NULL ";

	private static final String AND_CONDITION = "AND x.";

	private static final String PARAMETER_PREFIX = " = :";

	private AutoIncrementUtils() {
		// construtor privado
	}

	/**
	 * Gera o auto incremento na insercao da entidade.
	 *
	 * @param entityForInsert entidade para insercao
	 */
	public static void generateInsert(ICrudEntity entityForInsert) {
		// Only annotations with inserted() true apply here.
		processAutoIncrement(entityForInsert, true, false);
	}

	/**
	 * Gera o auto incremento na alteracao da entidade.
	 *
	 * @param entityForChange entidade para alteracao
	 */
	public static void generateChange(ICrudEntity entityForChange) {
		// Only annotations with changed() true apply here.
		processAutoIncrement(entityForChange, false, true);
	}

	/**
	 * Gera o auto incremento.
	 *
	 * @param entityCrud entidade
	 * @param inserted indica que a mesma eh salva
	 * @param changed indica que a mesma eh alterada
	 */
	private static void processAutoIncrement(ICrudEntity entityCrud, boolean inserted, boolean changed) {
		// Entities derived from BaseSequenceEntity are skipped entirely, and none of their fields
		// is inspected.
		if (BaseSequenceEntity.class.isAssignableFrom(entityCrud.getClass())) {
			// quando herda de BaseSequenceEntity nao faz auto increment
			return;
		}

		// processar o auto incremento de cada campo da entidade
		ReflectionUtils.getListFields(entityCrud, true, true).forEach(field -> processFieldAutoIncrement(entityCrud, field, inserted, changed));
	}

	/**
	 * Process field auto increments.
	 *
	 * @param entityCrud entidade que possui o campo
	 * @param field campo que sera alterado
	 * @param inserted se a entidade esta sendo inserida
	 * @param changed se a entidade esta sendo alterada
	 */
	private static <E extends ICrudEntity> void processFieldAutoIncrement(E entityCrud, Field field, boolean inserted, boolean changed) {
		// pegar os auto incrementos filtrando apenas os que estarao
		// sendo utilizados de acordo com os parametros inserted e changed
		List<AutoIncrementInternal> autoIncrements = getAutoIncrementConfigs(field, inserted, changed);

		// processar os auto incrementos ordenados por prioridade
		autoIncrements.stream().sorted(Comparator.comparing(AutoIncrementInternal::getPriority)).forEach(autoIncrement -> {
			// atualizar o valor do campo se o mesmo estiver vazio
			updateFieldValue(entityCrud, field, autoIncrement);
		});
	}

	/**
	 * Pesquisa a configuracao de auto incrementos para o campo.
	 *
	 * @param field campo com as configuracao de auto incremento
	 * @param inserted indica que vai ser considerada na insercao
	 * @param changed indica que vai ser considerada na alteracao
	 * @return lista com as configuracao de auto incrementos
	 */
	private static List<AutoIncrementInternal> getAutoIncrementConfigs(Field field, boolean inserted, boolean changed) {
		return Arrays.stream(field.getAnnotationsByType(PelveRiaAutoIncrement.class))
				.filter(annotation -> isApplicableAnnotation(annotation, inserted, changed))
				.map(AutoIncrementUtils::createAutoIncrementInternal)
				.collect(Collectors.toList());
	}

	/**
	 * Indica se a anotacao eh aplicavel.
	 *
	 * @param annotation anotacao PelveRiaAutoIncrement
	 * @param inserted indica se considera insercao
	 * @param changed indica se considera alteracao
	 * @return true se a anotacao eh aplicavel
	 */
	private static boolean isApplicableAnnotation(PelveRiaAutoIncrement annotation, boolean inserted, boolean changed) {
		// A flag that is false places no demand on the annotation. inserted=true requires
		// annotation.inserted(), and with both flags false every annotation applies.
		return (!inserted || annotation.inserted()) && (!changed || annotation.changed());
	}

	/**
	 * fazer uma copia interna da anotacao
	 */
	private static AutoIncrementInternal createAutoIncrementInternal(PelveRiaAutoIncrement autoIncrement) {
		AutoIncrementInternal ai = new AutoIncrementInternal();
		ai.setCondition(autoIncrement.condition());
		ai.setPriority(autoIncrement.priority());
		ai.setFieldGroups(autoIncrement.fieldGroups());
		ai.setSize(autoIncrement.size());
		ai.setStart(autoIncrement.start());
		return ai;
	}

	/**
	 * Atualiza o valor do campo da entidade se o mesmo estiver vazio.
	 *
	 * @param entityCrud entidade que possui o campo
	 * @param field campo que sera alterado
	 * @param autoIncrement configuracao de auto increment
	 */
	private static <E extends ICrudEntity> void updateFieldValue(E entityCrud, Field field, AutoIncrementInternal autoIncrement) {
		try {
			// ignorar quando a condicao do auto incremento nao for atendida
			if (notFoundCondition(entityCrud, autoIncrement)) {
				// Configs run in ascending priority. Once one fills the field, later ones find it
				// non-blank and return, so the first config whose condition holds wins.
				return;
			}

			// pegar o valor atual do campo sendo que ele eh a chave e sera preenchido caso esteja vazio
			Object currentValue = ReflectionUtils.getValueByField(entityCrud, field);
			// se nao for vazio nao precisa preenche-la
			if (currentValue != null && !currentValue.toString().isBlank()) {
				// Emptiness is judged by toString(), so a numeric 0 counts as filled and is kept.
				return;
			}

			// The size, start and condition classes are instantiated through their no-arg
			// constructors on every call. A missing or failing constructor ends in
			// ValidationException.
			Number nextValue = calculateNextValue(entityCrud, field, autoIncrement);
			setField(entityCrud, field, nextValue, autoIncrement.getSize().getDeclaredConstructor().newInstance().size());
		} catch (Exception e) {
			throw new ValidationException(e);
		}
	}


	/**
	 * Indica se a condicao foi encontrada.
	 *
	 * @param entityCrud entidade envolvida
	 * @param autoIncrement auto incrementos
	 * @return true se ha a condition, false caso contrario
	 * @throws Exception Exception
	 */
	private static <E extends ICrudEntity> boolean foundCondition(E entityCrud, AutoIncrementInternal autoIncrement) throws Exception {
		@SuppressWarnings("unchecked")
		Predicate<E> predicate = (Predicate<E>) autoIncrement.getCondition().getDeclaredConstructor().newInstance();
		return predicate.test(entityCrud);
	}

	/**
	 * Indica se a condicao NAO foi encontrada.
	 *
	 * @param entityCrud entidade envolvida
	 * @param autoIncrement auto incrementos
	 * @return true se NAO ha a condition, false caso contrario
	 * @throws Exception Exception
	 */
	private static <E extends ICrudEntity> boolean notFoundCondition(E entityCrud, AutoIncrementInternal autoIncrement) throws Exception {
		return !foundCondition(entityCrud, autoIncrement);
	}

	/**
	 * Calcula o valor do proximo valor disponivel e deve utilizado para setar no campo.
	 *
	 * @param entityCrud entidade que possui o campo
	 * @param field campo que sera alterado
	 * @param autoIncrement configuracao de auto increment
	 * @return proximo valor
	 * @throws Exception Exception
	 */
	@SuppressWarnings("unchecked")
	private static <E extends ICrudEntity> Number calculateNextValue(E entityCrud, Field field, AutoIncrementInternal autoIncrement) throws Exception {
		// Requires an active CDI container that can supply an EntityManager.
		EntityManager entityManager = CDI.current().select(EntityManager.class).get();
		// The query locks the row holding the current maximum with PESSIMISTIC_FORCE_INCREMENT.
		// When no row matches, there is nothing to lock.
		TypedQuery<ICrudEntity> query = createQuery(entityCrud, field, autoIncrement, entityManager);
		Number currentValue = getCurrentMaxValue(query, field);

		// incrementar o ultimo valor
		long nextValue = currentValue.longValue() + 1;

		// respeitar o valor inicial configurado
		long startValue = autoIncrement.getStart().getDeclaredConstructor().newInstance().start();
		// Example: a current maximum of 41 gives 42, and with start 1000 it gives 1000. An empty
		// result counts as 0, so the first value is max(1, start).
		if (startValue > nextValue) {
			nextValue = startValue;
		}

		return nextValue;
	}

	/**
	 * Cria a consulta JPQL para buscar o maior valor do campo.
	 *
	 * @param entityCrud entidade que possui o campo
	 * @param field campo que sera alterado
	 * @param autoIncrement configuracao de auto increment
	 * @param entityManager EntityManager
	 * @return consulta JPQL
	 */
	private static <E extends ICrudEntity> TypedQuery<ICrudEntity> createQuery(E entityCrud, Field field, AutoIncrementInternal autoIncrement, EntityManager entityManager) {
		// Gerar o where para a query para nao pegar o que nao eh necessario
		String jpql = buildJpqlQuery(entityCrud, field, autoIncrement);

		// Buscar o ultimo valor para gerar o proximo
		TypedQuery<ICrudEntity> query = entityManager.createQuery(jpql, ICrudEntity.class);

		// setar parametros usados dentro do where
		for (String fieldGroup : autoIncrement.getFieldGroups()) {
			// Group values come from the entity being saved, so numbering is kept separately per
			// combination of group values.
			query.setParameter(fieldGroup, ReflectionUtils.getValueByName(entityCrud, fieldGroup));
		}

		// setar para trazer apenas um registro
		// usar o lockMode PESSIMISTIC_FORCE_INCREMENT no registro lido
		return query.setMaxResults(1).setLockMode(LockModeType.PESSIMISTIC_FORCE_INCREMENT);
	}

	/**
	 * Constroi a consulta JPQL.
	 *
	 * @param entityCrud entidade que possui o campo
	 * @param field campo que sera alterado
	 * @param autoIncrement configuracao de auto increment
	 * @return consulta JPQL
	 */
	private static <E extends ICrudEntity> String buildJpqlQuery(E entityCrud, Field field, AutoIncrementInternal autoIncrement) {
		// For field code with group company this yields: SELECT x FROM Entity x WHERE code IS NOT
		// NULL AND x.company = :company ORDER BY x.code DESC, with the entity name taken from
		// JpqlUtils.aliasEntity.
		StringBuilder jpql = new StringBuilder()
				.append("SELECT x FROM ")
				.append(JpqlUtils.aliasEntity(entityCrud.getClass()))
				.append(" x WHERE ")
				.append(field.getName())
				.append(FIELD_IS_NOT_NULL);

		for (String fieldGroup : autoIncrement.getFieldGroups()) {
			jpql.append(AND_CONDITION)
					.append(fieldGroup)
					.append(PARAMETER_PREFIX)
					.append(fieldGroup)
					.append(" ");
		}

		return jpql.append("ORDER BY x.")
				.append(field.getName())
				.append(" DESC")
				.toString();
	}

	/**
	 * Obtem o valor atual maximo do campo.
	 *
	 * @param query consulta JPQL
	 * @param field campo que sera alterado
	 * @return valor atual maximo
	 */
	private static Number getCurrentMaxValue(TypedQuery<ICrudEntity> query, Field field) {
		// Only the first row is read. For String fields the DESC order is textual, so "9" sorts
		// above "10" unless values share a zero-padded width. A stored value that is not an
		// integer makes the BigInteger parse throw.
		List<ICrudEntity> list = query.getResultList();

		// verificar se achou algum registros
		Object currentValueObject = list.isEmpty() ? null : ReflectionUtils.getValueByField(list.get(0), field);

		// se estiver vazio o valor atual eh zero
		return new BigInteger(currentValueObject == null ? "0" : currentValueObject.toString());
	}

	/**
	 * Define o valor formatado no campo.
	 *
	 * @param entityCrud entidade que possui o campo
	 * @param field campo que sera alterado
	 * @param nextValue proximo valor
	 * @param size tamanho para preencher com zeros a esquerda (campos String)
	 */
	private static void setField(ICrudEntity entityCrud, Field field, Number nextValue, int size) {
		// definir o novo valor para o campo
		Class<?> fieldClass = field.getType();
		Object nextObject;
		// size only matters for String fields; for example, 42 with size 6 becomes "000042". A
		// String field with size 0 falls through to the last branch.
		if (size > 0 && String.class.isAssignableFrom(fieldClass)) {
			nextObject = NumberUtils.formatZeroLeft(nextValue, size);
		} else if (BigInteger.class.isAssignableFrom(fieldClass)) {
			nextObject = new BigInteger(nextValue.toString());
		} else if (BigDecimal.class.isAssignableFrom(fieldClass)) {
			nextObject = new BigDecimal(nextValue.toString());
		} else if (Integer.class.isAssignableFrom(fieldClass)) {
			// intValue() keeps only the low 32 bits, so values above Integer.MAX_VALUE wrap.
			nextObject = nextValue.intValue();
		} else if (Long.class.isAssignableFrom(fieldClass)) {
			nextObject = nextValue.longValue();
		} else {
			// Any other field type, including primitives and a String with size 0, receives the
			// Long unconverted.
			nextObject = nextValue;
		}

		// setar o valor na entidade
		ReflectionUtils.setValue(entityCrud, field, fieldClass, nextObject);
	}

}
