/*
 * Each constant holds its model code as text, so getCodigo gives "55", "57" or "65" rather than a
 * number.
 */
package com.touchcomp.basementor.constants.enums;

/**
 * Fiscal document models by their code.
 */
public enum EnumConstantsModeloDocFiscal {

	NFE_55("55"),

	CTE_57("57"),

	NFCE_65("65");

	public final String value;

	private EnumConstantsModeloDocFiscal(String value) {
		this.value = value;
	}

	public String getCodigo() {
		return value;
	}
}
