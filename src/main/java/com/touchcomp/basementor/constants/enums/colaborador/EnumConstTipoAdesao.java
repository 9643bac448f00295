package com.touchcomp.basementor.constants.enums.colaborador;

/**
 * Kind of adhesion to the emergency job programme: suspension or reduction.
 */
public enum EnumConstTipoAdesao {

	/**
	 * The stored number is value: 0 for suspension, 1 for reduction.
	 */
	ADESAO_SUSPENSAO((short) 0),

	ADESAO_REDUCAO((short) 1);

	public final short value;

	private EnumConstTipoAdesao(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
