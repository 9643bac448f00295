/*
 * Renders a value as display text: null becomes "", Double and Float are formatted with two
 * decimals, dates go through DateUtil, and anything else uses toString.
 */
package selverio.utilities.impl.formatter;

import selverio.tools.ContatoFormatUtil;

import java.util.Date;

import selverio.tools.DateUtil;
import selverio.utilities.CoreUtility;

public class UtilityFormatter extends CoreUtility {

	public String format(Object value) {
		if (value == null) return "";

		if ((value instanceof Double) || (value instanceof Float)) {
			return ContatoFormatUtil.formataNumero(Double.valueOf(((Number) value).doubleValue()), 2);
		} else if ((value instanceof Date) || (value instanceof java.sql.Date)) {
			return DateUtil.dateToStr((Date) value);
		} else {
			return value.toString();
		}
	}

}
