/*
 * Short codes for management accounting entries, grouped as debit/credit/not informed,
 * realized/provisioned, entry type and date type.
 */
package selverio.constants;

public interface ConstantsLancamentoCTBGerencial {

	public static final short DEBITO = 0;
	public static final short CREDITO = 1;
	public static final short NAO_INFORMADO = 2;
	/**
	 * REALIZADO and PROVISIONADO reuse 1 and 0 from CREDITO and DEBITO, so values only differ
	 * within their own group.
	 */
	public static final short REALIZADO = 1;
	public static final short PROVISIONADO = 0;
	
	public static final short TIPO_LANC_COMPETENCIA = 0;
	public static final short TIPO_LANC_LIQUIDACAO = 1;
	public static final short TIPO_LANC_COMPETENCIA_LIQUIDACAO = 2;
	public static final short TIPO_DATA_CADASTRO_COMP = 0;
	public static final short TIPO_DATA_PREVISTA = 1;

}
