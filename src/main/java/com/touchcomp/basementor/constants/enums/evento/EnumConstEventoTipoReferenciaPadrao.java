package com.touchcomp.basementor.constants.enums.evento;

/**
 * Default reference of a payroll event: a value, or days/hours of the working day.
 */
public enum EnumConstEventoTipoReferenciaPadrao {

	REFERENCIA_VALOR((short) 0),

	REFERENCIA_DIAS_HORA_JORNADA((short) 1);

	/**
	 * Two codes, 0 and 1; any other stored value maps to no constant here.
	 */
	public final short value;

	private EnumConstEventoTipoReferenciaPadrao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
