/*
 * Parameterized checks on FieldType. format must turn sample values into their display text. For
 * document numbers, the formatted text must fit the mask and maxlength in the type's own XHTML
 * tag. For numeric types, every sample test value must fit the NUMERIC(precision, scale) column
 * type. The mask test reads the mask straight out of the generated tag, so the formatter and the
 * page field are checked against each other.
 */
package br.com.pelveria.core.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.MethodSource;

class FieldTypeTest {

    static Stream<Arguments> format() {
        // A null BOOLEAN gives an empty string. CPFCNPJ picks its layout from the number of
        // digits, 11 or 14. A LocalDateTime under DATE keeps hour and minute. DATE_TIME also reads
        // a to_date SQL expression and returns its date text. MONEY pads to two decimals and RATE
        // to four, with "." grouping and "," decimals.
        return Stream.of(
                arguments(FieldType.BOOLEAN, true, "Sim"),
                arguments(FieldType.BOOLEAN, false, "N\u00e3o"),
                arguments(FieldType.BOOLEAN, null, ""),
                arguments(FieldType.CEP, "01001000", "01001-000"),
                arguments(FieldType.CPF, "52998224725", "529.982.247-25"),
                arguments(FieldType.CNPJ, "11222333000181", "11.222.333/0001-81"),
                arguments(FieldType.CPFCNPJ, "11222333000181", "11.222.333/0001-81"),
                arguments(FieldType.CPFCNPJ, "52998224725", "529.982.247-25"),
                arguments(FieldType.MONTH_YEAR, YearMonth.of(2024, 2), "02/2024"),
                arguments(FieldType.MONTH_YEAR, LocalDate.of(2024, 2, 29), "02/2024"),
                arguments(FieldType.DATE, LocalDate.of(2024, 2, 29), "29/02/2024"),
                arguments(FieldType.DATE, LocalDateTime.of(2024, 2, 29, 13, 45), "29/02/2024 13:45"),
                arguments(FieldType.DATE_TIME, LocalDateTime.of(2024, 2, 29, 13, 45, 10), "29/02/2024 13:45:10"),
                arguments(FieldType.DATE_TIME, "to_date('01/02/2024 10:00', 'DD/MM/YYYY HH24:MI')", "01/02/2024 10:00"),
                arguments(FieldType.HOUR, LocalTime.of(9, 5), "09:05"),
                arguments(FieldType.MONEY, new BigDecimal("1234.5"), "1.234,50"),
                arguments(FieldType.QUANTITY, 1234567L, "1.234.567"),
                arguments(FieldType.RATE, new BigDecimal("1.5"), "1,5000"));
    }

    @ParameterizedTest
    @MethodSource
    void format(FieldType type, Object value, String expected) {
        assertEquals(expected, type.format(value));
    }

    /**
     * The value formatted by the type fits the input mask of its page field.
     */
    @ParameterizedTest
    @CsvSource({"CEP, 01001000", "CPF, 52998224725", "CNPJ, 11222333000181", "CNPJ_BASE, 11222333"})
    void formattedValueFitsTheInputMask(FieldType type, String digits) {
        // Only the mask and maxlength attributes of the generated tag are used here.
        String tag = type.getTagXhtml(true, "ctrl", "", "", "entity", "campo", false, "");
        Matcher mask = Pattern.compile("mask=\"([^\"]+)\"").matcher(tag);
        assertTrue(mask.find(), tag);
        String formatted = type.format(digits);
        // Turns the mask into a regex by escaping dots and making each 9 a digit. For example
        // "99.999" becomes "\d\d\.\d\d\d"; other mask characters such as "-" and "/" stay literal.
        assertTrue(formatted.matches(mask.group(1).replace(".", "\\.").replace("9", "\\d")), formatted + " / " + mask.group(1));
        Matcher maxlength = Pattern.compile("maxlength=\"(\\d+)\"").matcher(tag);
        // maxlength is optional; when it is present, the formatted text must be exactly that long.
        if (maxlength.find()) {
            assertEquals(Integer.parseInt(maxlength.group(1)), formatted.length());
        }
    }

    /**
     * The sample values of a numeric type fit the precision and scale of its column.
     */
    @ParameterizedTest
    @EnumSource(FieldType.class)
    void sampleValuesFitTheNumericColumn(FieldType type) {
        // Needs the exact form "NUMERIC(p, s)" with a space after the comma; a type whose column
        // SQL has any other form is skipped.
        Matcher numeric = Pattern.compile("NUMERIC\\((\\d+), (\\d+)\\)").matcher(type.getColumnSqlType("campo", false));
        if (numeric.find()) {
            // The digits allowed before the point are precision minus scale; for example
            // NUMERIC(15, 2) allows 13.
            int integerDigits = Integer.parseInt(numeric.group(1)) - Integer.parseInt(numeric.group(2));
            for (String sample : List.of(type.getValueInsertTest(), type.getValueCloneTest(), type.getValueChangeTest())) {
                BigDecimal value = new BigDecimal(sample);
                // precision minus scale of a BigDecimal counts its digits before the point:
                // "1234.5" has precision 5 and scale 1, giving 4.
                assertTrue(value.precision() - value.scale() <= integerDigits, type + " " + sample);
            }
        }
    }
}
