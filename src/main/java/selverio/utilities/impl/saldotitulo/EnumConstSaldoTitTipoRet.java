/*
 * Int codes start at 1 (open 1, settled 2, all 3), so each value equals its ordinal plus one.
 */
package selverio.utilities.impl.saldotitulo;

public enum EnumConstSaldoTitTipoRet {

	TIPO_SALDO_ABERTO(1), TIPO_SALDO_LIQUIDADOS(2), TIPO_SALDO_TODOS(3);

	public int value;

	private EnumConstSaldoTitTipoRet(int valor) {
		this.value = valor;
	}

}
