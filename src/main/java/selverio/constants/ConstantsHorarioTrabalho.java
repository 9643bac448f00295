/*
 * Codes for work schedules: Short schedule kinds 0 to 2, Short weekday numbers 0 to 6, and String
 * journey kinds.
 */
package selverio.constants;

public interface ConstantsHorarioTrabalho {

	public static final Short SEMANAL = 0;
	public static final Short REVEZAMENTO = 1;
	public static final Short DOZE_TRINTA_SEIS = 2;
	/**
	 * Weekdays run from SEGUNDA_FEIRA as 0 to DOMINGO as 6, reusing 0 to 2 from the schedule kinds
	 * above.
	 */
	public static final Short SEGUNDA_FEIRA = 0;
	public static final Short TERCA_FEIRA = 1;
	public static final Short QUARTA_FEIRA = 2;
	public static final Short QUINTA_FEIRA = 3;
	public static final Short SEXTA_FEIRA = 4;
	public static final Short SABADO = 5;
	public static final Short DOMINGO = 6;
	/**
	 * Journey kinds are the Strings "1" and "2", so they compare with equals and never equal the
	 * Short codes.
	 */
	public static final String JORNADA_FIXA = "1";
	public static final String JORNADA_VARIAVEL = "2";

}
