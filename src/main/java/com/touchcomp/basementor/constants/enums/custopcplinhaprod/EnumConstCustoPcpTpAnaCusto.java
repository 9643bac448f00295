package com.touchcomp.basementor.constants.enums.custopcplinhaprod;

/**
 * How the indirect costs of a production line are analysed: by cell or by analysis.
 */
public enum EnumConstCustoPcpTpAnaCusto {

	ANALISAR_POR_CELULA((short) 0),

	ANALISAR_POR_ANALISE((short) 1);

	/**
	 * Codes equal the ordinals here; read value, since reordering constants would not change it.
	 */
	public final short value;

	private EnumConstCustoPcpTpAnaCusto(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
