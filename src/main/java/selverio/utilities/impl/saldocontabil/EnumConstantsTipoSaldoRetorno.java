/*
 * Codes 0 to 3 select which balances are returned, ranging from every balance to those with
 * nonzero debit or credit movement.
 */
package selverio.utilities.impl.saldocontabil;

public enum EnumConstantsTipoSaldoRetorno {
	TODOS_SALDOS(0), SALDO_ATUAL_DIF_0(1), TODAS_COM_ALGUM_VALOR_OU_SALDO_DIF_0(2), TODAS_COM_ALGUM_MOV_DEB_CRED_DIF_0(3);

	public Integer value;

	private EnumConstantsTipoSaldoRetorno(Integer valor) {
		this.value = valor;
	}

	public Integer getValue() {
		return value;
	}
}
