package com.touchcomp.basementortools.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * The date rules of ToolDate that differ from or add to DateUtil's.
 */
class ToolDateTest {

    /**
     * mes is 1-based, and GregorianCalendar wants it 0-based.
     */
    private static Date d(int ano, int mes, int dia) {
        return new GregorianCalendar(ano, mes - 1, dia).getTime();
    }

    @Test
    void monthsAreZeroBasedInGetMonthFromDateAndOneBasedInMonthFromDate() {
        // SPED and CIAP callers add one to getMonthFromDate; DAPI and DIRF print monthFromDate
        assertEquals(0, ToolDate.getMonthFromDate(d(2024, 1, 31)));
        assertEquals(11, ToolDate.getMonthFromDate(d(2024, 12, 1)));
        assertEquals(1, ToolDate.monthFromDate(d(2024, 1, 31)));
        assertEquals(2024, ToolDate.getYearFromDate(d(2024, 12, 1)));
        // 2024 is a leap year, so February's last day is the 29th.
        assertEquals(d(2024, 2, 29), ToolDate.intToDate(2024, 2, ToolDate.getLastDayOnMonth(2024, 2)));
    }

    @Test
    void dayDifferencesAndPeriods() {
        // leave from the 1st to the 10th: exclusive difference 9, callers add one for 10 days
        assertEquals(9, ToolDate.diferenceDayBetweenDatesExclusive(d(2024, 3, 1), d(2024, 3, 10)));
        // arrival on the 11th of an order issued on the 1st: 10 days
        assertEquals(10L, ToolDate.difBetweenDatesInDays(d(2024, 3, 11), d(2024, 3, 1)));
        // 31 January plus one month clamps to 29 February.
        assertEquals(d(2024, 2, 29), ToolDate.addMonthToDate(d(2024, 1, 31), 1));
        // Five days before 2 March 2024 crosses 29 February, landing on 26 February.
        assertEquals(d(2024, 2, 26), ToolDate.previousDays(d(2024, 3, 2), Double.valueOf(5)));
        // Only the time is replaced and the date is kept.
        assertEquals(new GregorianCalendar(2024, 2, 5, 22, 59, 59).getTime(),
                ToolDate.colocarHorasEmData(new GregorianCalendar(2024, 2, 5, 8, 15, 3).getTime(), 22, 59, 59));
    }

    @Test
    void weekendsAndMonthYearComparison() {
        // 7 and 8 December 2024 are Saturday and Sunday, and the 9th is Monday.
        assertTrue(ToolDate.isWeekend(d(2024, 12, 7)));
        assertTrue(ToolDate.isWeekend(d(2024, 12, 8)));
        assertFalse(ToolDate.isWeekend(d(2024, 12, 9)));
        // Only month and year are compared, so the day does not matter.
        assertTrue(ToolDate.comparaMesAno("01/03/2024", "31/03/2024"));
        assertFalse(ToolDate.comparaMesAno("01/03/2024", "01/03/2023"));
    }
}
