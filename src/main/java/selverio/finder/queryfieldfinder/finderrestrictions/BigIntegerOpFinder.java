/*
 * Converts BigInteger search values between user text, native text and objects, and lists the
 * comparison operators a BigInteger field offers. User-facing text goes through a replaceable
 * Format, which defaults to the default locale's integer NumberFormat; native text uses
 * BigInteger's own decimal syntax. Blank or null input converts to null, and unreadable formatted
 * text is logged and rethrown as ExceptionFormat, which must be unchecked since convertValue
 * declares no throws clause.
 */
package selverio.finder.queryfieldfinder.finderrestrictions;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import selverio.exceptions.ExceptionFormat;
import selverio.finder.enums.BaseEnumCriteria;

import org.apache.log4j.Logger;

public class BigIntegerOpFinder implements OpFinder<BigInteger> {
	private Format format;
	private Logger logger = Logger.getLogger(this.getClass());

	public BigIntegerOpFinder() {
		format = NumberFormat.getIntegerInstance();
	}

	public BigIntegerOpFinder(Format format) {
		this.format = format;
	}

	/**
	 * Builds a fresh list on each call with nine options in display order: the six comparisons,
	 * BETWEEN, then IS_NULL and IS_NOT_NULL; no LIKE or EMPTY operators are offered.
	 */
	@Override
	public List getRestrictions() {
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
	public BigInteger getDefaultValue() {
		return new BigInteger("0");
	}

	@Override
	public BigInteger convertValue(String value){
		if ((value == null) || (value.trim().length() == 0))
			return null;

		// parseObject(String) fails only when nothing at all is read, so trailing text is dropped:
		// with the default integer format '12abc' gives 12, and integer-only parsing stops at the
		// decimal separator.
		try {
			Number num = (Number) format.parseObject(value);
			// the parsed number is carried over in full, so a value such as 3000000000 comes
			// back unchanged.
			BigDecimal found = new BigDecimal(num.toString());

			return found != null ? found.toBigInteger() : null;
		} catch (ParseException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionFormat(ex);
		}
	}

	@Override
	public BigInteger convertStrNativeValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;

		// BigInteger's constructor does not trim, so ' 5' passes the blank check above and then
		// throws NumberFormatException.
		return new BigInteger(value);
	}

	/**
	 * Formats the full BigInteger value.
	 */
	@Override
	public String convertValueToString(BigInteger value) {
		if (value == null)
			return null;
		return getFormatter().format(value);
	}

	@Override
	public String convertValueToStringNative(BigInteger value) {
		if (value == null)
			return null;
		return String.valueOf(value);
	}

	@Override
	public Class getConverterClass() {
		return Integer.class;
	}
}
