package com.touchcomp.basementor.constants.enums.eventocooperado;

/**
 * Debit or credit of a cooperative member event.
 */
public enum EnumConstEventoCooperado {

	EVENTO_COOPERADO_DEBITO((short) 0),

	EVENTO_COOPERADO_CREDITO((short) 1);

	/**
	 * Debit is 0 and credit 1, the same order as EnumLancamentoCTBGerencial.
	 */
	public final short value;

	private EnumConstEventoCooperado(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
