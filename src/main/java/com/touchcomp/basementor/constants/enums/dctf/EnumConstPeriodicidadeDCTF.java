/*
 * Each period carries a short code, 0 for monthly and 1 for quarterly, read through the public
 * field or getValue.
 */
package com.touchcomp.basementor.constants.enums.dctf;

/**
 * Period of the IRPJ/CSLL settlement.
 */
public enum EnumConstPeriodicidadeDCTF {

	MENSAL((short) 0),

	TRIMESTRAL((short) 1);

	public final short value;

	private EnumConstPeriodicidadeDCTF(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
