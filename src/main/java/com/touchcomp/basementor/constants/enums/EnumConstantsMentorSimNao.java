package com.touchcomp.basementor.constants.enums;

/**
 * Yes or no flag, stored as 1 or 0.
 */
public enum EnumConstantsMentorSimNao {

	NAO((short) 0),

	SIM((short) 1);

	public final short value;

	private EnumConstantsMentorSimNao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Same as getValue; both names are kept for existing callers.
	 */
	public short getEnumId() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstantsMentorSimNao get(Object value) {
		if (value == null) {
			return null;
		}
		// Matching by text: 1, (short) 1 and "1" all give SIM, while 1.0 gives null because its
		// text is "1.0".
		String str = String.valueOf(value);
		for (EnumConstantsMentorSimNao e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		return null;
	}

}
