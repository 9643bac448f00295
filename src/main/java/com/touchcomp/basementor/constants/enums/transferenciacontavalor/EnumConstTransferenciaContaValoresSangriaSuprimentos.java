/*
 * Four settings coded 0 to 3 that decide which movements generate transfers: none, withdrawals
 * only, supplies only, or both withdrawals and supplies, read through getEnumId or value.
 */
package com.touchcomp.basementor.constants.enums.transferenciacontavalor;

/**
 * Which cash withdrawals and supplies generate bank transfers.
 */
public enum EnumConstTransferenciaContaValoresSangriaSuprimentos {

	NAO_GERAR_TRANSFERENCIA((short) 0),

	GERAR_TRANSFERENCIA_APENAS_SANGRIA((short) 1),

	GERAR_TRANSFERENCIA_APENAS_SUPRIMENTO((short) 2),

	GERAR_TRANSFERENCIA_SANGRIA_E_SUPRIMENTOS((short) 3);

	public final short value;

	private EnumConstTransferenciaContaValoresSangriaSuprimentos(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
