package com.touchcomp.basementor.constants.enums.tipoproducaosped;

/**
 * Kind of production reported in block K of the EFD ICMS/IPI.
 */
public enum EnumConstTipoProducaoSped {

	PRODUCAO_INTERNA((short) 1),

	PRODUCAO_INTERNA_REPARO((short) 3),

	PRODUCAO_EXTERNA_INDUSTRIALIZACAO((short) 4),

	PRODUCAO_INTERNA_CONJUNTA((short) 5),

	PRODUCAO_EXTERNA_INDUSTRIALIZACAO_CONJUNTA((short) 6);

	/**
	 * There is no getter, so read this field. The codes skip 2, so never map them from ordinal().
	 */
	public final short value;

	private EnumConstTipoProducaoSped(short value) {
		this.value = value;
	}
}
