/*
 * Holds the Brazil country code as the string "1058", not as a number.
 */
package selverio.constants;

public class ConstantsUF {

	public static final String CODIGO_BRASIL = "1058";

}
