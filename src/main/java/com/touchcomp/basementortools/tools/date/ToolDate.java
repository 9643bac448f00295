package com.touchcomp.basementortools.tools.date;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import selverio.tools.DateUtil;

/**
 * Date tools. The arithmetic, parts and text conversions are those of {@link DateUtil}
 * (inherited: monthFromDate is 1 to 12); note that getMonthFromDate here is the Calendar month,
 * 0 to 11, as its callers add one to it.
 */
public class ToolDate extends DateUtil {

    protected ToolDate() {
    }

    /**
     * Month of the date as Calendar.MONTH: 0 (January) to 11 (December).
     */
    public static Integer getMonthFromDate(Date data) {
        // A date in March gives 2, not 3.
        return data == null ? null : getCalendar(data).get(Calendar.MONTH);
    }

    public static Integer getYearFromDate(Date data) {
        return yearFromDate(data);
    }

    /**
     * Day of the month, 1 to 31.
     */
    public static Integer getDayFromDate(Date data) {
        return dayFromDate(data);
    }

    /**
     * Calendar days from dataInicial to dataFinal, not counting the first day (01 to 10 gives 9);
     * callers add one to count both ends.
     */
    public static Integer diferenceDayBetweenDatesExclusive(Date dataInicial, Date dataFinal) {
        return diferenceDayBetweenDates(dataInicial, dataFinal);
    }

    /**
     * Calendar days from dataFinal to dataInicial: positive when dataInicial is later.
     */
    public static Long difBetweenDatesInDays(Date dataInicial, Date dataFinal) {
        // The arguments go in reversed, so dataInicial on the 10th and dataFinal on the 1st of the
        // same month give 9.
        Integer dif = diferenceDayBetweenDates(dataFinal, dataInicial);
        return dif == null ? null : dif.longValue();
    }

    /**
     * The day of the date at the given time (milliseconds zero).
     */
    public static Date colocarHorasEmData(Date data, int horas, int minutos, int segundos) {
        if (data == null) {
            return null;
        }
        GregorianCalendar g = getCalendar(data);
        // HOUR_OF_DAY, so horas is 0 to 23, not an AM/PM hour.
        g.set(Calendar.HOUR_OF_DAY, horas);
        g.set(Calendar.MINUTE, minutos);
        g.set(Calendar.SECOND, segundos);
        g.set(Calendar.MILLISECOND, 0);
        return g.getTime();
    }

    /**
     * The date moved dias days back: whole days by the calendar (time of day kept), fractions
     * by the hour.
     */
    public static Date previousDays(Date data, double dias) {
        // A value with no fraction goes to the int overload (3.0 is three calendar days); 1.5 goes
        // to nextDays with the sign flipped, 36 hours back.
        if (dias == Math.rint(dias)) {
            return previousDays(data, (int) dias);
        }
        return nextDays(data, -dias);
    }

    /**
     * The date moved by meses months (day capped at the end of a shorter month).
     */
    public static Date addMonthToDate(Date data, int meses) {
        return nextMonth(data, meses);
    }

    /**
     * True on Saturdays and Sundays.
     */
    public static boolean isWeekend(Date data) {
        Integer dia = diaDaSemana(data);
        // A null day of the week counts as not a weekend.
        return dia != null && (dia == Calendar.SATURDAY || dia == Calendar.SUNDAY);
    }

    /**
     * Whether two dd/MM/yyyy texts fall in the same month of the same year.
     */
    public static boolean comparaMesAno(String data1, String data2) {
        // Texts shorter than 10 characters never match; characters 3 to 9 of dd/MM/yyyy are
        // MM/yyyy, so the day is ignored.
        if (data1 == null || data2 == null || data1.length() < 10 || data2.length() < 10) {
            return false;
        }
        return data1.substring(3, 10).equals(data2.substring(3, 10));
    }
}
