/*
 * Stored short codes: 0 generates titles from fiscal documents, 1 from a manual settlement, and 2
 * from the REINF settlement.
 */
package com.touchcomp.basementor.constants.enums.geracaotitulosimpostosretidos;

/**
 * When the titles of withheld taxes are generated.
 */
public enum EnumConstGeracaoTitulosImpostosRetidos {

	GERAR_TITULO_DOCUMENTOS_FISCAIS((short) 0),

	GERAR_TITULO_APURACAO_MANUAL((short) 1),

	GERAR_TITULO_APURACAO_REINF((short) 2);

	public final short value;

	private EnumConstGeracaoTitulosImpostosRetidos(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
