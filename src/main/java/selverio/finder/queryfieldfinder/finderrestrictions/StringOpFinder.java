/*
 * Offers a String field seven options, three of them ILIKE variants, and passes text through
 * mostly unchanged. Only convertValue turns blank text into null. convertValueToString applies a
 * Format only once setFormatter or the Format constructor has supplied one.
 */
package selverio.finder.queryfieldfinder.finderrestrictions;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import selverio.finder.enums.BaseEnumCriteria;

/**
 * Restriction options and conversions for String fields, and the fallback for any type without
 * its own finder. Text is kept as given: there is no formatter unless one is set.
 */
public class StringOpFinder implements OpFinder<String> {
	/**
	 * Null after the no-argument constructor.
	 */
	private Format format;

	public StringOpFinder() {
	}

	public StringOpFinder(Format format) {
		this.format = format;
	}

	@Override
	public List<RestrictionOption> getRestrictions() {
		List<RestrictionOption> aux = new ArrayList<RestrictionOption>();
		aux.add(option("Igual a", BaseEnumCriteria.EQUAL));
		aux.add(option("Diferente de", BaseEnumCriteria.NOT_EQUAL));
		aux.add(option("Contém", BaseEnumCriteria.ILIKE));
		aux.add(option("Inicia com", BaseEnumCriteria.ILIKE_RIGTH));
		aux.add(option("Termina com", BaseEnumCriteria.ILIKE_LEFT));
		aux.add(option("Nulo", BaseEnumCriteria.IS_NULL));
		aux.add(option("Não Nulo", BaseEnumCriteria.IS_NOT_NULL));
		return aux;
	}

	/**
	 * Builds one option; getRestrictions calls it in display order and returns a new list each
	 * time.
	 */
	private RestrictionOption option(String description, BaseEnumCriteria restriction) {
		RestrictionOption opt = new RestrictionOption();
		opt.setDescription(description);
		opt.setRestriction(restriction);
		return opt;
	}

	@Override
	public String getDefaultValue() {
		// Empty text is the default, unlike the numeric finders' zero.
		return "";
	}

	@Override
	public Format getFormatter() {
		return format;
	}

	@Override
	public void setFormatter(Format format) {
		this.format = format;
	}

	/**
	 * Blank input returns null, like the other finders.
	 */
	@Override
	public String convertValue(String value) {
		if ((value == null) || (value.trim().length() == 0))
			return null;
		return value;
	}

	@Override
	public String convertStrNativeValue(String value) {
		// No blank check here, so "" stays "" where convertValue would return null.
		return value;
	}

	@Override
	public String convertValueToString(String value) {
		if (value == null)
			return null;
		// Once a Format is set, the String is passed to format(Object), so that Format must accept
		// a String.
		return format == null ? value : format.format(value);
	}

	@Override
	public String convertValueToStringNative(String value) {
		return value;
	}

	@Override
	public Class getConverterClass() {
		return String.class;
	}
}
