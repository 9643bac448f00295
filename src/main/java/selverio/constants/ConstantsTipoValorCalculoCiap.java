/*
 * Long codes that choose the CIAP calculation base: 1 for the total value, 2 for the ICMS base.
 */
package selverio.constants;

public class ConstantsTipoValorCalculoCiap {

	public final static Long VALOR_TOTAL = 1L;

	public final static Long BASE_CALCULO_ICMS = 2L;

}
