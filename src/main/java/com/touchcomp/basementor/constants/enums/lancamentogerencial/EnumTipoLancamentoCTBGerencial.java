package com.touchcomp.basementor.constants.enums.lancamentogerencial;

/**
 * Date basis of a managerial entry: accrual, settlement, or both.
 */
public enum EnumTipoLancamentoCTBGerencial {

	COMPETENCIA((short) 0),

	LIQUIDACAO((short) 1),

	COMPETENCIA_LIQUIDACAO((short) 2);

	/**
	 * Code 2 covers both accrual and settlement at once, not a separate third basis.
	 */
	public final short value;

	private EnumTipoLancamentoCTBGerencial(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
