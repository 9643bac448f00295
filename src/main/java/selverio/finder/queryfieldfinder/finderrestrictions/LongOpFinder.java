/*
 * Gives a Long search field its nine comparison options and converts values to and from text in
 * two pairs. convertValue and convertValueToString go through the Format field, which setFormatter
 * can replace at any time. convertStrNativeValue and convertValueToStringNative use Long.valueOf
 * and String.valueOf and never touch that Format.
 */
package selverio.finder.queryfieldfinder.finderrestrictions;

import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionFormat;
import selverio.finder.enums.BaseEnumCriteria;

import org.apache.log4j.Logger;

/**
 * Restriction options and conversions for Long fields, parsed through an integer NumberFormat
 * by default.
 */
public class LongOpFinder implements OpFinder<Long> {
	/**
	 * Used for both parsing and display, so text read back by convertValue must match what this
	 * Format writes.
	 */
	private Format format;
	private Logger logger = Logger.getLogger(this.getClass());

	public LongOpFinder() {
		// Uses the default locale's integer format, which stops parsing at the decimal separator:
		// in an English locale "12.7" yields 12.
		format = NumberFormat.getIntegerInstance();
	}

	public LongOpFinder(Format format) {
		this.format = format;
	}

	@Override
	public List getRestrictions() {
		// A new list is built on each call, so callers may change it; the order of adding is the
		// order of display.
		List aux = new ArrayList();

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
		opt.setDescription("Menor igual");
		opt.setRestriction(BaseEnumCriteria.LESS_EQUAL);

		aux.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Entre");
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

	@Override
	public Format getFormatter() {
		return format;
	}

	@Override
	public void setFormatter(Format format) {
		this.format = format;
	}

	@Override
	public Long getDefaultValue() {
		return 0L;
	}

	@Override
	public Long convertValue(String value) {
		// Blank text means no value and yields null instead of a parse error.
		if ((value == null) || (value.trim().length() == 0))
			return null;
		try {
			// parseObject reads from the start and ignores trailing characters, so "12abc" gives
			// 12; text with no leading number throws ParseException.
			Number num = (Number) format.parseObject(value);
			Long found = num.longValue();
			return found;
		} catch (ParseException ex) {
			// The ParseException is logged, then rethrown wrapped in ExceptionFormat.
			logger.error(ex.getClass(), ex);
			throw new ExceptionFormat(ex);
		}
	}

	/**
	 * Plain decimal digits only; grouped text or values beyond the long range throw
	 * NumberFormatException.
	 */
	@Override
	public Long convertStrNativeValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;

		return Long.valueOf(value.trim());
	}

	@Override
	public String convertValueToString(Long value) {
		if (value == null)
			return null;
		// Reads the Format through getFormatter, so a later setFormatter takes effect; in an
		// English locale 1234567 becomes "1,234,567".
		return getFormatter().format(value);
	}

	@Override
	public String convertValueToStringNative(Long value) {
		if (value == null)
			return null;
		// Writes plain digits such as "1234567", the form convertStrNativeValue reads back.
		return String.valueOf(value);
	}

	@Override
	public Class getConverterClass() {
		return Long.class;
	}
}
