/**
 * Declares the search screen and result grid for SecretEntity records. Both dateHour fields filter
 * the same attribute, one with LARGER_EQUAL and one with LESS_EQUAL, so together they form an
 * inclusive start-to-end range, and their condition selectors are hidden. The login and entityName
 * text filters and the action combobox follow. The combobox draws its items from actionsAudit and
 * shows each item's description. All five filters sit on row 1, in columns 1 to 5, with spans
 * 2+2+3+3+2 = 12. The grid's action column uses the nested path action.description. Labels and
 * titles are message bundle keys.
 */
@PelveRiaSearchTab(order = 1, classEntity = SecretEntity.class, searchFields = {@PelveRiaSearchField(field = "dateHour", label = "label.dataHoraInicio", type = FieldType.DATE_TIME, condition = ConditionSearchType.LARGER_EQUAL, visibleCondition = false, row = 1, column = 1, span = 2),
        @PelveRiaSearchField(field = "dateHour", label = "label.dataHoraFim", type = FieldType.DATE_TIME, condition = ConditionSearchType.LESS_EQUAL, visibleCondition = false, row = 1, column = 2, span = 2),
        @PelveRiaSearchField(field = "login", label = "label.login", type = FieldType.SHORT_NAME, row = 1, column = 3, span = 3),
        @PelveRiaSearchField(field = "entityName", label = "label.entidade", type = FieldType.SHORT_NAME, row = 1, column = 4, span = 3)}, searchFieldComboboxes = @PelveRiaSearchFieldCombobox(field = "action", label = "label.acao", fieldItems = "actionsAudit", fieldShow = "description", row = 1, column = 5, span = 2))
@PelveRiaColumnDataTable.List({@PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "dateHour", title = "label.dataHora", width = 100, type = FieldType.DATE_TIME),
        @PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "login", title = "label.login", width = 200, type = FieldType.SHORT_DESCRIPTION),
        @PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "entityName", title = "label.entidade", width = 200, type = FieldType.SHORT_DESCRIPTION),
        @PelveRiaColumnDataTable(classEntity = SecretEntity.class, field = "action.description", title = "label.acao", width = 100, type = FieldType.TYPE)})
package br.com.pelveria.core.crud.secret;

import br.com.pelveria.core.annotation.PelveRiaColumnDataTable;
import br.com.pelveria.core.annotation.PelveRiaSearchField;
import br.com.pelveria.core.annotation.PelveRiaSearchFieldCombobox;
import br.com.pelveria.core.annotation.PelveRiaSearchTab;
import br.com.pelveria.core.type.ConditionSearchType;
import br.com.pelveria.core.type.FieldType;
