/*
 * Each event kind carries its stored short code, 0 for earnings and 1 for deductions, read by
 * getValue.
 */
package com.touchcomp.basementor.constants.enums.evento;

/**
 * Payroll event kind: earning or deduction.
 */
public enum EnumConstEventoParamFolha {

	EVENTO_PROVENTO((short) 0),

	EVENTO_DESCONTO((short) 1);

	public final short value;

	private EnumConstEventoParamFolha(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
