/*
 * Each payment means carries its two-digit tPag code as zero-padded text such as "01", returned by
 * getCodigo. The codes are not contiguous.
 */
package com.touchcomp.basementor.constants.enums.nfe;

/**
 * Payment means of an NF-e (tPag).
 */
public enum EnumConstNFeTipoPagNFe {

	DINHEIRO("01"),

	CHEQUE("02"),

	CARTAO_CREDITO("03"),

	CARTAO_DEBITO("04"),

	VALE_ALIMENTACAO("10"),

	VALE_REFEICAO("11"),

	VALE_COMBUSTIVEL("13"),

	PIX("17"),

	PIX_ESTATICO("20");

	public final String value;

	private EnumConstNFeTipoPagNFe(String value) {
		this.value = value;
	}

	public String getCodigo() {
		return value;
	}
}
