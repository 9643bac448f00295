/*
 * Only one constant exists, and getEnumId or the public field returns its stored short 0.
 */
package com.touchcomp.basementor.constants.enums.colaborador;

/**
 * Salary advance kind of an employee.
 */
public enum EnumConstTipoAdiantamento {

	NAO_POSSUI_ADIANTAMENTO((short) 0);

	public final short value;

	private EnumConstTipoAdiantamento(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
