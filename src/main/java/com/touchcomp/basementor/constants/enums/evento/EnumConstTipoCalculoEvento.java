/*
 * Numbers each payroll calculation kind with a short code from 0 to 8 in declaration order, so
 * each code matches its constant's ordinal; getValue returns the stored code.
 */
package com.touchcomp.basementor.constants.enums.evento;

/**
 * Kind of payroll calculation.
 */
public enum EnumConstTipoCalculoEvento {

	CALCULO_FOLHA_DE_PAGAMENTO((short) 0),

	CALCULO_FERIAS((short) 1),

	CALCULO_DEC_13O((short) 2),

	CALCULO_RESCISAO((short) 3),

	CALCULO_ADIANTAMENTO_SALARIO((short) 4),

	CALCULO_ADIANTAMENTO_13O((short) 5),

	CALCULO_FOLHA_COMPLEMENTAR((short) 6),

	CALCULO_FOLHA_COMPLEMENTAR_DEC((short) 7),

	CALCULO_RECISAO_COMPLEMENTAR((short) 8);

	public final short value;

	private EnumConstTipoCalculoEvento(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
