package com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl;

/**
 * Keys of the EFD ICMS/IPI register 1400 settings for farm products.
 */
public enum ConstantsEfdIcms1400ProdutosAgropecuarios {

	ENTRADA_SAIDA("entrada_saida"),

	NCM("ncm"),

	CATEGORIA_PESSOA("categoria_pessoa"),

	CFOP("cfop");

	/**
	 * Text key of the setting item; getChave returns the same string, so either can be used.
	 */
	public final String value;

	private ConstantsEfdIcms1400ProdutosAgropecuarios(String value) {
		this.value = value;
	}

	public String getChave() {
		return value;
	}
}
