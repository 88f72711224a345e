/*
 * Turns dates and text into YearMonth values: the list of every month from the start date's month
 * through the end date's month, and parsing of month/year text.
 */
package br.com.pelveria.util;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class YearMonthUtils {

    private YearMonthUtils(){

    }

    public static Collection<YearMonth> generateFromLocalDate(LocalDate dateStart, LocalDate dateEnd) {
        YearMonth yearMonthActual = YearMonth.of(dateStart.getYear(), dateStart.getMonth());
        YearMonth yearMonthEnd = YearMonth.of(dateEnd.getYear(), dateEnd.getMonth());
        List<YearMonth> listYearMonthReturn = new ArrayList<>();
        while (yearMonthActual.isBefore(yearMonthEnd)) {
            listYearMonthReturn.add(yearMonthActual);
            yearMonthActual = yearMonthActual.plusMonths(1);
        }

        // The end month is added after the loop, so it is always present; a start month equal to
        // or later than the end month yields only the end month.
        listYearMonthReturn.add(yearMonthEnd);
        return listYearMonthReturn;
    }

    public static YearMonth fromMMyyyy(final String monthYear){
        // Expects a two-digit month, a slash and a four-digit year; other text throws
        // DateTimeParseException.
        return YearMonth.parse(monthYear, DateTimeFormatter.ofPattern("MM/yyyy"));
    }

}
