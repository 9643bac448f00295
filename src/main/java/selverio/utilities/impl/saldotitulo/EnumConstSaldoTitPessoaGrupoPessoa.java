/*
 * Primitive int codes, TIPO_PESSOA 0 and TIPO_GRUPO_PESSOA 1, read from value.
 */
package selverio.utilities.impl.saldotitulo;

public enum EnumConstSaldoTitPessoaGrupoPessoa {
	TIPO_PESSOA(0), TIPO_GRUPO_PESSOA(1);
	public int value;

	private EnumConstSaldoTitPessoaGrupoPessoa(int valor) {
		this.value = valor;
	}
}
