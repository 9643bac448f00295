/*
 * Stand-in for the org.brazilutils library (NumberComposedMasker), which no package registry
 * serves. Only the members the project calls, written from its callers.
 */
package org.brazilutils.utilities;

/**
 * Applies a mask such as "###.###.###-##" to a number: each '#' takes the next digit of the
 * value, every other character of the mask is copied as is.
 */
public class NumberComposedMasker {

	public static final char DIGIT = '#';

	private NumberComposedMasker() {
	}

	/**
	 * Masks the digits of value (other characters of value are ignored).
	 *
	 * @throws IllegalArgumentException when the number of digits differs from the number of '#'
	 *             of the mask
	 */
	public static String applyMask(String value, String mask) {
		StringBuilder digits = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (Character.isDigit(c)) {
				digits.append(c);
			}
		}
		int slots = 0;
		for (char c : mask.toCharArray()) {
			if (c == DIGIT) {
				slots++;
			}
		}
		if (slots != digits.length()) {
			throw new IllegalArgumentException("Value " + value + " does not fit mask " + mask);
		}
		StringBuilder out = new StringBuilder();
		int i = 0;
		for (char c : mask.toCharArray()) {
			out.append(c == DIGIT ? digits.charAt(i++) : c);
		}
		return out.toString();
	}
}
