/*
 * Picks an OpFinder by comparing a class's canonical name against a fixed set of wrapper,
 * BigInteger, Date and Timestamp names. It returns a new instance on each call, so a formatter
 * change on one finder affects no other. Any unmatched name, including primitives such as int and
 * array types, falls back to StringOpFinder.
 */
package selverio.finder.queryfieldfinder.finderrestrictions;

import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FinderRestrictionsFactory {

	public static OpFinder getRestrictions(String classe, String mask) {

		// A null name throws NullPointerException at the first equals; the Class overloads pass
		// null for classes that have no canonical name, such as anonymous ones.
		if (classe.equals(String.class.getCanonicalName()))
			return new selverio.finder.queryfieldfinder.finderrestrictions.StringOpFinder();
		else if (classe.equals(BigInteger.class.getCanonicalName()))
			return new selverio.finder.queryfieldfinder.finderrestrictions.BigIntegerOpFinder();
		else if (classe.equals(Long.class.getCanonicalName()))
			return new selverio.finder.queryfieldfinder.finderrestrictions.LongOpFinder();
		else if (classe.equals(Short.class.getCanonicalName()))
			return new selverio.finder.queryfieldfinder.finderrestrictions.ShortOpFinder();
		else if (classe.equals(Integer.class.getCanonicalName()))
			return new selverio.finder.queryfieldfinder.finderrestrictions.IntegerOpFinder();
		else if (classe.equals(Double.class.getCanonicalName()))
			return new selverio.finder.queryfieldfinder.finderrestrictions.DoubleOpFinder();
		else if (classe.equals(Float.class.getCanonicalName()))
			return new selverio.finder.queryfieldfinder.finderrestrictions.FloatOpFinder();
		else if (classe.equals(Date.class.getCanonicalName())) {
			// Only Date honours mask; an invalid pattern makes SimpleDateFormat throw
			// IllegalArgumentException, and a null mask keeps the dd/MM/yyyy default.
			if (mask != null)
				return new selverio.finder.queryfieldfinder.finderrestrictions.DateOpFinder(new SimpleDateFormat(mask));
			else
				return new selverio.finder.queryfieldfinder.finderrestrictions.DateOpFinder();
		} else if (classe.equals(Timestamp.class.getCanonicalName())) {
			// Timestamp ignores mask; HH is the 24-hour clock, so 14:00 shows
			// as 14:00.
			return new selverio.finder.queryfieldfinder.finderrestrictions.DateOpFinder(new SimpleDateFormat("dd/MM/yyyy HH:mm"));
		}

		return new StringOpFinder();
	}

	public static OpFinder getRestrictions(String classe) {
		return getRestrictions(classe, null);
	}

	public static OpFinder getRestrictions(Class classe) {
		return getRestrictions(classe.getCanonicalName(), null);
	}

	public static OpFinder getRestrictions(Class classe, String mask) {
		return getRestrictions(classe.getCanonicalName(), mask);
	}
}
