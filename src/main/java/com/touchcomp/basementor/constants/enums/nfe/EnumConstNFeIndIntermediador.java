package com.touchcomp.basementor.constants.enums.nfe;

/**
 * Intermediary indicator of an NF-e (indIntermed); NAO_SE_APLICA writes no indicator.
 */
public enum EnumConstNFeIndIntermediador {

	SEM_INTERMEDIADOR((short) 0),

	PLATAFORMA_TERCEIROS((short) 1),

	/**
	 * Codes 2 to 8 are unused, so they map to no constant.
	 */
	NAO_SE_APLICA((short) 9);

	public final short value;

	private EnumConstNFeIndIntermediador(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstNFeIndIntermediador valueOfCodigo(Object value) {
		if (value == null) {
			return null;
		}
		// Text compare: 9, 9L and "9" give NAO_SE_APLICA; "09" gives null.
		String str = String.valueOf(value);
		for (EnumConstNFeIndIntermediador e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		return null;
	}

}
