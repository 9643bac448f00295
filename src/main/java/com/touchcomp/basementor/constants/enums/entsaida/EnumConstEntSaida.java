/*
 * Direction is kept as a short code, 0 for entry and 1 for exit, read through the field or
 * getValue.
 */
package com.touchcomp.basementor.constants.enums.entsaida;

/**
 * Entry or exit.
 */
public enum EnumConstEntSaida {

	ENTRADA((short) 0),

	SAIDA((short) 1);

	public final short value;

	private EnumConstEntSaida(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
