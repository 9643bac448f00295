/*
 * Codes for a normal balance (0) and a closing balance (1), available through the public value
 * field or getValue.
 */
package selverio.utilities.impl.saldocontabil;

public enum EnumConstantsTipoSaldoNormalEnc {
	TIPO_SALDO_NORMAL(0), TIPO_SALDO_ENCERRAMENTO(1);

	public Integer value;

	private EnumConstantsTipoSaldoNormalEnc(Integer valor) {
		this.value = valor;
	}

	public Integer getValue() {
		return value;
	}
}
