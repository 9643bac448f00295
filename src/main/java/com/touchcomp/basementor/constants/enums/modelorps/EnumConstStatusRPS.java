/*
 * Maps each RPS status to its short code, 1 for a normal RPS and 2 for a cancelled one.
 */
package com.touchcomp.basementor.constants.enums.modelorps;

/**
 * Status of an RPS.
 */
public enum EnumConstStatusRPS {

	RPS_NORMAL((short) 1),

	RPS_CANCELADO((short) 2);

	public final short value;

	private EnumConstStatusRPS(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
