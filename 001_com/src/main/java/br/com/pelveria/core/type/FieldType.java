/*
 * Describes each kind of field that a screen and its database table can hold. Every constant
 * carries a label-key stem, a column name or prefix, a pixel width, a column size and a span, and
 * supplies its own search operators, Java type, sample values, display formatting, JSF tag and DDL
 * column fragment. getTagXhtml builds one tag string per attribute: the id comes from
 * getGenerateId, and the disabled and required attributes come from static helpers that switch
 * between a master expression and a per-detail expression on the controller. getColumnSqlType
 * mostly joins the upper-cased column name, getSizeColumnDatabase and NOT NULL when required.
 * format turns a runtime value into display text, dispatching on its class for the date types and
 * delegating to NumberUtils, CepUtils or CpfCnpjUtils for numbers and documents; the is*
 * predicates and getStyleAlignText let callers branch by category without naming constants.
 */
package br.com.pelveria.core.type;

import br.com.pelveria.core.util.BundleUtils;
import br.com.pelveria.util.CharacterUtils;
import br.com.pelveria.util.DateUtils;
import br.com.pelveria.util.NumberUtils;
import br.com.pelveria.util.br.CepUtils;
import br.com.pelveria.util.br.CpfCnpjUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public enum FieldType {

	/**
	 * Stands for a whole address rather than a single column. getColumnSqlType ignores columnName
	 * and emits seven fixed columns, the tag is the composite e:inputAddress bound to the
	 * attribute, and size and span are both zero.
	 */
	ADDRESS("endereco", "nm_naoserausado", 1024, 0, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "07191350";
		}

		@Override
		public String getValueCloneTest() {
			return "03928130";
		}

		@Override
		public String getValueChangeTest() {
			return "08215540";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// Unlike most constants, no label attribute is written here, and the width is set
			// inline to fill the container instead of through a style class.
			return "<e:inputAddress id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" style=\"width: 100%\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Emits seven column definitions separated by a comma, newline and tab, with no
			// trailing comma. NM_LOGRADOURO, NM_BAIRRO, NM_MUNICIPIO, SG_UF and NR_CEP gain NOT
			// NULL when required, while NR_LOGRADOURO and DS_COMPLEMENTO are always declared NULL.
			return "NM_LOGRADOURO VARCHAR(100)" + (required ? " NOT NULL" : "") + ",\n\tNR_LOGRADOURO VARCHAR(20) NULL,\n\t"
					+ "DS_COMPLEMENTO VARCHAR(50) NULL,\n\tNM_BAIRRO VARCHAR(100)" + (required ? " NOT NULL" : "")
					+ ",\n\tNM_MUNICIPIO VARCHAR(100)" + (required ? " NOT NULL" : "") + ",\n\tSG_UF CHAR(2)"
					+ (required ? " NOT NULL" : "") + ",\n\tNR_CEP CHAR(8)" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Holds file content typed as byte[] in a BLOB column. All three test values are null, so
	 * sample-data code gets no value for this type.
	 */
	BINARY("binario", "bi_", 500, 0, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return byte[].class;
		}

		@Override
		public String getValueInsertTest() {
			return null;
		}

		@Override
		public String getValueCloneTest() {
			return null;
		}

		@Override
		public String getValueChangeTest() {
			return null;
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The listener name joins the controller, the detail name with its dataDetail text
			// removed (or nameMaster when dataDetail is null or empty) and the attribute with its
			// first letter upper-cased. For controller c, nameMaster Cliente and attribute foto
			// this gives #{c.fileUploadListenerClienteFoto}, so a listener with that exact name
			// must exist on the controller. An empty attribute makes substring(0, 1) throw.
			return "<a:fileUpload id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " skinSimple=\"true\" listener=\"#{" + nameController + ".fileUploadListener"
					+ ((dataDetail != null && !dataDetail.isEmpty()) ? dataDetail.replace("dataDetail", "") : nameMaster)
					+ attribute.substring(0, 1).toUpperCase() + attribute.substring(1) + "}\""
					+ " mode=\"advanced\" allowTypes=\"/(\\.|\\/)(doc|docx|xls|xlsx|pdf|png|jpg|bpm)$/\" auto=\"true\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// The size of 0 is not used here, because a BLOB takes no length.
			return columnName.toUpperCase() + " BLOB" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para SIM/NÃO em DB é exibido no formato completo português
	 */
	BOOLEAN("simNao", "sn_", 80, 1, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}

		@Override
		public Class<?> getClassType() {
			return Boolean.class;
		}

		@Override
		public String getValueInsertTest() {
			return "S";
		}

		@Override
		public String getValueCloneTest() {
			return "N";
		}

		// Clone and change both return N, so only the insert sample differs from the other two.
		@Override
		public String getValueChangeTest() {
			return "N";
		}

		@Override
		public String format(Object value) {

			// A null value yields an empty string before any bundle lookup, so no label is fetched
			// for missing values.
			if (value == null) {
				return StringUtils.EMPTY;
			}

			// Only Boolean.TRUE maps to label.sim. Any other non-null value, including
			// Boolean.FALSE or the string S, is shown as label.nao, so callers must pass a Boolean
			// rather than the stored character.
			return Boolean.TRUE.equals(value) ? BundleUtils.messageBundle("label.sim")
					: BundleUtils.messageBundle("label.nao");
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:toggleSwitch id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{"
					+ nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Size 1 gives CHAR(1), one character per value, which matches the single-letter test
			// values S and N.
			return columnName.toUpperCase() + " CHAR(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Stored in CHAR(8) from its size of 8, while the input mask shows nine characters because of
	 * the hyphen.
	 */
	CEP("cep", "nr_cep", 100, 8, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "07191350";
		}

		@Override
		public String getValueCloneTest() {
			return "08215540";
		}

		@Override
		public String getValueChangeTest() {
			return "03928130";
		}

		@Override
		public String format(Object value) {
			// Null is turned into an empty string before formataCep is called, so CepUtils always
			// receives a non-null string.
			return CepUtils.formataCep((value == null) ? StringUtils.EMPTY : value.toString());
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The mask 99999-999 lets only digits be typed into the two groups; the style class
			// input-cep is shared by no other constant.
			return "<a:inputMask id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-cep\" mask=\"99999-999\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " CHAR(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Shares the gn_ prefix with GENERIC. Search is limited to the contains operator set, and the
	 * column is VARCHAR2(500), taken from its size.
	 */
	CHIPS("chaves", "gn_", 500, 500, 6) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.contains();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "INS";
		}

		@Override
		public String getValueCloneTest() {
			return "CLN";
		}

		@Override
		public String getValueChangeTest() {
			return "CHN";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// Binds a chips component to the same entity attribute, with the style class
			// chips-key.
			return "<a:chips id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"chips-key\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Código em DB é exibido como texto pequeno, ex: CD1234
	 */
	CODE("codigo", "cd_", 100, 20, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "INS";
		}

		@Override
		public String getValueCloneTest() {
			return "CLN";
		}

		@Override
		public String getValueChangeTest() {
			return "CHN";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-code\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Size 20 gives VARCHAR2(20), matching the short code text.
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Fourteen digits are kept in VARCHAR2(14). The mask displays the punctuated form
	 * 99.999.999/9999-99, eighteen characters long, which the maxlength of 18 matches.
	 */
	CNPJ("cnpj", "nr_cnpj", 125, 14, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "00000000000272";
		}

		@Override
		public String getValueCloneTest() {
			return "00000000000353";
		}

		@Override
		public String getValueChangeTest() {
			return "00000000000434";
		}

		@Override
		public String format(Object value) {
			// Returns an empty string for null before calling formataCnpj, unlike CPF and CPFCNPJ,
			// which hand an empty string to their formatter.
			return (value == null) ? StringUtils.EMPTY : CpfCnpjUtils.formataCnpj(value.toString());
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputMask id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-cnpj\" mask=\"99.999.999/9999-99\" maxlength=\"18\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * The mask 999.999.999-99 is fourteen characters, matching maxlength 14, while the column
	 * holds the eleven digits allowed by size 11.
	 */
	CPF("cpf", "nr_cpf", 100, 11, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "00000000191";
		}

		@Override
		public String getValueCloneTest() {
			return "00000000272";
		}

		@Override
		public String getValueChangeTest() {
			return "00000000353";
		}

		@Override
		public String format(Object value) {
			// Null becomes an empty string that is still passed to formataCpf, so its result on
			// empty input decides what is shown.
			return CpfCnpjUtils.formataCpf((value == null) ? StringUtils.EMPTY : value.toString());
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputMask id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-cpf\" mask=\"999.999.999-99\" maxlength=\"14\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Column size 10 equals the length of the masked text 99.999.999, and the eight-digit test
	 * values fit within it.
	 */
	CNPJ_BASE("cnpjBase", "nr_cnpjbase", 80, 10, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "00000191";
		}

		@Override
		public String getValueCloneTest() {
			return "00000272";
		}

		@Override
		public String getValueChangeTest() {
			return "00000353";
		}

		@Override
		public String format(Object value) {
			return CpfCnpjUtils.formataCnpjBase((value == null) ? StringUtils.EMPTY : value.toString());
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// maxlength 10 matches both the mask length and the column size of this constant.
			return "<a:inputMask id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-cnpj-base\" mask=\"99.999.999\" maxlength=\"10\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Accepts either document in one field, so the column uses the CNPJ width of 14 and the tag
	 * has no fixed mask.
	 */
	CPFCNPJ("cpfCnpj", "nr_cpfcnpj", 125, 14, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "00000000000191";
		}

		@Override
		public String getValueCloneTest() {
			return "00000000000272";
		}

		@Override
		public String getValueChangeTest() {
			return "00000000000353";
		}

		@Override
		public String format(Object value) {
			return CpfCnpjUtils.formataCpfCnpj((value == null) ? StringUtils.EMPTY : value.toString());
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// A plain inputText is used instead of inputMask because the two layouts differ in
			// length. The formatCpfCnpj script function is called on every key press and on blur,
			// and maxlength 18 fits the longer CNPJ layout.
			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-cpf-cnpj\" maxlength=\"18\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\" onkeypress=\"formatCpfCnpj(this, cpfCnpj)\" onblur=\"formatCpfCnpj(this, cpfCnpj)\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Data em DB é exibido em todo formato português de meses e ano, ex: 04/2018
	 */
	MONTH_YEAR("competencia", "am_competencia", 100, 7, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return YearMonth.class;
		}

		@Override
		public String getValueInsertTest() {
			// Insert uses the current month, change two months back and clone one month back, so
			// the three samples always differ; all use MM/yyyy.
			return YearMonth.now().format(DateTimeFormatter.ofPattern(MM_YYYY));
		}

		@Override
		public String getValueChangeTest() {
			return YearMonth.now().minusMonths(2L).format(DateTimeFormatter.ofPattern(MM_YYYY));
		}

		@Override
		public String getValueCloneTest() {
			return YearMonth.now().minusMonths(1L).format(DateTimeFormatter.ofPattern(MM_YYYY));
		}

		@Override
		public String format(Object value) {

			if (value == null) {
				return StringUtils.EMPTY;
			}

			// Checks run in order. java.util.Date and its subclasses use a new SimpleDateFormat
			// per call, since that class holds mutable state and cannot be shared between threads.
			// YearMonth and LocalDate use DateTimeFormatter with the same MM/yyyy pattern, and any
			// other type falls back to toString.
			if (Date.class.isAssignableFrom(value.getClass())) {
				return new SimpleDateFormat(MM_YYYY).format(value);
			} else if (YearMonth.class.isAssignableFrom(value.getClass())) {
				return ((YearMonth) value).format(DateTimeFormatter.ofPattern(MM_YYYY));
			} else if (LocalDate.class.isAssignableFrom(value.getClass())) {
				return ((LocalDate) value).format(DateTimeFormatter.ofPattern(MM_YYYY));
			}

			return value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail,
				String entity, String attribute, boolean required, String tabs) {

			// The same MM_YYYY constant drives the picker pattern, and size 8 leaves room for the
			// seven characters of that text.
			return "<a:calendar id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\""
					+ " pattern=\"" + MM_YYYY + "\""
					+ " locale=\"pt_BR\" mask=\"true\" size=\"8\""
					+ " showOn=\"button\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " converter=\"br.com.pelveria.faces.converter.yearMonthConverter\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// The value is stored in a full DATE column; the size of 7 only mirrors the MM/yyyy
			// text width and is not used here.
			return columnName.toUpperCase() + " DATE" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Data em DB é exibido no formato completo português, ex: 20/04/2018
	 */
	DATE("data", "dt_", 95, 0, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return LocalDate.class;
		}

		@Override
		public String getValueInsertTest() {
			// Test values are today, one month back and two months back in dd/MM/yyyy, so they
			// differ on any day the tests run.
			return LocalDate.now().format(DateTimeFormatter.ofPattern(DD_MM_YYYY));
		}

		@Override
		public String getValueChangeTest() {
			return LocalDate.now().minusMonths(2).format(DateTimeFormatter.ofPattern(DD_MM_YYYY));
		}

		@Override
		public String getValueCloneTest() {
			return LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern(DD_MM_YYYY));
		}

		@Override
		public String format(Object value) {

			if (value == null) {
				return StringUtils.EMPTY;
			}

			// Dispatches on the runtime class. LocalTime gives hours and minutes, YearMonth gives
			// month and year, java.util.Date and LocalDate give day, month and year, and
			// LocalDateTime adds hours and minutes; any other type is shown with toString.
			if (LocalTime.class.isAssignableFrom(value.getClass())) {
				return DateUtils.formatHHmm((LocalTime) value);
			} else if (YearMonth.class.isAssignableFrom(value.getClass())) {
				return DateUtils.formatMMyyyy((YearMonth) value);
			} else if (LocalDate.class.isAssignableFrom(value.getClass()) && this.equals(MONTH_YEAR)) {
				return DateUtils.formatMMyyyy((LocalDate) value);
			} else if (Date.class.isAssignableFrom(value.getClass()) && this.equals(MONTH_YEAR)) {
				return DateUtils.formatMMyyyy((Date) value);
			} else if (Date.class.isAssignableFrom(value.getClass()) && this.equals(DATE_TIME)) {
				return DateUtils.formatddMMyyyyHHmm((Date) value);
			} else if (Date.class.isAssignableFrom(value.getClass())) {
				return DateUtils.formatddMMyyyy((Date) value);
			} else if (LocalDate.class.isAssignableFrom(value.getClass())) {
				return DateUtils.formatddMMyyyy((LocalDate) value);
			} else if (LocalDateTime.class.isAssignableFrom(value.getClass())) {
				return DateUtils.formatddMMyyyyHHmm((LocalDateTime) value);
			}

			return value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The pattern comes from DD_MM_YYYY, and size 10 fits the ten characters of that text.
			return "<a:calendar id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " pattern=\"" + DD_MM_YYYY + "\""
					+ " locale=\"pt_BR\" mask=\"true\" size=\"10\""
					+ " converter=\"br.com.pelveria.faces.converter.localDateConverter\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// The size of 0 is not used because a DATE column takes no length.
			return columnName.toUpperCase() + " DATE" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Data/Hora em DB é exibido no formato completo português, ex: 20/04/2018 21:00:00
	 */
	DATE_TIME("dataHora", "dh_", 150, 0, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return LocalDateTime.class;
		}

		@Override
		public String getValueInsertTest() {
			// Includes seconds, so two calls made a second apart produce different text. Change
			// subtracts two months and clone one, as for DATE.
			return LocalDateTime.now().format(DateTimeFormatter.ofPattern(DD_MM_YYYY_HH_MM_SS));
		}

		@Override
		public String getValueChangeTest() {
			return LocalDateTime.now().minusMonths(2).format(DateTimeFormatter.ofPattern(DD_MM_YYYY_HH_MM_SS));
		}

		@Override
		public String getValueCloneTest() {
			return LocalDateTime.now().minusMonths(1).format(DateTimeFormatter.ofPattern(DD_MM_YYYY_HH_MM_SS));
		}

		@Override
		public String format(Object value) {

			if (value == null) {
				return StringUtils.EMPTY;
			}

			// Date and LocalDateTime are both brought to LocalDateTime so that one formatter call
			// produces dd/MM/yyyy HH:mm:ss; for every other type localDateTime stays null.
			LocalDateTime localDateTime = null;

			if (Date.class.isAssignableFrom(value.getClass())) {
				localDateTime = DateUtils.toLocalDateTime((Date) value);
			} else if (LocalDateTime.class.isAssignableFrom(value.getClass())) {
				localDateTime = (LocalDateTime) value;
			}

			if (localDateTime != null) {
				return DateUtils.formatddMMyyyyHHmmss(localDateTime);
			}

			// Any other value is printed with the SQL to_date wrapper text removed. For
			// to_date('X', 'DD/MM/YYYY HH24:MI') the result is X, and text without that wrapper is
			// returned unchanged.
			return ("" + value).replace("to_date('", "").replace("', 'DD/MM/YYYY HH24:MI')", "");
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:calendar id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " converter=\"br.com.pelveria.faces.converter.localDateTimeConverter\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\""
					+ " pattern=\"" + DD_MM_YYYY_HH_MM_SS + "\" locale=\"pt_BR\" mask=\"true\" size=\"21\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Always TIMESTAMP(6); the size of this constant is 0 and is not read.
			return columnName.toUpperCase() + " TIMESTAMP(6)" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Long text of up to 500 characters, searched only by contains, starts and ends. NAME has the
	 * same width, size, span, style class and operators.
	 */
	DESCRIPTION("descricaoCompleto", "ds_completa", 500, 500, 6) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.containsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "DESCRIPTION INSERT";
		}

		@Override
		public String getValueCloneTest() {
			return "DESCRIPTION CLONE";
		}

		@Override
		public String getValueChangeTest() {
			return "DESCRIPTION CHANGE";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The style class input-description-large is also used by NAME, so both render at the
			// same width.
			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-description-large\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Descrição em DB é exibido como texto pequeno, ex: Campo Descrição
	 */
	SHORT_DESCRIPTION("descricaoResumida", "ds_resumida", 200, 50, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.containsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "DESCRIPTION INSERT";
		}

		@Override
		public String getValueCloneTest() {
			return "DESCRIPTION CLONE";
		}

		@Override
		public String getValueChangeTest() {
			return "DESCRIPTION CHANGE";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-description-small\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Size 50 gives VARCHAR2(50); SHORT_NAME has the same size, width, span and style
			// class.
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para e-mail em DB é exibido como texto grande
	 */
	EMAIL("email", "ee_email", 500, 200, 6) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			// The sample addresses differ only in the part before the at sign, so rows from
			// insert, clone and change can be told apart.
			return "insert@sample.example";
		}

		@Override
		public String getValueCloneTest() {
			return "clone@sample.example";
		}

		@Override
		public String getValueChangeTest() {
			return "change@sample.example";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-email\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\" />\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Size 200 gives VARCHAR2(200).
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Points to another entity. getClassType is Object, the column is an unsized NUMBER, and the
	 * screen shows a lookup component instead of a text input.
	 */
	ENTITY("entidade", "id_", 500, 0, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferent();
		}

		@Override
		public Class<?> getClassType() {
			return Object.class;
		}

		@Override
		public String getValueInsertTest() {
			return "INS";
		}

		@Override
		public String getValueCloneTest() {
			return "CLN";
		}

		@Override
		public String getValueChangeTest() {
			return "CHN";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// labelUnique and header both use the attribute's bundle label. The filter bean name
			// is the attribute plus FilterSelectController, so attribute cidade resolves
			// #{cidadeFilterSelectController}, and createExtensionInternal is fixed to true.
			return "<e:lookup id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\" labelUnique=\""
					+ FieldType.getBundleJsf(attribute) + "\" header=\"" + FieldType.getBundleJsf(attribute) + "\" value=\"#{"
					+ nameController + "." + entity + "." + attribute + "}\"" + " actionFilterSelect=\"#{" + attribute
					+ "FilterSelectController}\"" + " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController,
							dataDetail) + "\"" + " required=\""
					+ FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\" createExtensionInternal=\"true\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " NUMBER" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * getClassType returns void.class, so no Java type is tied to this constant. Its select tag
	 * and CHAR(3) column match TYPE, INITIALS and STATUS.
	 */
	ENUMERATED("enumerado", "tp_", 200, 3, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return void.class;
		}

		@Override
		public String getValueInsertTest() {
			return "TP1";
		}

		@Override
		public String getValueCloneTest() {
			return "TP2";
		}

		@Override
		public String getValueChangeTest() {
			return "TP3";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The value is bound through expressionLanguageDataFromAttribute, and the items come
			// from the same entity under the attribute plus s: for controller c, entity obj and
			// attribute tipo they are #{c.obj.tipo} and #{c.obj.tipos}. The empty first selectItem
			// lets the user pick no value. Nested lines are indented by tabs plus two tabs and the
			// closing tag by tabs plus one tab.
			return "<a:selectOneMenu id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" style=\"min-width: 200px\" label=\"" + FieldType.getBundleJsf(attribute) + "\" value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute, entity) + "\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\">\n" + tabs
					+ "\t\t<f:selectItem itemLabel=\"\"/>\n"
					+ tabs + "\t\t<f:selectItems value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute + "s", entity)
					+ "\" var=\"item\" itemLabel=\"#{item.description}\" itemValue=\"#{item}\"/>\n"
					+ tabs + "\t</a:selectOneMenu>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " CHAR(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * The only constant that offers every search operator. It uses a VARCHAR2(100) column and an
	 * inputText without a style class.
	 */
	GENERIC("generico", "gn_", 500, 100, 0) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.all();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "GENERIC INSERT";
		}

		@Override
		public String getValueCloneTest() {
			return "GENERIC CLONE";
		}

		@Override
		public String getValueChangeTest() {
			return "GENERIC CHANGE";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Hora em DB é exibido no formato completo português com segondos, ex: 21:00:00
	 */
	HOUR("hora", "hr_", 100, 6, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			// Samples are whole hours with seconds, matching the HH:mm:ss pattern of the tag.
			return "10:00:00";
		}

		@Override
		public String getValueCloneTest() {
			return "13:00:00";
		}

		@Override
		public String getValueChangeTest() {
			return "17:00:00";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// timerOnly shows only the time part of the picker. The pattern HH:mm:ss is written
			// inline, and size 8 fits its eight characters.
			return "<a:calendar id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " converter=\"br.com.pelveria.faces.converter.localTimeConverter\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\""
					+ " pattern=\"HH:mm:ss\""
					+ " mask=\"true\""
					+ " size=\"8\""
					+ " timerOnly=\"true\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Size 6 becomes TIMESTAMP(6), so the column type is a timestamp with six-digit
			// fractional seconds rather than a time-only type.
			return columnName.toUpperCase() + " TIMESTAMP(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Stored as VARCHAR2(20) with no mask; the digit-only samples fit well within it.
	 */
	IM("im", "im_", 100, 20, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "111222333";
		}

		@Override
		public String getValueCloneTest() {
			return "444555666";
		}

		@Override
		public String getValueChangeTest() {
			return "777888999";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-im\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Número Decimal em DB
	 */
	M2("area", "m2_area", 100, 12, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return BigDecimal.class;
		}

		@Override
		public String getValueInsertTest() {
			return "10";
		}

		@Override
		public String getValueCloneTest() {
			return "25";
		}

		@Override
		public String getValueChangeTest() {
			return "70";
		}

		@Override
		public String format(Object value) {
			// Parses value.toString() into a BigDecimal, so the value must print as a plain
			// number. Long, Integer and BigDecimal work, while other text throws
			// NumberFormatException. formatRate is also the formatter used by RATE.
			return (value == null) ? StringUtils.EMPTY : NumberUtils.formatRate(new BigDecimal(value.toString()));
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputNumber id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" inputStyleClass=\"input-m2\" "
					+ "disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " decimalSeparator=\",\" decimalPlaces=\"6\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// NUMERIC(12, 4) leaves eight digits before the decimal point and four after.
			return columnName.toUpperCase() + " NUMERIC(" + this.getSizeColumnDatabase() + ", 4)" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Both memo constants produce the same editor tag and a CLOB column whose type ignores the
	 * size of 4000; they also share the mm_ prefix.
	 */
	MEMO_RICH("memoRich", "mm_", 1024, 4000, 12) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "MEMO INSERT";
		}

		@Override
		public String getValueCloneTest() {
			return "MEMO CLONE";
		}

		@Override
		public String getValueChangeTest() {
			return "MEMO CHANGE";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The blocked expression goes into readonly instead of disabled, and the editor height
			// is fixed at 100.
			return "<a:textEditor id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" readonly=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" label=\"" + FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "."
					+ attribute + "}\""
					+ " height=\"100\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " CLOB" + (required ? " NOT NULL" : "");
		}
	},

	MEMO_SIMPLE("memo", "mm_", 1024, 4000, 12) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "MEMO INSERT";
		}

		@Override
		public String getValueCloneTest() {
			return "MEMO CLONE";
		}

		@Override
		public String getValueChangeTest() {
			return "MEMO CHANGE";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {
			// Same tag as MEMO_RICH: blocked state goes to readonly, and the height is 100.
			return "<a:textEditor id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" readonly=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" label=\"" + FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "."
					+ attribute + "}\""
					+ " height=\"100\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " CLOB" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Nome em DB é exibido como texto grande, ex: Administrador do WebService
	 */
	NAME("nomeCompleto", "nm_completo", 500, 500, 6) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.containsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "NAME INSERT";
		}

		@Override
		public String getValueCloneTest() {
			return "NAME CLONE";
		}

		@Override
		public String getValueChangeTest() {
			return "NAME CHANGE";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-description-large\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Nome em DB é exibido como texto pequeno, ex: Admnistrador
	 */
	SHORT_NAME("nomeResumido", "nm_resumido", 200, 50, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.containsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "NAME INSERT";
		}

		@Override
		public String getValueCloneTest() {
			return "NAME CLONE";
		}

		@Override
		public String getValueChangeTest() {
			return "NAME CHANGE";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-description-small\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Shown with plain toString, unlike QUANTITY, INTEGER and SEQUENCE, which go through
	 * NumberUtils.formatInteger. The size is 0 because the column is an unsized NUMBER.
	 */
	NUMBER("numero", "nr_", 50, 0, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return Long.class;
		}

		@Override
		public String getValueInsertTest() {
			return "123";
		}

		@Override
		public String getValueCloneTest() {
			return "456";
		}

		@Override
		public String getValueChangeTest() {
			return "789";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputNumber id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" inputStyleClass=\"input-number\" decimalPlaces=\"0\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " NUMBER" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Número Decimal em DB
	 */
	PERCENTAGE("percentual", "pc_", 100, 7, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return BigDecimal.class;
		}

		@Override
		public String getValueInsertTest() {
			return "20";
		}

		@Override
		public String getValueCloneTest() {
			return "40";
		}

		@Override
		public String getValueChangeTest() {
			return "80";
		}

		@Override
		public String format(Object value) {
			// Same BigDecimal parsing rule as M2, formatted with NumberUtils.formatPercent.
			return (value == null) ? StringUtils.EMPTY : NumberUtils.formatPercent(new BigDecimal(value.toString()));
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// Six decimal places can be typed, with a comma as separator, while the column keeps
			// four.
			return "<a:inputNumber id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" inputStyleClass=\"input-percentage\""
					+ " decimalSeparator=\",\" decimalPlaces=\"6\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// NUMERIC(7, 4) leaves 3 digits before the decimal point, room for 100.
			return columnName.toUpperCase() + " NUMERIC(" + this.getSizeColumnDatabase() + ", 4)" + (required ? " NOT NULL" : "");
		}
	},

	QUANTITY("quantidade", "qt_", 50, 0, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return Long.class;
		}

		@Override
		public String getValueInsertTest() {
			return "20";
		}

		@Override
		public String getValueCloneTest() {
			return "40";
		}

		@Override
		public String getValueChangeTest() {
			return "80";
		}

		@Override
		public String format(Object value) {
			// Long.valueOf on the printed text means the value must print as a whole number; for
			// example, a BigDecimal of 2.50 throws NumberFormatException.
			return (value == null) ? StringUtils.EMPTY : NumberUtils.formatInteger(Long.valueOf(value.toString()));
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputNumber id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" inputStyleClass=\"input-quantity\" decimalPlaces=\"0\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " NUMBER" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Shares the attribute numero and the prefix nr_ with NUMBER, and getDescription special-cases
	 * INTEGER so the two still get different labels. format converts through Long.valueOf, so
	 * Integer values use the same formatter as QUANTITY.
	 */
	INTEGER("numero", "nr_", 50, 0, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return Integer.class;
		}

		@Override
		public String getValueInsertTest() {
			return "20";
		}

		@Override
		public String getValueCloneTest() {
			return "40";
		}

		@Override
		public String getValueChangeTest() {
			return "80";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : NumberUtils.formatInteger(Long.valueOf(value.toString()));
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// Reuses the input-quantity style class and zero decimal places from QUANTITY.
			return "<a:inputNumber id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" inputStyleClass=\"input-quantity\" decimalPlaces=\"0\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " NUMBER" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Dinheiro em DB é exibido no formato português de moeda
	 */
	MONEY("moeda", "vl_", 120, 19, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return BigDecimal.class;
		}

		@Override
		public String getValueInsertTest() {
			return "1250";
		}

		@Override
		public String getValueCloneTest() {
			return "2500";
		}

		@Override
		public String getValueChangeTest() {
			return "3750";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : NumberUtils.formatMoney(new BigDecimal(value.toString()));
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// Uses the e:inputTextMoney component instead of inputNumber, so the decimal layout is
			// set by that component and not here.
			return "<e:inputTextMoney id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\""
					+ " styleClass=\"input-decimal\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			// Size 19 gives NUMERIC(19, 2), seventeen digits before the decimal point and two
			// after.
			return columnName.toUpperCase() + " NUMERIC(" + this.getSizeColumnDatabase() + ", 2)" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Free text in VARCHAR2(20) with no mask or formatting.
	 */
	RG("rg", "nr_rg", 100, 20, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "224441112";
		}

		@Override
		public String getValueCloneTest() {
			return "324441112";
		}

		@Override
		public String getValueChangeTest() {
			return "124441112";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputText id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-rg\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Same NUMBER column, Long type and formatInteger display as QUANTITY, but with its own
	 * input-sequence style class.
	 */
	SEQUENCE("sequencial", "sq_", 50, 0, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return Long.class;
		}

		@Override
		public String getValueInsertTest() {
			return "123";
		}

		@Override
		public String getValueCloneTest() {
			return "456";
		}

		@Override
		public String getValueChangeTest() {
			return "789";
		}

		@Override
		public String format(Object value) {
			// The same rule as QUANTITY applies: the text must parse as a long.
			return (value == null) ? StringUtils.EMPTY : NumberUtils.formatInteger(Long.valueOf(value.toString()));
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:inputNumber id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" inputStyleClass=\"input-sequence\" decimalPlaces=\"0\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " NUMBER" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * The column width comes from size 500, while the field is 100 pixels wide. The tag is a
	 * password input bound like the other text fields.
	 */
	PASSWORD("senha", "cn_senha", 100, 500, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "SENHA1";
		}

		@Override
		public String getValueCloneTest() {
			return "SENHA2";
		}

		@Override
		public String getValueChangeTest() {
			return "SENHA3";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:password id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" label=\"" + FieldType.getBundleJsf(attribute) + "\" value=\"#{"
					+ nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * One of the four select-menu constants; CHAR(3) from size 3 fits the three-character samples
	 * SG1 to SG3.
	 */
	INITIALS("sigla", "sg_", 100, 3, 2) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "SG1";
		}

		@Override
		public String getValueCloneTest() {
			return "SG2";
		}

		@Override
		public String getValueChangeTest() {
			return "SG3";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:selectOneMenu id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" style=\"min-width: 200px\" label=\"" + FieldType.getBundleJsf(attribute) + "\" value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute, entity) + "\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\">\n" + tabs
					+ "\t\t<f:selectItem itemLabel=\"\"/>\n"
					+ tabs + "\t\t<f:selectItems value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute + "s", entity)
					+ "\" var=\"item\" itemLabel=\"#{item.description}\" itemValue=\"#{item}\"/>\n"
					+ tabs + "\t</a:selectOneMenu>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " CHAR(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Select menu and CHAR(3) column as for INITIALS; samples ST1 to ST3 fit the size of 3.
	 */
	STATUS("status", "st_", 200, 3, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "ST1";
		}

		@Override
		public String getValueCloneTest() {
			return "ST2";
		}

		@Override
		public String getValueChangeTest() {
			return "ST3";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:selectOneMenu id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" style=\"min-width: 200px\" label=\"" + FieldType.getBundleJsf(attribute) + "\" value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute, entity) + "\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\">\n" + tabs
					+ "\t\t<f:selectItem itemLabel=\"\"/>\n"
					+ tabs + "\t\t<f:selectItems value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute + "s", entity)
					+ "\" var=\"item\" itemLabel=\"#{item.description}\" itemValue=\"#{item}\"/>\n"
					+ tabs + "\t</a:selectOneMenu>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " CHAR(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	/**
	 * Campo para Número Decimal em DB
	 */
	RATE("taxa", "tx_", 100, 12, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.allMinusContainsExistsStartsEnds();
		}

		@Override
		public Class<?> getClassType() {
			return BigDecimal.class;
		}

		@Override
		public String getValueInsertTest() {
			return "10";
		}

		@Override
		public String getValueCloneTest() {
			return "20";
		}

		@Override
		public String getValueChangeTest() {
			return "30";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : NumberUtils.formatRate(new BigDecimal(value.toString()));
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// Four decimal places match the scale of the NUMERIC(12, 4) column.
			return "<a:inputNumber id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute) + "\""
					+ " inputStyleClass=\"input-rate\""
					+ " decimalSeparator=\",\" decimalPlaces=\"4\""
					+ " disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\""
					+ " label=\"" + FieldType.getBundleJsf(attribute) + "\""
					+ " value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail) + "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " NUMERIC(" + this.getSizeColumnDatabase() + ", 4)" + (required ? " NOT NULL" : "");
		}
	},

	TYPE("tipo", "tp_", 200, 3, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			// Only equal and different are offered here, unlike the other three select-menu
			// constants, which also allow contains, starts and ends.
			return ConditionSearchType.equalAndDifferent();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "TP1";
		}

		@Override
		public String getValueCloneTest() {
			return "TP2";
		}

		@Override
		public String getValueChangeTest() {
			return "TP3";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			return "<a:selectOneMenu id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" disabled=\"" + FieldType.expressionLanguageDisabled(master, nameController, dataDetail)
					+ "\" style=\"min-width: 200px\" label=\"" + FieldType.getBundleJsf(attribute) + "\" value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute, entity) + "\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\">\n" + tabs
					+ "\t\t<f:selectItem itemLabel=\"\"/>\n"
					+ tabs + "\t\t<f:selectItems value=\""
					+ FieldType.expressionLanguageDataFromAttribute(nameController, attribute + "s", entity)
					+ "\" var=\"item\" itemLabel=\"#{item.description}\" itemValue=\"#{item}\"/>\n"
					+ tabs + "\t</a:selectOneMenu>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " CHAR(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	TELEPHONE("telefone", "nr_telefone", 120, 20, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "1133334444";
		}

		@Override
		public String getValueCloneTest() {
			return "1155556666";
		}

		@Override
		public String getValueChangeTest() {
			return "1177778888";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The mask (99) 9999-9999 takes a two-digit area code and eight digits, matching the
			// ten-digit samples; the column holds up to 20.
			return "<a:inputMask id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-phone\" mask=\"(99) 9999-9999\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	},

	CELLPHONE("celular", "nr_celular", 120, 20, 3) {

		@Override
		public Collection<ConditionSearchType> getConditionals() {
			return ConditionSearchType.equalAndDifferentAndContainsAndStartsAndEnds();
		}

		@Override
		public Class<?> getClassType() {
			return String.class;
		}

		@Override
		public String getValueInsertTest() {
			return "11999991111";
		}

		@Override
		public String getValueCloneTest() {
			return "11999992222";
		}

		@Override
		public String getValueChangeTest() {
			return "11999993333";
		}

		@Override
		public String format(Object value) {
			return (value == null) ? StringUtils.EMPTY : value.toString();
		}

		@Override
		public String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail, String entity,
				String attribute, boolean required, String tabs) {

			// The mask has one more digit than TELEPHONE, fitting the eleven-digit samples, and
			// reuses the input-phone style class.
			return "<a:inputMask id=\"" + this.getGenerateId(nameMaster, dataDetail, attribute)
					+ "\" styleClass=\"input-phone\" mask=\"(99) 99999-9999\" disabled=\""
					+ FieldType.expressionLanguageDisabled(master, nameController, dataDetail) + "\" label=\""
					+ FieldType.getBundleJsf(attribute) + "\" value=\"#{" + nameController + "." + entity + "." + attribute + "}\""
					+ " required=\"" + FieldType.expressionLanguageRequiredField(master, required, nameController, dataDetail)
					+ "\"/>\n";
		}

		@Override
		public String getColumnSqlType(String columnName, boolean required) {
			return columnName.toUpperCase() + " VARCHAR2(" + this.getSizeColumnDatabase() + ")" + (required ? " NOT NULL" : "");
		}
	};

	/**
	 * Shared by format, the test values and the calendar tags, so each date type writes and
	 * displays the same layout.
	 */
	private static final String DD_MM_YYYY_HH_MM_SS = "dd/MM/yyyy HH:mm:ss";
	private static final String DD_MM_YYYY = "dd/MM/yyyy";
	private static final String MM_YYYY = "MM/yyyy";

	/**
	 * Search operators that a filter may offer for this type, taken from ConditionSearchType
	 * helpers.
	 */
	public abstract Collection<ConditionSearchType> getConditionals();

	/**
	 * Java type that a field of this kind maps to; ENTITY returns Object.class and ENUMERATED
	 * returns void.class.
	 */
	public abstract Class<?> getClassType();

	/**
	 * Insert, clone and change samples are returned as text; BINARY returns null for all three,
	 * and BOOLEAN repeats N for clone and change.
	 */
	public abstract String getValueInsertTest();

	public abstract String getValueCloneTest();

	public abstract String getValueChangeTest();

	/**
	 * Turns a value into display text and never throws on null. Most constants return an empty
	 * string directly, while CEP, CPF, CNPJ_BASE and CPFCNPJ pass an empty string to their
	 * formatter.
	 */
	public abstract String format(Object value);

	/**
	 * master chooses between the master and detail expressions, and dataDetail names the detail
	 * object on the controller. entity is the bound object; tabs only indents the nested lines of
	 * select menus.
	 */
	public abstract String getTagXhtml(boolean master, String nameController, String nameMaster, String dataDetail,
			String entity, String attribute, boolean required, String tabs);

	/**
	 * Returns a DDL fragment for one column, or seven for ADDRESS, with no trailing comma;
	 * required appends NOT NULL.
	 */
	public abstract String getColumnSqlType(String columnName, boolean required);

	/**
	 * Stem of the bundle key label.<attribute> read by getDescription; NUMBER and INTEGER both use
	 * numero.
	 */
	private final String attribute;
	/**
	 * Column name or prefix returned by its getter; getColumnSqlType takes the name as an argument
	 * instead of reading it.
	 */
	private final String nameColumnDatabase;
	/**
	 * Pixel width returned by getWidthXhtml and turned into CSS by getStyleWidth.
	 */
	private final Integer widthXhtml;
	/**
	 * Length or precision read by most getColumnSqlType bodies. It is 0 only on constants whose
	 * column type ignores it.
	 */
	private final Integer sizeColumnDataBase;
	/**
	 * Layout span returned by getSpan; nothing else in this enum reads it.
	 */
	private final Integer span;

	private FieldType(String attribute, String nameColumnDatabase, Integer widthXhtml, Integer sizeColumnDataBase,
			Integer span) {
		this.attribute = attribute;
		this.nameColumnDatabase = nameColumnDatabase;
		this.widthXhtml = widthXhtml;
		this.sizeColumnDataBase = sizeColumnDataBase;
		this.span = span;
	}

	public String getAttribute() {
		return this.attribute;
	}

	/**
	 * Resolves the label through BundleUtils, so the text depends on the active bundle. INTEGER
	 * uses label.inteiro because it shares numero with NUMBER and would otherwise show the same
	 * label.
	 */
	public String getDescription() {

		if (this.equals(INTEGER)) {
			return BundleUtils.messageBundle("label.inteiro");
		}

		return BundleUtils.messageBundle("label." + this.attribute);
	}

	/**
	 * Returns the constant identifier, such as MONEY, not the attribute stem.
	 */
	public String getName() {
		return this.name();
	}

	public String getNameColumnDatabase() {
		return this.nameColumnDatabase;
	}

	public Integer getWidthXhtml() {
		return this.widthXhtml;
	}

	public Integer getSizeColumnDatabase() {
		return this.sizeColumnDataBase;
	}

	public Integer getSpan() {
		return this.span;
	}

	/**
	 * Only DATE and DATE_TIME; MONTH_YEAR and HOUR are excluded, so getStyleAlignText aligns them
	 * left.
	 */
	public boolean isDateTime() {
		return this.equals(DATE) || this.equals(DATE_TIME);
	}

	/**
	 * The four constants whose tag is a selectOneMenu and whose column is CHAR(3).
	 */
	public boolean isEnum() {
		return this.equals(FieldType.TYPE) || this.equals(FieldType.INITIALS) || this.equals(FieldType.STATUS)
				|| this.equals(FieldType.ENUMERATED);
	}

	public boolean isGeneric() {
		return this.equals(FieldType.GENERIC);
	}

	public boolean isAddress() {
		return this.equals(ADDRESS);
	}

	/**
	 * Union of the integer, long and decimal groups, eight constants in all.
	 */
	public boolean isNumber() {
		return this.isInteger() || this.isLong() || this.isDecimal();
	}

	public boolean isInteger() {
		return this.equals(FieldType.INTEGER);
	}

	/**
	 * QUANTITY, NUMBER and SEQUENCE are the constants whose getClassType is Long.
	 */
	public boolean isLong() {
		return this.equals(FieldType.QUANTITY) || this.equals(FieldType.NUMBER) || this.equals(FieldType.SEQUENCE);
	}

	/**
	 * The four constants typed as BigDecimal.
	 */
	public boolean isDecimal() {
		return this.equals(FieldType.MONEY) || this.equals(FieldType.PERCENTAGE) || this.equals(FieldType.RATE) || this.equals(M2);
	}

	/**
	 * Only the two description and the two name constants. Other String-typed constants, such as
	 * CODE or EMAIL, return false.
	 */
	public boolean isString() {
		return this.equals(FieldType.DESCRIPTION) || this.equals(FieldType.SHORT_DESCRIPTION) || this.equals(FieldType.NAME)
				|| this.equals(FieldType.SHORT_NAME);
	}

	public boolean isEntity() {
		return this.equals(FieldType.ENTITY);
	}

	/**
	 * Compares against each constant's localized label, so the argument must be the text from the
	 * current bundle, not the attribute or the name; no match gives null. The bundle is queried
	 * for each constant until one matches, and if two labels were equal, findAny does not specify
	 * which constant is returned.
	 */
	public static FieldType getDescription(String fieldDescription) {

		return Arrays.stream(FieldType.values())
				.filter(f -> f.getDescription().equals(fieldDescription))
				.findAny()
				.orElse(null);
	}

	/**
	 * Builds a new mutable ArrayList on every call, so callers may change it without affecting
	 * other callers.
	 */
	public static Collection<FieldType> getCollection() {

		return Arrays.stream(FieldType.values())
				.collect(Collectors.toCollection(ArrayList::new));
	}

	/**
	 * With dataDetail dataDetailItens and attribute valor, the prefix starts as Itens and the
	 * attribute becomes Valor, giving idItensValor when the cleanup keeps those letters. The
	 * attribute must not be empty, because getAtributoPrimeiroLetraMaiusculo calls substring(0,
	 * 1).
	 */
	public String getGenerateId(String nameMaster, String dataDetail, String attribute) {
		// A non-empty dataDetail takes priority over nameMaster, and its dataDetail text is
		// removed so only the detail name remains.
		String prefix = (dataDetail != null && !dataDetail.isEmpty()) ? dataDetail.replace("dataDetail", "") : nameMaster;
		// Spaces are dropped and the text goes through the CharacterUtils steps, so the prefix
		// becomes one token inside the id.
		prefix = CharacterUtils.onlyNumberOrLetter(CharacterUtils.removeCharEspecial(prefix).replace(" ", ""));
		// capitalize upper-cases only the first character, so itens becomes Itens and the rest
		// keeps its case.
		prefix = StringUtils.capitalize(prefix);
		return "id" + prefix + getAtributoPrimeiroLetraMaiusculo(attribute);
	}

	public String getStyleAlignText() {
		// Number types go right, BOOLEAN and the two isDateTime types go centre, and everything
		// else, including MONTH_YEAR and HOUR, goes left.
		if (isNumber()) {
			return "text-align: right";
		} else if (this.equals(BOOLEAN) || isDateTime()) {
			return "text-align: center";
		} else {
			return "text-align: left";
		}
	}

	public String getStyleWidth() {
		// For MONEY this gives width: 120px.
		return "width: " + getWidthXhtml() + "px";
	}

	public static String getBundleJsf(String attribute) {
		// For attribute nome this returns #{e:bundle('label.nome')}, resolved when the page
		// renders, unlike getDescription, which looks the label up at call time.
		return "#{e:bundle('label." + attribute + "')}";
	}

	public boolean isCpfCnpj() {
		// Uses == on enum constants, which gives the same result as equals here.
		return this == FieldType.CPF || this == FieldType.CPFCNPJ || this == FieldType.CNPJ || this == FieldType.CNPJ_BASE;
	}

	private static String getAtributoPrimeiroLetraMaiusculo(String attribute) {
		// An empty attribute throws StringIndexOutOfBoundsException, and a null one throws
		// NullPointerException.
		return attribute.substring(0, 1).toUpperCase() + attribute.substring(1);
	}

	private static String expressionLanguageDisabled(boolean master, String nomeController, String dataDetail) {
		String atributoDisable;
		// For controller c and detail dataDetailItens this gives #{c.blockedMaster} on the master,
		// or #{c.dataDetailItens.blockedDetail} on the detail.
		if (master) {
			atributoDisable = "#{" + nomeController + ".blockedMaster}";
		} else {
			atributoDisable = "#{" + nomeController + "." + dataDetail + ".blockedDetail}";
		}
		return atributoDisable;
	}

	private static String expressionLanguageDataFromAttribute(String nameController, String attribute, String entity) {
		// For controller c, entity obj and attribute tipo this returns #{c.obj.tipo}; the
		// arguments are joined as given, with no escaping.
		return "#{" + nameController + "." + entity + "." + attribute + "}";
	}

	private static String expressionLanguageRequiredField(boolean master, boolean required, String nameController, String dataDetail) {
		// An optional field always yields the literal false. A required master field yields the
		// literal true, and a required detail field defers to the detail, for example
		// #{c.dataDetailItens.required}.
		if (!required) {
			return "false";
		}
		if (master) {
			return required + "";
		}
		return "#{" + nameController + "." + dataDetail + ".required}";
	}
}
