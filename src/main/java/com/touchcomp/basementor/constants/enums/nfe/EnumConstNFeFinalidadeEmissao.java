package com.touchcomp.basementor.constants.enums.nfe;

/**
 * Purpose of an NF-e (finNFe).
 */
public enum EnumConstNFeFinalidadeEmissao {

	NORMAL((short) 1),

	COMPLEMENTAR((short) 2),

	AJUSTE((short) 3),

	DEVOLUCAO((short) 4),

	CREDITO((short) 5),

	DEBITO((short) 6);

	public final short value;

	private EnumConstNFeFinalidadeEmissao(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstNFeFinalidadeEmissao get(Object value) {
		if (value == null) {
			return null;
		}
		// Text compare: 4, 4L and "4" give DEVOLUCAO; "04" or 4.0 give null.
		String str = String.valueOf(value);
		for (EnumConstNFeFinalidadeEmissao e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		return null;
	}


	/**
	 * These checks need a constant; get returns null for unknown codes, so test it before calling.
	 */
	public boolean isComplementar() {
		return this == COMPLEMENTAR;
	}

	public boolean isDevolucao() {
		return this == DEVOLUCAO;
	}

	public boolean isCredito() {
		return this == CREDITO;
	}

	public boolean isDebito() {
		return this == DEBITO;
	}

}
