package com.touchcomp.basementor.constants.enums.opcoespatrimonio;

/**
 * Asset options, by the key of the option item.
 */
public enum EnumConstOpcoesPatrimonioOP {

	/**
	 * The text is the option item key: renaming the constant is harmless, but changing the text is
	 * not.
	 */
	CALCULAR_CIAP_DE_ACORDO_COM_PRO_RATA_DIE("calcular_ciap_de_acordo_com_pro_rata_die");

	public final String value;

	private EnumConstOpcoesPatrimonioOP(String value) {
		this.value = value;
	}

	public String getChave() {
		return value;
	}
}
