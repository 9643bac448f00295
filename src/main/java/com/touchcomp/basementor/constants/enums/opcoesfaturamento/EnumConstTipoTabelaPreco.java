package com.touchcomp.basementor.constants.enums.opcoesfaturamento;

/**
 * Kind of price table used in invoicing.
 */
public enum EnumConstTipoTabelaPreco {

	TABELA_PRECO((short) 0),

	TABELA_BASE((short) 1);

	/**
	 * Price table is 0 and base table is 1.
	 */
	public final short value;

	private EnumConstTipoTabelaPreco(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
