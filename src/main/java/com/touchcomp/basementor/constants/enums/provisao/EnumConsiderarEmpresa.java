package com.touchcomp.basementor.constants.enums.provisao;

/**
 * Which company a provision entry is taken for: that of the employee, or the one of the movement in the period.
 */
public enum EnumConsiderarEmpresa {

	CONSIDERAR_EMPRESA_COLABORADOR((short) 0),

	CONSIDERAR_EMPRESA_MOVIMENTACAO_COMPETENCIA((short) 1);

	/**
	 * Read the code through getEnumId. 0 is the employee's company, 1 the company of the movement.
	 */
	public final short value;

	private EnumConsiderarEmpresa(short value) {
		this.value = value;
	}

	public short getEnumId() {
		return value;
	}
}
