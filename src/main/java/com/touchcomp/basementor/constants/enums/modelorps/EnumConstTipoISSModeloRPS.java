/*
 * Codes 0 to 4 pick how ISS is handled: normal, withheld, not calculated, fields enabled, or rate
 * and base shown but not calculated.
 */
package com.touchcomp.basementor.constants.enums.modelorps;

/**
 * ISS kind of an RPS model.
 */
public enum EnumConstTipoISSModeloRPS {

	TIPO_ISS_NORMAL((short) 0),

	TIPO_ISS_RETIDO((short) 1),

	TIPO_ISS_NAO_CALCULAR((short) 2),

	TIPO_ISS_HABILITAR_CAMPOS((short) 3),

	TIPO_ISS_EXIBIR_ALIQ_BC_NAO_CALC((short) 4);

	public final short value;

	private EnumConstTipoISSModeloRPS(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
