package com.touchcomp.basementor.constants;

/**
 * Filter of the pre-fuellings of a cash control, by the state of their NFC-e.
 */
public class ConstantsTipoPreAbastecimento {

	/**
	 * 0 selects every pre-fuelling. AFERICAO is a separate choice, not an NFC-e state.
	 */
	public static final Short TODOS = 0;
	public static final Short SEM_NOTAS = 1;
	public static final Short NOTAS_NAO_ENVIADAS = 2;
	public static final Short NOTAS_ENVIADAS = 3;
	public static final Short NOTAS_INUTILIZADAS = 4;
	public static final Short NOTAS_CANCELADAS = 5;
	public static final Short AFERICAO = 6;
}
