package com.touchcomp.basementor.constants.enums.modelofiscalicms;

/**
 * Source of the fiscal benefit code of an item.
 */
public enum EnumConstTipoCodBeneficioFiscal {

	INFORMADO((short) 0),

	CONFORME_PRODUTO((short) 1);

	/**
	 * 0 uses the code as informed; 1 takes it from the product.
	 */
	public final short value;

	private EnumConstTipoCodBeneficioFiscal(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
