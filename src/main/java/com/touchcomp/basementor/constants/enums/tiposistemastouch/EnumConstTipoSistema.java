package com.touchcomp.basementor.constants.enums.tiposistemastouch;

/**
 * Kind of client system a request comes from.
 */
public enum EnumConstTipoSistema {

	DESKTOP((short) 0),

	WEB((short) 1);

	/**
	 * This code, not ordinal(), stands for the client kind.
	 */
	public final short value;

	private EnumConstTipoSistema(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
