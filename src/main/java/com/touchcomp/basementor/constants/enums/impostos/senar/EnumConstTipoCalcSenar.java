/*
 * The flag is kept as a short code, 0 to skip the SENAR calculation and 1 to calculate it
 * normally.
 */
package com.touchcomp.basementor.constants.enums.impostos.senar;

/**
 * Whether the SENAR is calculated.
 */
public enum EnumConstTipoCalcSenar {

	NAO_CALCULAR((short) 0),

	CALCULAR_NORMAL((short) 1);

	public final short value;

	private EnumConstTipoCalcSenar(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
