package com.touchcomp.basementor.constants.enums.modelofiscal;

/**
 * Kind of a fiscal model observation.
 */
public enum EnumConstModeloFiscalObs {

	TIPO_OBS_PRODUTO((short) 1);

	/**
	 * Only code 1 is defined; there is no constant for 0.
	 */
	public final short value;

	private EnumConstModeloFiscalObs(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
