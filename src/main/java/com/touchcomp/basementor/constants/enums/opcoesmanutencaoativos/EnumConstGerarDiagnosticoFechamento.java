package com.touchcomp.basementor.constants.enums.opcoesmanutencaoativos;

/**
 * What a maintenance plan generates: a diagnosis or a closing.
 */
public enum EnumConstGerarDiagnosticoFechamento {

	TIPO_GERA_FECHA_DIAG_DIAGNOSTICO((short) 0),

	TIPO_GERA_FECHA_DIAG_FECHAMENTO((short) 1);

	/**
	 * Compare with this short code rather than with ordinal(), which only follows declaration
	 * order.
	 */
	public final short value;

	private EnumConstGerarDiagnosticoFechamento(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
