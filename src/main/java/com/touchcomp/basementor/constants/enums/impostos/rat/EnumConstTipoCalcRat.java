/*
 * The flag is kept as a short code, 0 to skip the RAT calculation and 1 to calculate it normally.
 */
package com.touchcomp.basementor.constants.enums.impostos.rat;

/**
 * Whether the RAT is calculated.
 */
public enum EnumConstTipoCalcRat {

	NAO_CALCULAR((short) 0),

	CALCULAR_NORMAL((short) 1);

	public final short value;

	private EnumConstTipoCalcRat(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
