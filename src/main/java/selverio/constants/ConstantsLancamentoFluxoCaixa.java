/*
 * A class, not an interface, of boxed Short codes in three 0/1 pairs; PROVISIONADO and REALIZADO
 * match the values in ConstantsLancamentoCTBGerencial.
 */
package selverio.constants;

public class ConstantsLancamentoFluxoCaixa {
	
	public final static Short DETERMINADO = 0;
	public final static Short INDETERMINADO = 1;
	public final static Short PROVISIONADO = 0;
	public final static Short REALIZADO = 1;
	public final static Short PAGAMENTO = 0;
	public final static Short RECEBIMENTO = 1;

}
