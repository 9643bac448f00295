/*
 * Service order states with short codes; only ABERTO exists, coded 0, and it is read through value
 * or getValue.
 */
package com.touchcomp.basementor.constants.enums.ordemservico;

/**
 * Status of a service order.
 */
public enum EnumConstStatusOrdemServico {

	ABERTO((short) 0);

	public final short value;

	private EnumConstStatusOrdemServico(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
