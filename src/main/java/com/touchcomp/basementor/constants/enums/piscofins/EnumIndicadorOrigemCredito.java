/*
 * Two credit origins coded 1 and 2; the codes start at 1, so they differ from the ordinals 0 and
 * 1.
 */
package com.touchcomp.basementor.constants.enums.piscofins;

/**
 * Origin of a PIS/COFINS credit (EFD-Contribuicoes 1100/1500).
 */
public enum EnumIndicadorOrigemCredito {

	CREDITO_DECORRENTE_01((short) 1),

	CREDITO_TRANSFERIDO_02((short) 2);

	public final short value;

	private EnumIndicadorOrigemCredito(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
