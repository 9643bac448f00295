package com.touchcomp.basementor.constants.enums.modelofiscalicms;

/**
 * Base of the ICMS DIFAL: the operation value, or the value recomposed with the destination rate.
 */
public enum EnumConstTipoBaseCalculoDifal {

	BASE_CALCULO_NORMAL((short) 0),

	BASE_CALCULO_RECOMPOSTA((short) 1);

	public final short value;

	private EnumConstTipoBaseCalculoDifal(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstTipoBaseCalculoDifal get(Object value) {
		if (value == null) {
			return null;
		}
		// Text compare: 1 of any integer type or "1" gives BASE_CALCULO_RECOMPOSTA; "1.0" or "01"
		// finds nothing.
		String str = String.valueOf(value);
		for (EnumConstTipoBaseCalculoDifal e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		// Callers get null for unknown codes and must handle it.
		return null;
	}

}
