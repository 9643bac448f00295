package com.touchcomp.basementor.constants.enums.imptransfsaldocontabil;

import java.util.ArrayList;
import java.util.List;

/**
 * Kind of an accounting balance import: imported balances or balances transferred from the previous chart of accounts.
 */
public enum ConstEnumImpTransfSaldoContabil {

	IMPORTACAO_SALDOS((short) 0),

	TRANSFERENCIA_SALDOS((short) 1);

	public final short value;

	private ConstEnumImpTransfSaldoContabil(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * Values of every kind whose balances carry over into the new period.
	 */
	public static List<Short> getTiposImpTransfSaldo() {
		// Builds a new list each call, so changing it does not affect other callers.
		List<Short> tipos = new ArrayList<>();
		// Every constant is added in declaration order; a new kind added here is returned too.
		for (ConstEnumImpTransfSaldoContabil e : values()) {
			tipos.add(e.value);
		}
		return tipos;
	}

}
