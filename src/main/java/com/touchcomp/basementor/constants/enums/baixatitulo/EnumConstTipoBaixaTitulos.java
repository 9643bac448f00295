package com.touchcomp.basementor.constants.enums.baixatitulo;

/**
 * Origin of a title payment: the standard screen or a CNAB return file.
 */
public enum EnumConstTipoBaixaTitulos {

	/**
	 * The stored number is value: 0 for the standard screen, 1 for CNAB.
	 */
	BAIXA_TITULOS_ORIG_PADRAO((short) 0),

	BAIXA_TITULOS_ORIG_CNAB((short) 1);

	public final short value;

	private EnumConstTipoBaixaTitulos(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
