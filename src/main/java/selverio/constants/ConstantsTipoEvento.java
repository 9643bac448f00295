/*
 * Int codes 0 to 2, each naming a pair of event kinds.
 */
package selverio.constants;

public interface ConstantsTipoEvento {

	public static final int ABERTURA_ENCERRAMENTO = 0;
	public static final int PARADA_FUNCIONAL = 1;
	public static final int PREVENTIVA_CORRETIVA = 2;

}
