/*
 * Boxed Short codes for event occurrence types and for provento versus desconto. The fields have
 * no modifiers but are still public static final.
 */
package selverio.constants;

public interface ConstantsEventoColaborador {

	public Short TP_OCORRENCIA_SEMPRE_CALCULAR_EVENTO = 0;
	public Short TP_OCORRENCIA_ANUALMENTE_PERIODO = 1;
	public Short TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO = 2;
	
	public Short EVENTO_PROVENTO = 0;
	public Short EVENTO_DESCONTO = 1;
	
}
