package com.touchcomp.basementor.constants.enums.lancamentogerencial;

/**
 * Whether a managerial entry is provisioned or realized.
 */
public enum EnumProvisionamentoLancamentoCTBGerencial {

	PROVISIONADO((short) 0),

	REALIZADO((short) 1);

	/**
	 * Provisioned is 0 and realized is 1; other values match neither constant.
	 */
	public final short value;

	private EnumProvisionamentoLancamentoCTBGerencial(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
