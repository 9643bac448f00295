/*
 * Account-kind codes: synthetic is 0, analytic is 1 and either is 2, with no getter.
 */
package selverio.utilities.impl.saldocontabil;

public enum EnumConstantsSaldoContabilMarca {
	CONTA_SINTETICA(0), CONTA_ANALITICA(1), CONTA_ANALITICA_OU_SINTETICA(2);

	public Integer value;

	private EnumConstantsSaldoContabilMarca(Integer valor) {
		this.value = valor;
	}
}
