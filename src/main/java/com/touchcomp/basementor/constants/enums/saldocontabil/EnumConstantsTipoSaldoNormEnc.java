/*
 * Two kinds of accounting balance, normal coded 0 and closing coded 1, read through getValue or
 * value.
 */
package com.touchcomp.basementor.constants.enums.saldocontabil;

public enum EnumConstantsTipoSaldoNormEnc {

	TIPO_SALDO_NORMAL((short) 0),

	TIPO_SALDO_ENCERRAMENTO((short) 1);

	public final short value;

	private EnumConstantsTipoSaldoNormEnc(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
