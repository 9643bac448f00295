package selverio.utilities.impl.saldocontabil;

/**
 * Account level filter; the levels hold values 0 to 5, with 0 meaning all levels.
 */
public enum EnumConstantsNivelContaRet {
	TODOS_NIVEIS_CONTAS(0), CONTAS_NIVEL_SINTETICO_1(1), CONTAS_NIVEL_SINTETICO_2(2), CONTAS_NIVEL_SINTETICO_3(3), CONTAS_NIVEL_SINTETICO_4(4), CONTAS_NIVEL_ANALITICO(5);

	public Integer value;

	private EnumConstantsNivelContaRet(Integer valor) {
		this.value = valor;
	}

	public Integer getValue() {
		return value;
	}
}
