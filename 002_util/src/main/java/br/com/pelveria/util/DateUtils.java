/*
 * Converts between the legacy Date, the java.time types and XMLGregorianCalendar, and renders them
 * as fixed-pattern strings. Most conversions between Date and java.time read the instant in the
 * JVM default zone, so the same instant can fall on a different day on a server set to another
 * zone. XMLGregorianCalendar inputs instead keep their own zone. Start- and end-of-day helpers pin
 * the time to midnight or LocalTime.MAX. Many formatters return an empty string for null, but
 * several conversions and some formatters use their argument directly and throw on null.
 */
package br.com.pelveria.util;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Delegates to the dd/MM/yyyy formatter, so a null value yields an empty string rather than an
     * exception.
     */
    public static String formatDateJson(LocalDate value) {
        return formatddMMyyyy(value);
    }

    /**
     * The pattern is compiled on every call; an invalid pattern makes ofPattern throw
     * IllegalArgumentException, and a null date throws NullPointerException.
     */
    public static String format(final String formatter, final LocalDate localDate) {
        return localDate.format(DateTimeFormatter.ofPattern(formatter));
    }

    public static String format(final String formatter, final LocalDateTime localDateTime) {
        return localDateTime.format(DateTimeFormatter.ofPattern(formatter));
    }

    /**
     * The Date is read in the JVM default zone before formatting, so zone-dependent fields such as
     * the hour follow the server setting.
     */
    public static String format(final String formatter, final Date date) {
        return toLocalDateTime(date).format(DateTimeFormatter.ofPattern(formatter));
    }

    public static String formatddMMyyyy(final LocalDate localDate) {
        if (localDate == null) {
            return "";
        }
        return localDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /**
     * Unlike formatDateJson, the target formatter has no null check, so a null value throws.
     */
    public static String formatDateTimeJson(LocalDateTime value) {
        return formatddMMyyyyHHmm(value);
    }

    public static String formatddMMyyyyHHmm(final LocalDateTime localDateTime) {
        return localDateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
    }

    /**
     * Takes the local date of the instant in the default zone, sets 00:00 and converts back, so
     * the result is local midnight of that day, not UTC midnight.
     */
    public static Date toDateStartOfDay(final Date data) {
        final LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault()).with(LocalTime.MIN);

        return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * LocalTime.MAX is 23:59:59.999999999, but Date keeps only milliseconds, so the returned
     * instant is 23:59:59.999 local time.
     */
    public static Date toDateEndOfDay(final LocalDate localDate) {
        final Instant instant = LocalDateTime.of(localDate, LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant();

        return Date.from(instant);
    }

    /**
     * The day is taken in the default zone; the same millisecond truncation as the LocalDate
     * overload gives 23:59:59.999.
     */
    public static Date toDateEndOfDay(final Date data) {
        final LocalDateTime localDataHora = LocalDateTime.ofInstant(data.toInstant(), ZoneId.systemDefault()).with(LocalTime.MAX);

        return Date.from(localDataHora.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Rebuilds the instant from epoch milliseconds and reads it in the default zone; a null Date
     * throws NullPointerException.
     */
    public static LocalDateTime toLocalDateTime(final Date d) {
        final Instant instant = Instant.ofEpochMilli(d.getTime());
        return LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
    }

    public static LocalDateTime toLocalDateTimeStartOfDay(final Date d) {
        final Instant instant = Instant.ofEpochMilli(d.getTime());
        return LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate().atStartOfDay();
    }

    public static LocalDateTime toLocalDateTimeStartOfDay(final LocalDate d) {
        return d.atTime(LocalTime.MIN);
    }

    /**
     * The day comes from the calendar's own zone through toLocalDateTime, not from the JVM zone,
     * before the time is reset to 00:00.
     */
    public static LocalDateTime toLocalDateTimeStartOfDay(final XMLGregorianCalendar xmlGregorianCalendar) {
        final LocalDateTime localDataHora = toLocalDateTime(xmlGregorianCalendar);

        return localDataHora.toLocalDate().atTime(LocalTime.MIN);
    }

    /**
     * toGregorianCalendar keeps the XML value's zone, or uses the default zone if none is set, and
     * toLocalDateTime drops it without converting, so a value written as 10:00+02:00 yields 10:00.
     */
    public static LocalDateTime toLocalDateTime(final XMLGregorianCalendar xmlGregorianCalendar) {
        return xmlGregorianCalendar.toGregorianCalendar().toZonedDateTime().toLocalDateTime();
    }

    /**
     * The nanoseconds of LocalTime.MAX survive here because the result stays a LocalDateTime
     * instead of a Date.
     */
    public static LocalDateTime toLocalDateTimeEndOfDay(final Date d) {
        final Instant instant = Instant.ofEpochMilli(d.getTime());
        return LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate().atTime(LocalTime.MAX);
    }

    public static LocalDateTime toLocalDateTimeEndOfDay(final LocalDate d) {
        return d.atTime(LocalTime.MAX);
    }

    public static LocalDateTime toLocalDateTimeEndOfDay(final XMLGregorianCalendar xmlGregorianCalendar) {
        final LocalDate localData = toLocalDate(xmlGregorianCalendar);

        return localData.atTime(LocalTime.MAX);
    }

    public static LocalDate toLocalDate(final XMLGregorianCalendar xmlGregorianCalendar) {
        return xmlGregorianCalendar.toGregorianCalendar().toZonedDateTime().toLocalDate();
    }

    /**
     * Reads the system clock in the default zone, so just around the year change the result
     * depends on the server zone.
     */
    public static Integer year() {
        return LocalDate.now().getYear();
    }

    /**
     * @param date Data
     * @return data formatada MM/yyyy.
     */
    public static String formatMMyyyy(final Date date) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat is built per call because that class is not thread-safe and must
        // not be shared between threads.
        return new SimpleDateFormat("MM/yyyy").format(date);
    }

    public static String formatMMyyyy(final LocalDate localDate) {
        if (localDate == null) {
            return "";
        }
        return YearMonth.from(localDate).format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

    public static String formatMMyyyy(final YearMonth yearMonth) {
        if (yearMonth == null) {
            return "";
        }
        return yearMonth.format(DateTimeFormatter.ofPattern("MM/yyyy"));
    }

    public static String formatMMMM(final YearMonth yearMonth) {
        if (yearMonth == null) {
            return "";
        }
        final String result = yearMonth.format(DateTimeFormatter.ofPattern("MMMM"));
        // The month name follows the default locale, which may give it in lowercase; only the
        // first character is upper-cased and the rest is kept as is.
        return result.substring(0, 1).toUpperCase() + result.substring(1);
    }

    public static String formatddMMyyyy(final Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    /**
     * Produces year-month-day text joined to the time by a literal T, with no offset and no
     * fractional seconds.
     */
    public static String formatddMMyyyTHHmmss(final LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return "";
        }
        return localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    public static String formatddMMyyyyHHmmss(final LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return "";
        }
        return localDateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
    }

    public static String formatddMMyyyyHHmmssSSS(final LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return "";
        }
        // Milliseconds follow a colon rather than a dot, so a time prints as 14:05:09:007.
        return localDateTime.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss:SSS"));
    }

    public static String formatyyyyMMddHHmm(final LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return "";
        }
        return localDateTime.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
    }

    public static String formatyyyyMMddHHmmss(final LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return "";
        }
        return localDateTime.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
    }

    public static String formatyyyyMMddHHmmssSSS(final LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return "";
        }
        return localDateTime.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss:SSS"));
    }

    public static String formatddMMyyyyHHmm(final Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
    }

    public static String formatddMMyyyyHHmmss(final Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
    }

    public static String formatyyyyMM(final LocalDate localDate) {
        if (localDate == null) {
            return "";
        }
        return localDate.format(DateTimeFormatter.ofPattern("yyyy/MM"));
    }

    public static String formatyyyyMM(final YearMonth yearMonth) {
        if (yearMonth == null) {
            return "";
        }
        return yearMonth.format(DateTimeFormatter.ofPattern("yyyy/MM"));
    }

    /**
     * Formats as yyyy/MM and passes the result to NumberUtils.onlyNumber; a null YearMonth reaches
     * it as an empty string.
     */
    public static String formatyyyyMMOnlyNumber(final YearMonth yearMonth) {
        final String result = formatyyyyMM(yearMonth);
        return NumberUtils.onlyNumber(result);
    }

    public static String formatyyyyMMOnlyNumber(final LocalDate localDate) {
        final String result = formatyyyyMM(localDate);
        return NumberUtils.onlyNumber(result);
    }

    public static String formatyyyyMMdd(final LocalDate localDate) {
        if (localDate == null) {
            return "";
        }
        return localDate.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    public static String formatyyyyMMddOnlyNumber(final LocalDate localDate) {
        final String result = formatyyyyMMdd(localDate);
        return NumberUtils.onlyNumber(result);
    }


    /**
     * Has no null check, unlike most of the formatters above, so a null time throws.
     */
    public static String formatHHmm(final LocalTime localTime) {
        return localTime.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    public static String formatHHmmss(final LocalTime localTime) {
        return localTime.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    /**
     * Anchors the month at its first day, at local midnight, before converting.
     */
    public static XMLGregorianCalendar toXMLGregorianCalendar(final YearMonth yearMonth) {
        return toXMLGregorianCalendar(toDate(LocalDate.of(yearMonth.getYear(), yearMonth.getMonthValue(), 1)));
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(final LocalDate localDate) {
        return toXMLGregorianCalendar(toDate(localDate));
    }

    /**
     * Only this overload of toDate maps null to null; toDateStartOfDay itself would throw on null.
     */
    public static Date toDate(final LocalDate localDate) {
        if (localDate == null) {
            return null;
        }
        return toDateStartOfDay(localDate);
    }

    public static Date toDateStartOfDay(final LocalDate localDate) {
        final Instant instant = localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant();

        return Date.from(instant);
    }

    public static XMLGregorianCalendar toXMLGregorianCalendar(final LocalDateTime localDate) {
        return toXMLGregorianCalendar(toDate(localDate));
    }

    /**
     * The pattern carries no offset, so the XML value has no timezone and holds the wall-clock
     * time of the default zone. Any exception inside the try is printed and turned into a null
     * return.
     */
    public static XMLGregorianCalendar toXMLGregorianCalendar(final Date date) {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date));
        } catch (final Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the default zone; for a time inside a daylight-saving gap, atZone moves the time later
     * by the length of the gap.
     */
    public static Date toDate(final LocalDateTime localDateTime) {
        final Instant instant = localDateTime.atZone(ZoneId.systemDefault()).toInstant();

        return Date.from(instant);
    }

    /**
     * Year and month are taken in the calendar's own zone, the same way
     * toLocalDateTime(XMLGregorianCalendar) reads it.
     */
    public static YearMonth toYearMonth(final XMLGregorianCalendar xmlGregorianCalendar) {
        return YearMonth.from(xmlGregorianCalendar.toGregorianCalendar().toZonedDateTime().toLocalDateTime());
    }

    /**
     * Year and month are taken in the default zone through toLocalDate.
     */
    public static YearMonth toYearMonth(final Date date) {
        return YearMonth.from(toLocalDate(date));
    }

    public static LocalDate toLocalDate(final Date date) {
        final Instant instant = Instant.ofEpochMilli(date.getTime());
        return LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate();
    }

    public static YearMonth toYearMonth(final LocalDate localDate) {
        return YearMonth.from(localDate);
    }

    public static YearMonth toYearMonth(final LocalDateTime localDateTime) {
        return YearMonth.from(localDateTime);
    }

    /**
     * The text must carry an offset such as +02:00 or Z, or parsing throws DateTimeParseException.
     * The offset is dropped without conversion, so 10:00+02:00 becomes 10:00.
     */
    public static LocalDateTime toLocalDateTimeFromOffSetDateTime(String dateTimeString) {
        OffsetDateTime offsetDateTime = OffsetDateTime.parse(dateTimeString, DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        return offsetDateTime.toLocalDateTime();
    }

    /**
     * Nanoseconds are cut and UTC is attached without shifting the clock, so a local 10:15:30.5 is
     * written as 10:15:30Z after the date part.
     */
    public static String toDateTimeEventBpm(LocalDateTime localDateTime) {
        DateTimeFormatter formatter = DateTimeFormatter.ISO_DATE_TIME;
        return localDateTime.withNano(0).atOffset(ZoneOffset.UTC).format(formatter);
    }

    /**
     * A null end means an open period and passes. Otherwise begin must be non-null and not after
     * end, or IllegalArgumentException with the given message is thrown. Equal dates pass.
     */
    public static void validPeriod(LocalDate begin, final LocalDate end, String message) {
        if (end == null)
            return;

        if (begin.isAfter(end))
            throw new IllegalArgumentException(message);

        if (end.isBefore(begin))
            throw new IllegalArgumentException(message);
    }

}
