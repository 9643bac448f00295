package com.touchcomp.basementor.constants.enums.centroestoque;

/**
 * Availability filter of stock centres: available ones or all.
 */
public enum EnumConstCentroEstDisponibilidade {

	/**
	 * 0 is unavailable and 1 available; 2 selects every centre.
	 */
	DISPON_TIPO_CENTRO_EST_INDISPONIVEL((short) 0),

	DISPON_TIPO_CENTRO_EST_DISPONIVEL((short) 1),

	DISPON_TIPO_CENTRO_EST_TODOS((short) 2);

	public final short value;

	private EnumConstCentroEstDisponibilidade(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
