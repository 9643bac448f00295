/*
 * Kept as a short code: 0 applies the ICMS ST factor as a multiplier, and 1 applies it as a
 * divisor.
 */
package com.touchcomp.basementor.constants.enums.modelofiscalicmsst;

/**
 * How the ICMS ST factor is applied.
 */
public enum EnumConstModFiscalIcmsSTFatorCalculo {

	FATOR_CALCULO_MULTIPLICADOR((short) 0),

	FATOR_CALCULO_DIVISOR((short) 1);

	public final short value;

	private EnumConstModFiscalIcmsSTFatorCalculo(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
