package com.touchcomp.basementor.constants.enums.formaspagcupomfiscal;

/**
 * How a card fee is deducted: from one instalment or from all of them.
 */
public enum EnumFormasPagCupomFiscalDeducaoTaxa {

	DEDUCAO_UNICA_PARCELA((short) 0),

	DEDUCAO_TODAS_PARCELAS((short) 1);

	/**
	 * Only codes 0 and 1 exist; other stored values match no constant.
	 */
	public final short value;

	private EnumFormasPagCupomFiscalDeducaoTaxa(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
