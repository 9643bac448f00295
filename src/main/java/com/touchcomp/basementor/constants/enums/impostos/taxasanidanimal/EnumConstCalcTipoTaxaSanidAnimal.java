/*
 * The flag is kept as a short code: 0 leaves the animal health fee out, and 1 calculates it the
 * normal way.
 */
package com.touchcomp.basementor.constants.enums.impostos.taxasanidanimal;

/**
 * Whether the animal health fee is calculated.
 */
public enum EnumConstCalcTipoTaxaSanidAnimal {

	NAO_CALCULAR((short) 0),

	CALCULAR_NORMAL((short) 1);

	public final short value;

	private EnumConstCalcTipoTaxaSanidAnimal(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
