/*
 * Four stock balance groupings held as int codes 1 to 4: product, grid, stock centre and
 * manufacturing batch.
 */
package com.touchcomp.basementor.constants.enums.sadoestoque;

/**
 * Grouping of a stock balance.
 */
public enum EnumConstSaldoEstTipoSaldo {

	TIPO_SALDO_PRODUTO(1),

	TIPO_SALDO_GRADE(2),

	TIPO_SALDO_CENTRO_ESTOQUE(3),

	TIPO_SALDO_LOTE_FABRICACAO(4);

	public final int value;

	private EnumConstSaldoEstTipoSaldo(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
