/*
 * Quality-control status codes 0, 5 and 10, spaced rather than consecutive.
 */
package selverio.constants;

public interface ConstantsTipoControleQualidade {
	
	public short NAO_LIBERADO = 0;
	public short NAO_CONFORME = 5;
	public short LIBERADO = 10;
}
