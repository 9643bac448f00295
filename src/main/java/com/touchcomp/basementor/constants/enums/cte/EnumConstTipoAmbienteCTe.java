/*
 * Each constant carries the short code written as tpAmb, 1 or 2, which the public field and
 * getValue both return.
 */
package com.touchcomp.basementor.constants.enums.cte;

/**
 * CT-e environment (tpAmb): production or homologation.
 */
public enum EnumConstTipoAmbienteCTe {

	IDENT_AMBIENTE_PRODUCAO((short) 1),

	IDENT_AMBIENTE_HOMOLOGACAO((short) 2);

	public final short value;

	private EnumConstTipoAmbienteCTe(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
