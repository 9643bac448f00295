package com.touchcomp.basementor.constants.enums.obsfaturamento;

/**
 * Kind of an invoicing observation: plain text or dynamic (built from the document).
 */
public enum EnumConstObsFaturamentoTipo {

	OBS_NORMAL((short) 0),

	OBS_DINAMICA((short) 1);

	public final short value;

	private EnumConstObsFaturamentoTipo(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstObsFaturamentoTipo get(Object value) {
		if (value == null) {
			return null;
		}
		// Text compare: 1, 1L and "1" give OBS_DINAMICA; "1.0" or " 1" give null.
		String str = String.valueOf(value);
		for (EnumConstObsFaturamentoTipo e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		// null covers both a null argument and an unknown code.
		return null;
	}

}
