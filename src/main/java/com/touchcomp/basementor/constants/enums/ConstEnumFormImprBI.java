package com.touchcomp.basementor.constants.enums;

/**
 * Output format of a business intelligence print: shown on screen or exported as PDF.
 */
public enum ConstEnumFormImprBI {

	/**
	 * The stored number is value, not the ordinal.
	 */
	VISUALIZAR((short) 0),

	PDF((short) 1);

	public final short value;

	private ConstEnumFormImprBI(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
