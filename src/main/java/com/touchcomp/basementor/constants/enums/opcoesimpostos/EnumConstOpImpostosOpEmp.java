package com.touchcomp.basementor.constants.enums.opcoesimpostos;

/**
 * Tax options of a company, by the key of the option item.
 */
public enum EnumConstOpImpostosOpEmp {

	EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS("embutir_valor_icmsst_ipi_icms_outros");

	/**
	 * Key text of the option item; a lookup must use this exact spelling.
	 */
	public final String value;

	private EnumConstOpImpostosOpEmp(String value) {
		this.value = value;
	}

	public String getChave() {
		return value;
	}
}
