package com.touchcomp.basementor.constants.enums;

/**
 * How an eSocial pre-event was generated.
 */
public enum EnumEsocialFormaGerEvento {

	/**
	 * No getter exists; callers read the public value field.
	 */
	TIPO_EVENTO_MANUAL((short) 0),

	TIPO_EVENTO_AUTOMATICO((short) 1);

	public final short value;

	private EnumEsocialFormaGerEvento(short value) {
		this.value = value;
	}
}
