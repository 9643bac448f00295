package com.touchcomp.basementor.constants.enums;

/**
 * Debit or credit indicator kept on accounting SPED records.
 */
public enum ConstEnumCreditoDebito {

	/**
	 * The stored number is value, not the ordinal.
	 */
	DEBITO((short) 0),

	CREDITO((short) 1);

	public final short value;

	private ConstEnumCreditoDebito(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
