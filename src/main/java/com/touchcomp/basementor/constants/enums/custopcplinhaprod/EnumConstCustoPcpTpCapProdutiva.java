package com.touchcomp.basementor.constants.enums.custopcplinhaprod;

/**
 * Source of the productive capacity: the production route or what was recorded.
 */
public enum EnumConstCustoPcpTpCapProdutiva {

	TP_ANAL_CAP_PROD_ROTEIRO_PROD((short) 0),

	TP_ANAL_CAP_PROD_APONTADA((short) 1);

	/**
	 * The value, not the declaration order, is the code; 0 is the production route.
	 */
	public final short value;

	private EnumConstCustoPcpTpCapProdutiva(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
