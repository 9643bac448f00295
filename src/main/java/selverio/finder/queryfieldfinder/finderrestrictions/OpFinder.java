package selverio.finder.queryfieldfinder.finderrestrictions;

import java.text.Format;
import java.util.List;

/**
 * Search options and text conversions for one field type: the "formatted" forms are for
 * display, the "native" forms are how values are stored as text (in BI parameters and the like).
 */
public interface OpFinder<T> {

	List<RestrictionOption> getRestrictions();

	T getDefaultValue();

	Format getFormatter();

	void setFormatter(Format format);

	/**
	 * Display text to value. In the finders here, blank text gives null.
	 */
	T convertValue(String value);

	/**
	 * Reads the stored text written by convertValueToStringNative.
	 */
	T convertStrNativeValue(String value);

	String convertValueToString(T value);

	String convertValueToStringNative(T value);

	Class getConverterClass();
}
