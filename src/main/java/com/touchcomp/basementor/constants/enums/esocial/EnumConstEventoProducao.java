package com.touchcomp.basementor.constants.enums.esocial;

/**
 * eSocial environment (tpAmb): production or restricted production (test).
 */
public enum EnumConstEventoProducao {

	EVENTO_PRODUCAO((short) 1),

	EVENTO_PRODUCAO_TESTE((short) 2);

	/**
	 * Codes start at 1: production 1, restricted test 2; never the ordinal.
	 */
	public final short value;

	private EnumConstEventoProducao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
