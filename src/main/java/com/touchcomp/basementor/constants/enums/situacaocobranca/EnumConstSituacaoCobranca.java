/*
 * Four collection situations coded 0 to 3: simple, discounted, at the notary and protested, read
 * through getEnumId or value.
 */
package com.touchcomp.basementor.constants.enums.situacaocobranca;

/**
 * Collection situation of a portfolio.
 */
public enum EnumConstSituacaoCobranca {

	SIMPLES((short) 0),

	DESCONTADA((short) 1),

	CARTORIO((short) 2),

	PROTESTADA((short) 3);

	public final short value;

	private EnumConstSituacaoCobranca(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
