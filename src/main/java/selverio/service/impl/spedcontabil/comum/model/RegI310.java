/*
 * Holds only a private account code, with no constructor or accessors.
 */
package selverio.service.impl.spedcontabil.comum.model;

public class RegI310 {

	private String codConta;

}
