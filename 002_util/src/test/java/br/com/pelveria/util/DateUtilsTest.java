/*
 * Pins the DateUtils and YearMonthUtils formats, conversions, period check and month ranges,
 * mostly against one shared moment.
 */
package br.com.pelveria.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    /**
     * 29 February exists only in leap years, and every format and round-trip check below is built
     * on this moment.
     */
    private static final LocalDateTime MOMENTO = LocalDateTime.of(2024, 2, 29, 13, 45, 10);

    @Test
    void formatsDatesAndTimes() {
        assertEquals("29/02/2024", DateUtils.formatddMMyyyy(LocalDate.of(2024, 2, 29)));
        // The cast selects the LocalDate overload for a null argument; null formats as an empty
        // string.
        assertEquals("", DateUtils.formatddMMyyyy((LocalDate) null));
        assertEquals("29/02/2024 13:45", DateUtils.formatddMMyyyyHHmm(MOMENTO));
        // Despite its name, the output is the ISO date and time with the T separator.
        assertEquals("2024-02-29T13:45:10", DateUtils.formatddMMyyyTHHmmss(MOMENTO));
        assertEquals("20240229", DateUtils.formatyyyyMMddOnlyNumber(MOMENTO.toLocalDate()));
        assertEquals("02/2024", DateUtils.formatMMyyyy(YearMonth.of(2024, 2)));
        assertEquals("13:45:10", DateUtils.formatHHmmss(MOMENTO.toLocalTime()));
    }

    @Test
    void formatsDateWithTimePattern() {
        Date date = DateUtils.toDate(MOMENTO);
        assertEquals("29/02/2024 13:45", DateUtils.format("dd/MM/yyyy HH:mm", date));
        assertEquals("29/02/2024 13:45:10", DateUtils.formatddMMyyyyHHmmss(date));
    }

    @Test
    void convertsBetweenTypes() {
        Date date = DateUtils.toDate(MOMENTO);
        // Each conversion from Date must give back the original moment, its date, or its day
        // bounds.
        assertEquals(MOMENTO, DateUtils.toLocalDateTime(date));
        assertEquals(MOMENTO.toLocalDate(), DateUtils.toLocalDate(date));
        assertEquals(MOMENTO.toLocalDate().atStartOfDay(), DateUtils.toLocalDateTimeStartOfDay(date));
        // The end of day is LocalTime.MAX, 23:59:59.999999999.
        assertEquals(MOMENTO.toLocalDate().atTime(LocalTime.MAX), DateUtils.toLocalDateTimeEndOfDay(date));
        assertEquals(YearMonth.of(2024, 2), DateUtils.toYearMonth(date));
        assertEquals(MOMENTO, DateUtils.toLocalDateTime(DateUtils.toXMLGregorianCalendar(MOMENTO)));
        // The expected result keeps the wall-clock time 13:45:10 written in the string, with zero
        // nanoseconds.
        assertEquals(MOMENTO.withNano(0), DateUtils.toLocalDateTimeFromOffSetDateTime("2024-02-29T13:45:10-03:00"));
        // The 123 nanoseconds are dropped and a Z suffix is appended, at seconds precision.
        assertEquals("2024-02-29T13:45:10Z", DateUtils.toDateTimeEventBpm(MOMENTO.withNano(123)));
    }

    @Test
    void validPeriodRejectsEndBeforeBegin() {
        // A null end and an end equal to the begin are both accepted.
        DateUtils.validPeriod(LocalDate.of(2024, 1, 1), null, "x");
        DateUtils.validPeriod(LocalDate.of(2024, 1, 1), LocalDate.of(2024, 1, 1), "x");
        // An end before the begin throws IllegalArgumentException whose message is exactly the
        // third argument.
        assertEquals("periodo", assertThrows(IllegalArgumentException.class,
                () -> DateUtils.validPeriod(LocalDate.of(2024, 1, 2), LocalDate.of(2024, 1, 1), "periodo")).getMessage());
    }

    @Test
    void yearMonthRanges() {
        // Days of the month do not matter: 30 November 2024 to 1 February 2025 gives four months,
        // across the year change.
        assertEquals(List.of(YearMonth.of(2024, 11), YearMonth.of(2024, 12), YearMonth.of(2025, 1), YearMonth.of(2025, 2)),
                YearMonthUtils.generateFromLocalDate(LocalDate.of(2024, 11, 30), LocalDate.of(2025, 2, 1)));
        // Both dates in the same month give one entry.
        assertEquals(List.of(YearMonth.of(2024, 3)),
                YearMonthUtils.generateFromLocalDate(LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 31)));
        assertEquals(YearMonth.of(2025, 2), YearMonthUtils.fromMMyyyy("02/2025"));
    }
}
