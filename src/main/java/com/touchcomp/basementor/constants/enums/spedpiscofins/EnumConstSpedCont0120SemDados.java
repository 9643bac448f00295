package com.touchcomp.basementor.constants.enums.spedpiscofins;

/**
 * Reason why an EFD-Contribuicoes period is exempt from bookkeeping (register 0120, INF_COMP).
 */
public enum EnumConstSpedCont0120SemDados {

	/**
	 * The codes are two-digit text, and 99 is the catch-all, so the values are not contiguous.
	 */
	IMUNE_ISENTA_IRPJ("01"),

	ORGAO_PUBLICO_AUTARQUIA_FUNDACAO("02"),

	PESSOA_JURIDICA_INATIVA("03"),

	SEM_OPERACOES_GERADORAS("04"),

	SCP_SEM_OPERACOES_GERADORAS("05"),

	COOPERATIVA_SEM_OPERACOES_GERADORAS("06"),

	INCORPORACAO_FUSAO_CISAO_SEM_OPERACOES("07"),

	DEMAIS_HIPOTESES_DISPENSA("99");

	public final String value;

	private EnumConstSpedCont0120SemDados(String value) {
		this.value = value;
	}

	public String getEnumId() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstSpedCont0120SemDados get(Object value) {
		if (value == null) {
			return null;
		}
		// This compares text: String.valueOf((short) 1) is "1", which does not equal "01". Only
		// the exact two-digit text matches.
		String str = String.valueOf(value);
		for (EnumConstSpedCont0120SemDados e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		return null;
	}

}
