/*
 * Numbers each withheld tax with a short code from 0 to 14 in declaration order. The code, read
 * through getValue, is what identifies the tax, not the constant name.
 */
package com.touchcomp.basementor.constants.enums.opcoescontabeis;

/**
 * Withheld taxes with their own accounting options.
 */
public enum EnumConstImpostosRetidos {

	INSS((short) 0),

	IRRF((short) 1),

	PIS((short) 2),

	COFINS((short) 3),

	CSLL((short) 4),

	LEI_10833((short) 5),

	ISS((short) 6),

	FUNRURAL((short) 7),

	SEST_SENAT((short) 8),

	SENAR((short) 9),

	RAT((short) 10),

	TAXA_SANIDADE_ANIMAL((short) 11),

	OUTROS((short) 12),

	IRRF_COMISSAO((short) 13),

	INDENIZATORIO_COMISSAO((short) 14);

	public final short value;

	private EnumConstImpostosRetidos(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
