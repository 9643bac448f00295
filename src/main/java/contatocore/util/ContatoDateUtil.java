package contatocore.util;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import selverio.tools.DateUtil;

/**
 * Date helpers of the core library: installment dates, month bounds, day and time joins and the
 * daylight saving check used for the UTC offsets of NF-e. Plain conversions go to DateUtil.
 */
public class ContatoDateUtil {

	public static String dateToStr(Date data) {
		return DateUtil.dateToStr(data);
	}

	public static String dateToStr(Date data, String formato) {
		return DateUtil.dateToStr(data, formato);
	}

	/**
	 * Parses a dd/MM/yyyy text; null when it is no valid date.
	 */
	public static Date strToDate(String data) {
		return DateUtil.strToDate(data);
	}

	/**
	 * The date moved by dias days, forward when positive and back when negative.
	 */
	public static Date nextPreviousDays(Date data, int dias) {
		return DateUtil.nextDays(data, dias);
	}

	/**
	 * The date in the month after ultimaData that has the day of the month of dataBase, capped
	 * at the last day of that month: with dataBase on the 31st, after 28/02 comes 31/03 and after
	 * 31/03 comes 30/04. Keeps the time of day of ultimaData.
	 */
	public static Date nextDateInNextMonth(Date ultimaData, Date dataBase) {
		// Either date null gives null rather than a date.
		if (ultimaData == null || dataBase == null) {
			return null;
		}
		int dia = DateUtil.dayFromDate(dataBase);
		GregorianCalendar g = DateUtil.getCalendar(ultimaData);
		// Stepping from day 1 keeps the month step apart from the day of ultimaData. Example:
		// dataBase on the 31st and ultimaData 31/01/2024 give 29/02/2024; from there, 31/03/2024.
		g.set(Calendar.DAY_OF_MONTH, 1);
		g.add(Calendar.MONTH, 1);
		// Caps at the target month's length, so dia 31 in April gives the 30th.
		g.set(Calendar.DAY_OF_MONTH, Math.min(dia, g.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return g.getTime();
	}

	/**
	 * The first day of the date's month, at midnight.
	 */
	public static Date getFirstDayMonth(Date data) {
		return DateUtil.getDateFirstMonthDay(data);
	}

	/**
	 * Number of days of the date's month.
	 */
	public static Integer getTotalDaysInMonth(Date data) {
		return DateUtil.getDaysOnMonth(data);
	}

	public static Timestamp toTimestamp(Date data) {
		return DateUtil.toTimestamp(data);
	}

	/**
	 * The day of data at the time of day of hora (hours, minutes, seconds and milliseconds); a
	 * null hora gives the day at midnight.
	 */
	public static Timestamp toTimestamp(Date data, Date hora) {
		if (data == null) {
			return null;
		}
		// Starts from the day at midnight, so the time of data is always dropped, even when hora
		// is null.
		GregorianCalendar g = DateUtil.getCalendar(DateUtil.dataSemHora(data));
		if (hora != null) {
			GregorianCalendar h = DateUtil.getCalendar(hora);
			g.set(Calendar.HOUR_OF_DAY, h.get(Calendar.HOUR_OF_DAY));
			g.set(Calendar.MINUTE, h.get(Calendar.MINUTE));
			g.set(Calendar.SECOND, h.get(Calendar.SECOND));
			g.set(Calendar.MILLISECOND, h.get(Calendar.MILLISECOND));
		}
		return new Timestamp(g.getTimeInMillis());
	}

	/**
	 * Whether the default time zone of this machine is in daylight saving time now.
	 */
	public static boolean isHorarioVerao() {
		// Depends on this machine's default zone and the current moment, not on any document's
		// date.
		return TimeZone.getDefault().inDaylightTime(new Date());
	}
}
