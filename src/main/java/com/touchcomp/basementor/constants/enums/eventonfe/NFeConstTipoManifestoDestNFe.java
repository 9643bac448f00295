/*
 * Each manifestation kind carries its six-digit event type code as text, returned alike by
 * getCodigo and the public value field.
 */
package com.touchcomp.basementor.constants.enums.eventonfe;

/**
 * Addressee manifestation event codes of the NF-e.
 */
public enum NFeConstTipoManifestoDestNFe {

	CONFIRMACAO_OPERACAO("210200"),

	CIENCIA_OPERACAO("210210"),

	DESCONHECIMENTO_OPERACAO("210220"),

	OPERACAO_NAO_REALIZADA("210240");

	public final String value;

	private NFeConstTipoManifestoDestNFe(String value) {
		this.value = value;
	}

	public String getCodigo() {
		return value;
	}
}
