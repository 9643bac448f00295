package selverio.constants;

/**
 * Codes for the fiscal-coupon payment workflow in several independent groups: payment form, TEF
 * mode, transaction state, deduction mode, debit and credit subtypes, and bank movement and type
 * direction. Almost every group starts at 0, so a code only makes sense with its group.
 */
public interface ConstantsFormasPagCupomFiscal {

	/**
	 * Payment forms take every value from 0 to 10. The TEF variants of cheque and cards are
	 * separate codes from the plain forms.
	 */
	public final static short CHEQUE = 0;
	public final static short DINHEIRO = 1;
	public final static short CARTAO_DEBITO = 2;
	public final static short CHEQUE_TEF = 3;
	public final static short CONVENIO = 4;
	public final static short TROCA = 5;
	public final static short CARTAO_CREDITO = 6;
	public final static short CARTAO_CONVENIO = 7;
	public final static short CREDIARIO = 8;
	public final static short CARTAO_DEBITO_TEF = 9;
	public final static short CARTAO_CREDITO_TEF = 10;

	public final static short TEF_DISCADO = 0;
	public final static short TEF_DEDICADO = 1;
	public final static short SEM_TEF = 2;

	/**
	 * Transaction states. AGUARDANDO_CONFIRMACAO is 3, after CONFIRMADA (2).
	 */
	public final static short NAO_INICIADA = 0;
	public final static short CANCELADA = 1;
	public final static short CONFIRMADA = 2;
	public final static short AGUARDANDO_CONFIRMACAO = 3;
	
	/**
	 * Deduction from one instalment (0) or from all of them (1).
	 */
	public final static short DEDUCAO_UNICA_PARCELA = 0;
	public final static short DEDUCAO_TODAS_PARCELAS = 1;
	
	public final static short DEBITO_A_VISTA = 0;
	public final static short DEBITO_PRE_DATADO = 1;
	public final static short DEBITO_OUTROS = 2;
	
	public final static short CREDITO_A_VISTA = 0;
	public final static short CREDITO_PARC_LOJA = 1;
	public final static short CREDITO_PARC_ADMINISTRADORA = 2;	
	
	public final static short MOVIMENTO_BANCARIO_DEBITO = 0;
	public final static short MOVIMENTO_BANCARIO_CREDITO = 1;
    
	/**
	 * TIPO_OUTROS (2) adds a third case beyond the debit and credit direction shared with the bank
	 * movement codes.
	 */
	public final static short TIPO_DEBITO = 0;
	public final static short TIPO_CREDITO = 1;
	public final static short TIPO_OUTROS = 2;
}
