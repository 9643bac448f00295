/*
 * Primitive long codes 1 to 3 for the control-point types accumulative, periodic and demand.
 */
package selverio.constants;

public class ConstantsTipoPontoControle {

	public static final long TIPO_PONTO_ACUMULATIVO = 1L;
	public static final long TIPO_PONTO_PERIODICO = 2L;
	public static final long TIPO_PONTO_DEMANDA = 3L;

}
