/*
 * Stored short codes: 0 reserves nothing, 1 reserves stock, and 2 reserves stock through a
 * transfer, read by getValue.
 */
package com.touchcomp.basementor.constants.enums.opcoesfaturamento;

/**
 * How an order reserves stock.
 */
public enum EnumConstOpFatResEstoquePed {

	NAO_RESERVAR((short) 0),

	RESERVAR_ESTOQUE((short) 1),

	RESERVAR_TRANSFERENCIA_ESTOQUE((short) 2);

	public final short value;

	private EnumConstOpFatResEstoquePed(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
