/*
 * Three sources for the PIS/COFINS rate, each tied to a short code from 0 to 2 that value and
 * getValue expose.
 */
package com.touchcomp.basementor.constants.enums.piscofins;

/**
 * Source of the PIS/COFINS rate.
 */
public enum EnumConstTipoAliquotaPisCofins {

	SEM_INCIDENCIA((short) 0),

	ALIQUOTA_PRODUTO((short) 1),

	ALIQUOTA_INFORMADA((short) 2);

	public final short value;

	private EnumConstTipoAliquotaPisCofins(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
