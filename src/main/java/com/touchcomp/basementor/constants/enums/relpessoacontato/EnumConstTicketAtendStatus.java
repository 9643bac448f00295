/*
 * Four ticket states coded 0 to 3; codes 0, 2 and 3 share both name and code with the contact
 * status constants.
 */
package com.touchcomp.basementor.constants.enums.relpessoacontato;

/**
 * Status of a support ticket.
 */
public enum EnumConstTicketAtendStatus {

	ABERTO_ATEND_TOUCH((short) 0),

	ABERTO_TICKET_REC_TOUCH((short) 1),

	FECHADO_AGUARDANDO_NOTA((short) 2),

	FECHADO_DEFINITIVAMENTE((short) 3);

	public final short value;

	private EnumConstTicketAtendStatus(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
