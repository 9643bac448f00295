/*
 * Stored code per constant, ABERTO 0 and FECHADO 1, read through getValue or the public field.
 */
package com.touchcomp.basementor.constants.enums;

/**
 * Open or closed status.
 */
public enum EnumConstAbertoFechado {

	ABERTO((short) 0),

	FECHADO((short) 1);

	public final short value;

	private EnumConstAbertoFechado(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
