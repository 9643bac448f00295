/*
 * Title-kind codes as primitive int: payable is 0, receivable is 1, and 9 means all.
 */
package selverio.utilities.impl.saldotitulo;

public enum EnumConstSaldoTitPagRec {
	TIPO_TITULO_PAG(0), TIPO_TITULO_REC(1), TIPO_TITULO_TODOS(9);

	public int value;

	private EnumConstSaldoTitPagRec(int valor) {
		this.value = valor;
	}
}
