package com.touchcomp.basementor.constants.enums.pedido;

/**
 * How the titles of a pre-sale order are generated.
 */
public enum EnumConstGeracaoTitulosPreVendaPedido {

	/**
	 * Codes 0 to 2 follow declaration order, so value equals ordinal() today, but rely on value.
	 */
	NAO_GERAR_TITULOS((short) 0),

	GERAR_TITULOS_PROVISIONADOS((short) 1),

	GERAR_TITULOS_REALIZADOS((short) 2);

	public final short value;

	private EnumConstGeracaoTitulosPreVendaPedido(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
