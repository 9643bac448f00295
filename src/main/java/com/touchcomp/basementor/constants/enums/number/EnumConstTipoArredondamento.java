package com.touchcomp.basementor.constants.enums.number;

/**
 * Rounding mode of a tax value.
 */
public enum EnumConstTipoArredondamento {

	ROUND_DOWN((short) 1);

	/**
	 * Only ROUND_DOWN is coded, as 1; no constant exists for 0.
	 */
	public final short value;

	private EnumConstTipoArredondamento(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
