/*
 * Four quantity filters coded 1 to 4 as int values: all balances, above zero, below zero, or equal
 * to zero.
 */
package com.touchcomp.basementor.constants.enums.sadoestoque;

/**
 * Quantity filter of a stock balance.
 */
public enum EnumConstSaldoEstTipoSaldoQtde {

	TIPO_SALDO_QTQ_TUDO(1),

	TIPO_SALDO_QTQ_MAIOR_0(2),

	TIPO_SALDO_QTD_MENOR_0(3),

	TIPO_SALDO_QTQ_IGUAL_0(4);

	public final int value;

	private EnumConstSaldoEstTipoSaldoQtde(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
