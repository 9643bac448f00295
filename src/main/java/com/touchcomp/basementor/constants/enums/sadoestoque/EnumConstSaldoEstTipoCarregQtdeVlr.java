package com.touchcomp.basementor.constants.enums.sadoestoque;

/**
 * What a stock balance loads: only values, only quantities, or both.
 */
public enum EnumConstSaldoEstTipoCarregQtdeVlr {

	TIPO_SALDO_QTQ_VLR_SOMENTE_VALOR(1),

	TIPO_SALDO_QTQ_VLR_SOMENTE_QTD(2),

	TIPO_SALDO_QTQ_VLR_TUDO(3);

	/**
	 * This code is an int, not a short as in most enums here. Codes start at 1, and 3 loads both
	 * values and quantities.
	 */
	public final int value;

	private EnumConstSaldoEstTipoCarregQtdeVlr(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
