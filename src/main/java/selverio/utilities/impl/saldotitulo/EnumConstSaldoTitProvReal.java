/*
 * Realized is 1 and provisioned is 0, declared in that order, so ordinal() differs from value; 9
 * means all.
 */
package selverio.utilities.impl.saldotitulo;

public enum EnumConstSaldoTitProvReal {
	TIPO_TITULO_REALIZADO(1), TIPO_TITULO_PROVISIONADO(0), TIPO_TITULO_TODOS(9);

	public int value;

	private EnumConstSaldoTitProvReal(int valor) {
		this.value = valor;
	}
}
