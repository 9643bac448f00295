package com.touchcomp.basementor.constants.enums.pessoa;

/**
 * Role in which a person takes part in a title or document.
 */
public enum EnumConstPessoa {

	PESSOA((short) 0),

	CLIENTE((short) 1),

	FORNECEDOR((short) 2),

	REPRESENTANTE((short) 3),

	TRANSPORTADOR((short) 4),

	COLABORADOR((short) 5),

	EMPRESA((short) 6),

	AGENCIA_VALOR((short) 7),

	OUTRO_CREDOR((short) 8),

	OUTRO_DEVEDOR((short) 9),

	TOMADOR_PRESTADOR_RPS((short) 10);

	/**
	 * Codes equal the ordinals now, so give any new role an explicit code and read it through
	 * getEnumId.
	 */
	public final short value;

	private EnumConstPessoa(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
