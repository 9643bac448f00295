package com.touchcomp.basementor.constants.enums.titulo;

/**
 * Whether a title is provisioned or realized.
 */
public enum EnumConstTituloProvReal {

	/**
	 * 0 is provisioned and 1 realized. Read it through getValue, never through ordinal().
	 */
	PROVISIONADO((short) 0),

	REALIZADO((short) 1);

	public final short value;

	private EnumConstTituloProvReal(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
