package com.touchcomp.basementor.constants.enums.notasfiscais;

/**
 * Purpose of a utility invoice (finalidade de emissão).
 */
public enum EnumConstFinalidadeEmissao {

	NORMAL((short) 1),

	SUBSTITUICAO((short) 2),

	NORMAL_COM_AJUSTE((short) 3);

	/**
	 * Codes start at 1, so each value is one more than its ordinal.
	 */
	public final short value;

	private EnumConstFinalidadeEmissao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
