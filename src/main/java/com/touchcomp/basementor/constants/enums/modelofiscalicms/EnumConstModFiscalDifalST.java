package com.touchcomp.basementor.constants.enums.modelofiscalicms;

/**
 * ICMS ST taxation kind of a fiscal model.
 */
public enum EnumConstModFiscalDifalST {

	TIPO_TRIB_ICMSST_CAT_PRODUTO((short) 0),

	TIPO_TRIB_ICMSST_CAT_INFORMADA((short) 1),

	TIPO_TRIB_ICMSST_NAO_INC_ICMSST((short) 2),

	TIPO_TRIB_ICMSST_DIFAL_BASE_DUPLA((short) 3),

	TIPO_TRIB_ICMSST_DIFAL_BASE_SIMPLES((short) 4);

	public final short value;

	private EnumConstModFiscalDifalST(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstModFiscalDifalST get(Object value) {
		if (value == null) {
			return null;
		}
		// Matches by text: Short 3, Integer 3 and "3" all give TIPO_TRIB_ICMSST_DIFAL_BASE_DUPLA;
		// " 3" or 3.0 give null.
		String str = String.valueOf(value);
		for (EnumConstModFiscalDifalST e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		// No code match returns null rather than throwing.
		return null;
	}

}
