package com.touchcomp.basementor.constants.enums.evento;

/**
 * How a payroll event enters averages: by its reference or by its value.
 */
public enum EnumConstEventoMedias {

	MEDIA_REFERENCIA((short) 1),

	MEDIA_VALOR((short) 2);

	/**
	 * Codes start at 1, so value and ordinal always differ by one.
	 */
	public final short value;

	private EnumConstEventoMedias(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
