/*
 * Short codes 0 to 3 for the kinds of Touch sale.
 */
package selverio.constants;

public interface ConstantsVendaTouch {

	public static final short VENDA_CDU = 0;
	public static final short RENEGOCIACAO = 1;
	public static final short SERVICOS = 2;
	public static final short BANCO_HORAS = 3;
}
