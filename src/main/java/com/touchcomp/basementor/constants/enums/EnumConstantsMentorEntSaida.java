/*
 * Stored code per constant, ENTRADA 0 and SAIDA 1, read through getValue or the public field.
 */
package com.touchcomp.basementor.constants.enums;

/**
 * Entry or exit.
 */
public enum EnumConstantsMentorEntSaida {

	ENTRADA((short) 0),

	SAIDA((short) 1);

	public final short value;

	private EnumConstantsMentorEntSaida(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
