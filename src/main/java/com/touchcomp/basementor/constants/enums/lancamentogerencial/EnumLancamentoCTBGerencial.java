package com.touchcomp.basementor.constants.enums.lancamentogerencial;

/**
 * Debit or credit of a managerial entry.
 */
public enum EnumLancamentoCTBGerencial {

	DEBITO((short) 0),

	CREDITO((short) 1);

	/**
	 * Debit is 0 and credit 1, the same as EnumConstEventoCooperado.
	 */
	public final short value;

	private EnumLancamentoCTBGerencial(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
