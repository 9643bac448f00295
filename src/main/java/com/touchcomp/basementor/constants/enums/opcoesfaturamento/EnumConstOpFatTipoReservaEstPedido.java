package com.touchcomp.basementor.constants.enums.opcoesfaturamento;

/**
 * When the stock of an order is reserved.
 */
public enum EnumConstOpFatTipoReservaEstPedido {

	RESERVA_AO_SALVAR((short) 0),

	RESERVA_NA_LIBERACAO((short) 1);

	public final short value;

	private EnumConstOpFatTipoReservaEstPedido(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Returns the constant whose stored value is the given one (compared by its text, so a Short,
	 * Integer or String of the same number matches), or null when none has it.
	 */
	public static EnumConstOpFatTipoReservaEstPedido get(Object value) {
		if (value == null) {
			return null;
		}
		// Text compare: 0, 0L and "0" give RESERVA_AO_SALVAR; "00" or 0.0 give null.
		String str = String.valueOf(value);
		for (EnumConstOpFatTipoReservaEstPedido e : values()) {
			if (String.valueOf(e.value).equals(str)) {
				return e;
			}
		}
		// Unknown codes return null; callers must choose their own default.
		return null;
	}

}
