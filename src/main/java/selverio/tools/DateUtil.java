package selverio.tools;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date arithmetic, parts and text conversions used by entities, writers and services.
 * Months are 1 to 12 and weekdays follow Calendar.DAY_OF_WEEK (1 Sunday to 7 Saturday).
 * A null date gives null (or "" when formatting), so callers that print optional dates keep an
 * empty field.
 */
public class DateUtil {

	/**
	 * Pattern used when no format is given.
	 */
	public static final String DEFAULT_FORMAT = "dd/MM/yyyy";

	private static final long MILLIS_HOUR = 60L * 60L * 1000L;
	private static final long MILLIS_MINUTE = 60L * 1000L;

	private static final String[] DIAS_SEMANA = {"Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira",
			"Quinta-feira", "Sexta-feira", "Sábado"};

	/**
	 * A null date gives the current moment, not null, so callers check for null first.
	 */
	public static GregorianCalendar getCalendar(Date data) {
		GregorianCalendar g = new GregorianCalendar();
		if (data != null) {
			g.setTime(data);
		}
		return g;
	}

	private static LocalDate toLocalDate(Date data) {
		// Converts in the system default time zone, so day boundaries follow that zone.
		return getCalendar(data).toZonedDateTime().toLocalDate();
	}

	private static Date toDate(LocalDate data) {
		// atStartOfDay gives the first valid time when a daylight-saving change skips midnight.
		return Date.from(data.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/**
	 * Formats as dd/MM/yyyy; a null date gives "".
	 */
	public static String dateToStr(Date data) {
		return dateToStr(data, DEFAULT_FORMAT);
	}

	/**
	 * Formats with the SimpleDateFormat pattern given; a null date gives "".
	 */
	public static String dateToStr(Date data, String formato) {
		if (data == null) {
			return "";
		}
		// A new SimpleDateFormat is made on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(formato).format(data);
	}

	/**
	 * Parses a dd/MM/yyyy text; null when the text is empty or no valid date (such as 31/02).
	 */
	public static Date strToDate(String data) {
		return strToDate(data, DEFAULT_FORMAT);
	}

	/**
	 * Parses with the SimpleDateFormat pattern given; null when the text is empty or no valid
	 * date in that pattern.
	 */
	public static Date strToDate(String data, String formato) {
		if (data == null || data.trim().isEmpty()) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formato);
		// Non-lenient parsing makes 31/02 fail instead of rolling into March.
		sdf.setLenient(false);
		try {
			// parse(String) stops at the end of a complete date, so trailing text such as
			// "31/12/2026x" still parses.
			return sdf.parse(data.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The date of year, month (1 to 12) and day at midnight. Values out of range roll over, so
	 * month 13 is January of the next year and day 31 of a 30-day month the 1st of the next.
	 */
	public static Date intToDate(int ano, int mes, int dia) {
		// Calendar months count from 0.
		return new GregorianCalendar(ano, mes - 1, dia).getTime();
	}

	public static Integer dayFromDate(Date data) {
		return data == null ? null : getCalendar(data).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Month of the date, 1 to 12.
	 */
	public static Integer monthFromDate(Date data) {
		return data == null ? null : getCalendar(data).get(Calendar.MONTH) + 1;
	}

	/**
	 * Month of the date, 1 to 12 (same as monthFromDate).
	 */
	public static Integer getMonthFromDate(Date data) {
		return monthFromDate(data);
	}

	public static Integer yearFromDate(Date data) {
		return data == null ? null : getCalendar(data).get(Calendar.YEAR);
	}

	/**
	 * Weekday as Calendar.DAY_OF_WEEK: 1 Sunday to 7 Saturday.
	 */
	public static Integer diaDaSemana(Date data) {
		return data == null ? null : getCalendar(data).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Weekday name in Portuguese, such as "Segunda-feira".
	 */
	public static String diaDaSemanaTexto(Date data) {
		Integer dia = diaDaSemana(data);
		// DAY_OF_WEEK 1 is Sunday, so dia - 1 indexes DIAS_SEMANA.
		return dia == null ? null : DIAS_SEMANA[dia - 1];
	}

	/**
	 * The date moved by dias days (negative goes back), time of day kept.
	 */
	public static Date nextDays(Date data, int dias) {
		// Calendar day arithmetic keeps the wall-clock time across a daylight-saving change.
		return add(data, Calendar.DAY_OF_MONTH, dias);
	}

	/**
	 * The date moved by a fractional number of days (1.5 is 36 hours); negative goes back.
	 */
	public static Date nextDays(Date data, double dias) {
		// Adds exact milliseconds, so across a daylight-saving change the time of day can shift by
		// an hour, unlike nextDays(int).
		return data == null ? null : new Date(data.getTime() + Math.round(dias * 24 * MILLIS_HOUR));
	}

	/**
	 * The date moved dias days back (negative goes forward), time of day kept.
	 */
	public static Date previousDays(Date data, int dias) {
		return add(data, Calendar.DAY_OF_MONTH, -dias);
	}

	/**
	 * The date moved by meses months; the day is capped at the end of a shorter month, so 31/01
	 * plus one month is 28/02 or 29/02.
	 */
	public static Date nextMonth(Date data, int meses) {
		return add(data, Calendar.MONTH, meses);
	}

	/**
	 * The date moved by anos years; 29/02 falls on 28/02 in a common year.
	 */
	public static Date nextYear(Date data, int anos) {
		return add(data, Calendar.YEAR, anos);
	}

	private static Date add(Date data, int campo, int quantidade) {
		if (data == null) {
			return null;
		}
		GregorianCalendar g = getCalendar(data);
		g.add(campo, quantidade);
		return g.getTime();
	}

	/**
	 * The date at midnight.
	 */
	public static Date dataSemHora(Date data) {
		// Going through LocalDate clears hours, minutes, seconds and milliseconds together.
		return data == null ? null : toDate(toLocalDate(data));
	}

	/**
	 * The date at 00:00:00.000, the start of its day.
	 */
	public static Date lowDateTime(Date data) {
		return dataSemHora(data);
	}

	/**
	 * The date at 23:59:59.999, the end of its day.
	 */
	public static Date highDateTime(Date data) {
		if (data == null) {
			return null;
		}
		GregorianCalendar g = getCalendar(data);
		g.set(Calendar.HOUR_OF_DAY, 23);
		g.set(Calendar.MINUTE, 59);
		g.set(Calendar.SECOND, 59);
		g.set(Calendar.MILLISECOND, 999);
		return g.getTime();
	}

	/**
	 * Calendar days from dataInicial to dataFinal, times of day ignored: negative when dataFinal
	 * comes first, 0 on the same day.
	 */
	public static Integer diferenceDayBetweenDates(Date dataInicial, Date dataFinal) {
		if (dataInicial == null || dataFinal == null) {
			return null;
		}
		// Example: 31/12 at 23:00 to 01/01 at 01:00 gives 1.
		return (int) ChronoUnit.DAYS.between(toLocalDate(dataInicial), toLocalDate(dataFinal));
	}

	/**
	 * Whole years from dataInicial to dataFinal (an age on dataFinal for a birth date).
	 */
	public static Integer differenceYearsBetweenDates(Date dataInicial, Date dataFinal) {
		if (dataInicial == null || dataFinal == null) {
			return null;
		}
		// Example: born 10/05/2000, on 09/05/2026 gives 25.
		return (int) ChronoUnit.YEARS.between(toLocalDate(dataInicial), toLocalDate(dataFinal));
	}

	/**
	 * Whole months from dataInicial to dataFinal. With contarFracao a remainder of 15 days or more
	 * counts as one month more (the payroll rule for avos).
	 */
	public static Integer getMesesEntreDatas(Date dataInicial, Date dataFinal, boolean contarFracao) {
		if (dataInicial == null || dataFinal == null) {
			return null;
		}
		LocalDate inicio = toLocalDate(dataInicial);
		LocalDate fim = toLocalDate(dataFinal);
		// Counts only complete months: 15/01 to 14/02 gives 0.
		long meses = ChronoUnit.MONTHS.between(inicio, fim);
		// The remainder is counted with both ends included. Example: 01/01 to 15/01 is 0 months
		// and 15 days, so the result is 1.
		if (contarFracao && ChronoUnit.DAYS.between(inicio.plusMonths(meses), fim) + 1 >= 15) {
			meses++;
		}
		return (int) meses;
	}

	/**
	 * Hours (with fraction) from dataInicial to dataFinal; negative when dataFinal comes first.
	 */
	public static Double calcularDifHoras(Date dataInicial, Date dataFinal) {
		if (dataInicial == null || dataFinal == null) {
			return null;
		}
		// Raw milliseconds, so a daylight-saving change counts as its real hour.
		return (dataFinal.getTime() - dataInicial.getTime()) / (double) MILLIS_HOUR;
	}

	/**
	 * Whole minutes from dataInicial to dataFinal; negative when dataFinal comes first.
	 */
	public static Integer calcularDifMinutos(Date dataInicial, Date dataFinal) {
		if (dataInicial == null || dataFinal == null) {
			return null;
		}
		// Integer division truncates toward zero: 90 s gives 1, and -90 s gives -1.
		return (int) ((dataFinal.getTime() - dataInicial.getTime()) / MILLIS_MINUTE);
	}

	/**
	 * Whether both dates fall on the same day, times of day ignored.
	 */
	public static boolean compareDate(Date data1, Date data2) {
		if (data1 == null || data2 == null) {
			// Two null dates count as the same day; one null date does not.
			return data1 == data2;
		}
		return toLocalDate(data1).equals(toLocalDate(data2));
	}

	/**
	 * Whether the day of data lies between the days of dataInicial and dataFinal, both included;
	 * times of day ignored.
	 */
	public static boolean dateBetween(Date data, Date dataInicial, Date dataFinal) {
		if (data == null || dataInicial == null || dataFinal == null) {
			// Any null date gives false.
			return false;
		}
		LocalDate d = toLocalDate(data);
		return !d.isBefore(toLocalDate(dataInicial)) && !d.isAfter(toLocalDate(dataFinal));
	}

	/**
	 * The first day of the date's month, at midnight.
	 */
	public static Date getDateFirstMonthDay(Date data) {
		return data == null ? null : toDate(toLocalDate(data).withDayOfMonth(1));
	}

	/**
	 * The last day of the date's month, at midnight.
	 */
	public static Date getDateLastMonthDay(Date data) {
		if (data == null) {
			return null;
		}
		LocalDate d = toLocalDate(data);
		return toDate(d.withDayOfMonth(d.lengthOfMonth()));
	}

	/**
	 * The last day of the date's month, at midnight (same as getDateLastMonthDay).
	 */
	public static Date getLastDateOnMonth(Date data) {
		return getDateLastMonthDay(data);
	}

	/**
	 * Number of days of the month (1 to 12) of the year: 28 to 31.
	 */
	public static int getLastDayOnMonth(int ano, int mes) {
		// mes must be 1 to 12; LocalDate.of throws DateTimeException otherwise, unlike intToDate,
		// which rolls over.
		return LocalDate.of(ano, mes, 1).lengthOfMonth();
	}

	/**
	 * Number of days of the date's month.
	 */
	public static Integer getDaysOnMonth(Date data) {
		return data == null ? null : toLocalDate(data).lengthOfMonth();
	}

	public static Timestamp toTimestamp(Date data) {
		return data == null ? null : new Timestamp(data.getTime());
	}

	/**
	 * Today at midnight.
	 */
	public static Date getCurrentDate() {
		return dataSemHora(new Date());
	}

	/**
	 * Now, with the time of day.
	 */
	public static Date getCurrentDateTime() {
		return new Date();
	}
}
