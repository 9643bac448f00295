/*
 * Short codes 0 to 4 naming how a rental is charged.
 */
package selverio.constants;

public interface ConstantsTipoCobrancaLocacao {

	public short DIARIO = 0;
	public short SEMANAL = 1;
	public short MENSAL = 2;
	public short TIPO_PONTO_CONTROLE = 3;
	public short MANUAL = 4;

}
