/*
 * Four contact states coded 0 to 3, the open ones first and then the closed ones, with the same
 * codes as the ticket status constants.
 */
package com.touchcomp.basementor.constants.enums.relpessoacontato;

/**
 * Status of a customer contact.
 */
public enum EnumConstRelPessoaContStatus {

	ABERTO_ATEND_TOUCH((short) 0),

	ABERTO_ATEND_TOUCH_TICKET((short) 1),

	FECHADO_AGUARDANDO_NOTA((short) 2),

	FECHADO_DEFINITIVAMENTE((short) 3);

	public final short value;

	private EnumConstRelPessoaContStatus(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
