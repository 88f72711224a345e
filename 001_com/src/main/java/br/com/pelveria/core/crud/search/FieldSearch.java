/*
 * Describes one field of a search form, built by createInstance followed by chained fluent setters
 * that configure layout (tab, row, column, span), UI flags, combobox and lookup options, JSF
 * converter and validator, and the user's value and condition. The query side reads
 * getAttributeJpql and getParameterJpql for the clause, isAddedValue and getQuantityValue to
 * decide whether the field enters the filter at all, and getValueReadyFilter for the bound
 * parameter. Values are normalised along the way: setValue zero-pads, getValue rebuilds numbers
 * from classAttribute, and getValueReadyFilter turns strings into dates, numbers, enums, entities
 * or LIKE patterns according to type and condition. getFormattedValue renders the value for
 * display, including maps whose entries hold enums.
 */
package br.com.pelveria.core.crud.search;

import br.com.pelveria.core.annotation.PelveRiaSearchFieldCheckbox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldComboboxCommandJpa;
import br.com.pelveria.core.annotation.PelveRiaSearchWhereJpa;
import br.com.pelveria.util.cdi.GlobalInformation;
import br.com.pelveria.core.model.IIdentity;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.core.util.JpqlUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.LogUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.ReflectionUtils;
import br.com.pelveria.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.faces.convert.Converter;
import javax.faces.validator.Validator;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Many predicates below read type, classAttribute or condition without a null check, so a field is
 * expected to have those set before it is rendered or filtered.
 */
public class FieldSearch extends BaseFieldSearchFactory {

	private String id;
	private int tabOrder;
	/**
	 * Default tab for the field until tabName(...) replaces it.
	 */
	private String tabName = "label.main";
	private Integer row;
	private Integer column;
	private Integer span;
	private FieldType type;
	private ConditionSearchType condition;
	private String attribute;
	private String description;
	private boolean required;
	/**
	 * Raw value as entered; getValue, getValueReadyFilter and getFormattedValue derive their
	 * results from it, and configValueDate may overwrite it with a parsed Date.
	 */
	private Object value;
	private String mask;
	/**
	 * Holds an annotation class that isCombobox, isComboboxCommandJpa, isCheckbox and
	 * isSearchWhereJpa compare by identity.
	 */
	private Class<?> annotation;
	/**
	 * When non-empty, this changes the path isAddedValue takes and stops getValueReadyFilter from
	 * lowercasing LIKE values.
	 */
	private String whereJpa;
	private Converter<?> converterJsf;
	private Validator<?> validatorJsf;
	private boolean hideCode;
	private boolean visible = true;
	private boolean disabled; /* Se o campo esta desabilitado para uso */
	private boolean showCondition; /* Mostrar ou ocultar a condição */
	private boolean disabledCondition;
	private String fieldShowCombobox;
	private String fieldValueCombobox;
	private Collection<?> itemsCombobox;
	private Class<?> classAttribute;
	private boolean active;
	private String toolTip;
	private String labelFirstItem;
	private boolean visibleFirstItem;
	/**
	 * Final and created once in the constructor; add/removeParamValueWhereJpa change it in place,
	 * and the getter hands out this same map.
	 */
	private final Map<String, Object> valueWhereJpa;

	private boolean clearValueByButton = true; /* Determina se usar o botão de limpar no campo LookupButton */
	private Class<?> classEntityLookup; /* Determina a entidade acessada no campo LookupButton */
	private Class<? extends Enum> classEnum; /* Enum do combo */
	
	private boolean zeroLeft;
	private int quantityZeroLeft;
	private String others;
	private String[] parametersBind;
	/**
	 * void.class works as a sentinel meaning "not set", which makes the FilterSelect string
	 * builders fall back to classEntityLookup.
	 */
	private Class<?> classFilterSelectController = void.class;

	/**
	 * Private so instances come only from createInstance; parametersBind starts as an empty array
	 * rather than null, and the first-item label is read from the message bundle.
	 */
	private FieldSearch() {
		this.active = true;
		this.labelFirstItem = BundleUtils.messageBundle("label.todos");
		this.visibleFirstItem = true;
		this.valueWhereJpa = new HashMap<>();
		this.parametersBind = new String[0];
	}

	public static FieldSearch createInstance() {
		return new FieldSearch();
	}

	public Class<?> getAnnotation() {
		return annotation;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMask() {
		return this.mask;
	}

	public FieldType getType() {
		return this.type;
	}

	public String getAttribute() {
		return this.attribute;
	}

	/**
	 * Prefixes the entity alias unless the attribute is the alias itself, e.g. alias "e" and
	 * attribute "name" give "e.name". Dynamic columns are stored as text, so the expression is
	 * wrapped in a database cast: a number "1.234,56" loses its dots ("1234,56"), the comma
	 * becomes a dot ("1234.56") and then goes through to_number. Dates are read as DD/MM/YYYY, and
	 * date-times as DD/MM/YYYY HH24:MI with to_date on Oracle or to_timestamp on PostgreSQL. On
	 * any other database only the prefixed attribute is returned.
	 */
	public String getAttributeJpql(Class<?> classEntity) {
		String prefixo = attribute.equals(JpqlUtils.aliasEntity(classEntity)) ? ""
				: JpqlUtils.aliasEntity(classEntity) + ".";
		String result = prefixo + attribute;

		if (isDynamicColumn()) {
			if (isNumber()) {
				if (JpqlUtils.isOracle()) {
					result = "to_number(replace(replace(" + result + ", '.', ''), ',', '.'))";
				} else if (JpqlUtils.isPostgreSql()) {
					result = "to_number(replace(replace(" + result + ", '.', ''), ',', '.'), '999999999999.99')";
				}
			} else if (isLocalDate()) {
				result = "to_date(" + result + ", 'DD/MM/YYYY')";
			} else if (isLocalDateTime()) {
				if (JpqlUtils.isOracle()) {
					result = "to_date(" + result + ", 'DD/MM/YYYY HH24:MI')";
				} else if (JpqlUtils.isPostgreSql()) {
					result = "to_timestamp(" + result + ", 'DD/MM/YYYY HH24:MI')";
				}
			}
		}
		return result;
	}

	public String getWhereJpa() {
		// Returns "" instead of null so callers can test emptiness directly.
		return whereJpa == null ? "" : whereJpa;
	}

	public String getDescription() {
		return this.description;
	}

	public ConditionSearchType getCondition() {
		return this.condition;
	}

	public void setCondition(ConditionSearchType condition) {
		this.condition = condition;
	}

	public Converter<?> getConverterJsf() {
		return converterJsf;
	}

	public Validator<?> getValidatorJsf() {
		return validatorJsf;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Numeric fields rebuild the value as an instance of classAttribute from its string form, so
	 * classAttribute must be set whenever the type is numeric and a value is present.
	 */
	public Object getValue() {
		if (this.value != null && isNumber()) {
			return ReflectionUtils.createInstance(classAttribute, this.value.toString());
		}
		return this.value;
	}

	/**
	 * Pads only when zeroLeft is on. The length is measured on NumberUtils.onlyNumber(value), but
	 * the zeros are prepended to the original value: with quantityZeroLeft 6 and an onlyNumber
	 * result of "123", three zeros are added. The builder method value(...) sets the field
	 * directly and skips this padding.
	 */
	public void setValue(Object value) {
		this.value = value;
		if (this.value != null && zeroLeft) {
			String valueOnlyNumber = NumberUtils.onlyNumber(value.toString());
			int sizeRepeat = quantityZeroLeft - valueOnlyNumber.length();
			if (sizeRepeat > 0) {
				this.value = "0".repeat(sizeRepeat) + value;
			}
		}
	}

	public boolean isHideCode() {
		return this.hideCode;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public boolean isDisabled() {
		return this.disabled;
	}

	public boolean isShowCondition() {
		return this.showCondition;
	}

	public boolean isDisabledCondition() {
		return this.disabledCondition;
	}

	public Integer getRow() {
		return row;
	}

	public Integer getColumn() {
		return column;
	}

	public Integer getSpan() {
		return span;
	}

	public String getTabName() {
		return tabName;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public boolean isActive() {
		return active;
	}

	public String getLabelFirstItem() {
		return labelFirstItem;
	}

	public boolean isVisibleFirstItem() {
		return visibleFirstItem;
	}

	public String getToolTip() {
		return toolTip;
	}

	public String getOthers() {
		return others;
	}
	
	public String[] getParametersBind() {
		return parametersBind;
	}

	public Class<?> getClassEntityLookup() {
		return classEntityLookup;
	}

	public int getQuantityZeroLeft() {
		return quantityZeroLeft;
	}

	public Class<?> getClassFilterSelectController() {
		return classFilterSelectController;
	}

	/**
	 * Dots are not usable in a JPQL parameter name, so id "customer.name" becomes "customer_name";
	 * id must be non-null.
	 */
	@XmlTransient
	@JsonIgnore
	public String getParameterJpql() {
		return this.id.replace(".", "_");
	}

	public Class<?> getClassAttribute() {
		return classAttribute;
	}

	public Class<? extends Enum> getClassEnum() {
		return classEnum;
	}

	public Map<String, Object> getValueWhereJpa() {
		return valueWhereJpa;
	}

	public boolean isClearValueByButton() {
		return clearValueByButton;
	}

	public boolean isZeroLeft() {
		return zeroLeft;
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCep() {
		return this.type != null && this.type.equals(FieldType.CEP);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCnpj() {
		return this.type != null && this.type.equals(FieldType.CNPJ);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCnpjBase() {
		return this.type != null && this.type.equals(FieldType.CNPJ_BASE);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCpfCnpj() {
		return this.type != null && this.type.equals(FieldType.CPFCNPJ);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCode() {
		return this.type != null && this.type.equals(FieldType.CODE);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isMonthYear() {
		// When type is MONTH_YEAR, classAttribute must be non-null because isAssignableFrom is
		// called on it.
		return this.type != null && this.type.equals(FieldType.MONTH_YEAR) &&
				(YearMonth.class.isAssignableFrom(this.classAttribute));
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCpf() {
		return this.type != null && this.type.equals(FieldType.CPF);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isDate() {
		// A DATE field counts as java.util.Date only when classAttribute is Date or a subclass;
		// any other DATE field falls to isLocalDate.
		return FieldType.DATE.equals(this.type) &&
				(Date.class.isAssignableFrom(this.classAttribute));
	}

	@XmlTransient
	@JsonIgnore
	public boolean isDateTime() {
		return FieldType.DATE_TIME.equals(this.type) &&
				(Date.class.isAssignableFrom(this.classAttribute));
	}

	@XmlTransient
	@JsonIgnore
	public boolean isLocalDate() {
		// True for every DATE field whose classAttribute is not a Date subclass, whatever that
		// class actually is.
		return !isDate() && FieldType.DATE.equals(this.type);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isLocalDateTime() {
		return !isDateTime() && FieldType.DATE_TIME.equals(this.type);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isDescriptionNameGeneric() {
		return this.type != null &&
				(this.type.equals(FieldType.DESCRIPTION) ||
						this.type.equals(FieldType.GENERIC) ||
						this.type.equals(FieldType.NAME));
	}

	@XmlTransient
	@JsonIgnore
	public boolean isDescriptionNameGenericSmall() {
		return this.type != null &&
				(this.type.equals(FieldType.SHORT_DESCRIPTION) ||
						this.type.equals(FieldType.SHORT_NAME));
	}

	@XmlTransient
	@JsonIgnore
	public boolean isPassword() {
		return this.type != null && this.type.equals(FieldType.PASSWORD);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isEmail() {
		return this.type != null && this.type.equals(FieldType.EMAIL);
	}

	/**
	 * Unlike most predicates here, this one has no null guard, so it assumes type is set; the same
	 * holds for isTelephone.
	 */
	@XmlTransient
	@JsonIgnore
	public boolean isHour() {
		return this.type.equals(FieldType.HOUR);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isIm() {
		return this.type != null && this.type.equals(FieldType.IM);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isMemoRich() {
		return this.type != null && this.type.equals(FieldType.MEMO_RICH);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isMemoSimple() {
		return this.type != null && this.type.equals(FieldType.MEMO_SIMPLE);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isNumberInteger() {
		return this.type != null && this.type.isInteger();
	}

	@XmlTransient
	@JsonIgnore
	public boolean isNumberLong() {
		return this.type != null && this.type.isLong();
	}

	@XmlTransient
	@JsonIgnore
	public boolean isRate() {
		return this.type != null && this.type.equals(FieldType.RATE);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isNumberDecimals() {
		return this.type != null && this.type.isDecimal();
	}

	@XmlTransient
	@JsonIgnore
	public boolean isNumber() {
		// Relies only on FieldType.isInteger and isDecimal; isNumberLong is not part of this test.
		return this.isNumberInteger() || this.isNumberDecimals();
	}

	@XmlTransient
	@JsonIgnore
	public boolean isRg() {
		return this.type != null && this.type.equals(FieldType.RG);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCombobox() {
		// Identity comparison, so only the exact annotation class matches.
		return this.annotation == PelveRiaSearchFieldCombobox.class;
	}

	@XmlTransient
	@JsonIgnore
	public boolean isComboboxCommandJpa() {
		return this.annotation == PelveRiaSearchFieldComboboxCommandJpa.class;
	}

	@XmlTransient
	@JsonIgnore
	public boolean isTelephone() {
		return this.type.equals(FieldType.TELEPHONE) || this.type.equals(FieldType.CELLPHONE);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCheckbox() {
		return this.annotation == PelveRiaSearchFieldCheckbox.class;
	}

	@XmlTransient
	@JsonIgnore
	public boolean isBoolean() {
		return FieldType.BOOLEAN.equals(this.type);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isChips() {
		return FieldType.CHIPS.equals(this.type);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isBooleanWithWhereJpa() {
		// A BOOLEAN field counts only when whereJpa holds non-whitespace text.
		return FieldType.BOOLEAN.equals(this.type)
				&& whereJpa != null && !whereJpa.isBlank();
	}

	@XmlTransient
	@JsonIgnore
	public boolean isEntity() {
		return this.type != null && this.type.equals(FieldType.ENTITY);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isMoney() {
		return FieldType.MONEY.equals(this.type);
	}

	@XmlTransient
	@JsonIgnore
	public boolean isDynamicColumn() {
		// Substring test: "dynamicColumn" anywhere in the attribute path marks the field as a
		// text-stored dynamic column for getAttributeJpql.
		return this.attribute != null && this.attribute.contains("dynamicColumn");
	}

	public String getFieldShowCombobox() {
		return fieldShowCombobox;
	}

	public String getFieldValueCombobox() {
		return fieldValueCombobox;
	}

	public Collection<?> getItemsCombobox() {
		return itemsCombobox;
	}

	public FieldSearch annotation(Class<?> annotation) {
		this.annotation = annotation;
		return this;
	}

	public FieldSearch id(String id) {
		this.id = id;
		return this;
	}

	public FieldSearch mask(String mask) {
		this.mask = mask;
		return this;
	}

	public FieldSearch classAttribute(Class<?> classAttribute) {
		this.classAttribute = classAttribute;
		return this;
	}

	public FieldSearch type(FieldType type) {
		this.type = type;
		return this;
	}

	public FieldSearch attribute(String attribute) {
		this.attribute = attribute;
		return this;
	}

	public FieldSearch condition(ConditionSearchType condicao) {
		this.condition = condicao;
		return this;
	}

	public FieldSearch description(String description) {
		this.description = description;
		return this;
	}

	public FieldSearch required() {
		this.required = true;
		return this;
	}
	
	public FieldSearch noRequired() {
		this.required = false;
		return this;
	}
	
	public FieldSearch required(boolean required) {
		this.required = required;
		return this;
	}

	public FieldSearch value(Object value) {
		this.value = value;
		return this;
	}

	public FieldSearch clearValueByButton(boolean clearValueByButton) {
		this.clearValueByButton = clearValueByButton;
		return this;
	}

	public FieldSearch active(boolean active) {
		this.active = active;
		return this;
	}

	public FieldSearch active() {
		this.active = true;
		return this;
	}
	
	public FieldSearch inactive() {
		this.active = false;
		return this;
	}

	public FieldSearch hideCode() {
		this.hideCode = true;
		return this;
	}

	public FieldSearch hide() {
		this.visible = false;
		return this;
	}
	
	public FieldSearch hide(boolean hide) {
		this.visible = !hide;
		return this;
	}

	public FieldSearch enabled() {
		this.disabled = false;
		return this;
	}

	public FieldSearch disabled() {
		this.disabled = true;
		return this;
	}
	
	public FieldSearch disabled(boolean disabled) {
		this.disabled = disabled;
		return this;
	}

	public FieldSearch visible() {
		this.visible = true;
		return this;
	}
	
	public FieldSearch visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public FieldSearch visibleCondition(boolean showCondition) {
		this.showCondition = showCondition;
		return this;
	}

	public FieldSearch disabledCondition(boolean disabledCondition) {
		this.disabledCondition = disabledCondition;
		return this;
	}

	public FieldSearch row(Integer row) {
		this.row = row;
		return this;
	}

	public FieldSearch column(Integer column) {
		this.column = column;
		return this;
	}

	public FieldSearch where(String whereJpa) {
		this.whereJpa = whereJpa;
		return this;
	}

	public FieldSearch span(Integer span) {
		this.span = span;
		return this;
	}

	public FieldSearch tabName(String tabName) {
		this.tabName = tabName;
		return this;
	}

	public FieldSearch tabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
		return this;
	}

	public FieldSearch tooltip(String toolTip) {
		this.toolTip = toolTip;
		return this;
	}

	public FieldSearch labelFirstItem(String labelFirstItem) {
		this.labelFirstItem = labelFirstItem;
		return this;
	}

	public FieldSearch visibleFirstItem(boolean visibleFirstItem) {
		this.visibleFirstItem = visibleFirstItem;
		return this;
	}

	public FieldSearch itemsCombobox(Collection<?> itemsCombobox) {
		this.itemsCombobox = itemsCombobox;
		return this;
	}

	public FieldSearch fieldShowCombobox(String fieldShowCombobox) {
		this.fieldShowCombobox = fieldShowCombobox;
		return this;
	}

	public FieldSearch fieldValueCombobox(String fieldValueCombobox) {
		this.fieldValueCombobox = fieldValueCombobox;
		return this;
	}

	public FieldSearch clearValueByButton() {
		this.clearValueByButton = true;
		return this;
	}

	public FieldSearch noClearValueByButton() {
		this.clearValueByButton = false;
		return this;
	}

	public FieldSearch classEntityLookup(Class<?> classEntityLookup) {
		this.classEntityLookup = classEntityLookup;
		return this;
	}

	public FieldSearch classFilterSelectController(Class<?> classFilterSelectController) {
		this.classFilterSelectController = classFilterSelectController;
		return this;
	}

	public FieldSearch classEnum(Class<? extends Enum> classEnum) {
		this.classEnum = classEnum;
		return this;
	}

	public FieldSearch zeroLeft(boolean zeroLeft) {
		this.zeroLeft = zeroLeft;
		return this;
	}

	public FieldSearch zeroLeft() {
		this.zeroLeft = true;
		return this;
	}

	public FieldSearch quantityZeroLeft(int quantityZeroLeft) {
		this.quantityZeroLeft = quantityZeroLeft;
		return this;
	}

	public FieldSearch others(String others) {
		this.others = others;
		return this;
	}

	/**
	 * Passing Converter.class itself means "none" and leaves converterJsf unchanged. Any other
	 * class is created through its no-arg constructor; if that fails, the stack trace is printed
	 * and the field keeps its previous value.
	 */
	public FieldSearch converterJsf(Class<? extends Converter> clazzConverter) {
		try {
			if (!clazzConverter.equals(Converter.class)) {
				this.converterJsf = clazzConverter.getDeclaredConstructor().newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Same rules as converterJsf: Validator.class leaves the field unchanged, and a failed
	 * instantiation is printed and ignored.
	 */
	public FieldSearch validatorJsf(Class<? extends Validator> clazzValidator) {
		try {
			if (!clazzValidator.equals(Validator.class)) {
				this.validatorJsf = clazzValidator.getDeclaredConstructor().newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}

	public FieldSearch parametersBind(String[] parametersBind) {
		this.parametersBind = parametersBind;
		return this;
	}

	public FieldSearch hideCode(boolean hideCode) {
		this.hideCode = hideCode;
		return this;
	}

	/**
	 * Uses HashMap semantics, so adding an existing name replaces its value.
	 */
	public void addParamValueWhereJpa(String nameParam, Object valueParam) {
		valueWhereJpa.put(nameParam, valueParam);
	}

	public void removeParamValueWhereJpa(String nameParam) {
		valueWhereJpa.remove(nameParam);
	}

	@XmlTransient
	@JsonIgnore
	public String getFilterSelectActionStr() {
		// Builds an EL expression from the class simple name: CustomerEntity becomes "c" +
		// "ustomerEntity" with "Entity" replaced, giving "#{customerFilterSelectAction}". The
		// replace applies to every occurrence after the first character. When
		// classFilterSelectController is still void.class, classEntityLookup must be set.
		Class<?> classControllerUsed = classFilterSelectController == void.class
				? classEntityLookup : classFilterSelectController;
		return "#{" + classControllerUsed.getSimpleName().substring(0,1)
				.toLowerCase().concat(classControllerUsed.getSimpleName()
				.substring(1).replace("Entity", "FilterSelectAction")) + "}";
	}

	@XmlTransient
	@JsonIgnore
	public String getFilterSelectControllerStr() {
		// Same derivation as getFilterSelectActionStr, but with the suffix FilterSelectController,
		// e.g. "#{customerFilterSelectController}".
		Class<?> classControllerUsed = classFilterSelectController == void.class
				? classEntityLookup : classFilterSelectController;
		return "#{" + classControllerUsed.getSimpleName().substring(0,1)
				.toLowerCase().concat(classControllerUsed.getSimpleName()
				.substring(1).replace("Entity", "FilterSelectController")) + "}";
	}

	@XmlTransient
	@JsonIgnore
	public String getFormattedValue() {
		// Checked in order: null gives "", a set type delegates to FieldType.format, a non-map
		// value uses toString, and only an untyped map goes through the enum description
		// collector.
		if (value == null) return "";
		if (type != null) return type.format(value);
		if (!Map.class.isAssignableFrom(value.getClass())) {
			return value.toString();
		}
		return collectFromValueMap();
	}

	/*
	* Formata um Map usado como valor, retornando os textos na forma de
	* description ou descricao dos Enums contidos nele.
	* */
	private String collectFromValueMap() {
		// Keys are ignored and each entry's rendering is joined with ", "; e.g. one entry holding
		// a list of two enums yields "(descA, descB)".
		return ((Map<String, Object>) value).entrySet().stream()
										.map(this::collectFromLineMap)
										.collect(Collectors.joining(", "));
	}

	private String collectFromLineMap(Map.Entry<String, Object> mapValue) {
		// Collection values are wrapped in parentheses and other values are formatted singly;
		// entry values are dereferenced, so they must be non-null.
		if (Collection.class.isAssignableFrom(mapValue.getValue().getClass())) {
			return collectValueFormattedFromCollection((Collection<Object>) mapValue.getValue());
		}
		return collectionValueFormatted(mapValue.getValue());
	}

	private String collectValueFormattedFromCollection(Collection<Object> entry) {
		return "(" +
				entry.stream()
					.map(this::collectionValueFormatted)
					.collect(Collectors.joining(", "))
				+ ")";
	}

	private String collectionValueFormatted(Object valueFormatted) {
		// Non-enum values render as "". Enums try a "descricao" value first, then "description",
		// and give "" if neither is present.
		if (!valueFormatted.getClass().isEnum()) return "";

		Optional<Object> valueDescription = ReflectionUtils.getOptionalValueByName(valueFormatted, "descricao");
		if (valueDescription.isPresent()) {
			return valueDescription.get().toString();
		}

		valueDescription = ReflectionUtils.getOptionalValueByName(valueFormatted, "description");
		if (valueDescription.isPresent()) {
			return valueDescription.get().toString();
		}
		return "";
	}

	@XmlTransient
	@JsonIgnore
	public boolean isAddedValue() {
		// The order of checks decides the result. A combobox bound to a JPA command only needs a
		// non-empty string. Without whereJpa, the field needs a condition and at least one counted
		// value. The checkbox and where-JPA-annotation branches are reached only when whereJpa is
		// non-empty. In the checkbox branch the value must be a Boolean, and in the annotation
		// branch a map value must contain entries.
		if (value == null) return false;
		if (isComboboxCommandJpa()) return !value.toString().isEmpty();
		if (isWhereJpaEmpty()) return condition != null && getQuantityValue() > 0;
		if (isCheckbox()) return (Boolean) value;
		if (isSearchWhereJpa()) {
			return !Map.class.isAssignableFrom(value.getClass()) || ((Map<?, ?>) value).size() > 0;
		}
		return condition != null && value != null;
	}

	private boolean isSearchWhereJpa() {
		return this.annotation == PelveRiaSearchWhereJpa.class;
	}

	private boolean isWhereJpaEmpty() {
		return this.whereJpa == null || whereJpa.isEmpty();
	}

	@XmlTransient
	@JsonIgnore
	public int getQuantityValue() {
		// Collections count their elements, so an empty list keeps the field out of the filter.
		if (isCollection()) {
			return ((Collection<?>) value).size();
		}

		//Número precisa ser tratado para não entrar no filtro quando for zero.
		if (value != null && isNumber() && new BigDecimal(value.toString()).doubleValue() == 0d) {
			return 0;
		}
		// A blank string also counts as zero values.
		return value != null && !value.toString().isBlank() ? 1 : 0;
	}

	@XmlTransient
	@JsonIgnore
	public Object getValueReadyFilter() {
		// The first matching case wins, so the order matters. Values that are not added,
		// collections and month-year values pass through untouched, and dates are resolved before
		// masked documents and numbers.
		if (!isAddedValue() || isCollection() || isMonthYear()) {
			return this.value;
		}

		if (isDate()) {
			return configValueDate();
		}

		if (isLocalDate()) {
			return configValueLocalDate();
		}

		if (isLocalDateTime()) {
			return configValueLocalDateTime();
		}

		// Masked document types (CPF, CNPJ, CPF/CNPJ, CNPJ base, CEP) are reduced by
		// configLikeValue before any numeric conversion is tried.
		if (isMasked()) {
			return configLikeValue();
		}

		if (isNumberInteger()) {
			return Integer.valueOf(value.toString());
		}

		if (isNumberLong()) {
			return Long.valueOf(value.toString());
		}

		if (isNumberDecimals()) {
			return new BigDecimal(value.toString());
		}

		// Catches number classes whose FieldType is not numeric; classAttribute must be non-null
		// by this point.
		if (Number.class.isAssignableFrom(classAttribute)) {
			return ReflectionUtils.createInstance(classAttribute, value.toString());
		}

		if (isContainsOrIsNotContains()) {
			// Without whereJpa, the text is lowercased to pair with isApplyLower, e.g. "Ana" with
			// CONTAINS gives "%ana%". A custom whereJpa keeps the case, giving "%Ana%".
			return "%" + (whereJpa != null && !whereJpa.isEmpty()?value.toString():value.toString().toLowerCase()) + "%";
		}

		if (isStartWith()) {
			return (whereJpa != null && !whereJpa.isEmpty()?value.toString():value.toString().toLowerCase()) + "%";
		}

		if (isEndWith()) {
			return "%" + (whereJpa != null && !whereJpa.isEmpty()?value.toString():value.toString().toLowerCase());
		}

		if (isEnumerated()) {
			return configValueEnum();
		}

		if (isBaseEntity()) {
			return configValueBaseEntity();
		}
		return value;
	}

	private boolean isEndWith() {
		return ConditionSearchType.ENDS_WITH.equals(condition);
	}

	private boolean isStartWith() {
		return ConditionSearchType.STARTS_WITH.equals(condition);
	}

	private boolean isContainsOrIsNotContains() {
		return ConditionSearchType.CONTAINS.equals(condition)
				|| ConditionSearchType.NOT_CONTAINS.equals(condition);
	}

	/**
	 * Creates the entity through its public no-arg constructor and sets only its id from the Long
	 * value. On failure the exception is logged and the raw Long is returned instead.
	 */
	private Object configValueBaseEntity() {
		try {
			Object instanceBaseEntity = classAttribute.getConstructor().newInstance();
			((IIdentity) instanceBaseEntity).setId(Long.valueOf(value.toString()));
			return instanceBaseEntity;
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}

		return value;
	}

	private boolean isBaseEntity() {
		// Only Long values whose classAttribute implements IIdentity are turned into entity
		// instances.
		return Long.class.isAssignableFrom(value.getClass())
				&& classAttribute != null && classAttribute != void.class
				&& IIdentity.class.isAssignableFrom(classAttribute);
	}

	private Object configValueEnum() {
		// Enum.valueOf requires the string to match a constant name exactly; otherwise it throws
		// IllegalArgumentException.
		Class<? extends Enum> classeEnum = (Class<? extends Enum>) classAttribute;
		return Enum.valueOf(classeEnum, value.toString());
	}

	private boolean isEnumerated() {
		return classAttribute != null && classAttribute.isEnum() && value.getClass() == String.class;
	}

	/**
	 * Strips the mask with CharacterUtils.onlyNumber and then adds wildcards by condition. For
	 * example, STARTS_WITH gives valueFilter + "%", while EQUAL and other conditions return the
	 * stripped text alone. The value must be a String and condition must be set.
	 */
	private String configLikeValue() {
		String valueFilter = CharacterUtils.onlyNumber((String) value);
		if (condition.equals(ConditionSearchType.CONTAINS)||condition.equals(ConditionSearchType.NOT_CONTAINS)) {
			return "%" + valueFilter + "%";
		} else if (condition.equals(ConditionSearchType.STARTS_WITH)) {
			return valueFilter + "%";
		} else if (condition.equals(ConditionSearchType.ENDS_WITH)) {
			return "%" + valueFilter;
		}
		return valueFilter;
	}

	private boolean isMasked() {
		return isCpf() || isCnpj() || isCpfCnpj() || isCnpjBase() || isCep();
	}

	/**
	 * Chooses the pattern by the shape of the string: one containing "Z" uses the millisecond
	 * pattern, a length of 19 matches yyyy-MM-dd'T'HH:mm:ss exactly, and anything else is read as
	 * minutes only. The quoted 'Z' is a literal, so parsing uses the JVM default time zone. If
	 * parsing fails, the raw value is cast to LocalDateTime.
	 */
	private LocalDateTime configValueLocalDateTime() {
		try {
			if (this.value.toString().contains("Z")) {
				Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(this.value.toString());
				return DateUtils.toLocalDateTime(date);
			} else if (this.value.toString().length() == 19) {
				Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(this.value.toString());
				return DateUtils.toLocalDateTime(date);
			} else {
				Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").parse(this.value.toString());
				return DateUtils.toLocalDateTime(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (LocalDateTime) value;
	}

	/**
	 * Only strings in the millisecond 'Z' pattern are parsed; any other value must already be a
	 * LocalDate.
	 */
	private LocalDate configValueLocalDate() {
		if (String.class.isAssignableFrom(this.value.getClass())) {
			try {
				Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(this.value.toString());
				return DateUtils.toLocalDate(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return (LocalDate) this.value;
	}

	/**
	 * Overwrites this.value with the parsed Date at start of day, so later calls see a Date rather
	 * than the string. LESS_EQUAL then moves to end of day so "up to this day" includes the whole
	 * day, and LARGER_EQUAL moves to start of day. Other conditions return the value cast to Date.
	 * condition must be non-null once the value is a LocalDate or Date.
	 */
	private Date configValueDate() {
		if (String.class.isAssignableFrom(this.value.getClass())) {
			try {
				this.value = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", GlobalInformation.getInstance().getLocale())
						.parse(this.value.toString());
				this.value = DateUtils.toDateStartOfDay((Date) this.value);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (LocalDate.class.isAssignableFrom(this.value.getClass())) {
			if (condition.equals(ConditionSearchType.LESS_EQUAL)) {
				return DateUtils.toDateEndOfDay((LocalDate) this.value);
			} else if (condition.equals(ConditionSearchType.LARGER_EQUAL)) {
				return DateUtils.toDateStartOfDay((LocalDate) this.value);
			}
		} else if (Date.class.isAssignableFrom(this.value.getClass())) {
			if (condition.equals(ConditionSearchType.LESS_EQUAL)) {
				return DateUtils.toDateEndOfDay((Date) this.value);
			} else if (condition.equals(ConditionSearchType.LARGER_EQUAL)) {
				return DateUtils.toDateStartOfDay((Date) this.value);
			}
		}
		return (Date) this.value;
	}

	@XmlTransient
	@JsonIgnore
	public boolean isCollection() {
		return value != null && Collection.class.isAssignableFrom(value.getClass());
	}

	public Collection<ConditionSearchType> getConditions() {
		// Always returns the type's conditions; getConditionals below is the variant that narrows
		// masked fields.
		return type.getConditionals();
	}

	@Override
	public String toString() {
		return "ID: " + id + " Atributo: " + attribute + " Tipo: " + type + " Descrição: " + description + " Condição: "
				+ condition + " Conteudo: " + value + " Where JPA: " + whereJpa;
	}

	@XmlTransient
	@JsonIgnore
	public boolean isApplyTrunc() {
		// Signals that a LocalDate filter value is compared against a LocalDateTime attribute;
		// classAttribute and value must both be non-null.
		return LocalDateTime.class.isAssignableFrom(classAttribute)
				&& LocalDate.class.isAssignableFrom(value.getClass());
	}

	@XmlTransient
	@JsonIgnore
	public boolean isApplyLower() {
		// Lists the same four LIKE conditions whose values getValueReadyFilter lowercases when
		// there is no whereJpa; the condition must be non-null.
		return this.getCondition().equals(ConditionSearchType.CONTAINS)
				|| this.getCondition().equals(ConditionSearchType.NOT_CONTAINS)
				|| this.getCondition().equals(ConditionSearchType.STARTS_WITH)
				|| this.getCondition().equals(ConditionSearchType.ENDS_WITH);
	}

	public Collection<ConditionSearchType> getConditionals() {
		// A masked field offers only EQUAL and DIFFERENT, whatever its type allows.
		if (StringUtils.isNullOrEmpty(mask)) {
			return type.getConditionals();
		} else {
			return List.of(ConditionSearchType.EQUAL, ConditionSearchType.DIFFERENT);
		}
	}

	@XmlTransient
	@JsonIgnore
	public boolean isHasMask() {
		return !StringUtils.isNullOrEmpty(this.getMask());
	}

	@XmlTransient @JsonIgnore
	public boolean isAjustFilterMask() {
		// True only for a non-ENTITY field with a mask, no whereJpa, and condition EQUAL,
		// DIFFERENT, CONTAINS or NOT_CONTAINS; e.g. a masked field with CONTAINS and no whereJpa
		// returns true, while the same field with STARTS_WITH returns false.
		if (this.getCondition() == null) {
			return false;
		}

		boolean equal = this.getCondition().equals(ConditionSearchType.EQUAL);
		boolean different = this.getCondition().equals(ConditionSearchType.DIFFERENT);
		boolean contains = this.getCondition().equals(ConditionSearchType.CONTAINS);
		boolean notContains = this.getCondition().equals(ConditionSearchType.NOT_CONTAINS);
		return !FieldType.ENTITY.equals(type)
				&& StringUtils.isNullOrEmpty(this.getWhereJpa())
				&& this.isHasMask()
				&& (equal || different || contains || notContains);
	}
}
