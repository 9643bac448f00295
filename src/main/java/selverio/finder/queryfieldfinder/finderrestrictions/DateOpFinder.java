/*
 * Converts Date search values between text and Date objects and lists the operators a date field
 * offers. Display text goes through a replaceable Format, by default the dd/MM/yyyy
 * SimpleDateFormat; native text is the millisecond count since the epoch, so
 * convertValueToStringNative and convertStrNativeValue read each other's output. Blank or null
 * input gives null on the way in, and null gives null on the way out.
 */
package selverio.finder.queryfieldfinder.finderrestrictions;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionFormat;
import selverio.finder.enums.BaseEnumCriteria;

import org.apache.log4j.Logger;

public class DateOpFinder implements OpFinder<Date> {
	private Format format;
	private Logger logger = Logger.getLogger(this.getClass());

	public DateOpFinder() {
		this.format = new SimpleDateFormat("dd/MM/yyyy");
	}

	public DateOpFinder(Format format) {
		this.format = format;
	}

	@Override
	public List<RestrictionOption> getRestrictions() {
		List<RestrictionOption> aux = new ArrayList<RestrictionOption>();

		RestrictionOption opt = null;

		opt = new RestrictionOption();
		opt.setDescription("Igual a");
		opt.setRestriction(BaseEnumCriteria.EQUAL);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Diferente de");
		opt.setRestriction(BaseEnumCriteria.NOT_EQUAL);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Maior que");
		opt.setRestriction(BaseEnumCriteria.GREATER);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Maior igual a");
		opt.setRestriction(BaseEnumCriteria.GREATER_EQUAL);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Menor que");
		opt.setRestriction(BaseEnumCriteria.LESS);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Menor igual a");
		opt.setRestriction(BaseEnumCriteria.LESS_EQUAL);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Entre datas");
		opt.setRestriction(BaseEnumCriteria.BETWEEN);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Nulo");
		opt.setRestriction(BaseEnumCriteria.IS_NULL);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Não Nulo");
		opt.setRestriction(BaseEnumCriteria.IS_NOT_NULL);

		aux.add(opt);

		return aux;
	}

	/**
	 * Returns the current time at each call, not a fixed value.
	 */
	@Override
	public Date getDefaultValue() {
		return new Date();
	}

	@Override
	public Format getFormatter() {
		return format;
	}

	@Override
	public void setFormatter(Format format) {
		this.format = format;
	}

	@Override
	public Date convertValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;

		try {
			// Trailing text after a full match is not rejected, because parseObject(String) fails
			// only when nothing is read; a ParseException is logged and rethrown unchecked as
			// ExceptionFormat.
			Date dt = (Date) format.parseObject(value);
			return dt;
		} catch (ParseException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionFormat(ex);
		}
	}

	@Override
	public Date convertStrNativeValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;
		// new Long does not trim and rejects non-digits with NumberFormatException; '0' gives the
		// epoch instant once the value is unboxed to long.
		return new Date(new Long(value));
	}

	@Override
	public String convertValueToString(Date value) {
		if (value == null)
			return null;
		return getFormatter().format(value);
	}

	@Override
	public String convertValueToStringNative(Date value) {
		if (value == null)
			return null;
		// Milliseconds keep the full instant, including the time of day that dd/MM/yyyy display
		// text drops.
		return String.valueOf(value.getTime());
	}

	@Override
	public Class getConverterClass() {
		return Date.class;
	}
}
