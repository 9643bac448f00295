package com.touchcomp.basementor.constants.enums.colaborador;

/**
 * When an employee event occurs: always, yearly in a period, or only in a given period.
 */
public enum EnumConstTipoOcorrenciaEvtColaborador {

	/**
	 * Stored numbers: 0 always calculates the event, while 1 and 2 depend on a period.
	 */
	TP_OCORRENCIA_SEMPRE_CALCULAR_EVENTO((short) 0),

	TP_OCORRENCIA_ANUALMENTE_PERIODO((short) 1),

	TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO((short) 2);

	public final short value;

	private EnumConstTipoOcorrenciaEvtColaborador(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
