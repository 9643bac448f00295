package com.touchcomp.basementor.constants.enums.modelofiscalicms;

/**
 * Whether the ICMS DIFAL is calculated by a fiscal model.
 */
public enum EnumConstModFiscalDifal {

	TIPO_DIFAL_NAO_CALCULAR((short) 0),

	TIPO_DIFAL_CALCULAR((short) 1);

	public final short value;

	private EnumConstModFiscalDifal(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstModFiscalDifal get(Object value) {
		if (value == null) {
			return null;
		}
		// String.valueOf makes 1, 1L and "1" match, while "01" or 1.0 (text "1.0") find nothing.
		String str = String.valueOf(value);
		for (EnumConstModFiscalDifal e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		// Unknown codes give null, not an exception.
		return null;
	}

}
