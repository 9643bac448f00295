package com.touchcomp.basementor.constants.enums.cnab.pagamento;

/**
 * How an employee is paid: the value 1 sends it through the bank (CNAB file).
 */
public enum EnumConstCnabPagamento {

	/**
	 * Only 1 is defined; any other stored number means the payment does not go through the bank.
	 */
	PAGAMENTO_VIA_BANCO((short) 1);

	public final short value;

	private EnumConstCnabPagamento(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
