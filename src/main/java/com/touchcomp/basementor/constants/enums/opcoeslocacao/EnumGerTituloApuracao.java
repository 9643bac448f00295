package com.touchcomp.basementor.constants.enums.opcoeslocacao;

/**
 * Cost centre of the managerial entries of a lease settlement.
 */
public enum EnumGerTituloApuracao {

	CENTRO_CUSTO_CONTRATO((short) 0),

	CENTRO_CUSTO_ATIVO((short) 1);

	/**
	 * The code, not ordinal(), identifies each constant, so reordering is harmless but renumbering
	 * changes every match.
	 */
	public final short value;

	private EnumGerTituloApuracao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
