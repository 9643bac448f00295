/*
 * Checks the calendar arithmetic, differences, month bounds, text parsing and period tests of
 * `DateUtil`, using two helpers that build local-time dates from one-based months.
 */
package selverio.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * The date rules that payroll, installments, SPED periods and stock balances rest on.
 */
class DateUtilTest {

	private static Date d(int ano, int mes, int dia) {
		// `GregorianCalendar` months are zero-based, so `d(2024, 2, 29)` passes month index 1,
		// February; the time is local midnight.
		return new GregorianCalendar(ano, mes - 1, dia).getTime();
	}

	private static Date dh(int ano, int mes, int dia, int hora, int minuto) {
		return new GregorianCalendar(ano, mes - 1, dia, hora, minuto).getTime();
	}

	@Test
	void arithmeticCrossesMonthsYearsAndCapsShortMonths() {
		assertEquals(d(2024, 3, 1), DateUtil.nextDays(d(2024, 2, 29), 1));
		assertEquals(d(2023, 12, 31), DateUtil.previousDays(d(2024, 1, 1), 1));
		// Adding a month to 31 January caps at the last day of February, 29 in the leap year 2024;
		// the same cap gives 31 December for three months back from 31 March.
		assertEquals(d(2024, 2, 29), DateUtil.nextMonth(d(2024, 1, 31), 1));
		assertEquals(d(2023, 12, 31), DateUtil.nextMonth(d(2024, 3, 31), -3));
		assertEquals(d(2025, 2, 28), DateUtil.nextYear(d(2024, 2, 29), 1));
		// A fractional day adds hours: 1.5 days is one day and twelve hours.
		assertEquals(dh(2024, 1, 2, 12, 0), DateUtil.nextDays(d(2024, 1, 1), 1.5));
	}

	@Test
	void differencesCountCalendarDaysMonthsAndWholeYears() {
		// times of day do not shift the day count; the sign follows the order
		assertEquals(30, DateUtil.diferenceDayBetweenDates(dh(2024, 1, 1, 23, 0), dh(2024, 1, 31, 1, 0)));
		// The result is signed: an end before the start gives a negative count.
		assertEquals(-1, DateUtil.diferenceDayBetweenDates(d(2024, 1, 2), d(2024, 1, 1)));
		// 2024 is a leap year, hence 366 rather than 365.
		assertEquals(366, DateUtil.diferenceDayBetweenDates(d(2024, 1, 1), d(2025, 1, 1)));
		assertEquals(7, DateUtil.differenceYearsBetweenDates(d(2017, 6, 10), d(2024, 6, 10)));
		// One day short of the anniversary leaves only six whole years.
		assertEquals(6, DateUtil.differenceYearsBetweenDates(d(2017, 6, 10), d(2024, 6, 9)));
		assertEquals(5, DateUtil.getMesesEntreDatas(d(2024, 1, 1), d(2024, 6, 20), false));
		// 1 January to 20 June gives 5 months with the flag false and 6 with it true.
		assertEquals(6, DateUtil.getMesesEntreDatas(d(2024, 1, 1), d(2024, 6, 20), true));
		assertEquals(1.5, DateUtil.calcularDifHoras(dh(2024, 1, 1, 8, 0), dh(2024, 1, 1, 9, 30)));
		// 90 minutes of difference, negative because the end precedes the start.
		assertEquals(-90, DateUtil.calcularDifMinutos(dh(2024, 1, 1, 9, 30), dh(2024, 1, 1, 8, 0)));
	}

	@Test
	void monthBoundsAndParts() {
		// The result keeps no time of day, so the 15:00 input still yields midnight of 29
		// February.
		assertEquals(d(2024, 2, 29), DateUtil.getDateLastMonthDay(dh(2024, 2, 10, 15, 0)));
		assertEquals(d(2023, 2, 1), DateUtil.getDateFirstMonthDay(d(2023, 2, 28)));
		assertEquals(28, DateUtil.getLastDayOnMonth(2023, 2));
		assertEquals(31, DateUtil.getDaysOnMonth(d(2024, 12, 5)));
		assertEquals(12, DateUtil.monthFromDate(d(2024, 12, 5)));
		assertEquals(2024, DateUtil.yearFromDate(d(2024, 12, 5)));
		assertEquals(Calendar.SUNDAY, DateUtil.diaDaSemana(d(2024, 12, 1)));
		assertEquals(Calendar.SATURDAY, DateUtil.diaDaSemana(d(2024, 12, 7)));
		// The high bound is 23:59:59.999, i.e. 23:59 plus 59999 ms.
		assertEquals(dh(2024, 5, 3, 23, 59).getTime() + 59999, DateUtil.highDateTime(dh(2024, 5, 3, 8, 0)).getTime());
		assertEquals(d(2024, 5, 3), DateUtil.lowDateTime(dh(2024, 5, 3, 8, 0)));
	}

	@Test
	void textConversions() {
		assertEquals(d(2024, 2, 29), DateUtil.strToDate("29/02/2024"));
		// 29/02/2023 does not exist, so parsing yields null instead of rolling into March.
		assertNull(DateUtil.strToDate("29/02/2023"));
		assertNull(DateUtil.strToDate("0/02/2023"));
		assertEquals(d(2024, 1, 31), DateUtil.strToDate("20240131", "yyyyMMdd"));
		assertEquals("05/03/2024", DateUtil.dateToStr(d(2024, 3, 5)));
		assertEquals("20240305", DateUtil.dateToStr(d(2024, 3, 5), "yyyyMMdd"));
		// A null date formats as an empty string, not null.
		assertEquals("", DateUtil.dateToStr(null));
		// month 13 and day 31 of a 30-day month roll over
		assertEquals(d(2025, 1, 1), DateUtil.intToDate(2024, 13, 1));
		// 31 April rolls over into 1 May rather than failing.
		assertEquals(d(2024, 5, 1), DateUtil.intToDate(2024, 4, 31));
	}

	@Test
	void periodChecksIgnoreTimeOfDay() {
		// The end bound is midnight, yet 18:00 on the last day is still inside, so times of day
		// are ignored.
		assertTrue(DateUtil.dateBetween(dh(2024, 1, 31, 18, 0), d(2024, 1, 1), d(2024, 1, 31)));
		assertTrue(DateUtil.dateBetween(d(2024, 1, 1), d(2024, 1, 1), d(2024, 1, 31)));
		assertFalse(DateUtil.dateBetween(d(2024, 2, 1), d(2024, 1, 1), d(2024, 1, 31)));
		assertTrue(DateUtil.compareDate(dh(2024, 1, 5, 1, 0), dh(2024, 1, 5, 23, 0)));
		assertFalse(DateUtil.compareDate(d(2024, 1, 5), d(2024, 1, 6)));
		assertEquals(d(2024, 1, 5), DateUtil.dataSemHora(dh(2024, 1, 5, 13, 45)));
	}
}
