package com.touchcomp.basementor.constants.enums.eventonfe;

/**
 * Status codes (cStat) that SEFAZ returns for an NF-e event.
 */
public enum NFeConstStatusEventoNFe {

	EVENTO_REGISTRADO_VINC_NFE((short) 135),

	EVENTO_REGISTRADO_NAO_VINC_NFE((short) 136),

	EVENTO_CANCELAMENTO_FORA_PRAZO((short) 155);

	private final Short codigo;

	private NFeConstStatusEventoNFe(Short codigo) {
		this.codigo = codigo;
	}

	public Short getCodigo() {
		return codigo;
	}

	/**
	 * True when the status says the event was registered (linked or not to the NF-e, or a
	 * cancellation out of time).
	 */
	public static boolean isEventoValido(Number status) {
		if (status == null) {
			return false;
		}
		// Compares intValue, so Short, Integer or Long 135 all match; 135.9 truncates to 135 and
		// matches too.
		for (NFeConstStatusEventoNFe e : values()) {
			if (e.codigo.intValue() == status.intValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the event reached its final state at SEFAZ, that is, it was registered.
	 */
	public static boolean isStatusFinal(Number status) {
		// Same set as isEventoValido: a constant added to the enum becomes both valid and final.
		return isEventoValido(status);
	}
}
