/*
 * Two request origins, permanent coded 0 and temporary coded 1, with the code read through value
 * or getValue.
 */
package com.touchcomp.basementor.constants.enums.procedenciasolicitacao;

/**
 * Origin of a request.
 */
public enum EnumProcedenciaSolicitacao {

	PERMANENTE((short) 0),

	TEMPORARIA((short) 1);

	public final short value;

	private EnumProcedenciaSolicitacao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
