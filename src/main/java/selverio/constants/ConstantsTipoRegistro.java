/*
 * Single-character record-type and segment codes for the file layouts tagged 240, 400 and 200 by
 * each constant's suffix.
 */
package selverio.constants;

public interface ConstantsTipoRegistro {

	public static final String HEADER_DO_ARQUIVO_240 = "0";
	public static final String HEADER_DO_LOTE_240 = "1";
	public static final String DETAIL_240 = "3";
	public static final String TRAILLER_DO_LOTE_240 = "5";
	public static final String TRAILLER_DO_ARQUIVO_240 = "9";
	/**
	 * The segment codes are letters, so they never clash with the digit record-type codes above.
	 */
	public static final String SEG_A = "A";
	public static final String SEG_B = "B";
	public static final String SEG_E = "E";
	public static final String SEG_F = "F";
	public static final String SEG_P = "P";
	public static final String SEG_Q = "Q";
	public static final String SEG_R = "R";
	public static final String SEG_S = "S";
	public static final String SEG_T = "T";
	public static final String SEG_U = "U";
	public static final String SEG_Z = "Z";
	public static final String SEG_Y = "Y";
	public static final String SEG_J = "J";
	
	public static final String HEADER_DO_ARQUIVO_400 = "0";
	/**
	 * Here "1" means a detail record, while in the 240 layout "1" is the batch header, so a code
	 * must be read together with its layout.
	 */
	public static final String DETAIL_400 = "1";
	public static final String TRAILLER_DO_ARQUIVO_400 = "9";
	
	
	public static final String HEADER_DO_ARQUIVO_200 = "0";
	public static final String DETAIL_200 = "1";
	public static final String TRAILLER_DO_ARQUIVO_200 = "9";
}
