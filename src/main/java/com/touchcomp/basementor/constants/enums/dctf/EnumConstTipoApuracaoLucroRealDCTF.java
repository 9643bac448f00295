package com.touchcomp.basementor.constants.enums.dctf;

/**
 * Kind of settlement under the real profit regime.
 */
public enum EnumConstTipoApuracaoLucroRealDCTF {

	REAL((short) 0),

	ESTIMATIVA((short) 1);

	/**
	 * Codes 0 and 1 only; any other value matches neither constant.
	 */
	public final short value;

	private EnumConstTipoApuracaoLucroRealDCTF(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
