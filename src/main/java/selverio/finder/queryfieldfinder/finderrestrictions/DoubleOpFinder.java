/*
 * Converts Double search values between text and Double objects and lists the operators a floating
 * field offers. The default Format is the default locale's NumberFormat, which on output keeps at
 * most three fraction digits, so in a point-decimal locale 0.12345 displays as 0.123 and reads
 * back as 0.123. convertValue tries that Format and falls back to Double parsing, while the native
 * methods use only Double's own syntax. Unlike the other converters here, a bad number surfaces as
 * NumberFormatException from the fallback rather than being logged.
 */
package selverio.finder.queryfieldfinder.finderrestrictions;

import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import selverio.finder.enums.BaseEnumCriteria;

import org.apache.log4j.Logger;

public class DoubleOpFinder implements OpFinder<Double> {
	private Format format;
	private Logger logger = Logger.getLogger(this.getClass());

	public DoubleOpFinder() {
		format = NumberFormat.getNumberInstance();
	}

	public DoubleOpFinder(Format format) {
		this.format = format;
	}

	@Override
	public List<RestrictionOption> getRestrictions() {
		List<RestrictionOption> rest = new ArrayList<RestrictionOption>();
		RestrictionOption opt = null;

		opt = new RestrictionOption();
		opt.setDescription("Igual a");
		opt.setRestriction(BaseEnumCriteria.EQUAL);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Diferente de");
		opt.setRestriction(BaseEnumCriteria.NOT_EQUAL);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Maior que");
		opt.setRestriction(BaseEnumCriteria.GREATER);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Maior igual a");
		opt.setRestriction(BaseEnumCriteria.GREATER_EQUAL);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Menor que");
		opt.setRestriction(BaseEnumCriteria.LESS);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Menor igual ");
		opt.setRestriction(BaseEnumCriteria.LESS_EQUAL);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Entre");
		opt.setRestriction(BaseEnumCriteria.BETWEEN);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Nulo");
		opt.setRestriction(BaseEnumCriteria.IS_NULL);

		rest.add(opt);

		opt = new RestrictionOption();
		opt.setDescription("Não Nulo");
		opt.setRestriction(BaseEnumCriteria.IS_NOT_NULL);

		rest.add(opt);

		return rest;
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
	public Double getDefaultValue() {
		return 0d;
	}

	/**
	 * Parses with the formatter first, so text produced by convertValueToString reads back;
	 * falls back to Double's own syntax when the formatter cannot read the whole text.
	 */
	@Override
	public Double convertValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;
		if (getFormatter() != null) {
			// parseObject with a ParsePosition returns null instead of throwing, so failure is
			// seen through the result and the index.
			ParsePosition pos = new ParsePosition(0);
			Object parsed = getFormatter().parseObject(value.trim(), pos);
			// Requiring the parse position to reach the end of the trimmed text rejects partial
			// reads: in a point-decimal locale '1.5d' stops at index 3 of 4, so the fallback
			// returns 1.5 through Double's suffix syntax.
			if ((parsed instanceof Number) && (pos.getIndex() == value.trim().length()))
				return ((Number) parsed).doubleValue();
		}
		// Double parsing trims whitespace itself, so the untrimmed value is fine here; text that
		// neither reader accepts throws NumberFormatException.
		return new Double(value);
	}

	/**
	 * Parses with Double's own syntax; blank or null input returns null.
	 */
	@Override
	public Double convertStrNativeValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;
		return new Double(value);
	}

	/**
	 * Display goes through the formatter, which convertValue reads back.
	 */
	@Override
	public String convertValueToString(Double value) {
		if (value == null)
			return null;
		return getFormatter().format(value);
	}

	@Override
	public String convertValueToStringNative(Double value) {
		if (value == null)
			return null;
		return String.valueOf(value);
	}

	@Override
	public Class getConverterClass() {
		return Double.class;
	}
}
