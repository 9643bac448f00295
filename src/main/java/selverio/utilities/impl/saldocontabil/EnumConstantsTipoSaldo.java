/*
 * Balance-type codes: general is 0 and CENTRO_RESULTADO is 1, read through value or getValue.
 */
package selverio.utilities.impl.saldocontabil;

public enum EnumConstantsTipoSaldo {
	TIPO_SALDO_GERAL(0), TIPO_SALDO_CENTRO_RESULTADO(1);

	public Integer value;

	private EnumConstantsTipoSaldo(Integer valor) {
		this.value = valor;
	}

	public Integer getValue() {
		return value;
	}
}
