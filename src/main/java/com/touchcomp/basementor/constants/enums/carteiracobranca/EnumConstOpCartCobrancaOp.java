package com.touchcomp.basementor.constants.enums.carteiracobranca;

/**
 * Options of a collection portfolio, by the key of the option item.
 */
public enum EnumConstOpCartCobrancaOp {

	/**
	 * The string is the saved option key, so changing it orphans existing options.
	 */
	CODIGO_CARTEIRA_PARCEIRO("codigo_carteira_parceiro");

	public final String value;

	private EnumConstOpCartCobrancaOp(String value) {
		this.value = value;
	}

	public String getChave() {
		return value;
	}
}
