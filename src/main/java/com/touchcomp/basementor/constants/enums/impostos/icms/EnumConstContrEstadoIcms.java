package com.touchcomp.basementor.constants.enums.impostos.icms;

/**
 * ICMS taxpayer condition of the addressee (0 is written as indIEDest 9).
 */
public enum EnumConstContrEstadoIcms {

	NAO_CONTRIBUINTE((short) 0),

	CONTRIBUINTE((short) 1),

	ISENTO((short) 2);

	public final short value;

	private EnumConstContrEstadoIcms(short value) {
		this.value = value;
	}

	/**
	 * Returns the internal code; only 1 and 2 coincide with the indIEDest value.
	 */
	public short getEnumId() {
		return value;
	}
}
