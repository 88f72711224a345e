package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.jpa.type.FieldOrder;
import br.com.pelveria.core.model.ColumnsList;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.persistence.Query;
import javax.persistence.metamodel.Attribute;

/**
 * Interface to Search
 *
 * @param <E> Class Entity
 */
public interface ISearch<E> extends Serializable {

    /**
     * Add one FieldOrder
     *
     * @param fieldOrder Field Order
     */
    void addFieldOrder(FieldOrder fieldOrder);

    /**
     * Clear order
     */
    void clearFieldOrder();

    /**
     * Set to SearchFieldLookup objects value null and code(id)
     *
     * @param id  key id.
     * @param code Code
     */
    void setCodeLookup(String id, Object code);

    /**
     * Remove filter of lookup made by control Id
     */
    void removeFilterLookup();

    /**
     * Set value in SearchField with id, if not exists create SearchLookup.
     * To SearchLookup is used descriptor PelveRiaSearchFieldLookup
     *
     * @param id  key id
     * @param obj value object
     */
    void setValue(String id, Object obj);

    /**
     * Add description value in SearchField by id, to built title of descriptor PelveRiaSearchFieldLookup
     *
     * @param id   key id.
     * @param descricaoTitulo title value.
     * @param obj  value object.
     */
    void setDescriptionValueForId(String id, String descricaoTitulo, Object obj);

    /**
     * Add param to SearchField id with map params
     *
     * @param id     key id
     * @param params params
     */
    void addParamWhereJpa(String id, Map<String, Object> params);

    /**
     * Active and set param and value in SearchField id
     *
     * @param id    key id.
     * @param param param
     * @param value value
     */
    void activeAndAddParamWhereJpa(String id, String param, Object value);

    /**
     * Add param value in SearchField id
     *
     * @param id    key id
     * @param param param
     * @param value value
     */
    void addParamWhereJpa(String id, String param, Object value);

    /**
     * Add params to SearchField id and active that.
     *
     * @param id     key id
     * @param params map of params
     */
    void activeAndAddParamsWhereJpa(String id, Map<String, Object> params);

    /**
     * Active SearchField id.
     *
     * @param id key id
     */
    void activeWhereJpa(String id);

    /**
     * Deactive SearchField id. To not use in query.
     *
     * @param id key id
     */
    void deactiveWhereJpa(String id);

    /**
     * Change search condition defined in field
     *
     * @param id       key id
     * @param condition search condition
     */
    void changeCondition(String id, ConditionSearchType condition);

    /**
     * Get first register to search
     *
     * @return First register
     */
    int getFirst();

    /**
     * Set first register to get in search.
     *
     * @param first First search register
     */
    void setFirst(int first);

    /**
     * Get max register to return in search.
     *
     * @return Max register to return in search
     */
    int getMaxResults();

    /**
     * Set max register to return in search.
     *
     * @param maxResults Max register to return in search
     */
    void setMaxResults(int maxResults);

    /**
     * Get total of registers to return in search.
     *
     * @return Total of registers to return in search
     */
    int getTotal();

    /**
     * Set total of registers to return in search.
     *
     * @param total Total of registers
     */
    void setTotal(int total);

    /**
     * Get total of registers return by search.
     *
     * @return Total of registers return by search
     */
    long getTotalManipulated();

    /**
     * Set total of registers return by search.
     *
     * @param totalManipulated Total of registers return by search
     */
    void setTotalManipulated(long totalManipulated);

    /**
     * Get list of all SearchField.
     *
     * @return List of all search field
     */
    List<FieldSearch> fieldSearchs();

    /**
     * Clear all query values
     */
    void clearFilter();

    /**
     * Create fields to search to Entity descriptor PelveRiaSearchFieldLookup and PelveRiaSearchWhereJpa
     *
     * @param classController Controller class
     */
    void createFields(Class<?> classController);

    /**
     * Create fields to search only this class entity or controller to descriptor PelveRiaSearchFieldLookup
     * and PelveRiaSearchWhereJpa
     *
     * @param classController Entity or Controller
     */
    void createFieldsOnlyClass(Class<?> classController);

    /**
     * Remove object SearchField by id.
     *
     * @param id key id
     */
    void removeFilter(String id);

    /**
     * Get all object SearchField
     *
     * @return Map of all search fields
     */
    Map<String, FieldSearch> getFilters();

    /**
     * Get total columns with clear value field in button in Tab
     *
     * @param nomeTab Tab name
     * @param levelAccess           Level Access
     * @return Total columns with clear value field in button
     */
    Integer columns(String nomeTab, Integer levelAccess);

    /**
     * Get list of objects SearchField ordered by row attribute
     *
     * @param nomeTab Tab name
     * @param row                   Row
     * @return list of fields in row
     */
    List<FieldSearch> orderedRowColumn(String nomeTab, Integer row);

    /**
     * Get max row value in descriptor PelveRiaSearchFieldLookup
     *
     * @param nomeTab Tab name
     * @return max row value
     */
    Integer maxRow(String nomeTab);

    /**
     * Get list order by to render in template
     *
     * @return list of FieldOrder
     */
    List<FieldOrder> getListFieldOrder();

    /**
     * Get list of all TAB names to configure into descriptors
     *
     * @return List of TAB Names
     */
    List<String> tabs();

    /**
     * Get entity class of search
     *
     * @return entity class
     */
    Class<E> getClassEntity();

    /**
     * Add filter values and parameters to query
     *
     * @param query Query to add this values.
     */
    void addValueFilterAndParam(Query query);

    /**
     * Add one param value to SearchField id.
     *
     * @param id    key id.
     * @param param param
     * @param value param value.
     */
    void addParamValueWhereJpaId(String id, String param, Object value);

    /**
     * Remove one param value from SearchField id.
     *
     * @param id    key id
     * @param param param
     */
    void removeParamValueWhereJpaId(String id, String param);

    /**
     * Generate clause where
     *
     * @return clause where
     */
    String generateClauseWhere();

    /**
     * Generate clause order by
     *
     * @return clause order by
     */
    String generateClauseOrderBy();

    /**
     * Save actual page in data table
     *
     * @param page actual page
     */
    void savePageDataTable(int page);

    /**
     * Save last search made by the user to consult
     *
     * @param classController Class controller
     */
    void saveLastSearch(Class<?> classController);

    /**
     * Restore last search made by the user to populate filter in the first full pageable
     *
     * @param classController Class controller
     */
    void restoreLastSearch(Class<?> classController);

    /**
     * Create new lookup in FieldSearch.
     *
     * @param id    Id of field search.
     * @param label Label of search.
     * @param value Value to search.
     * @return FieldSearch created.
     */
    FieldSearch newSearchLookup(String id, String label, Object value);

    /**
     * Create new search field in FieldSearch.
     *
     * @param fieldType Field Type
     * @param id        Id of field search.
     * @param value     Value to search.
     * @return FieldSearch created.
     */
    FieldSearch newSearchField(FieldType fieldType, String id, Object value);

    /**
     * Create new JPQL where
     *
     * @param id    Id of field search.
     * @param where JPQL Where.
     */
    void newWhereJpql(String id, String where);

    /**
     * Create new search field in FieldSearch.
     *
     * @param fieldType Field Type
     * @param attribute Attribute of field search.
     * @param value     Value to search.
     * @param <T>       Class Type.
     * @return FieldSearch created.
     */
    <T> FieldSearch newSearchField(FieldType fieldType, Attribute<?, T> attribute, T value);

    /**
     * Check if value is null especificate id
     *
     * @param id   Id to check.
     */
    boolean isNullValue(String id);

    /**
     * Check if value is not null especificate id.
     *
     * @param id   Id to check
     */
    boolean isNotNullValue(String id);

    /**
     * Return object value by especificate field.
     *
     * @param id Id to search.
     * @return Value object.
     */
    Object getValue(String id);

    /**
     * Get FieldSearch to attribute
     *
     * @param attribute Name attribute in descriptor PelveRiaSearchFieldLookup
     * @return Optional of FieldSearch
     */
    Optional<FieldSearch> getFieldSearch(String attribute);

    /**
     * Get descriptor of all search filter made by the user
     *
     * @return result description
     */
    String getDescriptionFilter();

    /**
     * Get ColumnsList of datatable made by the user
     *
     * @return Columns list object
     */
    ColumnsList getColumnsList();

    /**
     * Set ColumnsList of datatable.
     *
     * @param columnsList Columns list object
     */
    void setColumnsList(ColumnsList columnsList);

    /**
     * Get return class
     *
     * @return return class
     */
    Class<?> getClassReturn();

    /**
     * Set to jpql return class. Used in subquery query.
     *
     * @param classReturn Class return query
     */
    void setClassReturn(Class<?> classReturn);

    /**
     * Remove text from where "JQPL" from search
     *
     * @return true - remove. false - keep.
     */
    default boolean isRemoveDescriptionJqpl() {
        // By default the JPQL where text is removed from the filter description. An implementation
        // returns false to keep it.
        return true;
    }

    /**
     * Add one parameter to search
     *
     * @param chave Key
     * @param valor Value
     */
    void addParam(String chave, Object valor);

    /**
     * Remove parameter from search
     *
     * @param chave Key
     */
    void removeParam(String chave);

    /**
     * Get map of all parameters from the search.
     *
     * @return Map of parameters.
     */
    Map<String, Object> getParams();

    /**
     * Get params to constructor class in return query
     * @return params
     */
    List<String> getParamsConstructorClassReturn();

    /**
     * Set params to constructor class in return query
     * @param params parameters
     */
    void setParamsConstructorClassReturn(List<String> params);

    /**
     * Set to SQL from logic implementation ISearchClassReturnData
     * @param logicFrom Logic to generate
     */
    void setLogicFrom(String logicFrom);

    /**
     * Get logic from to generate query
     * @return  SQL as String
     */
    Optional<String> getLogicFrom();

    /**
     * Check if is to totalize columns in DataTable type sum
     * @return true - totalize columns
     */
    boolean isTotalize();

    /**
     * Set totalize columns in DataTable type sum
     * @param totalize true - totalize columns
     */
    void setTotalize(boolean totalize);

    /**
     * Get hint to put in Query
     * @return hint
     */
    String getHint();

    /**
     * Set hint
     * @param hint hint to put in field
     */
    void setHint(String hint);
}
