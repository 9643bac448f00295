package com.touchcomp.basementor.constants.enums.opcoesfinanceiras;

/**
 * How a sales return settles the titles of the returned sale.
 */
public enum EnumConstOpFinanceirasTitulosBaixasDevolucao {

	NAO_GERAR_BAIXA_DEVOLUCAO_CREDITO_TITULO_DEVOLVER((short) 0);

	/**
	 * Only code 0 is defined; other stored values match no constant.
	 */
	public final short value;

	private EnumConstOpFinanceirasTitulosBaixasDevolucao(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
