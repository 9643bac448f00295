/*
 * Each emission kind carries its tpEmis short code, 1 for normal and 2 through 5 for the
 * contingency modes.
 */
package com.touchcomp.basementor.constants.enums.nfe;

/**
 * Emission kind of an NF-e (tpEmis).
 */
public enum EnumConstNFeTipoEmissao {

	NORMAL((short) 1),

	CONTIGENCIA_EMISSAO_FS((short) 2),

	CONTIGENCIA_SCAN((short) 3),

	CONTIGENCIA_DPEC((short) 4),

	CONTIGENCIA_FSDA((short) 5);

	public final short value;

	private EnumConstNFeTipoEmissao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
