/*
 * Sort-order codes: alphabetical is 0 and numeric is 1, with no getter.
 */
package selverio.utilities.impl.saldocontabil;

public enum EnumConstantsOrdenacao {
	ORDEM_ALFABETICA(0), ORDEM_NUMERICA(1);

	public Integer value;

	private EnumConstantsOrdenacao(Integer valor) {
		this.value = valor;
	}
}
