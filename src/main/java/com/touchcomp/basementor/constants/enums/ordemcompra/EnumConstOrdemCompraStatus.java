/*
 * Two purchase order states, each carrying a short code in the public value field.
 */
package com.touchcomp.basementor.constants.enums.ordemcompra;

/**
 * Status of a purchase order.
 */
public enum EnumConstOrdemCompraStatus {

	ABERTO((short) 0),

	FECHADO((short) 1);

	public final short value;

	private EnumConstOrdemCompraStatus(short value) {
		this.value = value;
	}
}
