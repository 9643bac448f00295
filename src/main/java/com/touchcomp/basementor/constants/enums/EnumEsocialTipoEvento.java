package com.touchcomp.basementor.constants.enums;

/**
 * Kind of an eSocial pre-event: inclusion, change or exclusion.
 */
public enum EnumEsocialTipoEvento {

	/**
	 * No getter exists; callers read the public value field.
	 */
	TIPO_EVENTO_INCLUSAO((short) 0),

	TIPO_EVENTO_ALTERACAO((short) 1),

	TIPO_EVENTO_EXLUSAO((short) 2);

	public final short value;

	private EnumEsocialTipoEvento(short value) {
		this.value = value;
	}
}
