package com.touchcomp.basementor.constants.enums.configarquivosfiscais.impl;

/**
 * Keys of the EFD ICMS/IPI register 1400 settings for transport services.
 */
public enum ConstantsEfdIcms1400PrestacaoServTransporte {

	/**
	 * Saved setting keys, so a new string leaves settings under the old key unread.
	 */
	TIPO_FRETE_NOTA_PROPRIA("tipo_frete_nota_propria"),

	TIPO_FRETE_NOTA_TERCEIROS("tipo_frete_nota_terceiros"),

	TIPO_PESSOA("tipo_pessoa");

	public final String value;

	private ConstantsEfdIcms1400PrestacaoServTransporte(String value) {
		this.value = value;
	}

	public String getChave() {
		return value;
	}
}
