package com.touchcomp.basementor.constants.enums.custopcplinhaprod;

/**
 * What the product engineering search reads.
 */
public enum EnumConstTipoPesq {

	/**
	 * Only constant; any other stored value has no match in this enum.
	 */
	FORMULACAO((short) 0);

	public final short value;

	private EnumConstTipoPesq(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
