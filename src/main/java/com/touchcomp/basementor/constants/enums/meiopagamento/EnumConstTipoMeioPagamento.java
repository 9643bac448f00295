package com.touchcomp.basementor.constants.enums.meiopagamento;

/**
 * Kind of a payment means used in CNAB payment files.
 */
public enum EnumConstTipoMeioPagamento {

	PAGAMENTO((short) 0),

	TRANSFERENCIA((short) 1);

	/**
	 * No getter exists; the code is read through this public field.
	 */
	public final short value;

	private EnumConstTipoMeioPagamento(short value) {
		this.value = value;
	}
}
