/*
 * Inventory ownership codes 0 to 2 for the EFD ICMS/IPI IND_PROP field; each constant name ends
 * with the code it carries.
 */
package com.touchcomp.basementor.constants.enums.spedfiscal;

/**
 * Ownership of inventory in the EFD ICMS/IPI (IND_PROP).
 */
public enum EnumConstSpedFiscalTpPropEstoque {

	ESTOQUE_PROPRIO_0((short) 0),

	EST_TERCEIROS_EM_PODER_TERCEIROS_1((short) 1),

	EST_TERCEIROS_EM_MEU_PODER_2((short) 2);

	public final short value;

	private EnumConstSpedFiscalTpPropEstoque(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
