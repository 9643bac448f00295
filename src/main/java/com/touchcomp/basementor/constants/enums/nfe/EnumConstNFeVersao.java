/*
 * Each version holds its text form, such as "4.00", returned by getCodigoStr and the public field.
 */
package com.touchcomp.basementor.constants.enums.nfe;

/**
 * NF-e layout versions.
 */
public enum EnumConstNFeVersao {

	VERSAO_1_10("1.10"),

	VERSAO_2_00("2.00"),

	VERSAO_3_10("3.10"),

	VERSAO_4_00("4.00");

	public final String value;

	private EnumConstNFeVersao(String value) {
		this.value = value;
	}

	public String getCodigoStr() {
		return value;
	}
}
