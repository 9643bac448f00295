package com.touchcomp.basementor.constants.enums.pessoa;

/**
 * Kind of person: individual, legal entity, or CEI registration.
 */
public enum EnumConstTipoPessoaComplementar {

	FISICA((short) 0),

	JURIDICA((short) 1),

	CEI((short) 2);

	/**
	 * Read the code through getEnumId, not ordinal(). CEI takes 2, after the two person kinds.
	 */
	public final short value;

	private EnumConstTipoPessoaComplementar(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
