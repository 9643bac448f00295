package com.touchcomp.basementor.constants.enums.indicadorestoquesped;

/**
 * Stock ownership indicator of the SPED inventory (own, own held by third parties, third parties held by us).
 */
public enum ConstEnumIndicadorEstoqueSped {

	ESTOQUE_PROPRIO((short) 0),

	ESTOQUE_PROPRIO_EM_PODER_TERCEIROS((short) 1),

	ESTOQUE_TERCEIROS_EM_MEU_PODER((short) 2);

	/**
	 * Codes 0 to 2 are the SPED inventory ownership indicator, in the order listed above.
	 */
	public final short value;

	private ConstEnumIndicadorEstoqueSped(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
