package com.touchcomp.basementor.constants.enums.nfe;

/**
 * Buyer presence indicator of an NF-e (indPres).
 */
public enum EnumConstNFeIndicadorPresConsumidor {

	NAO_SE_APLICA((short) 0),

	OPERACAO_PRESENCIAL((short) 1),

	NAO_PRESENCIAL_INTERNET((short) 2),

	NAO_PRESENCIAL_TELEATENDIMENTO((short) 3),

	NFCE_ENTREGA_DOMICILIO((short) 4),

	PRESENCIAL_FORA_ESTABELECIMENTO((short) 5),

	/**
	 * Codes 6 to 8 have no constant; the last option jumps to 9.
	 */
	NAO_PRESENCIAL_OUTROS((short) 9);

	public final short value;

	private EnumConstNFeIndicadorPresConsumidor(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstNFeIndicadorPresConsumidor valueOfCodigo(Object value) {
		if (value == null) {
			return null;
		}
		// Text compare: 4 or "4" gives NFCE_ENTREGA_DOMICILIO; "04" or 4.0 gives null.
		String str = String.valueOf(value);
		for (EnumConstNFeIndicadorPresConsumidor e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		return null;
	}

}
