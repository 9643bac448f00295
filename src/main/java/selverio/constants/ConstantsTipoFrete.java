package selverio.constants;

public interface ConstantsTipoFrete {

	// WMS
	public static final short DESTACAR_PRECO_FRETE = 0;
	/**
	 * These WMS flags share the values 0 and 1 with the freight payer codes below, so context
	 * decides which meaning applies.
	 */
	public static final short NAO_DESTACAR_PRECO_FRETE = 1;

	// "0-Por conta do remetente; 1-Por conta do destinatário e 2-Por conta de
	// terceiros."

	// Tipo de Frete com atividade 3a e 4a
	// Indicador do tipo do frete.
	// 0- Contratação do frete por conta do remetente (CIF); 1- Contratação do
	// frete por conta do destinatário (FOB); 2- Contratação do frete por conta
	// de terceiros; 3- Transporte próprio por conta do remetente; 4- Transporte
	// próprio por conta do destinatário; 9- Sem ocorrência de transporte.

	public short FRETE_POR_CONTA_DESTINATARIO = 1;

	/**
	 * Implicitly static final, like every field of an interface.
	 */
	public short FRETE_POR_CONTA_TERCEIROS = 2;

	public static final short FRETE_POR_CONTA_REMETENTE = 0;

	/**
	 * Value 9 matches "Sem ocorrência de transporte" in the comment above; codes 3 and 4 from that
	 * list have no constant.
	 */
	public static final short FRETE_POR_CONTA_OUTROS = 9;

}
