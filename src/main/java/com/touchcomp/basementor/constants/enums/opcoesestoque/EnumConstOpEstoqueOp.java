package com.touchcomp.basementor.constants.enums.opcoesestoque;

/**
 * Stock options, by the key of the option item.
 */
public enum EnumConstOpEstoqueOp {

	UNIFICAR_ITENS_NECESSIDADE_COTACAO("unificar_itens_necessidade_cotacao");

	/**
	 * Option key text; it must match the key of the option item exactly.
	 */
	public final String value;

	private EnumConstOpEstoqueOp(String value) {
		this.value = value;
	}

	public String getChave() {
		return value;
	}
}
