package com.touchcomp.basementor.constants.enums.opcoesimpostos;

/**
 * Which balance of an account enters the IRPJ/CSLL settlement.
 */
public enum EnumOpcoesImpostosTipoSaldo {

	TIPO_SALDO_SALDO_INICIAL((short) 0),

	TIPO_SALDO_TOTAL_DEBITOS((short) 1),

	TIPO_SALDO_TOTAL_CREDITOS((short) 2);

	public final short value;

	private EnumOpcoesImpostosTipoSaldo(short value) {
		this.value = value;
	}

	/**
	 * Codes 0 to 2: opening balance, total debits, total credits.
	 */
	public short getEnumId() {
		return value;
	}
}
