package selverio.constants;

public interface ConstantsTipoIntervaloEnvioBusinessIntelligence {

	/**
	 * The trailing comments mark HORA and ANUAL as not yet to be used, so only values 1 to 4 are
	 * intended.
	 */
	public static final short HORA = 0; // Não usar este ainda
	public static final short DIARIO = 1;
	public static final short SEMANAL = 2;
	public static final short QUINZENAL = 3;
	public static final short MENSAL = 4;
	public static final short ANUAL = 5; // Não usar este ainda
}
