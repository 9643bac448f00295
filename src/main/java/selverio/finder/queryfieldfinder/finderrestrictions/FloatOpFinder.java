/*
 * Converts Float search values between text and Float objects and lists the operators a float
 * field offers. Display and parsing go through a replaceable Format, by default the locale's
 * NumberFormat; native text uses Float's own syntax. Blank or null input yields null, and
 * unreadable formatted text is logged and rethrown as ExceptionFormat.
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

public class FloatOpFinder implements OpFinder<Float> {
	private Format format;
	private Logger logger = Logger.getLogger(this.getClass());

	public FloatOpFinder() {
		format = NumberFormat.getNumberInstance();
	}

	public FloatOpFinder(Format format) {
		this.format = format;
	}

	/**
	 * Same nine options in the same order as the other numeric finders, in a new raw list on each
	 * call.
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
	public Float getDefaultValue() {
		return 0f;
	}

	@Override
	public Float convertValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;
		try {
			// NumberFormat yields Long or Double, never Float
			Number num = (Number) format.parseObject(value);
			// Narrowing to float rounds: '16777217' parses as Long 16777217 and becomes
			// 16777216.0f, and trailing text after the number is ignored.
			return num.floatValue();
		} catch (ParseException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionFormat(ex);
		}
	}

	@Override
	public Float convertStrNativeValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;

		// Float parsing trims whitespace and accepts forms such as '1.5f' or '1e3'; other text
		// throws NumberFormatException.
		return new Float(value);
	}

	@Override
	public String convertValueToString(Float value) {
		if (value == null)
			return null;

		// The default format keeps three fraction digits, so 1.23456f shows as 1.235 in a
		// point-decimal locale.
		return getFormatter().format(value);
	}

	@Override
	public String convertValueToStringNative(Float value) {
		if (value == null)
			return null;

		return String.valueOf(value);
	}

	@Override
	public Class getConverterClass() {
		return Float.class;
	}
}
