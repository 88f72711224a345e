/*
 * Holds the state of an entity search screen and turns it into JPQL: filter definitions built from
 * the entity class by a chain of factories, the values set on them, extra parameters, ordering and
 * paging. The constructor builds the filters, and a CDI event is fired after injection and again
 * after deserialization so observers can adjust them. generateClauseWhere emits the WHERE text
 * with named parameters, and addValueFilterAndParam binds values on a Query, only for names that
 * query declares. Both apply the same skip rules to inactive filters and unchecked checkboxes, so
 * clauses and bindings match. Filters, paging offset and total can be saved to and restored from
 * GlobalInformation under per-class keys.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaEventSearchConfig;
import br.com.pelveria.core.annotation.PelveRiaEventSearchConfigLiteral;
import br.com.pelveria.core.annotation.PelveRiaOrderBy;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldShow;
import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.util.cdi.GlobalInformation;
import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.JpaUtils;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;
import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Pesquisa das telas de consulta controlada pelo controller
 *
 * @param <E> classe entidade
 */
public abstract class Search<E> implements ISearch<E>, Serializable {

	/**
	 * Map key and id of the single hidden filter that setCodeLookup creates and removeFilterLookup
	 * deletes.
	 */
	private static final String CODE_LOOKUP = "codeLookup";
	/**
	 * Width of the layout grid that columns() divides among the filters of one row.
	 */
	private static final int COLUMNS_DATATABLE = 12;
	/**
	 * SESSION_DOT and the three suffixes below build the GlobalInformation keys, for example
	 * "session." + class name + ".lastFilter".
	 */
	private static final String SESSION_DOT = "session.";
	private static final String DOT_RECNO_START = ".recnoStart";
	private static final String DOT_LAST_FILTER = ".lastFilter";
	private static final String DOT_RECNO_TOTAL = ".recnoTotal";

	/**
	 * Fired with this search from init and from readObject, so that observers with this qualifier
	 * can configure the filters.
	 */
	@PelveRiaEventSearchConfig
	@Inject
	private Event<ISearch<E>> eventSearchConfig;

	/**
	 * Offset of the first result row, set directly or by savePageDataTable as page times
	 * maxResults.
	 */
	private int first;
	private int maxResults = 10;
	private int total;
	private long totalManipulated;
	private ColumnsList columnsList;
	/**
	 * Filters keyed by attribute name or id; createFields and createFieldsOnlyClass clear and
	 * rebuild it, and restoreLastSearch merges saved entries into it.
	 */
	private final Map<String, FieldSearch> filters = new HashMap<>();
	/**
	 * Extra query parameters that are not tied to any filter; addValueFilterAndParam binds each
	 * one only when the query declares a parameter with the same name.
	 */
	private final Map<String, Object> params = new HashMap<>();
	/**
	 * Order criteria without duplicates, because addFieldOrder skips any entry already contained
	 * by equals.
	 */
	private final List<FieldOrder> listFieldOrder = new ArrayList<>();
	private Class<?> classReturn;
	private String logicFrom;
	private boolean totalize;
	private String hint;

	/**
	 * Filters are built here from the entity type, resolved by getClassEntity from the concrete
	 * subclass, and that type is also the default return class.
	 */
	protected Search() {
		this.createFields(getClassEntity());
		this.classReturn = getClassEntity();
	}

	/**
	 * Runs after injection, once eventSearchConfig is available, letting observers change the
	 * filters built in the constructor.
	 */
	@PostConstruct
	private void init() {
		this.eventSearchConfig.fire(this);
	}

	/**
	 * Clears the filters and runs every factory against the target class in a fixed order; later
	 * factories write into the same map. The only difference from createFieldsOnlyClass is the
	 * false flag passed to the six flag-taking factories. The entity ordering is then reapplied,
	 * and hiding by PelveRiaSearchFieldShow runs last so it sees every filter just created.
	 */
	@Override
	public final void createFields(Class<?> clazzTarget) {
		filters.clear();
		new FieldSearchFactory().createFieldSearch(clazzTarget, filters, false);
		new FieldSearchLookupFactory().createFieldSearch(clazzTarget, filters, false);
		new CheckBoxFieldSearchFactory().createFieldSearch(clazzTarget, filters, false);
		new ComboBoxFieldSearchFactory().createFieldSearch(clazzTarget, filters, false);
		new ComboBoxCommandJpaFieldSearchFactory().createFieldSearch(clazzTarget, filters, false);
		new SearchWhereJpaFactory().createFieldSearch(clazzTarget, filters, false);
		new DynamicFieldSearchFactory().createFieldSearch(clazzTarget, filters);
		addOrderByFromEntity();
		removeNotSearchFieldShow(clazzTarget);
	}

	/**
	 * Same sequence as createFields, but passes true to the six factories that take the flag;
	 * DynamicFieldSearchFactory receives no flag in either method.
	 */
	@Override
	public final void createFieldsOnlyClass(Class<?> clazzTarget) {
		filters.clear();
		new FieldSearchFactory().createFieldSearch(clazzTarget, filters, true);
		new FieldSearchLookupFactory().createFieldSearch(clazzTarget, filters, true);
		new CheckBoxFieldSearchFactory().createFieldSearch(clazzTarget, filters, true);
		new ComboBoxFieldSearchFactory().createFieldSearch(clazzTarget, filters, true);
		new ComboBoxCommandJpaFieldSearchFactory().createFieldSearch(clazzTarget, filters, true);
		new SearchWhereJpaFactory().createFieldSearch(clazzTarget, filters, true);
		new DynamicFieldSearchFactory().createFieldSearch(clazzTarget, filters);
		addOrderByFromEntity();
		removeNotSearchFieldShow(clazzTarget);
	}

	@Override
	public int getFirst() {
		return first;
	}

	@Override
	public void setFirst(int first) {
		this.first = first;
	}

	@Override
	public int getMaxResults() {
		return maxResults;
	}

	@Override
	public void setMaxResults(int quantity) {
		maxResults = quantity;
	}

	@Override
	public int getTotal() {
		return total;
	}

	@Override
	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public long getTotalManipulated() {
		return totalManipulated;
	}

	@Override
	public void setTotalManipulated(long totalManipulated) {
		this.totalManipulated = totalManipulated;
	}

	@Override
	public void addFieldOrder(FieldOrder fieldOrder) {
		// Relies on FieldOrder equality, so adding the same order twice leaves one entry.
		if (listFieldOrder.contains(fieldOrder)) {
			return;
		}
		listFieldOrder.add(fieldOrder);
	}

	@Override
	@XmlTransient
	@JsonIgnore
	public final List<FieldOrder> getListFieldOrder() {
		return Collections.unmodifiableList(listFieldOrder);
	}

	@Override
	public final void clearFieldOrder() {
		listFieldOrder.clear();
	}

	/**
	 * Seta o valor para filtrado pelo <code>FieldLookup</code>.
	 * 
	 * @param field
	 * @param codeLookup
	 */
	@Override
	public final void setCodeLookup(String field, Object codeLookup) {
		FieldSearch fieldSearch = filters.get(CODE_LOOKUP);
		if (fieldSearch == null) {
			newSearchLookup(CODE_LOOKUP, field, codeLookup).attribute(field).setId(CODE_LOOKUP);
		} else {
			fieldSearch.setValue(codeLookup);
		}
	}

	/**
	 * Remove o filtro utilizado no <code>FieldLookup</code>.
	 */
	@Override
	public final void removeFilterLookup() {
		filters.remove(CODE_LOOKUP);
	}

	/**
	 * Cria um novo filtro pelo <code>FieldLookup</code>.
	 * 
	 * @param id
	 * @param field
	 * @param value
	 * @return FieldSearch
	 */
	@Override
	public final FieldSearch newSearchLookup(String id, String field, Object value) {
		Field fieldAttribute = ReflectionUtils.getField(getClassEntity(), field, false);
		Class<?> clazzAttribute = Object.class;
		if (fieldAttribute == null && JpqlUtils.aliasEntity(getClassEntity()).equals(field)) {
			clazzAttribute = getClassEntity();
		} else if (fieldAttribute != null) {
			clazzAttribute = fieldAttribute.getType();
		}
		Class<?> clazzAttributeFinal = clazzAttribute;
		FieldSearch fieldSearch = filters.computeIfAbsent(id,
				f -> FieldSearch.createInstance().annotation(PelveRiaSearchField.class).id(id).classAttribute(clazzAttributeFinal)
						.attribute(field).hide().noClearValueByButton().visibleCondition(false).condition(ConditionSearchType.EQUAL));
		fieldSearch.value(value);
		filters.put(id, fieldSearch);
		return fieldSearch;
	}

	/**
	 * Cria um novo filtro pelo <code>FieldSearch</code>.
	 * 
	 * @param fieldType
	 * @param field
	 * @param value
	 * @return FieldSearch
	 */
	@Override
	public final FieldSearch newSearchField(FieldType fieldType, String field, Object value) {
		Field fieldAttribute = ReflectionUtils.getField(getClassEntity(), field, false);
		Class<?> clazzAttribute = Object.class;
		if (fieldAttribute == null && JpqlUtils.aliasEntity(getClassEntity()).equals(field)) {
			clazzAttribute = getClassEntity();
		} else if (fieldAttribute != null) {
			clazzAttribute = fieldAttribute.getType();
		}
		Class<?> clazzAttributeFinal = clazzAttribute;
		FieldSearch fieldSearch = filters
				.computeIfAbsent(
						field, f -> FieldSearch.createInstance().annotation(PelveRiaSearchField.class).classAttribute(clazzAttributeFinal).attribute(field)
								.id(field).hide().noClearValueByButton().visibleCondition(false).condition(ConditionSearchType.EQUAL));
		fieldSearch.type(fieldType).value(value);
		filters.put(field, fieldSearch);
		return fieldSearch;
	}

	@Override
	public final <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> field, T value) {
		// Delegates using the metamodel attribute name, so it targets the same filter as the
		// String overload.
		return newSearchField(fieldType, field.getName(), value);
	}

	@Override
	public final void setValue(String fieldOrId, Object value) {
		// notExistsFilter looks the argument up as a map key, but the update below targets entries
		// whose id equals it. A change therefore takes effect only when a filter is stored under
		// that key and also carries that id.
		if (notExistsFilter(fieldOrId)) {
			return;
		}
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(fieldOrId)).forEach(c -> c.getValue().value(value));
	}

	@Override
	public final void setDescriptionValueForId(String id, String description, Object value) {
		if (notExistsFilter(id)) {
			return;
		}
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(id)).forEach(c -> c.getValue().value(value).description(description));
	}

	@Override
	public final void addParamWhereJpa(String id, String namedParameter, Object valueParameter) {
		// Wraps the single parameter in a one-entry map. At binding time, addValueFilterAndParam
		// sends every map key of a PelveRiaSearchWhereJpa filter to the query as a named
		// parameter.
		if (notExistsFilter(id)) {
			return;
		}
		Map<String, Object> mapValues = new HashMap<>();
		mapValues.put(namedParameter, valueParameter);
		addParamWhereJpa(id, mapValues);
	}

	@Override
	public final void addParamWhereJpa(String id, Map<String, Object> values) {
		if (notExistsFilter(id)) {
			return;
		}
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(id)).forEach(c -> c.getValue().value(values));
	}

	@Override
	public final void activeAndAddParamWhereJpa(String id, String nameParam, Object valueParam) {
		// Activation comes first so that the filter is active when its parameter value is set.
		activeWhereJpa(id);
		addParamWhereJpa(id, nameParam, valueParam);
	}

	@Override
	public final void activeAndAddParamsWhereJpa(String id, Map<String, Object> paramsFilter) {
		activeWhereJpa(id);
		addParamWhereJpa(id, paramsFilter);
	}

	@Override
	public final void activeWhereJpa(String id) {
		if (notExistsFilter(id)) {
			return;
		}
		// Only active filters take part in generateClauseWhere and addValueFilterAndParam.
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(id)).forEach(c -> c.getValue().active());
	}

	@Override
	public final void deactiveWhereJpa(String id) {
		if (notExistsFilter(id)) {
			return;
		}
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(id)).forEach(c -> c.getValue().inactive());
	}

	@Override
	public final void changeCondition(String id, ConditionSearchType condicao) {
		if (notExistsFilter(id)) {
			return;
		}
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(id)).forEach(c -> c.getValue().condition(condicao));
	}

	@Override
	public final void removeFilter(String fieldOrId) {
		// Removes by map key only, without the id match used by the other mutators.
		filters.remove(fieldOrId);
	}

	@Override
	public final Map<String, FieldSearch> getFilters() {
		return Collections.unmodifiableMap(filters);
	}

	/**
	 * @param tab
	 * @param row
	 * @return Lista dos filtros ordenado por linha da tela.
	 */
	@Override
	public final List<FieldSearch> orderedRowColumn(String tab, Integer row) {
		// Only visible filters of the given tab and row, sorted by column.
		return filtersVisible().values().stream().filter(f -> f.getTabName().equals(tab) && f.getRow().equals(row))
				.sorted(Comparator.comparing(FieldSearch::getColumn)).collect(Collectors.toList());
	}

	@Override
	public final List<FieldSearch> fieldSearchs() {
		// Visible filters sorted by tab name, then row, then column.
		return filtersVisible().values().stream()
				.sorted(Comparator.comparing(FieldSearch::getTabName).thenComparing(FieldSearch::getRow).thenComparing(FieldSearch::getColumn))
				.collect(Collectors.toList());
	}

	/**
	 * Limpa os filtros setados pelo botão 'Limpar'.
	 */
	@Override
	public final void clearFilter() {
		// Filters created with noClearValueByButton, such as those from newSearchLookup,
		// newSearchField and newWhereJpql, keep their values.
		filters.entrySet().stream().filter(f -> f.getValue().isClearValueByButton()).forEach(f -> f.getValue().value(null));
	}

	/**
	 * Retorna a quantidade de colunas que um filtro deve ocupar na página de acordo com a quantidade de filtros visíveis da
	 * linha. Divide-se as 12 colunas pela quantidade de filtros da linha mais um; sem linha informada retorna 12.
	 * 
	 * @param tabName
	 * @param row
	 * @return quantidade de colunas do filtro
	 */
	@Override
	public final Integer columns(String tabName, Integer row) {
		// Without a row the filter takes the whole grid. Otherwise the 12 columns are divided by
		// the count of visible filters in that tab and row plus one. For example, 3 filters give
		// 12 / 4 = 3 columns each; integer division truncates, so 4 filters give 12 / 5 = 2.
		if (row == null || row == 0) {
			return COLUMNS_DATATABLE;
		}
		long quantityFieldsTabRow = filtersVisible().values().stream().filter(f -> f.getTabName().equals(tabName) && f.getRow().equals(row)).count()
				+ 1;
		return COLUMNS_DATATABLE / (int) quantityFieldsTabRow;
	}

	/**
	 * @param tabName
	 * @return A maior linha que possui um filtro de determinada {@code tabName}.
	 */
	@Override
	public final Integer maxRow(String tabName) {
		// Filters with a null row are ignored, and a tab without any rows yields 0.
		return filtersVisible().values().stream().filter(fieldSearch -> fieldSearch.getRow() != null)
				.filter(fieldSearch -> fieldSearch.getTabName().equals(tabName)).mapToInt(FieldSearch::getRow).max().orElse(0);
	}

	/**
	 * @return Lista do nome das abas, de acordo com a ordem do {@code tabOrder}
	 */
	@Override
	public final List<String> tabs() {
		// Tabs are sorted by tabOrder, and distinct keeps the first occurrence of each name, so
		// tab names appear in ascending tabOrder.
		return filtersVisible().entrySet().stream().sorted(Comparator.comparingInt(f -> f.getValue().getTabOrder()))
				.map(c -> c.getValue().getTabName()).distinct().collect(Collectors.toList());
	}

	@Override
	@XmlTransient
	@JsonIgnore
	public final Class<E> getClassEntity() {
		// Resolved on every call through ReflectionUtils.getGenericClass with type argument index
		// 0 of the runtime class.
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	@Override
	public void addValueFilterAndParam(Query query) {
		// Applies the same skip conditions as generateClauseWhere: inactive filters, and checkbox
		// filters that have a where clause and a value other than TRUE, add no clause and get no
		// binding.
		for (String atributo : filters.keySet()) {
			FieldSearch fieldSearch = filters.get(atributo);
			if (fieldSearch == null || !fieldSearch.isActive()
					|| fieldSearch.getAnnotation() == PelveRiaSearchFieldCheckbox.class && !fieldSearch.getWhereJpa().isEmpty()
							&& !Boolean.TRUE.equals(fieldSearch.getValue())) {
				continue;
			}
			// Explicitly listed bind names are set before the other steps. The WhereJpa map branch
			// below then skips those names so they are not set twice.
			bindParametersBind(query, fieldSearch);
			// A PelveRiaSearchWhereJpa filter whose value is a map binds each map entry as a named
			// parameter and then goes on to the next filter. It never reaches the single-parameter
			// binding below.
			if (fieldSearch.isAddedValue() && fieldSearch.getAnnotation() == PelveRiaSearchWhereJpa.class
					&& Map.class.isAssignableFrom(fieldSearch.getValue().getClass())) {
				@SuppressWarnings("unchecked")
				Map<String, Object> parametros = (Map<String, Object>) fieldSearch.getValue();
				for (String nameParametro : parametros.keySet()) {
					if (Arrays.stream(fieldSearch.getParametersBind()).noneMatch(s -> s.equals(nameParametro))) {
						logParam(nameParametro, parametros.get(nameParametro));
						JpaUtils.setParameter(query, nameParametro, parametros.get(nameParametro));
					}
				}
				continue;
			}
			// Values attached through addParamValueWhereJpaId are bound before the filter's own
			// parameter.
			fieldSearch.getValueWhereJpa().forEach((key, value) -> {
				logParam(key, value);
				JpaUtils.setParameter(query, key, value);
			});
			// A filter whose parameter name is not declared by the query is not bound. This
			// happens, for example, with a clause that generateClauseWhere left out, or with a
			// where clause that names different parameters.
			if (query.getParameters().stream().noneMatch(p -> p.getName().equals(fieldSearch.getParameterJpql()))) {
				continue;
			}
			logParam(fieldSearch.getParameterJpql(), fieldSearch.getValueReadyFilter());

			// Mask-adjusted filters are emitted as "field IN :param". They are bound to three
			// strings: the raw value, the result of NumberUtils.onlyNumber, and that result after
			// StringUtils.removeZerosLeft. A masked or unmasked stored value can match any of
			// these.
			if (fieldSearch.isAjustFilterMask()) {
				String valueOrigin = fieldSearch.getValue().toString();
				String valueNoMask = NumberUtils.onlyNumber(valueOrigin);
				String valueNoZeroLeft = StringUtils.removeZerosLeft(valueNoMask);
				List<String> values = List.of(valueOrigin, valueNoMask, valueNoZeroLeft);
				JpaUtils.setParameter(query, fieldSearch.getParameterJpql(), values);
			} else {
				JpaUtils.setParameter(query, fieldSearch.getParameterJpql(), fieldSearch.getValueReadyFilter());
			}
			// caracteres especiais
			if (query.getParameters().stream()
					.anyMatch(p -> p.getName().equals(fieldSearch.getParameterJpql().concat("_NoCharEspecial")))) {
				JpaUtils.setParameter(query, fieldSearch.getParameterJpql().concat("_NoCharEspecial"),
						StringUtils.removeAccents(fieldSearch.getValueReadyFilter().toString()));
			}
		}
		// Parâmetros (são diferentes dos parâmetros dos filtros)
		getParams().entrySet().stream()
				.filter(p1 -> query.getParameters().stream().anyMatch(p2 -> p2.getName().equals(p1.getKey())))
				.forEach(param -> JpaUtils.setParameter(query, param.getKey(), param.getValue()));
	}

	private void bindParametersBind(Query query, FieldSearch fieldSearch) {
		// For each declared bind name, the value is the whole filter value when the name equals
		// the filter id, or the matching entry when the value is a map. A null result, or a name
		// the query does not declare, is not bound.
		for (String parameterBind : fieldSearch.getParametersBind()) {
			Object value;
			if (fieldSearch.getId().equals(parameterBind)) {
				value = fieldSearch.getValue();
			} else if (fieldSearch.getValue() instanceof Map) {
				value = ((Map<?, ?>) fieldSearch.getValue()).get(parameterBind);
			} else {
				value = null;
			}
			if (value != null && query.getParameters().stream().anyMatch(p -> p.getName().equals(parameterBind))) {
				logParam(parameterBind, value);
				JpaUtils.setParameter(query, parameterBind, value);
			}
		}
	}

	private void logParam(String nameParametro, Object value) {
		if (isShowLog()) {
			LogUtils.generate("PELVERIA LOG PARAM: " + nameParametro + "=" + value);
		}
	}

	/**
	 * @return {@code true} se deseja o log dos parâmetros enviados na query, nesse caso a propriedade <code>-DPELVERIA.LOG.PARAMSEARCH</code>
	 *         tiver o valor <b>S</b>.
	 */
	private boolean isShowLog() {
		// Logging is enabled only when the system property PELVERIA.LOG.PARAMSEARCH is exactly
		// "S"; when the property is missing, the default "N" disables it.
		return System.getProperty("PELVERIA.LOG.PARAMSEARCH", "N").equals("S");
	}

	@Override
	public void addParamValueWhereJpaId(String id, String nameParam, Object valueParam) {
		if (notExistsFilter(id)) {
			return;
		}
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(id)).forEach(c -> c.getValue().addParamValueWhereJpa(nameParam, valueParam));
	}

	@Override
	public void removeParamValueWhereJpaId(String id, String nameParam) {
		if (notExistsFilter(id)) {
			return;
		}
		filters.entrySet().stream().filter(p -> p.getValue().getId().equals(id)).forEach(c -> c.getValue().removeParamValueWhereJpa(nameParam));
	}

	@SuppressWarnings("unchecked")
	@Override
	public String generateClauseWhere() {
		StringBuilder whereJpa = new StringBuilder();
		// Every filter contributes a fragment that begins with "AND ", and the prefix is removed
		// at the end. Map iteration order decides the order of the conditions.
		for (FieldSearch fieldSearch : filters.values().stream().filter(Objects::nonNull).filter(FieldSearch::isActive).collect(Collectors.toList())) {
			// A filter is skipped when it has no value and either no where clause or a
			// parameterised one (containing ':'); when it is a checkbox or combobox without a
			// value; or when it is a checkbox with a where clause that is not checked. A where
			// clause without ':' is therefore emitted even without a value.
			if (!fieldSearch.isAddedValue() && (fieldSearch.getWhereJpa().isEmpty() || fieldSearch.getWhereJpa().contains(":"))
					|| fieldSearch.isCheckbox() && !fieldSearch.isAddedValue() || fieldSearch.isCombobox() && !fieldSearch.isAddedValue()
					|| fieldSearch.getAnnotation() == PelveRiaSearchFieldCheckbox.class && !fieldSearch.getWhereJpa().isEmpty()
							&& !Boolean.TRUE.equals(fieldSearch.getValue())) {
				continue;
			}
			// For a JPQL command combobox, the chosen item is found by comparing toString with the
			// value. The enum constant is either that item or the constant of getClassEnum with
			// that name. The JPQL fragment is read from the field named by getFieldValueCombobox,
			// or from its getter when no such field exists.
			if (fieldSearch.getAnnotation() == PelveRiaSearchFieldComboboxCommandJpa.class && fieldSearch.getValue() != null
					&& !fieldSearch.getValue().toString().isEmpty()) {
				Optional<?> typeOptional = fieldSearch.getItemsCombobox().stream().filter(t -> t.toString().equals(fieldSearch.getValue().toString()))
						.findAny();
				if (typeOptional.isPresent()) {
					Object valueEnum;
					if (Enum.class.isAssignableFrom(typeOptional.get().getClass())) {
						valueEnum = typeOptional.get();
					} else {
						valueEnum = Arrays.stream((Enum[]) fieldSearch.getClassEnum().getEnumConstants())
								.filter(l -> l.name().equals(fieldSearch.getValue().toString())).findAny().orElse(null);
					}
					Object commandJpa = "";
					Field fieldValue = ReflectionUtils.getField(fieldSearch.getClassEnum(), fieldSearch.getFieldValueCombobox(), false);
					if (fieldValue == null) {
						Method getter = ReflectionUtils.getGetter(fieldSearch.getClassEnum(), fieldSearch.getFieldValueCombobox(), false);
						if (getter != null) {
							try {
								commandJpa = getter.invoke(valueEnum);
							} catch (IllegalAccessException | InvocationTargetException e) {
								LogUtils.generate(e);
							}
						}
					} else {
						commandJpa = ReflectionUtils.getValueByField(valueEnum, fieldValue);
					}
					whereJpa.append("AND ").append(commandJpa.toString().concat(" "));
					continue;
				}

				// When no combobox item matches, the value text itself is appended as the
				// condition.
				whereJpa.append("AND ").append(fieldSearch.getValue().toString().concat(" "));
				continue;
			}
			if (!fieldSearch.getWhereJpa().isEmpty()) {
				whereJpa.append("AND ").append(fieldSearch.getWhereJpa().concat(" "));
			} else if (fieldSearch.isCollection()) {
				// Collections produce "attr IN (:param)", or NOT IN when the condition is
				// DIFFERENT.
				String condicaoStr = fieldSearch.getCondition().equals(ConditionSearchType.DIFFERENT) ? "NOT IN" : "IN";
				whereJpa.append("AND ").append(fieldSearch.getAttributeJpql(getClassEntity())).append(" ").append(condicaoStr).append(" (:")
						.append(fieldSearch.getParameterJpql()).append(") ");
			} else if (fieldSearch.isEntity()) {
				whereJpa.append("AND ").append(fieldSearch.getAttributeJpql(getClassEntity())).append(" = :").append(fieldSearch.getParameterJpql())
						.append(" ");
			} else if (fieldSearch.isComboboxCommandJpa()) {
				whereJpa.append("AND ").append(fieldSearch.getValue()).append(" ");
			} else {
				// Builds "AND <field> <op> :<param>" piece by piece. Mask adjustment turns the
				// operator into IN or NOT IN; TRUNC wraps both sides, giving "AND TRUNC(f) =
				// TRUNC( :p)"; lower-casing fills a template that also tests the accent-free
				// parameter.
				String whereJpaParcial = "";
				String field = fieldSearch.getAttributeJpql(getClassEntity());
				if (fieldSearch.isAjustFilterMask()) {
					whereJpaParcial = whereJpaParcial + "AND ".concat(field);
				} else if (fieldSearch.isApplyLower()) {
					whereJpaParcial = whereJpaParcial
							+ "AND (LOWER({field}) {condition} :{parameter} OR LOWER({field}) {condition} :{parameter}_NoCharEspecial) ";
				} else if (fieldSearch.isApplyTrunc()) {
					whereJpaParcial = whereJpaParcial + "AND TRUNC(".concat(field.concat(")"));
				} else {
					whereJpaParcial = whereJpaParcial + "AND ".concat(field);
				}

				boolean different = fieldSearch.getCondition().equals(ConditionSearchType.DIFFERENT);
				boolean notContains = fieldSearch.getCondition().equals(ConditionSearchType.NOT_CONTAINS);
				if (fieldSearch.isAjustFilterMask()) {
					if (different || notContains) {
						whereJpaParcial = whereJpaParcial + " NOT";
					}
					whereJpaParcial = whereJpaParcial + " IN";
				} else if (!fieldSearch.isApplyLower()) {
					whereJpaParcial = whereJpaParcial + " ".concat(fieldSearch.getCondition().getJpql());
				}
				if (fieldSearch.isApplyTrunc()) {
					whereJpaParcial = whereJpaParcial + " TRUNC(";
				}
				String nameParameter = fieldSearch.getParameterJpql();
				if (fieldSearch.isAjustFilterMask()) {
					whereJpaParcial = whereJpaParcial + " :".concat(nameParameter);
				} else if (fieldSearch.isApplyLower()) {
					whereJpaParcial = whereJpaParcial.replace("{field}", field).replace("{condition}", fieldSearch.getCondition().getJpql())
							.replace("{parameter}", nameParameter);
				} else {
					whereJpaParcial = whereJpaParcial + " :".concat(nameParameter);
				}
				if (fieldSearch.isApplyTrunc()) {
					whereJpaParcial = whereJpaParcial + ")";
				}
				whereJpa.append(whereJpaParcial.concat(" "));
			}
		}
		if (whereJpa.length() > 0) {
			// substring(4) removes the "AND " that starts the first fragment. For example, "AND a
			// = :p AND b = :q " becomes "WHERE a = :p AND b = :q ". When there are no fragments,
			// the result is an empty string, not a bare WHERE.
			whereJpa = new StringBuilder("WHERE " + whereJpa.substring(4));
		}
		return whereJpa.toString();
	}

	@Override
	public String generateClauseOrderBy() {
		return JpqlUtils.orderBy(getClassEntity(), listFieldOrder);
	}

	/**
	 * Atualiza o first do datatable
	 */
	@Override
	public void savePageDataTable(int page) {
		// Converts a zero-based page index into a row offset: page 3 with maxResults 10 gives
		// first = 30.
		this.first = page * this.maxResults;
	}

	/**
	 * Save the last search performed (<i>this.filters</i>,<i>this.first</i> e <i>this.total</i>).
	 * 
	 * @param classe
	 */
	@Override
	public final void saveLastSearch(Class<?> classe) {
		// Keys are built from the given class name, so each screen class keeps its own saved
		// filters, offset and total.
		GlobalInformation.getInstance().set(SESSION_DOT.concat(classe.getName()).concat(DOT_LAST_FILTER), (Serializable) this.filters);
		GlobalInformation.getInstance().set(SESSION_DOT.concat(classe.getName()).concat(DOT_RECNO_START), this.first);
		GlobalInformation.getInstance().set(SESSION_DOT.concat(classe.getName()).concat(DOT_RECNO_TOTAL), this.total);
	}

	/**
	 * Restore the last search performed (<i>this.filters</i>, <i>this.first</i> e <i>this.total</i>).
	 * 
	 * @param classe
	 */
	@Override
	public final void restoreLastSearch(Class<?> classe) {
		@SuppressWarnings("unchecked")
		Map<String, FieldSearch> fieldSearchMap = (Map<String, FieldSearch>) GlobalInformation.getInstance()
				.get(SESSION_DOT.concat(classe.getName()).concat(DOT_LAST_FILTER));
		if (fieldSearchMap != null) {
			// Saved filters are merged over the current ones with putAll. Saved entries replace
			// entries with the same key, and current filters absent from the saved map are kept.
			this.filters.putAll(fieldSearchMap);
		}
		Integer recnoFirst = (Integer) GlobalInformation.getInstance().get(SESSION_DOT.concat(classe.getName()).concat(DOT_RECNO_START));
		if (recnoFirst != null) {
			this.first = recnoFirst;
		}
		Integer totalRecno = (Integer) GlobalInformation.getInstance().get(SESSION_DOT.concat(classe.getName()).concat(DOT_RECNO_TOTAL));
		if (totalRecno != null) {
			this.total = totalRecno;
		}
	}

	@Override
	public boolean isNullValue(String fieldOrId) {
		// True when there is no filter under the key or the filter has no added value.
		return filters.get(fieldOrId) == null || !filters.get(fieldOrId).isAddedValue();
	}

	@Override
	public boolean isNotNullValue(String fieldOrId) {
		return !isNullValue(fieldOrId);
	}

	@Override
	public Object getValue(String fieldOrId) {
		// Looks up by map key only.
		return filters.get(fieldOrId).getValue();
	}

	@Override
	public Optional<FieldSearch> getFieldSearch(String fieldOrId) {
		return filters.entrySet().stream().filter(es -> es.getKey().equals(fieldOrId)).map(Map.Entry::getValue).findAny();
	}

	private void addOrderByFromEntity() {
		// When the entity carries PelveRiaOrderBy, its fields replace the current order list, each
		// as ascending or descending according to desc(). Without the annotation, the list is left
		// unchanged.
		PelveRiaOrderBy annotation = getClassEntity().getAnnotation(PelveRiaOrderBy.class);
		if (annotation == null) {
			return;
		}
		listFieldOrder.clear();
		Arrays.stream(annotation.fields()).map(f -> f.desc() ? FieldOrder.desc(f.value()) : FieldOrder.asc(f.value())).forEach(this::addFieldOrder);
	}

	private Map<String, FieldSearch> filtersVisible() {
		// Returns a new map of the visible entries, so callers can hide filters in the original
		// map while iterating this copy.
		return filters.entrySet().stream().filter(p -> p.getValue().isVisible()).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
	}

	private void removeNotSearchFieldShow(Class<?> classAction) {
		if (classAction == null) {
			return;
		}
		PelveRiaSearchFieldShow annotation = classAction.getAnnotation(PelveRiaSearchFieldShow.class);
		if (annotation == null) {
			return;
		}
		List<String> listRemove = new ArrayList<>();
		for (String field : filtersVisible().keySet()) {
			boolean visibleField = false;
			// A visible filter stays visible when its key equals a listed attribute or id, or that
			// name followed by "1" or "2". Listing "date" keeps "date", "date1" and "date2". Every
			// other visible filter is hidden, not removed.
			for (String campoTela : annotation.attributeOrId()) {
				if (field.equals(campoTela) || field.equals(campoTela + "1") || field.equals(campoTela + "2")) {
					visibleField = true;
					break;
				}
			}
			if (!visibleField) {
				listRemove.add(field);
			}
		}
		listRemove.forEach(a -> filters.entrySet().stream().filter(m -> m.getKey().equals(a)).forEach(f -> f.getValue().hide()));
	}

	@Override
	@JsonIgnore
	@XmlTransient
	public String getDescriptionFilter() {
		// Only filters with a value appear, sorted by row and then column, with nulls first. An
		// EQUAL condition is written as ": ", and any other condition as its description. When
		// nothing is filtered, the "label.nenhumFiltro" bundle message is returned instead.
		List<FieldSearch> list = getFilters().values().stream().filter(FieldSearch::isAddedValue)
				.sorted(Comparator.comparing(FieldSearch::getRow, Comparator.nullsFirst(Comparator.naturalOrder()))
						.thenComparing(FieldSearch::getColumn, Comparator.nullsFirst(Comparator.naturalOrder())))
				.collect(Collectors.toList());
		String filter = list.stream()
				.map(f -> (f.getDescription() == null ? "" : f.getDescription())
						+ (f.getCondition() == null ? "" : (f.getCondition() == ConditionSearchType.EQUAL ? ": " : " " + f.getCondition().getDescription()))
						+ " " + f.getFormattedValue())
				.collect(Collectors.joining(", "));
		return filter.isEmpty() ? BundleUtils.messageBundle("label.nenhumFiltro")
				: BundleUtils.messageBundle("label.filtros") + ": " + filter;
	}

	@Override
	public ColumnsList getColumnsList() {
		return columnsList;
	}

	/**
	 * Set the columns of datable result
	 * 
	 * @param columnsList
	 */
	@Override
	public void setColumnsList(ColumnsList columnsList) {
		this.columnsList = columnsList;
	}

	/**
	 * @return Classe de retorno, por padrão será a própria classe entity
	 */
	@Override
	public Class<?> getClassReturn() {
		return classReturn;
	}

	/**
	 * Set the class return
	 * 
	 * @param classReturn
	 */
	@Override
	public void setClassReturn(Class<?> classReturn) {
		this.classReturn = classReturn;
	}

	/**
	 * Add fields parameter out of filter
	 */
	@Override
	public void addParam(String param, Object value) {
		this.params.put(param, value);
	}

	@Override
	public void removeParam(String param) {
		this.params.remove(param);
	}

	@Override
	public final Map<String, Object> getParams() {
		return Collections.unmodifiableMap(params);
	}

	/**
	 * @return the from para criar o String JPQL, donde inicia o trecho da query
	 */
	@Override
	public Optional<String> getLogicFrom() {
		// A null logicFrom is reported as an empty Optional.
		return logicFrom == null ? Optional.empty() : Optional.of(logicFrom);
	}

	/**
	 * Set the from
	 * 
	 * @param logicFrom para criar o String JPQL
	 */
	@Override
	public void setLogicFrom(String logicFrom) {
		this.logicFrom = logicFrom;
	}

	@Override
	@XmlTransient
	@JsonIgnore
	public List<String> getParamsConstructorClassReturn() {
		// Returns List.of(), an immutable empty list, regardless of what was passed to the setter
		// below.
		return List.of();
	}

	@Override
	public void setParamsConstructorClassReturn(List<String> paramsConstructorClassReturn) {
	}

	private boolean notExistsFilter(String fieldOrId) {
		// Lookup is by map key. A missing filter is logged as a warning and the caller returns
		// without changing anything.
		boolean find = filters.get(fieldOrId) != null;
		if (!find) {
			LogUtils.warning("###### FILTER: " + fieldOrId + " NOT FOUND ######");
		}
		return !find;
	}

	@Override
	public boolean isTotalize() {
		return totalize;
	}

	/**
	 * Set if search fill totalize
	 * 
	 * @param totalize
	 */
	@Override
	public void setTotalize(boolean totalize) {
		this.totalize = totalize;
	}

	@Override
	public String getHint() {
		return hint;
	}

	@Override
	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Opção para criar um novo filtro na tela de consulta
	 * 
	 * @param id        não deve repetir um filtro do atributo da entidade
	 * @param whereJpql
	 */
	@Override
	public void newWhereJpql(String id, String whereJpql) {
		// Replaces any filter with the same id. The filter is created active and hidden, so
		// generateClauseWhere emits a clause without ':' at once. A clause with ':' is emitted
		// only once the filter has an added value, for example through addParamWhereJpa.
		FieldSearch fieldSearch = FieldSearch.createInstance().annotation(PelveRiaSearchWhereJpa.class).id(id).hide().noClearValueByButton().active()
				.where(whereJpql);
		filters.put(id, fieldSearch);
	}

	/**
	 * After default deserialization, the qualified Event is looked up again from the current CDI
	 * container and fired, so observers can reconfigure the restored search. Any exception from
	 * the lookup or the event is swallowed, so deserialization still completes.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		try {
			CDI<Object> cdi = CDI.current();
			@SuppressWarnings("unchecked")
			Event<ISearch<E>> evt = (Event<ISearch<E>>) cdi.select(Event.class,
					PelveRiaEventSearchConfigLiteral.INSTANCE).get();
			this.eventSearchConfig = evt;
			this.eventSearchConfig.fire(this);
		} catch (Exception ignore) {}
	}

}
