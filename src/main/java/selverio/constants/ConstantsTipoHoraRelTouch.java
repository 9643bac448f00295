/*
 * Hour-type codes 0 to 2: productive, stopped or other.
 */
package selverio.constants;

public interface ConstantsTipoHoraRelTouch {

	public short TIPO_HORA_PRODUTIVA = 0;
	public short TIPO_HORA_PARADA = 1;
	public short TIPO_HORA_OUTROS = 2;

}
