/*
 * Maps each regime to its stored short code, 0 for real profit and 1 for presumed profit.
 */
package com.touchcomp.basementor.constants.enums.dctf;

/**
 * Taxation regime of the IRPJ/CSLL settlement.
 */
public enum EnumConstTipoRegimeApurDCTF {

	LUCRO_REAL((short) 0),

	LUCRO_PRESUMIDO((short) 1);

	public final short value;

	private EnumConstTipoRegimeApurDCTF(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
