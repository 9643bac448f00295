/*
 * String item-type codes, "1" for ATIVO and "2" for SERVICO, with a public empty constructor.
 */
package selverio.constants;

public class ConstantsTipoItemContratoLocacao {

	public static final String ATIVO = "1";
	public static final String SERVICO = "2";

	public ConstantsTipoItemContratoLocacao() {
	}

}
