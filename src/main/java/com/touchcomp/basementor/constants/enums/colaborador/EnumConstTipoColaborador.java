package com.touchcomp.basementor.constants.enums.colaborador;

/**
 * Employee kinds, by the id of their row in the employee kind table.
 */
public enum EnumConstTipoColaborador {

	/**
	 * Row ids, starting at 0, of the employee kind table. They must match the rows present in the
	 * database.
	 */
	EMPREGADO(0L),

	AUTONOMO(1L),

	SOCIO_DIRETOR(2L),

	MENOR_APRENDIZ(3L),

	ESTAGIARIO(4L),

	AUTONOMO_FRETE(5L);

	public final Long value;

	private EnumConstTipoColaborador(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}
}
