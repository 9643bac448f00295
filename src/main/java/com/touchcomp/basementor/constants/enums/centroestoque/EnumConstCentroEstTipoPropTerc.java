package com.touchcomp.basementor.constants.enums.centroestoque;

/**
 * Stock centre ownership: own stock or third parties' stock.
 */
public enum EnumConstCentroEstTipoPropTerc {

	/**
	 * Values start at 1, so get(0) returns null. The ordinals, 0 and 1, differ from the stored
	 * numbers.
	 */
	TIPO_CENTRO_ESTOQUE_PROPRIO((short) 1),

	TIPO_CENTRO_ESTOQUE_TERCEIROS((short) 2);

	public final short value;

	private EnumConstCentroEstTipoPropTerc(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstCentroEstTipoPropTerc get(Object value) {
		if (value == null) {
			return null;
		}
		// Matching by text: 2L and "2" give TERCEIROS, while "02" gives null.
		String str = String.valueOf(value);
		for (EnumConstCentroEstTipoPropTerc e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		return null;
	}

}
