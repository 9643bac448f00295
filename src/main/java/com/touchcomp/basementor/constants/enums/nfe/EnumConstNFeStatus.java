/*
 * Holds NF-e cStat codes as boxed Shorts and groups them into authorized, cancelled, voided and
 * denied sets. The list helpers build a new ArrayList on each call. The isStatus checks compare a
 * primitive int against the stored Short, which unboxes it.
 */
package com.touchcomp.basementor.constants.enums.nfe;

import java.util.ArrayList;
import java.util.List;

/**
 * Status codes (cStat) of an NF-e kept on the note.
 */
public enum EnumConstNFeStatus {

	AUTORIZADA((short) 100),

	CANCELADA((short) 101),

	INUTILIZADA((short) 102),

	DENEGADA((short) 110),

	AUTORIZADA_FORA_PRAZO((short) 150),

	CANCELADA_FORA_DO_PRAZO((short) 151),

	REJ_NFE_DENEGADA_SEFAZ((short) 205),

	REJ_NFE_INUTILIZADA_SEFAZ((short) 206),

	DENEGADA_IRREGULARIDADE_EMITENTE((short) 301),

	DENEGADA_IRREGULARIDADE_DESTINATARIO((short) 302),

	DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE((short) 303);

	private final Short value;

	private EnumConstNFeStatus(Short value) {
		this.value = value;
	}

	public Short getValue() {
		return value;
	}

	/**
	 * Returns the same boxed value as getValue, so the two accessors are interchangeable.
	 */
	public Short getValueShort() {
		return value;
	}

	/**
	 * Status of the authorized notes (in time or out of time).
	 */
	public static List<Short> getStatusAutorizadaShort() {
		List<Short> ret = new ArrayList<>();
		ret.add(AUTORIZADA.getValueShort());
		ret.add(AUTORIZADA_FORA_PRAZO.getValueShort());
		return ret;
	}

	/**
	 * Status of a homologated number voiding, as the voiding record keeps it (text).
	 */
	public static List<String> getStatusInutilizadaString() {
		List<String> ret = new ArrayList<>();
		// String.valueOf of the Short yields "102", the decimal text of the code.
		ret.add(String.valueOf(INUTILIZADA.getValue()));
		return ret;
	}

	/**
	 * Unboxes each stored Short and compares it with ==, so 100 or 150 returns true and any other
	 * int, including 0, returns false.
	 */
	public static boolean isStatusAutorizada(int status) {
		return status == AUTORIZADA.value || status == AUTORIZADA_FORA_PRAZO.value;
	}

	public static boolean isStatusCancelada(int status) {
		return status == CANCELADA.value || status == CANCELADA_FORA_DO_PRAZO.value;
	}

	public static boolean isStatusDenegada(int status) {
		// Denied covers 110, 205, 301, 302 and 303, so a 205 rejection also counts as denied here.
		return status == DENEGADA.value || status == REJ_NFE_DENEGADA_SEFAZ.value || status == DENEGADA_IRREGULARIDADE_EMITENTE.value
				|| status == DENEGADA_IRREGULARIDADE_DESTINATARIO.value || status == DENEGADA_IRREGULARIDADE_CANCELAMENTO_EMITENTE.value;
	}
}
